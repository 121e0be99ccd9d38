/*
 * Exercises the PDF jobs from end to end: table reports from ITextPDFGeneration, page-by-page
 * output from ITextPDFGenerator, and form stamping with FinPdfStamper. It also covers signing
 * through PDFSignEToken against a local HTTP sign service on port 8080, chart rendering, and file
 * download through ContentDisposition. Class setup makes a temp directory holding a blank 40 by 10
 * PNG used as the report header image, and starts the sign service that the signing test later
 * replaces. Results are checked by extracting text from the produced PDFs, so assertions match
 * printed words, not layout.
 */
package com.lorvelin.util.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.lorvelin.util.amchart.AmChartImageGenerator;
import com.lorvelin.util.amchart.AmChartImageGeneratorBean;
import com.lorvelin.util.disposition.ContentDisposition;
import com.lorvelin.util.disposition.ContentDispositionType;
import com.lorvelin.util.pdfsign.PDFSignEToken;
import com.lorvelin.util.pdfsign.SignPDFConfigBean;
import com.lorvelin.util.pdfstamper.FinPdfStamper;
import com.lorvelin.util.persistence.DBManager;
import com.lorvelin.util.persistence.SQLUtility;
import com.lorvelin.util.sbutility.PutFileBean;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import pdfservice.PdfSignServiceStub;

public class PdfJobsTest {
    /**
     * Created once for the class; every test writes its own distinct file names into it.
     */
    private static File dir;
    private static String header;
    /**
     * The signing test swaps in a failing variant, so tearDown stops whichever instance is
     * current.
     */
    private static PdfSignServiceStub signService;

