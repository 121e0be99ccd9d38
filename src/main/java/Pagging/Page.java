/*
 * Renders a paged HTML data grid as a JSP custom tag. doStartTag reads the tag attributes, a
 * PageProperty object and, if needed, the query text from request attributes, then opens a
 * connection through DBManager. It counts the query's rows with getCount, fetches one page with
 * getDataSet, and writes nested tables, hidden inputs and navigation controls to the page output.
 * Column settings arrive as parallel comma-separated strings that are split and indexed together.
 * All state lives in instance fields, and getConnection must run before getCount and getDataSet;
 * blank runs in doStartTag's finally block to reset the fields and release the connection.
 */
package Pagging;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag handler whose attributes are set through the setters below before doStartTag runs; blank
 * returns every field to its default after each rendering.
 */
public class Page extends TagSupport 
{
    /**
     * Key passed to DBManager.getFinConn to choose which connection to open.
     */
    private  String alias                                                               =   "";
    private  String heading                                                             =   "";
    /**
     * Page size as text, parsed with Integer.parseInt; it divides both the start offset and the
     * row total, so it must parse to a nonzero whole number once PageProperty supplies it.
     */
    private  String records                                                             =   "";
    /**
     * SQL text of the base query; when it is empty, doStartTag reads it from the request attribute
     * named by queryvar.
     */
    private  String query                                                               =   "";
    /**
     * Comma-separated column names read from each row; feildsAlias, feildsType and columnAlign are
     * split the same way, so position i in each list describes the same column.
     */
    private  String feilds                                                               =   "";
    private  String feildsAlias                                                         =   "";
    /**
     * Per-column types: "date", "datetime" and "numeric" change cell formatting, and each value
     * also goes into a "table-sortable:" class on its header cell.
     */
    private  String feildsType                                                          =   "";
    private  String columnAlign                                                         =   "";
    private  String tableId                                                             =   "";
    /**
     * Text written into any cell whose column value is null.
     */
    private  String ifColunmNull                                                        =   "";
    private  String pageName                                                            =   "";
    private  String queryvar                                                            =   "";
    private  String jstlpaggingurl                                                      =   "";
    /**
     * Start offset and page size as text; doStartTag overwrites both from PageProperty before
     * parsing them.
     */
    private  String jstlpaggingstart1                                                   =   "0";
    private  String jstlpaggingindex1                                                   =   "0";
    private  String columnIdentifierName                                                =   "";
    private  String columnIdentifierFeildName                                           =   "";
    /**
     * Optional column whose value decides whether a row's checkbox is shown, checked against the
     * comma-separated allowed values in the next field.
     */
    private  String columnIdentifierConditionFeildName                                  =   "";
    private  String columnIdentifierConditionFeildValue                                 =   "";
    /**
     * Optional extra header rows, each a comma-separated list of labels matched position by
     * position with a comma-separated list of column spans.
     */
    private  String subHeader1                                                          =   "";
    private  String subHeaderSpan1                                                      =   "";
    private  String subHeader2                                                          =   "";
    private  String subHeaderSpan2                                                      =   "";
    /**
     * Prefix for the CSS lookup keys in doStartTag, such as cssFor + "_tbl_border1"; unlike the
     * other fields, blank keeps it unless it is empty.
     */
    private  String cssFor                                                              =   "TradeAcc";
    /**
     * Index of the current page, start / records; it is written to a hidden input when the
     * checkbox column is on.
     */
    private  int jstlpagecount                                                          =   -1;
    /**
     * Comma-separated identifier values to pre-check; stays null until a setter call or doStartTag
     * creates it.
     */
    private StringBuilder jstlselectedvalues                                            =   null;
    /**
     * Turns on the checkbox column, which adds one to every colspan computed from the field count.
     */
    private  boolean columnIdentifier                                                   =   false;
    
    public Page()
    {
        
    }
    
