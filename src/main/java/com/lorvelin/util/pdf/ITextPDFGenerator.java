/*
 * Builds PDF documents with the iText library: a caller opens a target (a File, a file name or a
 * stream, in portrait or landscape), adds paragraphs, images and tables, and then closes it. Every
 * open overload funnels into the OutputStream one, which creates the A4 Document and its
 * PdfWriter, applies optional password encryption and registers a header/footer page event built
 * from the configuration bean. The add, page-size and close methods all work on that shared
 * document, so open must come first and close last. The cell and table helpers build PdfPCell and
 * PdfPTable objects with the preset fonts, black borders and percentage-based heights, which
 * callers assemble and hand to addTable(PdfPTable).
 */
package com.lorvelin.util.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.OutputStream;

/**
 * This class is used for generation of PDF. It uses iText PDF library
 *
 * Supports PDF Page orientation (Portrait/Landscape)
 */
public class ITextPDFGenerator {

    /**
     * Configuration passed to the header/footer page event each time open runs.
     */
    private ITextConfigurationBean bean = null;

    /**
     * These three values match iText's Element.ALIGN_LEFT, ALIGN_CENTER and ALIGN_RIGHT (0, 1, 2),
     * so they are passed straight to PdfPCell.setHorizontalAlignment.
     */
    public static final int ALIGN_LEFT = 0;

    public static final int ALIGN_CENTRE = 1;

    public static final int ALIGN_RIGHT = 2;

    /**
     * Created anew by each open call and null until then, so every add, page and close method
     * needs open to have succeeded first.
     */
    private Document document;

    /**
     * Writer bound to the document by open; addImage(java.awt.Image) needs it to encode the image.
     */
    private PdfWriter mPdfWriter;

    /**
     * Base in points for percentage cell heights in myCell and myCellImage, e.g. a cellHeight of
     * 10 gives 525 * 10 / 100 = 52.5 points.
     */
    private float maxHeight;

    public Font f;

    public Font f2;

    public Font f3;

    public Font f3uline;

    public Font f4;

    public Font f5;

    public Font f6;

    public Font f7;

    public Font f8;

    public Font f9;

    public Font rptTitle;

    public Font redFont;

    public Font caption;

    public Font basic;

    public Font rptTypeTitle;

    /**
     * An empty value means open writes an unencrypted file; it has to be set before open, because
     * encryption is applied only there.
     */
    private String password = "";

    public ITextPDFGenerator(ITextConfigurationBean bean) {
        this.maxHeight = 525;
        this.bean = bean;
        // The public font fields are filled here, so the table helpers that use f4 and f8 can be
        // called as soon as the object exists.
        initializeFonts();
    }

    public boolean open(java.io.File fileObj) {
        return open(fileObj, false);
    }

    public boolean open(String filename) throws java.io.FileNotFoundException {
        return open(filename, false);
    }

    public boolean open(OutputStream opStrm) {
        return open(opStrm, false);
    }

    /**
     * Unlike the String overload, a file that cannot be opened for writing is reported as false
     * instead of an exception.
     */
    public boolean open(java.io.File fileObj, boolean isLandScape) {
        try {
            return open(new java.io.FileOutputStream(fileObj), isLandScape);
        } catch (java.io.IOException ioe) {
            return false;
        }
    }

    public boolean open(String filename, boolean isLandScape) throws java.io.FileNotFoundException {
        return open(new java.io.FileOutputStream(filename), isLandScape);
    }

    public boolean open(OutputStream opStrm, boolean isLandScape) {

        // A4 is 595 by 842 points; landscape swaps these to 842 by 595 below.
        document = new Document(PageSize.A4);

        if (isLandScape) {

            Rectangle rct = document.getPageSize();

            document.setPageSize(new Rectangle(rct.getHeight(), rct.getWidth()));

            // Margins run left, right, top, bottom; landscape pages keep a 60-point bottom margin
            // against 35 in portrait.
            document.setMargins(18, 18, 30, 60);

        } else {
            document.setMargins(18, 18, 30, 35);
        }
        try {
            mPdfWriter = PdfWriter.getInstance(document, opStrm);
            // Encryption is switched on only when setPassword supplied a non-empty user password;
            // the first argument asks for 128-bit strength and the permission flag lets the reader
            // print only.
            if (!(password.equalsIgnoreCase(""))
                  && password.length() != 0) {

                mPdfWriter.setEncryption(true, password, "OWNER_PASSWORD_PLACEHOLDER",
                  PdfWriter.ALLOW_PRINTING);
            }
            // The page event is registered before document.open so that it also fires for the
            // first page.
            mPdfWriter.setPageEvent(new ITextHeaderAndFooter(bean));
            document.open();
            return true;
        } catch (DocumentException de) {
            // A failure here leaves document created but unopened, so callers must check the
            // returned flag before adding content.
            return false;
        }
    }

