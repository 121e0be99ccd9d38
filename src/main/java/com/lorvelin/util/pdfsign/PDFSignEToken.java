/*
 * Signs a local PDF through a remote HTTP service in two requests. First the source is uploaded
 * under a cleaned, time-prefixed name. Then a POST asks for the signature by that same name, with
 * the box coordinates, page, reason and location. A 200 response body is saved as the destination
 * PDF; any other status is logged and becomes an IOException, and no destination file is written.
 * When the cleaned name differs from the real one, the file is first copied into a temporary
 * folder, which is deleted after the upload whether or not the upload succeeded.
 */
package com.lorvelin.util.pdfsign;

import com.asprise.util.jtwain.web.FileUploader;

import almetia.errorhandler.ErrorHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class PDFSignEToken extends HttpServlet {

    /**
     * Fails before any network call if the source path is blank or missing, or if the destination
     * already exists, so an earlier result is never overwritten. When the bean has no box, this
     * method sets the default box on the bean itself.
     */
    public void signPDF(SignPDFConfigBean cbean) throws IOException
    {
        File sF = new File(cbean.getSrcPDFPath().trim());

        if (cbean.getSrcPDFPath().trim().length() == 0 || !sF.exists()) {
            throw new IllegalArgumentException("Source file not exist.");
        }

        File dF = new File(cbean.getDestPDFPath());

        if (dF.exists())
        {
            throw new IllegalArgumentException("Destination file already exist.");
        }

        float DEF_LLX = 820;
        float DEF_LLY = 30;
        float DEF_URX = 1070;
        float DEF_URY = 100;

        // All four coordinates at zero mean no box was given, and the default rectangle 820,30 to
        // 1070,100 is used; if any one value is nonzero, all four are kept as supplied.
        if (cbean.getLlx() == 0.0f && cbean.getLly() == 0.0f && cbean.getUrx() == 0.0f && cbean.getUry() == 0.0f) {
            cbean.setLlx(DEF_LLX);
            cbean.setLly(DEF_LLY);
            cbean.setUrx(DEF_URX);
            cbean.setUry(DEF_URY);
        }

        String validSrcFileName = getValidFileName(sF.getName());
        File vsF = sF;

        if (!validSrcFileName.equals(sF.getName())) {
            // a folder of its own, so two signings of one name never share the copy
            vsF = new File(Files.createTempDirectory("pdfsign").toFile(), validSrcFileName);
            FileUtils.copyFile(sF, vsF);
        }

        // Both requests use this same string, so the second can find what the first uploaded, e.g.
        // 123456789_My_Report_v2.pdf; the nano-time prefix differs between calls.
        long currentNanoTime = System.nanoTime();

        String resultFileName=currentNanoTime + "_" + vsF.getName();

        FileUploader fileUploader = new FileUploader();

        String uploadUrl= "http://pdfservice.example:8080/pdfsign/sendreceive.do?fileName=" + resultFileName;

        try {
            fileUploader.upload(uploadUrl, null, vsF, null);
        } finally {
            // the copy is no longer needed once uploaded
            if (vsF != sF) {
                FileUtils.deleteDirectory(vsF.getParentFile());
            }
        }

        HttpClient hp = new HttpClient();

        StringBuilder urlString = new StringBuilder();
        urlString.append("http://pdfservice.example:8080/pdfsign/receivesend.do");
        urlString.append("?");
        urlString.append("fileName=").append(URLEncoder.encode(resultFileName, "UTF-8")).append("&");
        urlString.append("llx=").append(cbean.getLlx()).append("&");
        urlString.append("lly=").append(cbean.getLly()).append("&");
        urlString.append("urx=").append(cbean.getUrx()).append("&");
        urlString.append("ury=").append(cbean.getUry()).append("&");
        urlString.append("onPage=").append(cbean.getOnPageNo()).append("&");
        urlString.append("reason=").append(URLEncoder.encode(cbean.getReason(), "UTF-8")).append("&");
        urlString.append("location=").append(URLEncoder.encode(cbean.getLocation(), "UTF-8"));

        PostMethod ps = new PostMethod(urlString.toString());
        byte[] responseBody;
        try {
            hp.executeMethod(ps);

            responseBody = ps.getResponseBody();
        } finally {
            // the method keeps the body it read, so its connection can go back now
            ps.releaseConnection();
        }

        // The body was read before the connection was released, so it is still available here; the
        // stream is closed even if the write fails.
        if (ps.getStatusCode() == HttpServletResponse.SC_OK)
        {
            OutputStream output = new FileOutputStream(new File(cbean.getDestPDFPath()));
            try {
                IOUtils.write(responseBody, output);
            } finally {
                output.close();
            }
        } else {
            ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/finstudio/log/pdfsign-data.txt", "signPDF " + ps.getResponseBodyAsString());
            throw new IOException("Could not sign pdf file.");
        }

    }

    /**
     * Keeps letters and digits of the base name, turns every other character into an underscore
     * and collapses runs of them, cuts to 32 characters, strips an underscore at each end, then
     * appends the lower-cased extension. E.g. "My Report (v2).PDF" gives "My_Report__v2_", then
     * "My_Report_v2_", then "My_Report_v2.pdf". A name made only of symbols, such as "###.pdf",
     * becomes ".pdf".
     */
    private String getValidFileName(String fileName) {
        String outFileName = fileName;

        // Everything from the last dot on is kept, lower-cased, and untouched by the cleanup
        // below; a name with no dot has no extension.
        int dot = outFileName.lastIndexOf(".") < 0 ? outFileName.length() : outFileName.lastIndexOf(".");
        String ext = outFileName.substring(dot).toLowerCase();

        outFileName = outFileName.substring(0,dot);

        char[] c = outFileName.toCharArray();
        for (int i = 0; i < c.length; i++) {
            int n = c[i];
            // 0-9 a-z A-Z then valid char
            if ((n < 48 || n > 57) && (n < 65 || n > 90) && (n < 97 || n > 122)) {
                c[i] = '_';
            }
        }
        outFileName = new String(c);

        // replaceAll works left to right without rescanning, so "___" becomes "__"; the loop
        // repeats until each run is a single underscore.
        while (outFileName.contains("__")) {
            outFileName = outFileName.replaceAll("__", "_");
        }

        // The cut comes before the edge trims, so a cut that ends on an underscore still loses it.
        if (outFileName.length() > 32) {
            outFileName = outFileName.substring(0, 32);
        }

        if (outFileName.startsWith("_")) {
            outFileName = outFileName.substring(1, outFileName.length());
        }

        if (outFileName.endsWith("_")) {
            outFileName = outFileName.substring(0, outFileName.length() - 1);
        }

        return outFileName + ext;
    }
}