    /**
     * Resets every attribute to its default so the next use of this handler starts from a known
     * state. It then hands sqlConnection back to DBManager through the release method that matches
     * the database product name. Because it reads the connection's metadata, getConnection must
     * already have run; doStartTag's finally block ignores anything this method throws.
     */
    public void blank() throws Throwable 
    {
        alias                                                     =   "";
        heading                                                   =   "";
        records                                                   =   "";
        query                                                     =   "";
        feilds                                                     =   "";
        feildsAlias                                               =   "";
        feildsType                                                =   "";
        columnAlign                                               =   "";
        id                                                        =   "";
        ifColunmNull                                              =   "";
        pageName                                                  =   "";
        queryvar                                                  =   "";
        jstlpaggingurl                                            =   "";
        jstlpaggingstart1                                         =   "0";
        jstlpaggingindex1                                         =   "0";
        columnIdentifierName                                      =   "";
        columnIdentifierFeildName                                 =   "";
        columnIdentifierConditionFeildName                        =   "";
        columnIdentifierConditionFeildValue                       =   "";
        subHeader1                                                =   "";
        subHeaderSpan1                                            =   "";
        subHeader2                                                =   "";
        subHeaderSpan2                                            =   "";
        
        
        // A caller-chosen style prefix survives across uses, and the default is restored only when
        // the prefix was cleared.
        if (cssFor.equalsIgnoreCase("")) {
            cssFor              =   "TradeAcc";
        }
        columnIdentifier                                          =   false ;
        jstlpagecount                                             =   -1;
        jstlselectedvalues                                        =   null;
        
        
        
        // Oracle connections go back through one release method on DBManager, and every other
        // product through the other.
        if (sqlConnection.getMetaData().getDatabaseProductName().trim().equalsIgnoreCase("Oracle")) 
            connObj.releaseOracleConn(sqlConnection);
        else
            connObj.releaseMysqlConn(sqlConnection);

        connObj = null;
    }

     public void setHeading(String heading) 
    {
        this.heading = heading;
    }
     
    public void setRecords(String records) 
    {
        this.records = records;
    }
    
    public void setAlias(String alias) 
    {
        this.alias = alias;
    }
    
    public void setFeilds(String feilds) 
    {
        this.feilds = feilds;
    }
    
    public void setFeildsAlias(String feildsAlias) 
    {
        this.feildsAlias = feildsAlias;
    }
    
    public void setFeildsType(String feildsType) 
    {
        this.feildsType = feildsType;
    }
    
    public void setQuery(String query) 
    {
        this.query = query;
    }

  
     public void setColumnAlign(String columnAlign) 
    {
        this.columnAlign = columnAlign;
    }
     
     public void setTableId(String tableId) 
    {
        this.tableId = tableId;
    }


    public void setIfColunmNull(String ifColunmNull) 
    {
        this.ifColunmNull = ifColunmNull;
    }
     
    
    public void setPageName(String pageName) 
    {
        this.pageName = pageName;
    }
     
     
    public void setQueryvar(String queryvar) 
    {
        this.queryvar = queryvar;
    }
     
    public void setColumnIdentifier(boolean columnIdentifier) 
    {
        this.columnIdentifier = columnIdentifier;
    }


    public void setColumnIdentifierConditionFeildName(String columnIdentifierConditionFeildName) 
    {
        this.columnIdentifierConditionFeildName = columnIdentifierConditionFeildName;
    }


    public void setColumnIdentifierConditionFeildValue(String columnIdentifierConditionFeildValue) 
    {
        this.columnIdentifierConditionFeildValue = columnIdentifierConditionFeildValue;
    }

    public void setColumnIdentifierFeildName(String columnIdentifierFeildName) 
    {
        this.columnIdentifierFeildName = columnIdentifierFeildName;
    }

    public void setColumnIdentifierName(String columnIdentifierName) 
    {
        this.columnIdentifierName = columnIdentifierName;
    }
    
    /**
     * Appends rather than replacing, so repeated calls concatenate their text. When the checkbox
     * column is on and the session holds "jstlpagelist", doStartTag clears this buffer and
     * rebuilds it from that map instead.
     */
    public void setJstlselectedvalues(String jstlselectedvalues) 
    {
        if (this.jstlselectedvalues == null)
            this.jstlselectedvalues = new StringBuilder();
        this.jstlselectedvalues.append(jstlselectedvalues);
    }
    
    public void setSubHeader1(String subHeader1) 
    {
        this.subHeader1 = subHeader1;
    }
    
    public void setSubHeader2(String subHeader2) 
    {
        this.subHeader2 = subHeader2;
    }
    
    
    public void setSubHeaderSpan1(String subHeaderSpan1) 
    {
        this.subHeaderSpan1 = subHeaderSpan1;
    }
    
    public void setSubHeaderSpan2(String subHeaderSpan2) 
    {
        this.subHeaderSpan2 = subHeaderSpan2;
    }


    public String getCssFor() 
    {
        return cssFor;
    }
    