    /**
     * Stores only the user password that open later uses for encryption.
     */
    public void setPassword(String password, String ownerPassword) {
        this.password = password;
    }

    public void close() {
        document.close();
    }

    /**
     * iText applies a new page size from the next page on, not to the page already being written.
     */
    public void setPageSize(int width, int height) {
        document.setPageSize(new Rectangle(width, height));
    }

    public void setPageSizeHalf() {
        // Keeps the A4 width and uses half its height, 842 / 2 = 421 points.
        Rectangle pageSize = new Rectangle(595, 421);
        document.setPageSize(pageSize);
    }

    public void setNewPage() {
        document.newPage();
    }

    public void addLine(String textLine) throws DocumentException {
        addLine(textLine, ALIGN_LEFT);
    }

    /**
     * The paragraph uses iText's default font; an alignment value other than the three constants
     * keeps the paragraph's default alignment.
     */
    public void addLine(String textLine, int alignment) throws DocumentException {
        Paragraph p = new Paragraph(textLine);
        switch (alignment) {
            case ALIGN_LEFT:
                p.setAlignment(Paragraph.ALIGN_LEFT);
                break;
            case ALIGN_CENTRE:
                p.setAlignment(Paragraph.ALIGN_CENTER);
                break;
            case ALIGN_RIGHT:
                p.setAlignment(Paragraph.ALIGN_RIGHT);
                break;
        }

        document.add(p);
    }

    public void addImage(String filename) throws DocumentException, java.io.IOException {
        Image imgJpg = Image.getInstance(filename);
        imgJpg.setAlignment(Image.ALIGN_CENTER);
        document.add(imgJpg);
    }

    public void addImage(java.awt.Image img) throws DocumentException, java.io.IOException {

        // The final argument is the JPEG quality used when iText encodes the AWT image; the writer
        // must already exist, so this works only after open.
        Image imgJpg = Image.getInstance(mPdfWriter, img, 1);
        imgJpg.setAlignment(Image.ALIGN_CENTER);
        document.add(imgJpg);

    }

    /**
     * Wraps a single row: each value is cast to int, which truncates toward zero (12.9 becomes
     * "12", -3.7 becomes "-3"), and rowValues needs at least as many entries as there are column
     * titles.
     */
    public void addTable(String tabletitle, String colTitles[], String rowTitle, double[] rowValues) {

        String strRowVals[][] = new String[1][colTitles.length];
        String rowTitles[] = new String[1];
        rowTitles[0] = rowTitle;
        for (int i = 0; i < colTitles.length; i++) {
            strRowVals[0][i] = String.valueOf((int) rowValues[i]);
        }
        addTable(tabletitle, colTitles, rowTitles, strRowVals);
    }

    public void addTable(String tabletitle, String colTitles[], String rowTitles[], double rowValues[][]) {
        // The string grid takes its size from rowValues, while the loops below run over the title
        // counts, so the value grid must be at least rowTitles.length by colTitles.length.
        String strRowVals[][] = new String[rowValues.length][rowValues[0].length];

        for (int i = 0; i < rowTitles.length; i++) {
            for (int j = 0; j < colTitles.length; j++) {
                strRowVals[i][j] = String.valueOf((int) rowValues[i][j]);
            }
        }
        addTable(tabletitle, colTitles, rowTitles, strRowVals);
    }

