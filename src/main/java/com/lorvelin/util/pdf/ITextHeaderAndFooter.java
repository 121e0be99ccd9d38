/*
 * Draws a repeating header and footer on each page of a PDF report as an iText page-event listener
 * driven by an ITextConfigurationBean. When a page starts it adds to the document, in order, a
 * table holding the optional header image, a spacer and the optional login bar, then the
 * address-bar tables once, then, if enabled, a column-header table with the report title and the
 * captions, whose spans come from the span codes. When a page ends it writes the footer image and
 * page number at absolute positions in the bottom margin. The column count and the address-bar
 * flag are fixed in the constructor, and every other setting is read from the bean on each event.
 */
package com.lorvelin.util.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class ITextHeaderAndFooter extends PdfPageEventHelper{
	/**
	 * Stays null when the no-argument constructor is used.
	 */
	private ITextConfigurationBean bean = null;
	private String headerImagePath = "";
	private String footerImagePath = "";
	protected PdfTemplate total;
	protected BaseFont helv;
	private Font f;
	private Font basic;
	private Font basicbold;
	/**
	 * Number of columns in the header table, for example 4 for "id,name,qty" with serial numbers
	 * on.
	 */
	private int finalColSpan = 0;
	/**
	 * True only while the address bar is still waiting to be printed; the first page start clears
	 * it.
	 */
	private boolean flag;
	
	/**
	 * Sets up the fonts only, leaving bean null, finalColSpan 0 and flag false.
	 */
	public ITextHeaderAndFooter() {
		f = new Font();
		f.setSize(7);
		f.setColor(Color.BLACK);
		f.setFamily("Arial");
		f.setStyle(Font.BOLD);
		
		basic = new Font();
		basic.setColor(Color.BLACK);
		basic.setFamily("Verdana");
		basic.setSize(6.8f);
		basic.setStyle(Font.NORMAL);

		basicbold = new Font();
		basicbold.setColor(Color.BLACK);
		basicbold.setFamily("Verdana");
		basicbold.setSize(6.8f);
		basicbold.setStyle(Font.NORMAL);
	}
	
	public ITextHeaderAndFooter(ITextConfigurationBean bean) {
		f = new Font();
		f.setSize(7);
		f.setColor(Color.BLACK);
		f.setFamily("Arial");
		f.setStyle(Font.BOLD);
		
		basic = new Font();
		basic.setColor(Color.BLACK);
		basic.setFamily("Verdana");
		basic.setSize(6.8f);
		basic.setStyle(Font.NORMAL);

		basicbold = new Font();
		basicbold.setColor(Color.BLACK);
		basicbold.setFamily("Verdana");
		basicbold.setSize(6.8f);
		basicbold.setStyle(Font.BOLD);
		this.bean=bean;
		// Throws NullPointerException when headerActualName is unset.
		finalColSpan=Arrays.asList(bean.getHeaderActualName().split(",")).size();
		if(bean.isAutoGenerateSrno()){
			++finalColSpan;
		}
		// the address bar is printed only once, on the first page
		if(bean.getAddressBar()!=null && bean.getAddressBar().size()>0){
			flag=true;
		}
	} 
	
	@Override
	public void onStartPage(PdfWriter writer, Document document) {
		// One try covers the whole header, and its catch ignores the exception, so a missing image
		// or a bad number stops this page's header at that point while tables already added
		// remain.
		try {
			StringBuilder loginBarText = new StringBuilder();
			// Every cell added here spans both columns, so the 20/80 widths do not shape the
			// layout.
			PdfPTable pt = new PdfPTable(2);  
			float[] ft = {0.2f,0.8f};
			pt.setWidthPercentage(100);
			pt.setWidths(ft);
			PdfPCell cell = null;
			
			headerImagePath =bean.getHeaderImgPath();
			// without a header image the page starts with the rows below it
			if(headerImagePath!=null && !headerImagePath.trim().equalsIgnoreCase("")){
				Image image1 = Image.getInstance(headerImagePath);
				if(bean.isLandScape()){
					image1.scaleAbsoluteHeight(65);
					image1.scaleAbsoluteWidth(806);
				}
				else{
					image1.scaleAbsoluteHeight(50);
					image1.scaleAbsoluteWidth(559);
				}
				cell = new PdfPCell(image1);
				cell.setBorder(PdfPCell.NO_BORDER);
				cell.setColspan(2);
				cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
				cell.setBackgroundColor(Color.WHITE);
				pt.addCell(cell);
				cell = null;
			}
			
			// Spacer row, always added, so the table is never empty when it is added to the
			// document.
			cell = new PdfPCell(new Phrase(" ", f));
			cell.setColspan(2);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setBackgroundColor(Color.WHITE);
			pt.addCell(cell);
			cell = null;
			
			if(bean.getLoginBar()!=null && !bean.getLoginBar().equalsIgnoreCase("")){
				loginBarText.append(bean.getLoginBar());
				cell = new PdfPCell(new Phrase(loginBarText.toString(), f));
				cell.setColspan(2);
				cell.setFixedHeight(12);
				cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
				cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
				cell.setBorder(PdfPCell.LEFT | PdfPCell.RIGHT | PdfPCell.TOP | PdfPCell.BOTTOM);
				cell.setBackgroundColor(Color.WHITE);
				pt.addCell(cell);
				cell = null;
				
				cell = new PdfPCell(new Phrase(" ", f));
				cell.setColspan(2);
				cell.setBorder(PdfPCell.NO_BORDER);
				cell.setBackgroundColor(Color.WHITE);
				pt.addCell(cell);
				cell = null;
			}
			// Adding in onStartPage places these rows ahead of the page's body content.
			document.add(pt);
			
			if(bean.getAddressBar()!=null && bean.getAddressBar().size()>0 && flag){
				flag=false;
				pt = new PdfPTable(bean.getAddressBar().size());
				pt.setWidthPercentage(100);
				
				for(int i=0; i<bean.getAddressBar().size(); i++){
					// Each table becomes a nested cell in its own column.
					pt.addCell(bean.getAddressBar().get(i));
				}
				
				cell = new PdfPCell(new Phrase(" ", f));
				cell.setColspan(bean.getAddressBar().size());
				cell.setBorder(PdfPCell.NO_BORDER);
				cell.setBackgroundColor(Color.WHITE);
				pt.addCell(cell);
				cell = null;
				
				document.add(pt);
			}
			
			if(bean.isPrintHeader()){
			List<String> headers = null;
			// Adds a space after each delimiter and splits on delimiter plus space; "A,B" becomes
			// ["A","B"]. Empty captions survive, since the split does not drop them. The delimiter
			// is taken as plain text, so "|" or "." work too; a null or blank one falls back to the
			// bean's default, ",".
			String delimiter = bean.getDelimiter()!=null && !bean.getDelimiter().trim().equalsIgnoreCase("") ? bean.getDelimiter().trim() : ",";
			headers = Arrays.asList(bean .getHeaderDisplayName().replace(delimiter,delimiter+" ").split(Pattern.quote(delimiter+" ")));
			
			List<String> headerType = null;
			if(bean.getColHeaderType()!=null && bean.getColHeaderType().length()>0){
				// Commas gain a trailing space before the split, so "r2,,c3" becomes ["r2", " ", "
				// c3"]; the lone space marks an empty entry, and trim removes the leading space
				// from the others.
				headerType = Arrays.asList(bean .getColHeaderType().replaceAll(",",", ").split(","));
			}
			
					
			// Caption cells fill this grid row by row, so spans plus single cells must add up to
			// the column count for rows to complete.
			pt = new PdfPTable(finalColSpan);
			pt.setWidthPercentage(100);
			
			//Table Report PrintHeader ColWidth
			if(bean.getColWidth()!=null && bean.getColWidth().trim().length()>0){
				// For example "1,3,2" becomes {1,3,2}.
				String[] temp=bean.getColWidth().trim().split(",");
				int []colWidth=new int[temp.length];
				for(int i=0;i<temp.length;i++)
					colWidth[i]=Integer.parseInt(temp[i].trim());
				 
				pt.setWidths(colWidth);
			}
			
			// Title row spanning all columns, ahead of the captions.
			cell = new PdfPCell(new Phrase(bean.getReportTitle(), f));
			cell.setColspan(finalColSpan);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
			pt.addCell(cell);
			cell = null;
			
			// header types look like "r2" (rowspan) or "c3" (colspan)
			for (int j = 0; j < headers.size(); j++) {
				PdfPCell headerCell = new PdfPCell(new Phrase(headers.get(j), f));
				headerCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
				headerCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
				if (headerType != null && headerType.get(j) != null	&& !headerType.get(j).equalsIgnoreCase(" ")) {
					// The first character picks the span kind and the rest is the number, so " c3"
					// trims to "c3" and gives colspan 3; any other letter leaves the cell single.
					String identifier = headerType.get(j).trim().substring(0,1);
					if (identifier.equalsIgnoreCase("r")) {
						headerCell.setRowspan(Integer.parseInt(headerType.get(j).trim().substring(1,headerType.get(j).trim().length())));
					} else if (identifier.equalsIgnoreCase("c")) {
						headerCell.setColspan(Integer.parseInt(headerType.get(j).trim().substring(1,headerType.get(j).trim().length())));
					}
				}
				pt.addCell(headerCell);
				headerCell = null;
			}
			document.add(pt);
		}
	}
		catch (Exception e) {
		}
	}
	/**
	 * Overrides the inherited handler with one that does nothing.
	 */
	public void onOpenDocument(PdfWriter writer, Document document) {
	}
	
	
	
	@Override
	public void onEndPage(PdfWriter writer, Document document) {
		try {
			// A new template is created on every landscape page end.
			if(bean.isLandScape()){
				total = writer.getDirectContent().createTemplate(100, 100);
				total.setBoundingBox(new Rectangle(-20, -20, 470, 400));
			}
			try {
				// A font creation failure is ignored, and the footer is still drawn.
				helv = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252,
						false);
			} catch (Exception e) {
			}
			Font basic = new Font();
			basic.setColor(Color.white);
			basic.setFamily("Verdana");
			basic.setSize(6.8f);
			basic.setStyle(Font.NORMAL);

			Font basicBlack = new Font();
			basicBlack.setColor(Color.black);
			basicBlack.setFamily("Verdana");
			basicBlack.setSize(6.8f);
			basicBlack.setStyle(Font.NORMAL);

			Font basicGray = new Font();
			basicGray.setColor(new Color(121, 123, 121));
			basicGray.setFamily("Verdana");
			basicGray.setSize(6.8f);
			basicGray.setStyle(Font.NORMAL);

			// The footer is positioned relative to the bottom margin line, not the page edge.
			float bottomY = document.bottom();
			PdfPTable pt1 = new PdfPTable(2);
			float[] ft1 = { .5f, .5f };

			pt1.setWidthPercentage(100);
			pt1.setWidths(ft1);
			PdfPCell cell1 = null;
			if (bean.getFooterImgPath() != null	&& !bean.getFooterImgPath().equalsIgnoreCase("")) {
				footerImagePath = bean.getFooterImgPath();

				Image image1 = Image.getInstance(footerImagePath);
				if(bean.isLandScape()){
					image1.scaleAbsoluteHeight(30);
					image1.scaleAbsoluteWidth(806);
				}
				else{
					image1.scaleAbsoluteHeight(17);
					image1.scaleAbsoluteWidth(559);
				}
				cell1 = new PdfPCell(image1);
			}
			else {
				// With no footer image a blank row keeps the page number in second place.
				cell1 = new PdfPCell(new Phrase(" ", f));
			}
			cell1.setBorder(PdfPCell.NO_BORDER);
			cell1.setColspan(2);
			cell1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
			cell1.setBackgroundColor(Color.WHITE);
			pt1.addCell(cell1);
			cell1 = null;
			
			// writer.getPageNumber() gives the current page, so the third page shows "Page No :
			// 3"; the font change affects only this call's local font.
			if (bean.isPageNo()) {
				basicBlack.setSize(8);
				basicBlack.setStyle(Font.BOLD);
				cell1 = new PdfPCell(new Phrase("Page No : " + writer.getPageNumber() + "", basicBlack));
				cell1.setBorder(PdfPCell.NO_BORDER);
				cell1.setColspan(2);
				cell1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
				cell1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
				pt1.addCell(cell1);
			}
			// writeSelectedRows positions rows by absolute width, so the table needs its total
			// width, the page width minus both margins, before writing.
			pt1.setTotalWidth(document.getPageSize().getWidth()
					- document.leftMargin() - document.rightMargin());
			// Rows 0 to -1 means all rows, with the table's top edge placed at the given y.
			if(bean.isLandScape())
				pt1.writeSelectedRows(0, -1, document.leftMargin(),	bottomY-5, writer.getDirectContent());
			else
				pt1.writeSelectedRows(0, -1, document.leftMargin(),	bottomY, writer.getDirectContent());
		} catch (Exception e) {
		}
	}
}
