/*
 * Runs the paging, report and file box JSP tags against mock servlet objects and checks fragments
 * of the HTML they write, then checks date combo and CSS-name helpers. Each tag test builds a page
 * context, with pageContext, that carries the start parameter and a PageProperty, then drives the
 * tag through run in container order. The page and report helpers fill the comma-separated field,
 * alias, type and alignment lists that the tags match up by position. The expected strings copy
 * the tags' exact spacing and line breaks.
 */
package Pagging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import javax.servlet.jsp.tagext.TagSupport;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

import com.lorvelin.util.Utility;
import com.lorvelin.util.tags.FileBoxTag;

/** The JSP tags as the container runs them: attributes set, then doStartTag on a page context. */
public class TagsTest {

    /**
     * The start row comes from the request parameter, and the PageProperty is built from the same
     * request, so both agree when the tag reads them.
     */
    private static MockPageContext pageContext(String start) {
        MockHttpServletRequest req = new MockHttpServletRequest();
        req.addParameter("jstlpaggingstart", start);
        req.setAttribute("JstlPaggingObject", new PageProperty(req, "2", "list.do"));
        return new MockPageContext(new MockServletContext(), req, new MockHttpServletResponse());
    }

    /**
     * Mirrors the container: page context first, then start and end tag; the written output is
     * read back from the mock response.
     */
    private static String run(TagSupport tag, MockPageContext ctx) throws Exception {
        tag.setPageContext(ctx);
        tag.doStartTag();
        tag.doEndTag();
        return ((MockHttpServletResponse) ctx.getResponse()).getContentAsString();
    }

    /**
     * The four comma lists must have the same number of entries, one for each query column named
     * in setFeilds.
     */
    private static Page page(String alias, String query) {
        Page page = new Page();
        page.setAlias(alias);
        page.setHeading("Codes");
        page.setQuery(query);
        page.setFeilds("CODE,NAME");
        page.setFeildsAlias("Code,Name");
        page.setFeildsType("string,string");
        page.setColumnAlign("left,left");
        page.setTableId("t1");
        return page;
    }

    /**
     * All reports use the "njhr" alias; the column lists are passed in because each query returns
     * different columns.
     */
    private static Report report(String query, String feilds, String feildsAlias, String types, String aligns) {
        Report report = new Report();
        report.setAlias("njhr");
        report.setHeading("Locations");
        report.setQuery(query);
        report.setFeilds(feilds);
        report.setFeildsAlias(feildsAlias);
        report.setShortingType(types);
        report.setColumnAlign(aligns);
        return report;
    }

    @Test
    public void pageShowsTheSecondPageOnOracleAndMysql() throws Exception {
        // Start "2" must show a later row and not the first one, and the output must include the
        // Previous button and the selected page option.
        String oracle = run(page("mftran", "SELECT CCODE CODE, CDESC NAME FROM MFTRAN.COMPANY ORDER BY CCODE"), pageContext("2"));
        assertTrue(oracle, oracle.contains("Gamma Mutual Fund"));
        assertFalse(oracle.contains("Alpha Mutual Fund"));
        assertTrue(oracle.contains("value='Previous'"));
        // The expected text includes the tag's newline inside the option, so any change to the
        // tag's spacing fails this check.
        assertTrue(oracle.contains("selected \nvalue='2'>3-\n3"));

        // The same Page, on a MySQL alias, must page in the same way and show the First button.
        String mysql = run(page("njindiainvest_online", "SELECT BANKCODE CODE, BANKNAME NAME FROM BANK_MAST ORDER BY BANKCODE"), pageContext("2"));
        assertTrue(mysql, mysql.contains("Union Bank"));
        assertFalse(mysql.contains("Axis Bank"));
        assertTrue(mysql.contains("value='First'"));
    }

    @Test
    public void pageChecksTheSelectedIds() throws Exception {
        MockPageContext ctx = pageContext("0");
        HashMap<String, String> selected = new HashMap<String, String>();
        selected.put("1", "C02");
        // The session map under "jstlpagelist" lists the ids to check, so only the row whose CODE
        // is C02 is checked.
        ctx.getSession().setAttribute("jstlpagelist", selected);
        Page page = page("mftran", "SELECT CCODE CODE, CDESC NAME FROM MFTRAN.COMPANY ORDER BY CCODE");
        page.setColumnIdentifier(true);
        page.setColumnIdentifierName("codes");
        page.setColumnIdentifierFeildName("CODE");
        String html = run(page, ctx);
        assertTrue(html, html.contains("  checked \n value='C02'"));
        assertFalse(html.contains("  checked \n value='C01'"));

        Page withAttribute = page("mftran", "SELECT CCODE CODE, CDESC NAME FROM MFTRAN.COMPANY ORDER BY CCODE");
        withAttribute.setColumnIdentifier(true);
        withAttribute.setColumnIdentifierName("codes");
        withAttribute.setColumnIdentifierFeildName("CODE");
        // Without a session map, the jstlselectedvalues attribute alone marks C01 as checked.
        withAttribute.setJstlselectedvalues("C01");
        assertTrue(run(withAttribute, pageContext("0")).contains("  checked \n value='C01'"));
    }