    /**
     * Lays out colCnt + 1 columns: a title row spanning the full width, a grey header row with a
     * blank corner cell then the column titles, then one row per row title followed by its
     * right-aligned values; for 2 rows and 3 columns that is 4 columns and 1 + 4 + 8 cells.
     */
    public void addTable(String tabletitle, String colTitles[], String rowTitles[], String rowValues[][]) {

        int rowCnt = rowTitles.length;
        int colCnt = colTitles.length;

        PdfPTable table = new PdfPTable(colCnt + 1);
        PdfPCell cell = new PdfPCell(new Paragraph(tabletitle));
        cell.setColspan(colCnt + 1);
        cell.setHorizontalAlignment(ALIGN_CENTRE);
        table.addCell(cell);
        cell = new PdfPCell(new Paragraph("  "));
        cell.setBackgroundColor(new Color(225, 225, 225));
        cell.setHorizontalAlignment(ALIGN_CENTRE);
        table.addCell(cell);
        // Column titles share the grey 225,225,225 background with the corner cell and the row
        // titles, which sets the headers apart from the white value cells.
        for (int i = 0; i < colCnt; i++) {
            cell = new PdfPCell(new Paragraph(colTitles[i]));
            cell.setBackgroundColor(new Color(225, 225, 225));
            cell.setHorizontalAlignment(ALIGN_CENTRE);
            table.addCell(cell);
        }

        for (int i = 0; i < rowCnt; i++) {
            cell = new PdfPCell(new Paragraph(rowTitles[i]));
            cell.setBackgroundColor(new Color(225, 225, 225));
            cell.setHorizontalAlignment(ALIGN_CENTRE);
            table.addCell(cell);

            for (int j = 0; j < colCnt; j++) {
                // rowValues[i] needs at least colCnt entries, otherwise the index throws before
                // anything reaches the document.
                cell = new PdfPCell(new Paragraph(rowValues[i][j]));
                cell.setHorizontalAlignment(ALIGN_RIGHT);
                table.addCell(cell);
            }
        }
        table.setWidthPercentage(100);
        try {
            document.add(table);
        } catch (DocumentException de) {
            // the table is silently skipped if it cannot be added
        }
    }

    /**
     * Stretches the caller's table to the full text width with no gap before or after, and
     * rethrows any DocumentException wrapped in a plain Exception.
     */
    public void addTable(PdfPTable table) throws Exception {
        table.setWidthPercentage(100);
        table.setSpacingAfter(0f);
        table.setSpacingBefore(0f);
        try {
            document.add(table);
        } catch (DocumentException de) {
            throw new Exception(de);
        }
    }

    /**
     * Returns one row of noOfColumn empty white cells with the default border, centred
     * horizontally and vertically (1 and Element.ALIGN_MIDDLE, which is 5).
     */
    public PdfPTable myTable(int noOfColumn, int size) {
        PdfPTable mytable = null;

        mytable = new PdfPTable(noOfColumn);

        for (int i = 0; i < noOfColumn; i++) {
            mytable.addCell(myCell(Color.WHITE, null, null, -1, 1, -1, 1, 5));
        }
        return mytable;
    }

    public PdfPTable isinTable() {
        PdfPTable mytable = null;

        // Twelve equal columns: "I" and "N" in font f4, followed by ten blank white cells for
        // filling in by hand.
        mytable = new PdfPTable(12);

        mytable.addCell(myCell(Color.WHITE, null, new Phrase("I", f4), -1, 1,
          -1, 1, 5));
        mytable.addCell(myCell(Color.WHITE, null, new Phrase("N", f4), -1, 1,
          -1, 1, 5));
        for (int i = 0; i < 10; i++) {
            mytable.addCell(myCell(Color.WHITE, null, null, -1, 1, -1, 1, 5));
        }
        return mytable;
    }

    public PdfPTable sgNoTable() {
        PdfPTable mytable = null;

        // Eight cells, the first shaded grey and the other seven blank and white.
        mytable = new PdfPTable(8);

        mytable.addCell(myCell(Color.GRAY, null, null, -1, 1, -1, 1, 5));

        for (int i = 0; i < 7; i++) {
            mytable.addCell(myCell(Color.WHITE, null, null, -1, 1, -1, 1, 5));
        }
        return mytable;
    }

    public PdfPTable dateTable() {
        PdfPTable mytable = null;

        // Eight cells labelled D, D, M, M, Y, Y, Y, Y in the bold 12-point f8 font, one per
        // character of a day-month-year date.
        mytable = new PdfPTable(8);

        mytable.addCell(myCell(Color.WHITE, null, new Phrase("D", f8), -1, 1,
          -1, 1, 5));
        mytable.addCell(myCell(Color.WHITE, null, new Phrase("D", f8), -1, 1,
          -1, 1, 5));
        mytable.addCell(myCell(Color.WHITE, null, new Phrase("M", f8), -1, 1,
          -1, 1, 5));
        mytable.addCell(myCell(Color.WHITE, null, new Phrase("M", f8), -1, 1,
          -1, 1, 5));
        mytable.addCell(myCell(Color.WHITE, null, new Phrase("Y", f8), -1, 1,
          -1, 1, 5));
        mytable.addCell(myCell(Color.WHITE, null, new Phrase("Y", f8), -1, 1,
          -1, 1, 5));
        mytable.addCell(myCell(Color.WHITE, null, new Phrase("Y", f8), -1, 1,
          -1, 1, 5));
        mytable.addCell(myCell(Color.WHITE, null, new Phrase("Y", f8), -1, 1,
          -1, 1, 5));
        return mytable;
    }