    public void setCssFor(String cssFor) 
    {
        this.cssFor = cssFor;
    }
    
    
     /**
      * Writes the whole grid in one pass and returns SKIP_BODY, so any tag body is not evaluated.
      * An error from any step is caught and written into the page as a "Page:DataGrid Error"
      * element holding the escaped exception text and stack; it is not propagated. blank always
      * runs afterwards.
      */
     public int doStartTag() throws JspException
    {
        try
        {   String msg_h3_2                           =        CssEvnProperties.getTradingCssValue(cssFor+"_msg_h3_2");             // Error Message CSS
            String tbl_border1                          =        CssEvnProperties.getTradingCssValue(cssFor+"_tbl_border1");          // Table Border CSS (Main)
            String tbl_h1_bg                              =        CssEvnProperties.getTradingCssValue(cssFor+"_tbl_h1_bg");            // Table Header CSS (Main)
            String tbl_h1_bg_1                            =        CssEvnProperties.getTradingCssValue(cssFor+"_tbl_h1_bg_1");          // Table Sub Header CSS
            String tbl_h3_bg                              =        CssEvnProperties.getTradingCssValue(cssFor+"_tbl_h3_bg");
            String tbl_h4_bg1                             =        CssEvnProperties.getTradingCssValue(cssFor+"_tbl_h4_bg1");           // Table Row EVEN
            String tbl_h4_bg2                             =        CssEvnProperties.getTradingCssValue(cssFor+"_tbl_h4_bg2");           // Table Row ODD
            String toprow                         =       CssEvnProperties.getTradingCssValue(cssFor+"_toprow");               // No Record Found row
            
            
            
            
            javax.servlet.jsp.JspWriter out     =       pageContext.getOut();
            boolean valiadteProperty            =       true;
            // split(",") on an empty string yields one empty element, so four empty lists still
            // count as equal, each with length 1.
            int l                               =       feildsAlias.split(",").length;
            // A length mismatch only prints a message: valiadteProperty stays true and rendering
            // continues, indexing the other arrays by feildsArray's positions.
            if(l != feilds.split(",").length || l != feildsType.split(",").length || l != columnAlign.split(",").length)
            {
                out.println("<div class='"+msg_h3_2+"'>Please check Legnth of Property ['feilds ="+feilds.split(",").length+" ,'feildsAlias ="+feildsAlias.split(",").length+" ','feildsType ="+feildsType.split(",").length+" ','columnAlign ="+columnAlign.split(",").length+" '].</div>");
            }
            
            // With the checkbox column on, a name and an identifier field are both required, and a
            // condition field needs at least one allowed value; any gap prints a message and skips
            // the grid entirely.
            if (columnIdentifier) 
            {
                if (columnIdentifierName.trim().equalsIgnoreCase("")) {
                    out.println("<div class='"+msg_h3_2+"'>Please Specify Name of colunm Identifier. ['columnIdentifierName'].</div>");
                    valiadteProperty        =       false;
                }
                if (columnIdentifierFeildName.trim().equalsIgnoreCase("")) {
                    out.println("<div class='"+msg_h3_2+"'>Please Specify Name of colunm Identifier Feild. ['columnIdentifierFeildName'].</div>");
                    valiadteProperty        =       false;
                }
                if (!columnIdentifierConditionFeildName.trim().equals("")) 
                {
                    if (columnIdentifierConditionFeildValue.trim().equalsIgnoreCase("")) 
                    {
                        out.println("<div class='"+msg_h3_2+"'>Please Specify valid Name of colunm Identifier Condition Value. ['columnIdentifierConditionFeildValue'].</div>");
                        valiadteProperty    =       false;
                    }
                }
            }
            
            if(valiadteProperty)
            {
      
                // An empty query attribute falls back to the SQL stored under the request
                // attribute named by queryvar.
                if(query.equalsIgnoreCase(""))
                    query                                 =     (String) pageContext.getRequest().getAttribute(queryvar);
                
                // The request must carry a PageProperty under "JstlPaggingObject"; its page name,
                // page size, URL, start and index replace any values set as tag attributes.
                PageProperty pp                           =     (PageProperty) pageContext.getRequest().getAttribute("JstlPaggingObject");
                
                pageName                                  =     pp.getJstlpaggingpagename();
                records                                   =     pp.getJstlpaggingrecords();
                jstlpaggingurl                            =     pp.getJstlpaggingurl();
                jstlpaggingstart1                         =     pp.getJstlpaggingstart();
                jstlpaggingindex1                         =     pp.getJstlpaggingindex();
                if (jstlselectedvalues == null)
                    jstlselectedvalues                    =     new StringBuilder();
                
                // Rebuilds the pre-checked values from the session: each value in the
                // "jstlpagelist" map is followed by a comma, and the last comma is dropped, so
                // values A and B give "A,B".
                if (columnIdentifier) 
                {
                    HttpSession jstlsession               =     pageContext.getSession();
                    HashMap hm                            =     null;
                    if(jstlsession.getAttribute("jstlpagelist") != null)
                    {
                        hm                                =     (HashMap) jstlsession.getAttribute("jstlpagelist");
                        Set keyOfhm                       =     hm.keySet();
                        Iterator it                       =     keyOfhm.iterator();
                        jstlselectedvalues.setLength(0);
                        while(it.hasNext()) 
                        {
                            jstlselectedvalues.append(hm.get(it.next()).toString()).append(",");
                        }
                        // An empty map leaves the buffer empty, and these checks keep deleteCharAt
                        // from running on it.
                        if (!jstlselectedvalues.toString().equals("")) 
                        {
                            if (jstlselectedvalues.toString().indexOf(",") != -1) 
                                jstlselectedvalues.deleteCharAt(jstlselectedvalues.length()-1);
                        }
                    }
                }
                try 
                {
                    // Opens sqlConnection; getCount and getDataSet below both read it.
                    getConnection();
                    int start                             =     0;
                    int total                             =     0;
                    int jstlpaggingindex                  =     20;
                    int last                              =     0;
                    int jstlpaggingsr_no                  =     0;
             
                    start                                 =     Integer.parseInt(jstlpaggingstart1);
                    jstlpaggingindex                      =     Integer.parseInt(jstlpaggingindex1);
                    
                    // Page index from the start offset: start "20" with records "10" gives page 2;
                    // a start of 0 skips the division.
                    if(Integer.parseInt(jstlpaggingstart1) == 0)
                        jstlpagecount                     =     Integer.parseInt("0");
                    else
                        jstlpagecount                 =     Integer.parseInt(jstlpaggingstart1)/Integer.parseInt(records);
                    
                    // The row counter starts at the offset and is incremented before each row is
                    // written, so with start 20 this page numbers its rows from 21.
                    jstlpaggingsr_no =start;        
                    total                                 =     getCount();
                    // From here on the page size comes from records, replacing the index parsed
                    // from PageProperty.
                    jstlpaggingindex                      =     Integer.parseInt(records);
                    last                                  =     total / jstlpaggingindex;
                    
                    // Number of pages, rounded up: a total of 45 with page size 10 gives 4 full
                    // pages plus one partial page, so last is 5.
                    if (total % jstlpaggingindex != 0)
                        last                              =     (total / jstlpaggingindex)+1;
                    else
                        last                              =     (total / jstlpaggingindex);
                    
                    // Fetches only this page's rows; the statement behind rs is closed after the
                    // row loop.
                    ResultSet rs                          =     getDataSet(query,jstlpaggingsr_no, jstlpaggingindex);
                    String[] feildsArray                  =     feilds.split(",");
                    String[] feildsTypeArray              =     feildsType.split(",");
                    String[] feildsAliasArray             =     feildsAlias.split(",");
                    String[] columnAlignArray             =     columnAlign.split(",");
                    // Allowed condition values and pre-checked identifiers are compared with each
                    // row below, ignoring case.
                    String[] columnIdentifierConditionFeildValueArray       =     columnIdentifierConditionFeildValue.split(",");
                    String[] jstlselectedvaluesArray      =     jstlselectedvalues.toString().split(",");
                    
                   
                    int nor                               =     0;
                    String selvalues                      =     "";
                    boolean valyes                        =     false;
                    
                    // With grouping off, "numeric" cells print without thousands separators, e.g.
                    // 1234567.5 rather than 1,234,567.5.
                    NumberFormat nf                       =     NumberFormat.getInstance();
                    nf.setGroupingUsed(false);
                    
                    
                    // Element ids are suffixed with tableId, which gives each grid on the page its
                    // own set of ids.
                    out.println("<div id='jstlpaggingdiv"+tableId+"'>");
                     
                    out.println("<table align='center' ");
                    // Without sub headers, the outer table carries the border class and the
                    // heading row. With sub headers, both move to the inner table, where the
                    // heading sits in its thead above the sub header rows.
                    if (subHeader1.equalsIgnoreCase("") && subHeader2.equalsIgnoreCase("")) 
                        out.println(" class='"+tbl_border1+"' ");
                    out.println(" cellpadding='1' cellspacing='1' id='jstlpaggingtwo"+tableId+"'>");
                    
                    
                    if (subHeader1.equalsIgnoreCase("") && subHeader2.equalsIgnoreCase("")) 
                    {
                         out.println("<tr class='"+tbl_h1_bg+"'>");
                         // The heading spans every data column plus Sr. No., and one more for the
                         // checkbox column when present: 4 fields give colspan 5, or 6 with
                         // checkboxes.
                         if (columnIdentifier) 
                             out.println("<th colspan='"+(feildsArray.length+2)+"'>"+heading+" ");
                         else
                            out.println("<th colspan='"+(feildsArray.length+1)+"'>"+heading+" ");
                        out.println("</th>"); 
                        out.println("</tr> ");
                    }
                    
                    out.println("<tr> ");
                    out.println("<td> ");
                    out.println("");
                    
                    // Hidden inputs carry the grid's paging state: the current offset, the page
                    // size, and the offset of the last page, (last - 1) * size. For example, 5
                    // pages of 10 give 40, and no rows give -10.
                    out.println("<input type='hidden' id='jstlpaggingid' name='jstlpaggingid' value='"+tableId+"'> ");
                    if (columnIdentifier) 
                        out.println("<input type='hidden' id='jstlpagecount' name='jstlpagecount' value='"+jstlpagecount+"'> ");
                    // Selected values, page name and URL pass through escapeHtml, because they sit
                    // inside single-quoted attribute values.
                    out.println("<input type='hidden' id='jstlselectedvalues"+tableId+"' name='jstlselectedvalues"+tableId+"' value='"+escapeHtml(jstlselectedvalues.toString())+"'> ");
                    out.println("<input type='hidden' id='jstlpaggingcolumnIdentifierName' name='jstlpaggingcolumnIdentifierName' value='"+columnIdentifierName+"'> ");
                    out.println("<input type='hidden' id='jstlpaggingpagename' name='jstlpaggingpagename' value='"+escapeHtml(pageName)+"'> ");
                    out.println("<input type='hidden' id='jstlpaggingurl' name='jstlpaggingurl' value='"+escapeHtml(jstlpaggingurl)+"'> ");
                    out.println("<input type='hidden' id='jstlpaggingindex"+tableId+"' name='jstlpaggingindex"+tableId+"' value='"+jstlpaggingindex+"'> ");
                    out.println("<input type='hidden' id='jstlpaggingstart"+tableId+"' name='jstlpaggingstart"+tableId+"' value='"+jstlpaggingsr_no+"'> ");
                    out.println("<input type='hidden' id='jstlpagginglast"+tableId+"' name='jstlpagginglast"+tableId+"' value='"+((last-1)*jstlpaggingindex)+"'> \n");
                        
                    // The inner table carries the sort, filter and stripe class names; "draggable"
                    // is added only when there are no sub headers.
                    out.println("<table align='center' cellpedding='0' cellspacing='1' class=' example table-autosort table-autofilter table-autopage:0 table-stripeclass:alternate table-page-number:t1page table-page-count:t1pages table-filtered-rowcount:t1filtercount table-rowcount:t1allcount sorted ");
                    if (subHeader1.equalsIgnoreCase("") && subHeader2.equalsIgnoreCase("")) 
                        out.println(" draggable ");
                    if (!subHeader1.equalsIgnoreCase("") || !subHeader2.equalsIgnoreCase("")) 
                        out.println(" "+tbl_border1+" ");
                    out.println("' border='0' id='jstlpaggingone"+tableId+"'> \n");
                    out.println("<thead> \n");
                    
                    
                    if (!subHeader1.equalsIgnoreCase("") || !subHeader2.equalsIgnoreCase("")) 
                    {
                        out.println("<tr class='"+tbl_h1_bg+"'>");
                        
                        if (columnIdentifier) 
                            out.println("<th colspan='"+(feildsArray.length+2)+"'>"+heading+" ");
                        else
                           out.println("<th colspan='"+(feildsArray.length+1)+"'>"+heading+" ");
                        
                        out.println("</th>"); 
                        out.println("</tr> ");
                    }
                    
                    
                    
                    
                    // A sub header row is drawn only when its label and span lists have the same
                    // count. The first cell's span gets one extra column for Sr. No., so labels
                    // "A,B" with spans "2,3" give colspans 3 and 3.
                    if (!subHeader1.equalsIgnoreCase("") && subHeader1.split(",").length == subHeaderSpan1.split(",").length) 
                    {
                        
                        out.println("<tr>");
                        for (int iii = 0; iii < subHeader1.split(",").length; iii++) 
                        {
                            if (iii == 0) 
                                out.println("<th align='center' class='"+tbl_h1_bg_1+"' colspan='"+(Integer.parseInt(subHeaderSpan1.split(",")[iii])+1)+"'>"+subHeader1.split(",")[iii]+" ");
                            else
                                out.println("<th align='center' class='"+tbl_h1_bg_1+"' colspan='"+subHeaderSpan1.split(",")[iii]+"'>"+subHeader1.split(",")[iii]+" ");
                            out.println("</th>"); 
                        }
                        out.println("</tr> ");
                    }
                    
                    // The second sub header row follows the same rule as the first.
                    if (!subHeader2.equalsIgnoreCase("") && subHeader2.split(",").length == subHeaderSpan2.split(",").length) 
                    {
                        out.println("<tr>");
                        for (int iii = 0; iii < subHeader2.split(",").length; iii++) 
                        {
                            if (iii == 0) 
                                out.println("<th align='center' class='"+tbl_h1_bg_1+"' colspan='"+(Integer.parseInt(subHeaderSpan2.split(",")[iii])+1)+"'>"+subHeader2.split(",")[iii]+" ");
                            else
                                out.println("<th align='center' class='"+tbl_h1_bg_1+"' colspan='"+subHeaderSpan2.split(",")[iii]+"'>"+subHeader2.split(",")[iii]+" ");
                            out.println("</th>"); 
                        }
                        out.println("</tr> ");
                    }
                    
                    out.println("<tr class='"+tbl_h3_bg+"'> \n");
                    // The column header row holds Sr. No., an optional Check All box, then one
                    // cell per field, labelled by its alias or, when the alias is blank, by the
                    // field name.
                    out.println("<td align='center' class='table-sortable:numeric' >Sr. No.</td> \n");
                    if (columnIdentifier) 
                        out.println("<td align='center' >Check All<br><input type='checkbox' name='jstlpaggingcheckall"+tableId+"' id='jstlpaggingcheckall"+tableId+"' value='1' onclick='jstlpaggingcheckallonclick()' /></td> \n");
                    for (int i = 0; i < feildsArray.length; i++) 
                    {
                        out.println("<td class='table-sortable:"+feildsTypeArray[i].trim()+" ' align='center'>");
                        if(feildsAliasArray[i].trim().equalsIgnoreCase(""))
                            out.println(feildsArray[i].trim()+"</td> \n");
                        else
                            out.println(feildsAliasArray[i].trim()+"</td> \n");
                    }
                    out.println("</tr> \n");
                    out.println("</thead> \n");
                    out.println("<tbody> \n");
                    
                    
                    // Row classes alternate by row count: odd rows take tbl_h4_bg2 and even rows
                    // take tbl_h4_bg1.
                    while(rs.next()) 
                    {
                        ++nor;
                        ++jstlpaggingsr_no;
                        
                        if (nor % 2 == 0)
                            out.println("<tr class='"+tbl_h4_bg1+"'> \n");
                        else
                            out.println("<tr class='"+tbl_h4_bg2+"'> \n");
                        
                        out.println("<td align='center'>"+jstlpaggingsr_no+"</td> \n");
                        if (columnIdentifier) 
                        {
                            valyes                      =     false;
                            // Each checkbox id is columnIdentifierName followed by the row count,
                            // so every box on the page gets its own id while all boxes share one
                            // name.
                            out.println("<td align='center' class=''><input type='checkbox' name='"+columnIdentifierName+"' id='"+columnIdentifierName+""+nor+"' onclick=\"jstlpagginguncheckallonclick('"+columnIdentifierName+""+nor+"')\" ");
                            // When a condition field is set, the box is shown only if that
                            // column's value matches one of the allowed values; a null value is
                            // compared as an empty string.
                            if (!columnIdentifierConditionFeildName.trim().equalsIgnoreCase("")) 
                            {
                                selvalues                =     "";
                                if (rs.getString(columnIdentifierConditionFeildName) != null) 
                                    selvalues            =     rs.getString(columnIdentifierConditionFeildName);
                                
                                for (int i = 0; i < columnIdentifierConditionFeildValueArray.length; i++) 
                                {
                                    if(selvalues.equalsIgnoreCase(columnIdentifierConditionFeildValueArray[i]))
                                    {
                                        valyes           =     true;
                                        break;
                                    }
                                }
                                // Hide the checkbox when the row does not meet the condition
                                if (!valyes)
                                {
                                    out.println("  style='display:none; ' ");
                                }
                            }
                            
                            // A non-null identifier becomes the box's value and is checked when it
                            // appears among the pre-checked values; a null identifier yields value
                            // 0 and is never checked.
                            if(rs.getString(columnIdentifierFeildName) != null) 
                            {
                                selvalues                =     "";
                                selvalues                =     rs.getString(columnIdentifierFeildName);
                                
                                valyes = false;
                                for (int i = 0; i < jstlselectedvaluesArray.length; i++) 
                                {
                                    if(selvalues.equalsIgnoreCase(jstlselectedvaluesArray[i]))
                                    {
                                        valyes = true;
                                        break;
                                    }
                                }
                                
                                if (valyes) 
                                    out.println("  checked ");
                                
                                out.println(" value='"+escapeHtml(selvalues)+"' /></td> \n");
                            }
                            else
                               out.println(" value='0' /></td> \n"); 
                        }
                        
                        
                        for (int i = 0; i < feildsArray.length; i++) 
                        {
                            out.println("<td align='"+columnAlignArray[i].trim()+"'>");
                            // Each cell reads its column by name; a null value writes ifColunmNull
                            // exactly as given, with no escaping.
                            if (rs.getString(feildsArray[i].trim()) != null)
                            {
                                // "date" turns a text value of the form yyyy-MM-dd into
                                // dd-MM-yyyy, and "datetime" also appends characters 11 to 19 as
                                // the time, so such values need at least 10 and 19 characters.
                                // "numeric" values are parsed as double and printed through nf;
                                // all other types are escaped as text.
                                if (feildsTypeArray[i].equalsIgnoreCase("date"))
                                    out.println(rs.getString(feildsArray[i].trim()).substring(8, 10)+"-"+rs.getString(feildsArray[i].trim()).substring(5, 7)+"-"+rs.getString(feildsArray[i].trim()).substring(0, 4));
                                else if(feildsTypeArray[i].equalsIgnoreCase("datetime"))
                                    out.println(rs.getString(feildsArray[i].trim()).substring(8, 10)+"-"+rs.getString(feildsArray[i].trim()).substring(5, 7)+"-"+rs.getString(feildsArray[i].trim()).substring(0, 4)+" "+rs.getString(feildsArray[i].trim()).substring(11, 19));
                                else if (feildsTypeArray[i].equalsIgnoreCase("numeric")) 
                                    out.println(nf.format(Double.parseDouble(rs.getString(feildsArray[i].trim()))));
                                else
                                    out.println(escapeHtml(rs.getString(feildsArray[i].trim())));
                            }
                            else
                                out.println(ifColunmNull);

                            out.println("</td> \n");
                        }
                        
                        out.println("</tr> \n");
                    }
                    // the rows are read: closing the statement closes them too
                    rs.getStatement().close();
                    
                    
                    // With no rows, a single "No Record Found" cell spans the same width as the
                    // heading.
                    if(nor == 0)
                    {
                        out.println("<tr class='"+toprow+"'> \n");
                        if (columnIdentifier) 
                            out.println("<td align='center' class='"+msg_h3_2+"' colspan='"+(feildsArray.length+2)+"'>No Record Found </td>");
                        else
                            out.println("<td align='center' class='"+msg_h3_2+"' colspan='"+(feildsArray.length+1)+"'>No Record Found </td>");
                        out.println("</tr> \n");
                    }
                    out.println("</tbody> \n");
                    out.println("</table> \n");
                    
                    out.println("</td> \n");
                    out.println("</tr> \n");
                    out.println("</table>");
                    out.println("<br> \n");
                    // Hidden count of the rows actually written on this page.
                    out.println("<input type='hidden' id='jstlpaggingnor"+tableId+"' name='jstlpaggingnor"+tableId+"' value='"+nor+"' /> ");
                    
                    // Navigation appears only when this page has rows: First and Previous when the
                    // offset is past 0, and Next and Last when rows remain beyond this page.
                    if (nor != 0) 
                    {
                    out.println("<center> \n");
                        if(start>0) 
                        {
                            out.println("<input type='button' value='First' onclick=\"jstlpaggingloadmoves('F','"+tableId+"')\" /> \n");
                            out.println("<input type='button' value='Previous' onclick=\"jstlpaggingloadmoves('P','"+tableId+"')\" /> \n");
                        }

                         out.println("<select id='jstlpaggingselectindex"+tableId+"' name='jstlpaggingselectindex"+tableId+"' onchange=\"jstlpaggingloadmoves('C','"+tableId+"')\" >");
                         // One option per page, valued by its offset and labelled with its row
                         // range; the last range ends at total. For example, 45 rows in pages of
                         // 10 give 1-10 through 41-45, and the option equal to the current offset
                         // is selected.
                         for(int k=0;k<last;k++) 
                         {
                            out.println("<option ");
                            if (start == k*jstlpaggingindex) 
                                out.println("selected ");
                             
                            out.println("value='"+(k*jstlpaggingindex)+"'>"+((k*jstlpaggingindex)+1)+"-");
                            
                            if(k == (last-1)) 
                            {
                                if( (k*jstlpaggingindex + jstlpaggingindex) >total) 
                                    out.println(total);
                                else 
                                    out.println((k*jstlpaggingindex + jstlpaggingindex));
                            }
                            else 
                                out.println((k*jstlpaggingindex + jstlpaggingindex));
                            
                            out.println(" </option>");
                         }
                         out.println("</select>");

                         // With a total of 45, start 40 and size 10, 45 > 50 fails, so the final
                         // page shows no Next or Last.
                         if(total > (start+jstlpaggingindex)) 
                         {
                            out.println("<input type='button' value='Next'  onclick=\"jstlpaggingloadmoves('N','"+tableId+"')\" /> \n");
                            out.println("<input type='button' value='Last'  onclick=\"jstlpaggingloadmoves('L','"+tableId+"')\" /> \n");
                        }
                        out.println("</center>\n");
                    }
                    out.println("</div>\n");
                }
                catch (Exception ex) 
                {
                    // Rethrows as a plain Exception carrying the original exception's text, for
                    // the outer handler to report.
                    throw new Exception(ex.toString());
                }
            }
        }
        catch (Exception ex)
        {
            // Reporting the error is best effort; any failure while writing it is ignored.
            try 
            {
                // The escaped attribute holds the exception text followed by three lines per stack
                // frame from getErrorStack.
                pageContext.getOut().println("< Page:DataGrid Error='"+escapeHtml(getErrorStack(ex))+"' /> ");
            } 
            catch (Exception e) 
            {
            }
        }
        finally
        {
            try 
            {
                // Resets the handler and releases the connection even after an error; any failure
                // there is ignored.
                blank();
            } 
            catch (Throwable e) 
            {
            }
        }
        return SKIP_BODY;
    }
    
     
      /**
       * EVAL_PAGE lets the rest of the JSP continue after the tag.
       */
      public int doEndTag() throws JspException {
       return EVAL_PAGE;
    }