    @Test
    public void reportPrintsGrandTotalsAndRowSpans() throws Exception {
        // ROWSPAN1 counts the rows of each segment, and the tag uses it as the rowspan of the
        // SEG_NAME cell.
        Report report = report("SELECT S.SEG_NAME, L.LOC_NAME, L.LOC_ID, L.SEG_ID, "
                + "(SELECT COUNT(*) FROM NJHR.LOCATION X WHERE X.SEG_ID = L.SEG_ID) ROWSPAN1 "
                + "FROM NJHR.LOCATION L JOIN NJHR.SEG_MAST S ON S.SEG_ID = L.SEG_ID ORDER BY L.SEG_ID, L.LOC_ID",
                "SEG_NAME,LOC_NAME,LOC_ID,SEG_ID", "Segment,Location,Id,Seg", "string,string,numeric,numeric", "left,left,right,right");
        // Totals use 1-based positions in the field list: "3,4" sums LOC_ID and SEG_ID, which the
        // asserts expect as 10 and 589.
        report.setColumnTotal("3,4");
        report.setCellRowSpan("SEG_NAME");
        String html = run(report, pageContext("0"));
        assertTrue(html, html.contains("<td rowspan='1' valign='top' align='left'>\nCorporate"));
        assertTrue(html.contains("<td rowspan='3' valign='top' align='left'>\nRetail"));
        // Splitting on the segment name gives one piece more than its occurrences, so a result of
        // 1 means the spanned name is printed only once.
        assertEquals(1, html.split("\nRetail").length - 1);
        assertTrue(html.contains("Grand Total"));
        assertTrue(html.contains("<td align='right'>10"));
        assertTrue(html.contains("<td align='right'>589"));

        // a total goes under its own column; a null condition value hides the row's check box
        Report flagged = report("SELECT LOC_NAME, LOC_ID, SEG_ID, CASE WHEN LOC_ID > 1 THEN 'Y' END FLAG FROM NJHR.LOCATION ORDER BY LOC_ID",
                "LOC_NAME,LOC_ID,SEG_ID", "Location,Id,Seg", "string,numeric,numeric", "left,right,right");
        // Here position 3 is SEG_ID, so the total 589 appears and the LOC_ID total 10 must not.
        flagged.setColumnTotal("3");
        flagged.setColumnIdentifier(true);
        flagged.setColumnIdentifierName("locs");
        flagged.setColumnIdentifierFeildName("LOC_ID");
        flagged.setColumnIdentifierConditionFeildName("FLAG");
        flagged.setColumnIdentifierConditionFeildValue("Y");
        String totals = run(flagged, pageContext("0"));
        assertTrue(totals, totals.contains("<td align='right'>589") && !totals.contains("<td align='right'>10"));
        // The row whose LOC_ID is 1 gets a null FLAG from the CASE expression, so its check box is
        // hidden and the row itself is still printed.
        assertTrue(totals.contains("  style='display:none; ' \n value='1'") && totals.contains("Pune"));

        // a failing query is reported in the page as text, not as markup
        String error = run(report("SELECT LOC_NAME FROM NJHR.NO_SUCH_TABLE WHERE 1 < 2", "LOC_NAME", "Location", "string", "left"), pageContext("0"));
        // The "<" of the failing SQL must come out as "&lt;".
        assertTrue(error, error.contains("1 &lt; 2") && !error.contains("1 < 2"));
    }

    @Test
    public void fileBoxPrintsItsTableAndEncodedButton() throws Exception {
        FileBoxTag tag = new FileBoxTag();
        tag.setControlid("docs");
        tag.setName("docs");
        tag.setType("pdf");
        tag.setElementname("files");
        tag.setFormid("f1");
        tag.setOnremovecallback("removed");
        String html = run(tag, pageContext("0"));
        assertTrue(html.contains("<table id=\"tbl_docs\">"));
        // The tag's settings are joined with "#" and passed through Utility.encodeData, so this
        // check follows any change to their order or to the encoding.
        assertTrue(html.contains("get_filebox(this,'" + Utility.encodeData("512#pdf#5#files#f1#removed") + "','files',5,'f1');"));
        assertTrue(html.contains("<img src=\"/finlib/resource/images/nj_loader.gif\""));
    }

    @Test
    public void commonFunctionsAndCss() {
        // The selected options are written with two-digit values where shown, and the year list
        // stays within the given bounds, so 2018 is absent.
        String combo = CommonFunctions.DateCombo("dob", 7, 3, 2020, 2019, 2021, "");
        assertTrue(combo.contains("<option value=07 selected >"));
        assertTrue(combo.contains("<option value=03 selected >"));
        assertTrue(combo.contains("<option value=2020  selected >"));
        assertFalse(combo.contains("<option value=2018"));
        // The CSS lookup maps "TradeAcc_tbl_border1" to "tbl_border1" and "P_toprow" to
        // "p_toprow".
        assertEquals("tbl_border1", CssEvnProperties.getTradingCssValue("TradeAcc_tbl_border1"));
        assertEquals("p_toprow", CssEvnProperties.getTradingCssValue("P_toprow"));
    }
}