    /**
     * Builds one black-bordered cell: border -1 keeps the default border, colSpan 1 keeps the
     * default span, and cellHeight -1 leaves the height to the content, 0 fixes it at 10 points
     * and any other value is a percentage of maxHeight.
     */
    public PdfPCell myCell(Color bgrColor, Object contentTable,
      Phrase contentPhrase, int border, int colSpan, int cellHeight,
      int horzntlAlignment, int vartclAlignment) {
        PdfPCell Smallcell = new PdfPCell();
        Smallcell.setPaddingTop(0.0f);
        Smallcell.setBackgroundColor(bgrColor);
        if (border != -1) {
            Smallcell.setBorder(border);
        }
        Smallcell.setBorderColorBottom(Color.BLACK);
        Smallcell.setBorderColorTop(Color.BLACK);
        Smallcell.setBorderColorLeft(Color.BLACK);
        Smallcell.setBorderColorRight(Color.BLACK);
        if (contentTable != null) {
            // Any non-null value is cast to PdfPTable, so passing another type throws
            // ClassCastException.
            Smallcell.addElement((PdfPTable) contentTable);
        }

        if (contentPhrase != null) {
            Smallcell.setPhrase(contentPhrase);
        }

        if (colSpan != 1) {
            Smallcell.setColspan(colSpan);
        }

        if (cellHeight != 0 && cellHeight != -1) {
            Smallcell.setFixedHeight((maxHeight * cellHeight) / 100);
        } else if (cellHeight == 0) {
            Smallcell.setFixedHeight(10);
        }

        // Other alignment values keep the default.
        if (horzntlAlignment == ALIGN_LEFT) {
            Smallcell.setHorizontalAlignment(ALIGN_LEFT);
        } else if (horzntlAlignment == ALIGN_CENTRE) {
            Smallcell.setHorizontalAlignment(ALIGN_CENTRE);
        } else if (horzntlAlignment == ALIGN_RIGHT) {
            Smallcell.setHorizontalAlignment(ALIGN_RIGHT);
        }

        // Vertical alignment is checked against iText's Element constants (4, 5, 6), not the
        // class's 0 to 2 constants.
        if (vartclAlignment == Element.ALIGN_TOP) {
            Smallcell.setVerticalAlignment(Element.ALIGN_TOP);
        } else if (vartclAlignment == Element.ALIGN_MIDDLE) {
            Smallcell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        } else if (vartclAlignment == Element.ALIGN_BOTTOM) {
            Smallcell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        }
        return Smallcell;

    }

    /**
     * Same conventions as myCell except that it places an image, has no background colour or top
     * padding, and fixes the height for any non-zero cellHeight.
     */
    public PdfPCell myCellImage(Image contentTable, Phrase contentPhrase,
      int border, int colSpan, int cellHeight, int horzntlAlignment, int vartclAlignment) {
        PdfPCell Smallcell = new PdfPCell();
        if (border != -1) {
            Smallcell.setBorder(border);
        }
        Smallcell.setBorderColorBottom(Color.BLACK);
        Smallcell.setBorderColorTop(Color.BLACK);
        Smallcell.setBorderColorLeft(Color.BLACK);
        Smallcell.setBorderColorRight(Color.BLACK);
        if (contentTable != null) {
            Smallcell.setImage(contentTable);
        }

        if (contentPhrase != null) {
            Smallcell.setPhrase(contentPhrase);
        }

        if (colSpan != 1) {
            Smallcell.setColspan(colSpan);
        }

        if (cellHeight != 0) {
            Smallcell.setFixedHeight((maxHeight * cellHeight) / 100);
        }


        if (horzntlAlignment == ALIGN_LEFT) {
            Smallcell.setHorizontalAlignment(ALIGN_LEFT);
        } else if (horzntlAlignment == ALIGN_CENTRE) {
            Smallcell.setHorizontalAlignment(ALIGN_CENTRE);
        } else if (horzntlAlignment == ALIGN_RIGHT) {
            Smallcell.setHorizontalAlignment(ALIGN_RIGHT);
        }

        if (vartclAlignment == Element.ALIGN_TOP) {
            Smallcell.setVerticalAlignment(Element.ALIGN_TOP);
        } else if (vartclAlignment == Element.ALIGN_MIDDLE) {
            Smallcell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        } else if (vartclAlignment == Element.ALIGN_BOTTOM) {
            Smallcell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        }
        return Smallcell;

    }