    /**
     * Set by getConnection and read by getCount, getDataSet and blank.
     */
    Connection        sqlConnection   =   null;
    private DBManager connObj         =   null;
    // Get Connection Object
    public void getConnection() throws Exception {
        // A new DBManager is created for each rendering; blank uses it to release the connection
        // and then clears it.
        connObj                     =       new DBManager();
        sqlConnection               =       connObj.getFinConn(alias);
    }
    
    // Get count Of Query
    public int getCount() throws Exception {
        // Counts all rows of the base query by wrapping it as a derived table; the Oracle form
        // writes the alias without AS, while the other branch writes AS X.
        String CountQuery       =   "";
       
        if (sqlConnection.getMetaData().getDatabaseProductName().trim().equalsIgnoreCase("Oracle")) 
            CountQuery          =   " SELECT COUNT(*) CNT FROM ( "+query+" ) X ";
        else
            CountQuery          =   " SELECT COUNT(*) CNT FROM ( "+query+" ) AS X ";
        
        PreparedStatement statement         =       sqlConnection.prepareStatement(CountQuery);
        try
        {
            ResultSet rs1                       =       statement.executeQuery();
            // COUNT(*) returns exactly one row, so a single next() reaches the value.
            rs1.next();
            return rs1.getInt("CNT");
        }
        finally
        {
            // closing the statement closes its result set too
            statement.close();
        }
    }
    