    @BeforeClass
    public static void setUp() throws Exception {
        dir = Files.createTempDirectory("pdfjobs").toFile();
        header = new File(dir, "header.png").getPath();
        // The image content plays no part in the assertions; a new BufferedImage is all black.
        ImageIO.write(new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB), "png", new File(header));
        signService = new PdfSignServiceStub().start(8080);
    }

    @AfterClass
    public static void tearDown() {
        signService.stop();
    }

    /**
     * Concatenates the extracted text of pages 1 to n, since iText pages are numbered from 1, with
     * a newline after each. A word split across lines may therefore need normalising, as the
     * stamper test does.
     */
    private static String text(byte[] pdf) throws IOException {
        PdfReader reader = new PdfReader(pdf);
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            sb.append(new PdfTextExtractor(reader).getTextFromPage(i)).append('\n');
        }
        return sb.toString();
    }

    /**
     * Shared report configuration of two columns, with result column names CCODE and CDESC shown
     * as Code and Company. Widths are 30 and 70, both columns are left aligned, and the lists are
     * comma separated unless a delimiter is set.
     */
    private static ITextConfigurationBean bean(String saveFilePath, String fileName) {
        ITextConfigurationBean bean = new ITextConfigurationBean();
        bean.setHeaderActualName("CCODE,CDESC");
        bean.setHeaderDisplayName("Code,Company");
        bean.setColWidth("30,70");
        bean.setColAlignment("left,left");
        bean.setReportTitle("Companies");
        bean.setHeaderImgPath(header);
        bean.setSaveFilePath(saveFilePath);
        bean.setFileName(fileName);
        return bean;
    }

    @Test
    public void reportFromEachSourceToEachDestination() throws Exception {
        // The same query feeds three sources in turn: a List of row maps, a RowSet and a live
        // ResultSet.
        String sql = "SELECT CCODE, CDESC FROM MFTRAN.COMPANY ORDER BY CCODE";
        List rows = new SQLUtility().getList("mftran", sql);
        // With a save path the report is written there as fileName plus .pdf.
        new ITextPDFGeneration().generateiTextPDF(rows, null, null, bean(dir.getPath(), "fromList"));
        String list = text(Files.readAllBytes(new File(dir, "fromList.pdf").toPath()));
        assertTrue(list, list.contains("Code") && list.contains("Company"));
        assertTrue(list.contains("C01") && list.contains("Alpha Mutual Fund") && list.contains("Gamma Mutual Fund"));

        // an empty source of four columns gets the one-cell "No record found" row
        ITextConfigurationBean empty = bean(dir.getPath(), "empty");
        // All four lists are replaced together, so each still names four columns.
        empty.setHeaderActualName("Code,Name,Branch,Amount");
        empty.setHeaderDisplayName("Code,Name,Branch,Amount");
        empty.setColWidth("10,40,30,20");
        empty.setColAlignment("left,left,left,right");
        new ITextPDFGeneration().generateiTextPDF(new ArrayList(), null, null, empty);
        assertTrue(text(Files.readAllBytes(new File(dir, "empty.pdf").toPath())).contains("No record found"));

        // to the storage box: written under temp_files, then stored at its storage path
        new ITextPDFGeneration().generateiTextPDF(new SQLUtility().getRowSet("mftran", sql), null, null,
                bean("/opt/application_storage/storage_box/esigndemo/reports", "fromRowSet"));
        // Given a storage box save path, the file ends up at that path.
        File stored = new File("/opt/application_storage/storage_box/esigndemo/reports/fromRowSet.pdf");
        // The seeded description is stored as beta mutual fund, so the lowercase form is searched.
        assertTrue(text(Files.readAllBytes(stored.toPath())).contains("Beta Mutual Fund".toLowerCase()));
        // No copy may remain under temp_files once the file is stored.
        assertFalse(new File("/opt/application_storage/temp_files/esigndemo/fromRowSet.pdf").exists());
        stored.delete();
        try {
            // The literal prefix is temp_files, yet the .. segment leads outside it, and the
            // setter refuses the file with IllegalArgumentException.
            new PutFileBean().setSourceFile(new File("/opt/application_storage/temp_files/../storage_box/esigndemo/notes.txt"));
            fail("only files under temp_files are stored");
        } catch (IllegalArgumentException expected) {
        }

        // streamed to the response as an attachment
        DBManager db = new DBManager();
        // The connection goes back through releaseOracleConnection in the outer finally rather
        // than being closed directly.
        Connection conn = db.getOracleConnection("mftran");
        try {
            Statement st = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ITextConfigurationBean bean = bean(null, "fromResultSet");
            // With no save path and a response set, output is streamed to the response. The header
            // image path here points into the deployed webapp, so the test copies its image there
            // and deletes it afterwards. Files.copy throws if a file is already at that path, so a
            // leftover from an aborted run breaks this test.
            bean.setHeaderImgPath("/opt/apache-tomcat1/webapps/esignDemo/WEB-INF/header.png");
            Files.copy(new File(header).toPath(), new File(bean.getHeaderImgPath()).toPath());
            MockHttpServletResponse res = new MockHttpServletResponse();
            bean.setResponse(res);
            try {
                new ITextPDFGeneration().generateiTextPDF(st.executeQuery(sql), null, null, bean);
            } finally {
                new File(bean.getHeaderImgPath()).delete();
            }
            // Streaming sets the PDF content type and an attachment disposition named after
            // fileName plus .pdf.
            assertEquals("application/pdf", res.getContentType());
            assertEquals("attachment; filename=\"fromResultSet.pdf\"", res.getHeader("Content-disposition"));
            assertTrue(text(res.getContentAsByteArray()).contains("Gamma Mutual Fund"));
        } finally {
            db.releaseOracleConnection(conn);
        }
    }

    @Test
    public void generatorWithHeaderOnEachPage() throws Exception {
        ITextConfigurationBean bean = bean(null, "x");
        bean.setLoginBar("Printed by tester");
        bean.setDelimiter("|");
        bean.setHeaderDisplayName("Code|Company Name");
        // The generator is used as open, add content, close; only after close is the file complete
        // enough for PdfReader.
        ITextPDFGenerator p = new ITextPDFGenerator(bean);
        File out = new File(dir, "generator.pdf");
        p.open(out);
        p.addLine("first page line");
        // a border of -1 keeps the cell's default box
        PdfPTable cells = p.addCell(new PdfPTable(1), 1, null, "boxed", 0, Color.WHITE, -1, 0);
        assertEquals(Rectangle.BOX, cells.getRow(0).getCells()[0].getBorder());
        // A titled table with one Amount column and two labelled rows A and B, holding 15 and 25;
        // only the title is checked in the text.
        p.addTable("Totals", new String[] { "Amount" }, new String[] { "A", "B" }, new double[][] { { 15 }, { 25 } });
        // setNewPage starts page 2, and the login bar appears on both pages, so the header is
        // drawn on every page, not only the first.
        p.setNewPage();
        p.addLine("second page line");
        p.close();
        PdfReader reader = new PdfReader(out.getPath());
        assertEquals(2, reader.getNumberOfPages());
        PdfTextExtractor extractor = new PdfTextExtractor(reader);
        assertTrue(extractor.getTextFromPage(1).contains("first page line"));
        assertTrue(extractor.getTextFromPage(1).contains("Printed by tester"));
        assertTrue(extractor.getTextFromPage(1).contains("Company Name"));
        assertTrue(extractor.getTextFromPage(1).contains("Totals"));
        assertTrue(extractor.getTextFromPage(2).contains("second page line"));
        assertTrue(extractor.getTextFromPage(2).contains("Printed by tester"));

        // without a header image or a delimiter the login bar, title and captions still print
        ITextConfigurationBean plain = bean(null, "y");
        plain.setHeaderImgPath(null);
        plain.setDelimiter(null);
        plain.setLoginBar("Printed by tester");
        ITextPDFGenerator q = new ITextPDFGenerator(plain);
        File plainOut = new File(dir, "plain.pdf");
        q.open(plainOut);
        q.addLine("only line");
        q.close();
        String page = text(Files.readAllBytes(plainOut.toPath()));
        // Companies is the report title, and Company comes from the display names.
        assertTrue(page, page.contains("Printed by tester") && page.contains("Companies") && page.contains("Company"));
    }

    @Test
    public void stamperWritesTheRowAndKeepsAnExistingDestination() throws Exception {
        File conf = new File(dir, "page1.properties");
        // The key NAME matches the row map entry. The row holds asha but the page must show ASHA,
        // so this configuration prints the value in upper case.
        Files.write(conf.toPath(), "NAME=TEXT,100,700,12,10,10,U\n".getBytes("UTF-8"));
        File dest = new File(dir, "stamped.pdf");
        // The destination already holds the text old; without setOverWrite(true) the first write
        // leaves it untouched.
        Files.write(dest.toPath(), "old".getBytes("UTF-8"));
        Map<String, String> row = new HashMap<String, String>();
        row.put("NAME", "asha");

        FinPdfStamper stamper = new FinPdfStamper();
        stamper.setConfiguration(Arrays.asList(conf.getPath()));
        stamper.setSource("src/main/webapp/WEB-INF/jsp/22032018.pdf");
        stamper.setDestination(dest.getPath());
        stamper.setRow(row);
        stamper.write();
        assertEquals("old", new String(Files.readAllBytes(dest.toPath()), "UTF-8"));

        stamper.setOverWrite(true);
        stamper.write();
        String text = text(Files.readAllBytes(dest.toPath()));
        // Spaces and newlines are removed because text extraction may split the stamped word.
        assertTrue(text, text.replace(" ", "").replace("\n", "").contains("ASHA"));
    }

    @Test
    public void signingReturnsWhatTheServiceGave() throws Exception {
        File src = new File(dir, "to sign.pdf");
        Files.copy(new File("src/main/webapp/WEB-INF/jsp/22032018.pdf").toPath(), src.toPath());
        SignPDFConfigBean cbean = new SignPDFConfigBean();
        cbean.setSrcPDFPath(src.getPath());
        cbean.setDestPDFPath(new File(dir, "signed.pdf").getPath());
        cbean.setReason("approval");
        cbean.setLocation("Surat");
        // The destination must hold exactly what the local service returned, which here equals the
        // source bytes.
        new PDFSignEToken().signPDF(cbean);
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(new File(cbean.getDestPDFPath()).toPath()));
        // signPDF also sets Llx on the bean, expected to be 820.
        assertEquals(820f, cbean.getLlx(), 0f);

        // Two refused cases: a source that does not exist, and a destination that is the
        // signed.pdf already written above. Both must throw IllegalArgumentException.
        for (String[] paths : new String[][] { { new File(dir, "missing.pdf").getPath(), new File(dir, "s2.pdf").getPath() },
                { src.getPath(), cbean.getDestPDFPath() } }) {
            cbean.setSrcPDFPath(paths[0]);
            cbean.setDestPDFPath(paths[1]);
            try {
                new PDFSignEToken().signPDF(cbean);
                fail("refused");
            } catch (IllegalArgumentException expected) {
            }
        }

        // The port must be free before the replacement starts, so the old server is stopped first.
        // The anonymous subclass answers only the receivesend.do path with HTTP 500 and passes
        // every other path to the normal handler.
        signService.stop();
        signService = new PdfSignServiceStub() {
            public void handle(com.sun.net.httpserver.HttpExchange ex) throws IOException {
                if (ex.getRequestURI().getPath().endsWith("/receivesend.do")) {
                    ex.sendResponseHeaders(500, -1);
                    ex.close();
                } else {
                    super.handle(ex);
                }
            }
        }.start(8080);
        // A failing service must surface as IOException and leave no destination file behind.
        cbean.setSrcPDFPath(src.getPath());
        cbean.setDestPDFPath(new File(dir, "s3.pdf").getPath());
        try {
            new PDFSignEToken().signPDF(cbean);
            fail("a failed signing is an IOException");
        } catch (IOException expected) {
            assertFalse(new File(cbean.getDestPDFPath()).exists());
        }
    }

    @Test
    public void chartImageIsRendered() throws Exception {
        AmChartImageGeneratorBean bean = new AmChartImageGeneratorBean();
        bean.setJsonString("{\"type\":\"pie\"}");
        File image = new File(dir, "chart.png");
        bean.setDestImgPathWithName(image.getPath());
        // Equal entry counts in temp_files before and after show that the generator leaves no
        // working files there.
        int before = new File("/opt/application_storage/temp_files").list().length;
        // The outcome is reported as the string success rather than through an exception.
        assertEquals("success", AmChartImageGenerator.getInstance().generateImage(bean));
        assertTrue(image.length() > 0);
        assertEquals(before, new File("/opt/application_storage/temp_files").list().length);
    }

    @Test
    public void contentDispositionSendsAllowedFilesOnly() throws Exception {
        // The file lies in the storage box, an allowed root, and each disposition type is tried in
        // turn on a fresh response.
        File file = new File("/opt/application_storage/storage_box/esigndemo/notes.txt");
        Files.write(file.toPath(), "hello".getBytes("UTF-8"));
        for (ContentDispositionType type : ContentDispositionType.values()) {
            MockHttpServletResponse res = new MockHttpServletResponse();
            ContentDisposition cd = new ContentDisposition();
            cd.setResponse(res);
            cd.setRequestType(type);
            cd.setFilePath(file.getPath());
            cd.process();
            assertEquals("text/plain", res.getContentType());
            // The header is the enum constant's text, the quoted file name and a trailing
            // semicolon; a .txt file is sent as text/plain.
            assertEquals(type + "; filename=\"notes.txt\";", res.getHeader("Content-Disposition"));
            assertEquals("hello", res.getContentAsString());
        }
        ContentDisposition cd = new ContentDisposition();
        cd.setResponse(new MockHttpServletResponse());
        cd.setRequestType(ContentDispositionType.ATTACHMENT);
        // Both a path plainly outside and one that starts under application_storage but climbs out
        // with .. must be refused. The second resolves to the existing header image, so the
        // refusal comes from the root check, not from a missing file.
        for (String outside : new String[] { "/etc/passwd", "/opt/application_storage/../.." + header }) {
            cd.setFilePath(outside);
            try {
                cd.process();
                fail("outside the allowed roots");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