    public Paragraph getParagraph(String contect) {
        Paragraph p = new Paragraph(contect);

        return p;
    }

    /**
     * Falls back to 9-point black Helvetica when no font is given; the alignment value goes
     * straight to iText, so the class constants or Element values both work.
     */
    public PdfPCell getCell(String contect, int alignment, com.lowagie.text.Font font) {
        PdfPCell cell = null;
        if (font != null) {
            cell = new PdfPCell(new Paragraph(contect, font));
        } else {
            cell = new PdfPCell(new Paragraph(contect, FontFactory.getFont(FontFactory.HELVETICA, 9, Font.NORMAL, Color.BLACK)));
        }
        cell.setHorizontalAlignment(alignment);
        // No border, so these cells print as plain text.
        cell.setBorder(Rectangle.NO_BORDER);
        return cell;
    }

    /**
     * Appends one cell to the given table and returns that same table so calls can be chained; the
     * colour argument becomes the cell's background and border -1 keeps the default border.
     */
    public PdfPTable addCell(PdfPTable pdfTable, int colSpan, Font mainTableFont,
      String content, int textAlignment, Color cellBorderColor,
      int border, int heightIstance) {

        PdfPCell pdfCell = new PdfPCell(new Phrase(content, mainTableFont));
        pdfCell.setHorizontalAlignment(textAlignment);

        pdfCell.setColspan(colSpan);

        if (border != -1) {
            pdfCell.setBorder(border);
        }
        pdfCell.setBackgroundColor(cellBorderColor);
        pdfTable.addCell(pdfCell);
        return pdfTable;
    }

    public void addNewPage() {
        document.newPage();
    }

    public void initializeFonts() {

        // White bold 10-point text, readable only on a dark background.
        f = new Font();
        f.setSize(10);
        f.setColor(Color.WHITE);
        f.setFamily("Verdana");
        f.setStyle(Font.BOLD);

        f2 = new Font();
        f2.setSize(9);
        f2.setFamily("Verdana");
        f2.setStyle(Font.BOLD);

        f3 = new Font();
        f3.setSize(8);
        f3.setStyle(Font.BOLD);
        f3.setFamily("Verdana");

        // Both calls go to the same style setter, so the final style depends on how iText's Font
        // combines the two values.
        f3uline = new Font();
        f3uline.setSize(8);
        f3uline.setStyle(Font.BOLD);
        f3uline.setStyle(Font.UNDERLINE);
        f3uline.setFamily("Verdana");

        f5 = new Font();
        f5.setSize(10);
        f5.setStyle(Font.BOLD);
        f5.setFamily("Verdana");

        f4 = new Font();
        f4.setSize(8);
        f4.setFamily("Verdana");

        f6 = new Font();
        f6.setSize(8);
        f6.setStyle(Font.BOLD);
        f6.setFamily("Verdana");

        f7 = new Font();
        f7.setSize(6);
        f7.setFamily("Verdana");
        f7.setStyle(Font.BOLD);

        f8 = new Font();
        f8.setSize(12);
        f8.setStyle(Font.BOLD);
        f8.setFamily("Verdana");

        f9 = new Font();
        f9.setSize(8);
        f9.setFamily("Verdana");

        // The 6.8-point fonts from here on are sized for dense report rows; rptTitle and
        // rptTypeTitle are white, so they need a dark cell background.
        rptTitle = new Font();
        rptTitle.setColor(Color.WHITE);
        rptTitle.setFamily("Verdana");
        rptTitle.setSize((float) 6.8);
        rptTitle.setStyle(Font.BOLD);

        rptTypeTitle = new Font();
        rptTypeTitle.setColor(Color.WHITE);
        rptTypeTitle.setFamily("Verdana");
        rptTypeTitle.setSize(10);
        rptTypeTitle.setStyle(Font.BOLD);

        redFont = new Font();
        redFont.setColor(Color.RED);
        redFont.setFamily("Verdana");
        redFont.setSize((float) 6.8);

        caption = new Font();
        caption.setColor(Color.BLACK);
        caption.setFamily("Verdana");
        caption.setSize((float) 6.8);
        caption.setStyle(Font.BOLD);

        basic = new Font();
        basic.setColor(Color.BLACK);
        basic.setFamily("Verdana");
        basic.setSize((float) 6.8);
        basic.setStyle(Font.NORMAL);
    }
}