     /**
     *  Make Pagging Mechanism For All Type Of Database(MySql & Oracle)
     * @param Query base query
     * @param Start offset of the first row
     * @param Index number of rows
     * @return ResultSet of the requested page
     * @throws Exception
     */
    public ResultSet getDataSet(String Query,int Start,int Index) throws Exception 
    {
        // The caller owns the returned ResultSet and must close its statement. For Oracle, ROWNUM
        // numbers the base query's rows in an inner select, and the outer select keeps rows
        // Start+1 through Start+Index: Start 20 with Index 10 keeps rows 21 to 30. Other databases
        // get LIMIT 20 , 10, read as offset then count.
        String SelectQuery  =       "";
        if (sqlConnection.getMetaData().getDatabaseProductName().trim().equalsIgnoreCase("Oracle")) 
        {
            // From here on, Index holds the last row number of the window rather than the page
            // size.
            Index           =       Start+Index;
            SelectQuery     =       "SELECT * FROM ( SELECT ROWNUM R,Y.*  FROM  ( "+ Query +"  ) Y ) X " 
                                +   "WHERE X.R BETWEEN "+(Start+1)+" AND "+Index+" ";
            
        }
        else
            SelectQuery = Query + " LIMIT "+ Start+" , "+Index;
        
        PreparedStatement statement             =       sqlConnection.prepareStatement(SelectQuery);
        ResultSet rs1                           =       statement.executeQuery();
        return rs1;
    }
    
    
    /**
     * Replaces the five characters that are special in HTML text and quoted attributes with
     * entities, so a<b'c becomes a&lt;b&#39;c; null is returned as null.
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
            return s;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * Builds the exception's text followed by three lines for each stack frame i, giving i with
     * the frame's class, method and line number. The first frame's line follows the exception text
     * with no separator between them.
     */
    public static String getErrorStack(final Exception ie) 
    {
       String s = ie.toString();
       for (int i = 0; i < ie.getStackTrace().length; i++) 
       {
            s = s + i + " ClassName  : " + ie.getStackTrace()[i].getClassName() + "\n";
            s = s + i + " MethodName : " + ie.getStackTrace()[i].getMethodName() + "\n";
            s = s + i + " LineNumber : " + ie.getStackTrace()[i].getLineNumber() + "\n";
       }
       return s;
    }
    
    /**
     * Calls blank before the superclass finalization when this handler is finalized.
     */
    @Override
    protected void finalize() throws Throwable 
    {
        blank();
        super.finalize();
    } 
}
