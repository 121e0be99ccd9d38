/*
 * Renders a tabular report to PDF with iText, taking rows from a list of maps, a Spring SqlRowSet
 * or a JDBC ResultSet, and taking all layout from an ITextConfigurationBean. The three public
 * entry points feed the private six-argument generatePDF. It sizes the columns, picks the output
 * file and opens an ITextPDFGenerator. It then writes, in fixed order, the data or no-record
 * table, the summary tables, the note and the chart pages, closes the generator and hands the file
 * to printFile. For grouped row spans, getRowSpanAray first turns the primary column into run
 * lengths and rewinds cursor sources; the per-source table writers then consume those lengths
 * through per-column counters.
 */
package com.lorvelin.util.pdf;

import com.lorvelin.util.sbutility.PutFileBean;
import com.lorvelin.util.sbutility.StorageBoxImpl;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import finpack.FinPack;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * The class has no fields, so each call keeps its state in locals and in the bean. The bean is
 * still changed in place: printHeader is set to false before the summary tables and before the
 * chart pages.
 */
@SuppressWarnings({ "rawtypes" })
public class ITextPDFGeneration {

	// Entry point for rows already loaded as maps keyed by the names in headerActualName. A null
	// or empty list produces the no-record table.
	public void generateiTextPDF(List dataList, List reportSummaryTable, List chartSummaryTable,ITextConfigurationBean bean) throws Exception {
		
		generatePDF(null, dataList, null, reportSummaryTable, chartSummaryTable, bean);
	}
	
	// Entry point for a Spring SqlRowSet. The first next() in generatePDF both tests for rows and
	// moves onto the first one.
	public void generateiTextPDF(SqlRowSet rowSet, List reportSummaryTable,List chartSummaryTable, ITextConfigurationBean pdfObj) throws Exception {

		generatePDF(rowSet, null, null, reportSummaryTable, chartSummaryTable, pdfObj);
	}
	
	// Entry point for a JDBC ResultSet. When row spans are on, the set must be scrollable, because
	// getRowSpanAray calls previous() and first() on it.
	public void generateiTextPDF(ResultSet resultSet, List reportSummaryTable,List chartSummaryTable, ITextConfigurationBean pdfObj) throws Exception {

		generatePDF(null, null, resultSet, reportSummaryTable, chartSummaryTable, pdfObj);
	}

	private void generatePDF(SqlRowSet rowSet, List dataList, ResultSet resultSet, List reportSummaryTable,List chartSummaryTable, ITextConfigurationBean bean) throws Exception {
		try {
			
			// To get total column on data table
			int finalColspan = Arrays.asList(bean.getHeaderActualName().split(",")).size();
			// Example: headerActualName "id,name,amt" gives 3 columns, and auto serial numbers add
			// a leading column to make 4. This count sizes every data, footer and no-record table.
			if (bean.isAutoGenerateSrno()) {
				finalColspan++;
			}

			// Create the PDF generator
			ITextPDFGenerator p = new ITextPDFGenerator(bean);
			
			
			// To Check pdf destination
			String fileWithPath="";
			File f = null;
			// A null or empty save path means the PDF exists only as a temporary file, which
			// printFile streams to the response.
			if(bean.getSaveFilePath()!=null && !bean.getSaveFilePath().equalsIgnoreCase("")) {
				
				// A path containing the storage box marker is written locally first, under
				// tempfiles_path, in a folder named after the first segment following the marker.
				// For example, "...<marker>reports/daily" writes tempfiles_path + "reports/" +
				// fileName + ".pdf". tempfiles_path is joined without a separator, and split reads
				// the marker as a regular expression.
				if(bean.getSaveFilePath().contains(FinPack.getProperty("storagebox"))) {
					
					fileWithPath=FinPack.getProperty("tempfiles_path")+bean.getSaveFilePath().split(FinPack.getProperty("storagebox"))[1].split("/")[0] + "/" + bean.getFileName()+".pdf";
					
				} else {
					
					// A plain folder path keeps the PDF in that folder as fileName.pdf.
					fileWithPath= bean.getSaveFilePath()+"/" + bean.getFileName()+".pdf";
				}
				
			} else {
				
				String hname=bean.getHeaderImgPath();
				String[] hnames=hname.split("/webapps/");
				
				// With no save path, the file goes under the web application folder taken from the
				// header image path, which must contain "/webapps/", named anew for each report so
				// that two downloads never share it. Example: "/srv/tomcat/webapps/app/img/h.png"
				// gives "/srv/tomcat/webapps/app/temp<number>.pdf".
				fileWithPath=File.createTempFile("temp", ".pdf", new File(hnames[0] + "/webapps/"  + hnames[1].split("/")[0])).getPath();
			}
			
			f = new File(fileWithPath);
			
			// The generator must be opened before any table is added. Orientation is passed only
			// here.
			p.open(f,bean.isLandScape());
			
			// get rowSpan Index and Value
			int rowSpanInDataIndex[] = null;
			List rowSpan = null;
			// The row-span flag must always come with both the primary column name and the span
			// column list. The data writers read rowSpanInDataIndex and rowSpan whenever the flag
			// is on, yet both are filled only when all three conditions hold.
			if (bean.isRowSpanInData() && bean.getRowSpanInDataPrimaryColActualName() != null && !bean.getRowSpanInDataPrimaryColActualName().trim().equalsIgnoreCase("")&& bean.getRowSpanInDataColActualName() != null && bean.getRowSpanInDataColActualName().trim().length() > 0) {
				rowSpanInDataIndex = new int[finalColspan];
				// -1 marks an ordinary column, and a span column holds its own index, so the
				// writers test j == rowSpanInDataIndex[j]. Example: headers "id,name,amt", span
				// "name", serial on gives [-1,-1,2,-1].
				Arrays.fill(rowSpanInDataIndex, -1);
				List<String> list = Arrays.asList(bean.getHeaderActualName().split(","));
				rowSpan = new ArrayList<>();
				List<String> rowSpanIn = Arrays.asList(bean.getRowSpanInDataColActualName().trim().split(","));
				for (int i = 0; i < rowSpanIn.size(); i++) {
					// Each span name must appear among the headers. indexOf returns -1 for a
					// missing name, which is -1 or 0 after the serial shift.
					int temp = getIndexOfItemInArray(list, rowSpanIn.get(i).trim());

					if (bean.isAutoGenerateSrno())
						temp++;
					rowSpanInDataIndex[temp] = temp;
				}

				// Each entry point supplies exactly one source, so only one branch runs. The run
				// lengths come from the primary column of that source.
				if(dataList!=null && dataList.size() > 0) {
					
					getRowSpanAray(rowSpan, dataList, null, null, bean);
					
				} else if(rowSet!=null) {
					
					getRowSpanAray(rowSpan, null, rowSet, null, bean);
					
				} else if (resultSet!=null) {
					
					getRowSpanAray(rowSpan, null, null, resultSet, bean);
				}
			}
			
			

			// For cursor sources, next() both tests for rows and steps onto the first one. The
			// writers therefore read before advancing, and getRowSpanAray must leave the cursor
			// before the first row.
			if(dataList!=null && dataList.size() > 0) { 
			
				generatePDF(dataList, bean, p, finalColspan, rowSpanInDataIndex, rowSpan);
			
			} else if(rowSet!=null && rowSet.next()) {
			
				generatePDF(rowSet, bean, p, finalColspan, rowSpanInDataIndex, rowSpan);
			
			} else if(resultSet!=null && resultSet.next()) {
				
				generatePDF(resultSet, bean, p, finalColspan, rowSpanInDataIndex, rowSpan);
			} else {
				// Reached for an empty list, an empty cursor or no source at all. Footers are not
				// printed in this case.
				printNorecordfoundTable(p, bean, finalColspan);
			}
			
			// The following sections are appended after the data table in this order, each only
			// when its bean settings allow it.
			printReportSummaryTable(p, reportSummaryTable, bean);
			
			printReportNote(p, bean);
			
			printChart(bean, p, chartSummaryTable);
			
			// Must run before printFile, which reads the finished file from disk.
			p.close();

			printFile(bean.getResponse(),bean.getSaveFilePath(), bean.getFileName(), fileWithPath, f);
		} catch (Exception e) {
			// Every failure, including a bad bean setting such as a non-numeric width, reaches the
			// caller as a plain Exception whose cause is the original.
			throw new Exception(e);
		}
	}

	// Exact, case-sensitive match of an already trimmed name against header entries that are not
	// trimmed. With headers "id, name", the name "name" is not found and the method returns -1.
	private int getIndexOfItemInArray(List<String> list, String name) {
		int index = list.indexOf(name);
		return index;
	}

	// Appends to rowspan the length of each run of consecutive rows whose primary-column values
	// are equal ignoring case. Example: A, a, B, C, C, C gives [2, 1, 3]. Rows must be sorted so
	// equal values are adjacent, and every row needs a non-null primary value.
	private void getRowSpanAray(List rowspan, List l, SqlRowSet rowSet, ResultSet resultSet, ITextConfigurationBean bean) throws SQLException {
		int cnt = 1;
		if (l != null && l.size() > 0) {
			String rowSpan = bean.getRowSpanInDataPrimaryColActualName().trim();
			for (int i = 0; i < l.size(); i++) {
				String value = ((Map) l.get(i)).get(rowSpan).toString();
				// Compares the current row with the next one. The last row always closes its run
				// and adds its count.
				if ((i + 1) < l.size() && ((Map) l.get(i + 1)).get(rowSpan).toString() != null && value.equalsIgnoreCase(((Map) l.get(i + 1)).get(rowSpan).toString())) {
					cnt++;
				} else {
					rowspan.add(cnt);
					cnt = 1;
				}
			}

		} else if (rowSet!=null && rowSet.next()) {
			
			String rowSpan = bean.getRowSpanInDataPrimaryColActualName().trim();
			do {
			String value = rowSet.getString(rowSpan).toString();
			// next() moves to the following row for the comparison and previous() below steps
			// back, so each loop turn advances one row. On the last row next() returns false and
			// the run is added; previous() then returns to that row and the while test ends the
			// loop.
			if (rowSet.next() && rowSet.getString(rowSpan).toString() != null && value.equalsIgnoreCase(rowSet.getString(rowSpan).toString())) {
				cnt++;
			} else {
				rowspan.add(cnt);
				cnt = 1;
			}
			rowSet.previous();
			} while(rowSet.next());
			// first() then previous() leave the cursor before the first row, so the caller's
			// next() lands on row one again.
			rowSet.first();
			rowSet.previous();
			
		} else if(resultSet!=null && resultSet.next()) {

			String rowSpan = bean.getRowSpanInDataPrimaryColActualName().trim();
			do {
				String value = resultSet.getString(rowSpan).toString();
				// Same walk as the SqlRowSet branch. previous() and first() need a scrollable
				// ResultSet.
				if (resultSet.next() && resultSet.getString(rowSpan).toString() != null && value.equalsIgnoreCase(resultSet.getString(rowSpan).toString())) {
					cnt++;
				} else {
					rowspan.add(cnt);
					cnt = 1;
				}
				resultSet.previous();
			} while(resultSet.next());
			resultSet.first();
			resultSet.previous();
		}
	}

	// Maps colAlignment words (left, right, center, case-insensitive) to an iText horizontal
	// alignment for table column j. Blank, unknown or missing settings give left. With serial
	// numbers, column 0 is centered and column j reads word j-1. The list must then hold a word
	// for every data column, and it is re-split on each call.
	private int getCellAllignment(ITextConfigurationBean bean, int j) {

		int allignment = Element.ALIGN_LEFT;

		// To Set Column Alignment
		List<String> alignment = null;
		if (bean.getColAlignment() != null && bean.getColAlignment().length() > 0) {
			alignment = Arrays.asList(bean.getColAlignment().split(","));
		}

		// Column Alignment
		if (bean.isAutoGenerateSrno() && j == 0) {
			allignment = Element.ALIGN_CENTER;
		} else if (bean.isAutoGenerateSrno() && j != 0) {
			// Example: colAlignment "left,right" with serial on; j=2 reads the word at index 1,
			// "right", and returns ALIGN_RIGHT.
			if (alignment != null && alignment.get(j-1) != null && !alignment.get(j-1).trim().equalsIgnoreCase("")) {
				if (alignment.get(j-1).trim().equalsIgnoreCase("left")) {
					allignment = Element.ALIGN_LEFT;
				} else if (alignment.get(j-1).trim().equalsIgnoreCase("right")) {
					allignment = Element.ALIGN_RIGHT;
				} else if (alignment.get(j-1).trim().equalsIgnoreCase("center")) {
					allignment = Element.ALIGN_CENTER;
				}
			} 
		} else {
			if (alignment != null && alignment.get(j) != null && !alignment.get(j).trim().equalsIgnoreCase("")) {
				if (alignment.get(j).trim().equalsIgnoreCase("left")) {
					allignment = Element.ALIGN_LEFT;
				} else if (alignment.get(j).trim().equalsIgnoreCase("right")) {
					allignment = Element.ALIGN_RIGHT;
				} else if (alignment.get(j).trim().equalsIgnoreCase("center")) {
					allignment = Element.ALIGN_CENTER;
				}
			}
		}
		return allignment;
	}

	// Writes one table per element of reportSummaryTableList, each element being a list of row
	// maps. The i-th entry of each bean summary list (display headers, keys, widths, title,
	// alignment, footer) describes table i. Runs only when summaryTableForReport is set.
	private void printReportSummaryTable(ITextPDFGenerator p, List reportSummaryTableList, ITextConfigurationBean bean) throws DocumentException,Exception {
		if (bean.isSummaryTableForReport()) {
		
		// The bean is changed in place, so printHeader stays false for the chart pages and for any
		// later use of this bean.
		bean.setPrintHeader(false);
		
		if (reportSummaryTableList != null && reportSummaryTableList.size() > 0) {
			// These are declared outside the loop, so a blank entry for table i keeps the setting
			// of the previous table.
			List<String> displayHeaders = null;
			List<String> ActualHeaders = null;
			List<String> colWidth = null;
			List<String> title = null;
			List<String> allignment = null;
			List<String> footer = null;

			Font f = new Font();
			f.setSize(7);
			f.setColor(Color.BLACK);
			f.setFamily("Arial");
			f.setStyle(Font.BOLD);

			for (int i = 0; i < reportSummaryTableList.size(); i++) {
				p.addLine("\n");

				if (bean.getReportSummaryTableHeaderDisplayName() != null && bean.getReportSummaryTableHeaderDisplayName().get(i) != null && !bean.getReportSummaryTableHeaderDisplayName().get(i).trim().equalsIgnoreCase("")) {
					displayHeaders = Arrays.asList(bean.getReportSummaryTableHeaderDisplayName().get(i).trim().split(","));
				}
				if (bean.getReportSummaryTableHeaderActualName() != null && bean.getReportSummaryTableHeaderActualName().get(i) != null && !bean.getReportSummaryTableHeaderActualName().get(i).trim().equalsIgnoreCase("")) {
					ActualHeaders = Arrays.asList(bean.getReportSummaryTableHeaderActualName().get(i).trim().split(","));
				}

				if (bean.getReportSummaryTableColWidth() != null && bean.getReportSummaryTableColWidth().get(i) != null && !bean.getReportSummaryTableColWidth().get(i).trim().equalsIgnoreCase("")) {
					colWidth = Arrays.asList(bean.getReportSummaryTableColWidth().get(i).trim().split(","));
				}

				if (bean.getReportSummaryTableTitle() != null && bean.getReportSummaryTableTitle().get(i) != null && !bean.getReportSummaryTableTitle().get(i).trim().equalsIgnoreCase("")) {
					title = Arrays.asList(bean.getReportSummaryTableTitle().get(i).trim());
				}
				if (bean.getReportSummaryColAllignment() != null && bean.getReportSummaryColAllignment().get(i) != null && !bean.getReportSummaryColAllignment().get(i).trim().equalsIgnoreCase("")) {
					allignment = Arrays.asList(bean.getReportSummaryColAllignment().get(i).trim().split(","));
				}
				if (bean.getReportSummaryFooter() != null && bean.getReportSummaryFooter().get(i) != null && !bean.getReportSummaryFooter().get(i).trim().equalsIgnoreCase("")) {
					footer = Arrays.asList(bean.getReportSummaryFooter().get(i).trim().split(","));
				}
				// The column count comes from the key names, which must be set by the time the
				// first table is built. Widths are relative, one per column.
				PdfPTable pt = new PdfPTable(ActualHeaders.size());

				if (colWidth != null && colWidth.size() > 0) {
					int[] colWidth1 = new int[colWidth.size()];
					for (int j = 0; j < colWidth.size(); j++) {
						colWidth1[j] = Integer.parseInt(colWidth.get(j).trim());
					}
					pt.setWidths(colWidth1);
				}

				// Header
				if (title != null && title.size() > 0) {
					// The title cell spans as many columns as there are display headers, so a
					// title needs display headers too.
					pt.addCell(makeCell(title.get(0), f, Element.ALIGN_LEFT, -1, -1, "", -1, displayHeaders.size(),null));
				}
				if (displayHeaders != null && displayHeaders.size() > 0) {
					for (int j = 0; j < displayHeaders.size(); j++) {
						pt.addCell(makeCell(displayHeaders.get(j).trim(), f, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, -1, "", -1, -1,null));
					}
				}

				// Data
				if (ActualHeaders != null && ActualHeaders.size() > 0) {
					List data = (List) reportSummaryTableList.get(i);
					for (int k = 0; k < data.size(); k++) {
						for (int j = 0; j < ActualHeaders.size(); j++) {
							// Every row map must hold a non-null value for each key. Values are
							// printed in p.basic rather than the bold header font.
							String value = ((Map) data.get(k)).get(ActualHeaders.get(j).trim()).toString();
							int horizontalAlignment = Element.ALIGN_LEFT;
							if (allignment != null && allignment.size() > 0) {
								// The alignment list needs a word per column. Only right and
								// center change the left default.
								if (allignment.get(j).trim().equalsIgnoreCase("right")) {
									horizontalAlignment = Element.ALIGN_RIGHT;
								} else if (allignment.get(j).trim().equalsIgnoreCase("center")) {
									horizontalAlignment = Element.ALIGN_CENTER;
								}
							}
							pt.addCell(makeCell(value, p.basic, horizontalAlignment, Element.ALIGN_MIDDLE, -1, "", -1, -1,null));
						}
					}
				}
				// footer
				if (footer != null && footer.size() > 0) {
					for (int j = 0; j < footer.size(); j++) {

						String value = footer.get(j).trim();
						String color = "";

						// Example: "<cell-color:#E0E0E0>Total" sets the background to #E0E0E0 and
						// prints "Total". The color is the text between the first ':' and the
						// first '>'.
						if (value.contains("<cell-color")) {
							color = value.substring(value.indexOf(":") + 1,
									value.indexOf(">")).trim();
							value = value.substring(value.indexOf(">") + 1,
									value.length()).trim();
						}
						int horizontalAlignment = Element.ALIGN_LEFT;
						if (allignment != null && allignment.size() > 0) {
							if (allignment.get(j).trim().equalsIgnoreCase("right")) {
								horizontalAlignment = Element.ALIGN_RIGHT;
							} else if (allignment.get(j).trim().equalsIgnoreCase("center")) {
								horizontalAlignment = Element.ALIGN_CENTER;
							}
						}
						pt.addCell(makeCell(value, f, horizontalAlignment,
								Element.ALIGN_MIDDLE, -1, color, -1, -1,null));
					}
				}
				// Each table is preceded by a blank line from addLine, so consecutive summary
				// tables stay apart.
				p.addTable(pt);
			}
		}
		}
	}
	
	// Follows the same layout rules as printReportSummaryTable, fed from the chart summary lists
	// of the bean. The caller gates it on summaryTableForChart, and it leaves printHeader
	// untouched.
	private void printChartSummaryTable(ITextPDFGenerator p, List chartSummaryTable, ITextConfigurationBean bean) throws DocumentException,Exception {
		
		if (chartSummaryTable != null && chartSummaryTable.size() > 0) {
			List<String> displayHeaders = null;
			List<String> ActualHeaders = null;
			List<String> colWidth = null;
			List<String> title = null;
			List<String> allignment = null;
			List<String> footer = null;

			Font f = new Font();
			f.setSize(7);
			f.setColor(Color.BLACK);
			f.setFamily("Arial");
			f.setStyle(Font.BOLD);

			for (int i = 0; i < chartSummaryTable.size(); i++) {
				p.addLine("\n");

				if (bean.getChartSummaryTableHeaderDisplayName() != null && bean.getChartSummaryTableHeaderDisplayName().get(i) != null && !bean.getChartSummaryTableHeaderDisplayName().get(i).trim().equalsIgnoreCase("")) {
					displayHeaders = Arrays.asList(bean.getChartSummaryTableHeaderDisplayName().get(i).trim().split(","));
				}
				if (bean.getChartSummaryTableHeaderActualName() != null && bean.getChartSummaryTableHeaderActualName().get(i) != null && !bean.getChartSummaryTableHeaderActualName().get(i).trim().equalsIgnoreCase("")) {
					ActualHeaders = Arrays.asList(bean.getChartSummaryTableHeaderActualName().get(i).trim().split(","));
				}

				if (bean.getChartSummaryTableColWidth() != null && bean.getChartSummaryTableColWidth().get(i) != null && !bean.getChartSummaryTableColWidth().get(i).trim().equalsIgnoreCase("")) {
					colWidth = Arrays.asList(bean.getChartSummaryTableColWidth().get(i).trim().split(","));
				}

				if (bean.getChartSummaryTableTitle() != null && bean.getChartSummaryTableTitle().get(i) != null && !bean.getChartSummaryTableTitle().get(i).trim().equalsIgnoreCase("")) {
					title = Arrays.asList(bean.getChartSummaryTableTitle().get(i).trim());
				}
				if (bean.getChartSummaryColAllignment() != null && bean.getChartSummaryColAllignment().get(i) != null && !bean.getChartSummaryColAllignment().get(i).trim().equalsIgnoreCase("")) {
					allignment = Arrays.asList(bean.getChartSummaryColAllignment().get(i).trim().split(","));
				}
				if (bean.getChartSummaryFooter() != null && bean.getChartSummaryFooter().get(i) != null && !bean.getChartSummaryFooter().get(i).trim().equalsIgnoreCase("")) {
					footer = Arrays.asList(bean.getChartSummaryFooter().get(i).trim().split(","));
				}
				PdfPTable pt = new PdfPTable(ActualHeaders.size());

				if (colWidth != null && colWidth.size() > 0) {
					int[] colWidth1 = new int[colWidth.size()];
					for (int j = 0; j < colWidth.size(); j++) {
						colWidth1[j] = Integer.parseInt(colWidth.get(j).trim());
					}
					pt.setWidths(colWidth1);
				}

				// Header
				if (title != null && title.size() > 0) {
					pt.addCell(makeCell(title.get(0), f, Element.ALIGN_LEFT, -1, -1, "", -1, displayHeaders.size(),null));
				}
				if (displayHeaders != null && displayHeaders.size() > 0) {
					for (int j = 0; j < displayHeaders.size(); j++) {
						pt.addCell(makeCell(displayHeaders.get(j).trim(), f, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, -1, "", -1, -1,null));
					}
				}

				// Data
				if (ActualHeaders != null && ActualHeaders.size() > 0) {
					List data = (List) chartSummaryTable.get(i);
					for (int k = 0; k < data.size(); k++) {
						for (int j = 0; j < ActualHeaders.size(); j++) {
							String value = ((Map) data.get(k)).get(ActualHeaders.get(j).trim()).toString();
							int horizontalAlignment = Element.ALIGN_LEFT;
							if (allignment != null && allignment.size() > 0) {
								if (allignment.get(j).trim().equalsIgnoreCase("right")) {
									horizontalAlignment = Element.ALIGN_RIGHT;
								} else if (allignment.get(j).trim().equalsIgnoreCase("center")) {
									horizontalAlignment = Element.ALIGN_CENTER;
								}
							}
							pt.addCell(makeCell(value, p.basic, horizontalAlignment, Element.ALIGN_MIDDLE, -1, "", -1, -1,null));
						}
					}
				}
				// footer
				if (footer != null && footer.size() > 0) {
					for (int j = 0; j < footer.size(); j++) {

						String value = footer.get(j).trim();
						String color = "";

						if (value.contains("<cell-color")) {
							color = value.substring(value.indexOf(":") + 1,
									value.indexOf(">")).trim();
							value = value.substring(value.indexOf(">") + 1,
									value.length()).trim();
						}
						int horizontalAlignment = Element.ALIGN_LEFT;
						if (allignment != null && allignment.size() > 0) {
							if (allignment.get(j).trim().equalsIgnoreCase("right")) {
								horizontalAlignment = Element.ALIGN_RIGHT;
							} else if (allignment.get(j).trim().equalsIgnoreCase("center")) {
								horizontalAlignment = Element.ALIGN_CENTER;
							}
						}
						pt.addCell(makeCell(value, f, horizontalAlignment,
								Element.ALIGN_MIDDLE, -1, color, -1, -1,null));
					}
				}
				p.addTable(pt);
			}
		}
	}
	

	// Builds a two-column note block. On the left is a bold caption, "Note :" unless
	// reportNoteCaption is set; on the right is each non-blank note line. The 0.1 and 0.9 widths
	// are relative, giving the caption a tenth of the width.
	private void printReportNote(ITextPDFGenerator p, ITextConfigurationBean bean) throws DocumentException,Exception {
		if (bean.isReportNote() && bean.getReportNoteData() != null && bean.getReportNoteData().size() > 0) {
			p.addLine("\n");
			Font f = new Font();
			f.setSize(7);
			f.setColor(Color.BLACK);
			f.setFamily("Arial");
			f.setStyle(Font.BOLD);
			PdfPTable pt = new PdfPTable(2);
			float colWidth[] = { 0.1f, 0.9f };
			pt.setWidths(colWidth);

			for (int i = 0; i < bean.getReportNoteData().size(); i++) {
				if (i == 0) {
					String value = "Note :";
					if (bean.getReportNoteCaption() != null && !bean.getReportNoteCaption().equalsIgnoreCase("")) {
						value = bean.getReportNoteCaption().trim();
					}
					// Added once, at i == 0, with border 0 and a rowspan equal to the note count,
					// so the caption sits beside every note line.
					pt.addCell(makeCell(value, f, Element.ALIGN_RIGHT,	Element.ALIGN_TOP, 0, "",	bean.getReportNoteData().size(), -1,null));
				}
				if (bean.getReportNoteData().get(i) != null	&& !bean.getReportNoteData().get(i).trim().equalsIgnoreCase("")) {
					// The border argument Element.ALIGN_LEFT has the value 0, which means no
					// border, like the caption cell.
					pt.addCell(makeCell(bean.getReportNoteData().get(i).trim(),	p.basic, Element.ALIGN_LEFT, Element.ALIGN_MIDDLE,	Element.ALIGN_LEFT, "", -1, -1,null));
				}
			}
			p.addTable(pt);
		}
	}

	// Builds the same block as printReportNote from the chart note data and caption. printChart
	// calls it only when chartNote is set.
	private void printChartNote(ITextPDFGenerator p, ITextConfigurationBean bean) throws DocumentException,Exception {
		if (bean.getChartNoteData() != null && bean.getChartNoteData().size() > 0) {
			p.addLine("\n");
			Font f = new Font();
			f.setSize(7);
			f.setColor(Color.BLACK);
			f.setFamily("Arial");
			f.setStyle(Font.BOLD);
			PdfPTable pt = new PdfPTable(2);
			float colWidth[] = { 0.1f, 0.9f };
			pt.setWidths(colWidth);

			for (int i = 0; i < bean.getChartNoteData().size(); i++) {
				if (i == 0) {
					String value = "Note :";
					if (bean.getChartNoteCaption() != null && !bean.getChartNoteCaption().equalsIgnoreCase("")) {
						value = bean.getChartNoteCaption().trim();
					}
					pt.addCell(makeCell(value, f, Element.ALIGN_RIGHT,	Element.ALIGN_TOP, 0, "",	bean.getChartNoteData().size(), -1,null));
				}
				if (bean.getChartNoteData().get(i) != null	&& !bean.getChartNoteData().get(i).trim().equalsIgnoreCase("")) {
					pt.addCell(makeCell(bean.getChartNoteData().get(i).trim(),	p.basic, Element.ALIGN_LEFT, Element.ALIGN_MIDDLE,	Element.ALIGN_LEFT, "", -1, -1,null));
				}
			}
			p.addTable(pt);
		}
	}
	
	// Builds one table cell. -1 for alignment, border, rowspan or colspan keeps the iText default,
	// and an empty color leaves no background. With an image, value and font are ignored. color
	// must be non-null, and when non-empty it must be a string Color.decode accepts, such as
	// "#FFFFFF".
	private PdfPCell makeCell(String value, Font fnt, int horizontalAlignment, int verticalAlignment, int border, String color, int rowSpan, int colSpan,Image img) {
		PdfPCell cell = null;

		// Image is present
		if (img != null) {
			cell = new PdfPCell(img);
		} else {
			cell = new PdfPCell(new Phrase(value, fnt));
		}
				
		if (horizontalAlignment != -1) {
			cell.setHorizontalAlignment(horizontalAlignment);
		}
		if (verticalAlignment != -1) {
			cell.setVerticalAlignment(verticalAlignment);
		}
		if (border != -1) {
			cell.setBorder(border);
		}
		if (rowSpan != -1) {
			cell.setRowspan(rowSpan);
		}
		if (colSpan != -1) {
			cell.setColspan(colSpan);
		}
		if (!color.equalsIgnoreCase("")) {
			cell.setBackgroundColor(Color.decode(color));
		}
		
		return cell;
	}
    
	// Writes a full-width table with the data table's column count and one centered "No record
	// found" cell spanning every column.
	private void printNorecordfoundTable(ITextPDFGenerator p, ITextConfigurationBean bean, int finalColspan) throws Exception {
		// No Record found
		PdfPTable noRecordTable = null;
		noRecordTable = new PdfPTable(finalColspan);
		noRecordTable.setWidthPercentage(100);
		// Uses the same colWidth setting as the data writers: one relative width per column, the
		// serial column included.
		if (bean.getColWidth() != null && bean.getColWidth().trim().length() > 0) {
			String temp[] = bean.getColWidth().trim().split(",");
			int colWidth[] = new int[temp.length];
			for (int i = 0; i < temp.length; i++) {
				colWidth[i] = Integer.parseInt(temp[i].trim());
			}
			noRecordTable.setWidths(colWidth);
		}
		noRecordTable.addCell(makeCell("No record found", p.basic,Element.ALIGN_CENTER, -1, -1, "", -1, finalColspan,null));
		p.addTable(noRecordTable);
	}
	
	// Appends one bold, right-aligned row to the data table from the comma-separated attachFooter
	// text. There is one entry per table column, the serial column included, so at least
	// finalColspan entries are needed.
	private void printFooter(ITextConfigurationBean bean, int finalColspan,PdfPTable dataTable) {
		// Footer
		if (bean.getAttachFooter() != null && !bean.getAttachFooter().equalsIgnoreCase("")) {

			Font f1 = new Font();
			f1.setSize(7);
			f1.setColor(Color.BLACK);
			f1.setFamily("Arial");
			f1.setStyle(Font.BOLD);

			List<String> footer = Arrays.asList(bean.getAttachFooter().split(","));
			for (int j = 0; j < finalColspan; j++) {
				String value = "";
				if (footer != null && footer.get(j) != null) {
					value = footer.get(j).trim();
				}
				dataTable.addCell(makeCell(value, f1,
						Element.ALIGN_RIGHT, Element.ALIGN_MIDDLE, -1, "", -1,
						-1,null));
			}
		}
	}
	
	// Writes one PDF row per map, keyed by the header names, and every map needs a non-null value
	// for each header. All span columns share the run lengths in rowSpan, so each merges along the
	// groups of the primary column.
	private void generatePDF(List dataList, ITextConfigurationBean bean,ITextPDFGenerator p, int finalColspan, int[] rowSpanInDataIndex,List rowSpan) throws Exception {

		PdfPTable dataTable = null;
		dataTable = new PdfPTable(finalColspan);
		dataTable.setWidthPercentage(100);
		
		String color = "";
		if (bean.getColWidth() != null && bean.getColWidth().trim().length() > 0) {
			String temp[] = bean.getColWidth().trim().split(",");
			int colWidth[] = new int[temp.length];
			for (int i = 0; i < temp.length; i++) {
				colWidth[i] = Integer.parseInt(temp[i].trim());
			}
			dataTable.setWidths(colWidth);
		}
		
		Map data = new HashMap<>();
		// Per-column row-span state. cnt holds the size of the group whose merged cell is already
		// written (0 when none), span counts the rows seen in the current group, and
		// rowSpanArrayCnt is the index of that group in rowSpan.
		int cnt[] = new int[finalColspan];
		int rowSpanArrayCnt[] = new int[finalColspan];
		int span[] = new int[finalColspan];
		
		// TO get headers
		List<String> actualHeaders = Arrays.asList(bean.getHeaderActualName().split(","));
		// Data
		for (int i = 0; i < dataList.size(); i++) {
			
			data = (Map) dataList.get(i);
			if (!bean.isRowSpanInData()) {
				for (int j = 0; j < finalColspan; j++) {
					String value = null;
					if (bean.isAutoGenerateSrno() && j == 0) {
						// Serial numbers count from 1 by row position, not by any data value.
						value = (i + 1) + "";
					} else if (bean.isAutoGenerateSrno() && j != 0) {
						value = data.get(actualHeaders.get(j - 1)).toString();
					} else {
						value = data.get(actualHeaders.get(j)).toString();
					}
					
					// Example: "<cell-color:#FFCC00>5" gives a #FFCC00 background and prints "5".
					// color is cleared after each cell so it never carries over to the next one.
					if (value.contains("<cell-color")) {
						color = value.substring(value.indexOf(":") + 1,value.indexOf(">")).trim();
						value = value.substring(value.indexOf(">") + 1,value.length()).trim();
					}
					
					dataTable.addCell(makeCell(value, p.basic,getCellAllignment(bean, j),Element.ALIGN_MIDDLE, -1, color, -1, -1,null));
					color = "";
				}
			} else {
				for (int j = 0; j < finalColspan; j++) {
				String value = null;
				if (j != rowSpanInDataIndex[j]) {
					if (bean.isAutoGenerateSrno() && j == 0) {
						value = (i + 1) + "";
					} else if (bean.isAutoGenerateSrno() && j != 0) {
						value = data.get(actualHeaders.get(j - 1)).toString();
					} else {
						value = data.get(actualHeaders.get(j)).toString();
					}
					
					if (value.contains("<cell-color")) {
						color = value.substring(value.indexOf(":") + 1,
								value.indexOf(">")).trim();
						value = value.substring(value.indexOf(">") + 1,
								value.length()).trim();
					}
					
					dataTable.addCell(makeCell(value, p.basic,getCellAllignment(bean, j),Element.ALIGN_MIDDLE, -1, color, -1, -1,null));
					color = "";
					
				} else {
					// Example with rowSpan [2,1,3]: row 0 writes a cell with rowspan 2; row 1
					// writes nothing and, with span at 2, moves to group 1. Row 2 writes rowspan 1
					// and moves on. Row 3 writes rowspan 3, and rows 4 and 5 write nothing.
					span[j]++;
					// A cell is written only at the start of a group. Comparing against the group
					// size works even for two equal-sized groups in a row, because cnt is reset to
					// 0 at the end of every group.
					if (cnt[j] != Integer.parseInt(rowSpan.get(rowSpanArrayCnt[j]) + "")) {
						
						cnt[j] = Integer.parseInt(rowSpan.get(rowSpanArrayCnt[j]) + "");
						// The merged cell shows the value from the group's first row. Values in
						// later rows of the group are never printed.
						value = data.get(actualHeaders.get(((bean.isAutoGenerateSrno()) ? j - 1 : j))).toString();
						
						if (value.contains("<cell-color")) {
							color = value.substring(value.indexOf(":") + 1,
									value.indexOf(">")).trim();
							value = value.substring(value.indexOf(">") + 1,
									value.length()).trim();
						}
						
						dataTable.addCell(makeCell(value, p.basic,getCellAllignment(bean, j),Element.ALIGN_MIDDLE, -1, color,Integer.parseInt(rowSpan.get(rowSpanArrayCnt[j]) + ""),-1,null));

						color = "";
					}

					// On the group's last row, the index moves to the next run and both counters
					// reset.
					if (span[j] == Integer.parseInt(rowSpan.get(rowSpanArrayCnt[j]) + "")) {
						rowSpanArrayCnt[j]++;
						cnt[j] = 0;
						span[j] = 0;

					}
				}
			   }
			}

		}

		// Footer
		printFooter(bean, finalColspan, dataTable);

		p.addTable(dataTable);
	}

	// Writes the same table as the list writer, reading each column by name from the current row.
	// The caller has already moved onto the first row, hence the do-while, which ends when the
	// cursor runs out.
	private void generatePDF(SqlRowSet rowSet, ITextConfigurationBean bean,	ITextPDFGenerator p, int finalColspan, int[] rowSpanInDataIndex, List rowSpan) throws Exception {

		PdfPTable dataTable = null;
		String color = "";
		dataTable = new PdfPTable(finalColspan);
		dataTable.setWidthPercentage(100);
		if (bean.getColWidth() != null && bean.getColWidth().trim().length() > 0) {
			String temp[] = bean.getColWidth().trim().split(",");
			int colWidth[] = new int[temp.length];
			for (int i = 0; i < temp.length; i++) {
				colWidth[i] = Integer.parseInt(temp[i].trim());
			}
			dataTable.setWidths(colWidth);
		}
		int cnt[] = new int[finalColspan];
		int rowSpanArrayCnt[] = new int[finalColspan];
		int span[] = new int[finalColspan];
		
		// TO get headers
		List<String> actualHeaders = Arrays.asList(bean.getHeaderActualName().split(","));
		
		// Data
		int i = 0;
		do {
			if (!bean.isRowSpanInData()) {
				for (int j = 0; j < finalColspan; j++) {
					String value = null;
					if (bean.isAutoGenerateSrno() && j == 0) {
						value = (i + 1) + "";
					} else if (bean.isAutoGenerateSrno() && j != 0) {
						// getString returns null for an SQL NULL, so every column shown must be
						// non-null.
						value = rowSet.getString(actualHeaders.get(j - 1)).toString();
					} else {
						value = rowSet.getString(actualHeaders.get(j)).toString();
					}
					
					if (value.contains("<cell-color")) {
						color = value.substring(value.indexOf(":") + 1,value.indexOf(">")).trim();
						value = value.substring(value.indexOf(">") + 1,value.length()).trim();
					}
					
					dataTable.addCell(makeCell(value, p.basic,getCellAllignment(bean, j),Element.ALIGN_MIDDLE, -1, color, -1, -1,null));
					color = "";
				}
			} else {
				for (int j = 0; j < finalColspan; j++) {
					String value = null;
					if (j != rowSpanInDataIndex[j]) {
						if (bean.isAutoGenerateSrno() && j == 0) {
							value = (i + 1) + "";
						} else if (bean.isAutoGenerateSrno() && j != 0) {
							value = rowSet.getString(actualHeaders.get(j - 1)).toString();
						} else {
							value = rowSet.getString(actualHeaders.get(j)).toString();
						}
						
						if (value.contains("<cell-color")) {
							color = value.substring(value.indexOf(":") + 1,value.indexOf(">")).trim();
							value = value.substring(value.indexOf(">") + 1,value.length()).trim();
						}
						
						dataTable.addCell(makeCell(value, p.basic,getCellAllignment(bean, j),Element.ALIGN_MIDDLE, -1, color, -1, -1,null));
						color = "";
						
					} else {
						span[j]++;
						if (cnt[j] != Integer.parseInt(rowSpan.get(rowSpanArrayCnt[j]) + "")) {
							cnt[j] = Integer.parseInt(rowSpan.get(rowSpanArrayCnt[j]) + "");
							value = rowSet.getString(actualHeaders.get((bean.isAutoGenerateSrno()) ? j - 1 : j)).toString();
							
							if (value.contains("<cell-color")) {
								color = value.substring(value.indexOf(":") + 1,
										value.indexOf(">")).trim();
								value = value.substring(value.indexOf(">") + 1,
										value.length()).trim();
							}
							
							dataTable.addCell(makeCell(value, p.basic,getCellAllignment(bean, j), Element.ALIGN_MIDDLE, -1, color,Integer.parseInt(rowSpan.get(rowSpanArrayCnt[j]) + ""), -1,null));

							color = "";
						}

						if (span[j] == Integer.parseInt(rowSpan.get(rowSpanArrayCnt[j]) + "")) {
							rowSpanArrayCnt[j]++;
							cnt[j] = 0;
							span[j] = 0;
						}
					}

				}
			}
			i++;
		} while (rowSet.next());

		// Footer
		printFooter(bean, finalColspan, dataTable);

		p.addTable(dataTable);
	}
		
	// The ResultSet counterpart of the SqlRowSet writer, with the same row-span counters, column
	// rules and cursor precondition.
	private void generatePDF(ResultSet resultSet, ITextConfigurationBean bean,	ITextPDFGenerator p, int finalColspan, int[] rowSpanInDataIndex, List rowSpan) throws Exception {

		PdfPTable dataTable = null;
		String color = "";
		dataTable = new PdfPTable(finalColspan);
		dataTable.setWidthPercentage(100);
		if (bean.getColWidth() != null && bean.getColWidth().trim().length() > 0) {
			String temp[] = bean.getColWidth().trim().split(",");
			int colWidth[] = new int[temp.length];
			for (int i = 0; i < temp.length; i++) {
				colWidth[i] = Integer.parseInt(temp[i].trim());
			}
			dataTable.setWidths(colWidth);
		}
		int cnt[] = new int[finalColspan];
		int rowSpanArrayCnt[] = new int[finalColspan];
		int span[] = new int[finalColspan];
		
		// TO get headers
		List<String> actualHeaders = Arrays.asList(bean.getHeaderActualName().split(","));
		
		// Data
		int i = 0;
		do {
			if (!bean.isRowSpanInData()) {
				for (int j = 0; j < finalColspan; j++) {
					String value = null;
					if (bean.isAutoGenerateSrno() && j == 0) {
						value = (i + 1) + "";
					} else if (bean.isAutoGenerateSrno() && j != 0) {
						value = resultSet.getString(actualHeaders.get(j - 1)).toString();
					} else {
						value = resultSet.getString(actualHeaders.get(j)).toString();
					}
					
					if (value.contains("<cell-color")) {
						color = value.substring(value.indexOf(":") + 1,value.indexOf(">")).trim();
						value = value.substring(value.indexOf(">") + 1,value.length()).trim();
					}
					
					dataTable.addCell(makeCell(value, p.basic,getCellAllignment(bean, j),Element.ALIGN_MIDDLE, -1, color, -1, -1,null));
					color = "";
				}
			} else {
				for (int j = 0; j < finalColspan; j++) {
					String value = null;
					if (j != rowSpanInDataIndex[j]) {
						if (bean.isAutoGenerateSrno() && j == 0) {
							value = (i + 1) + "";
						} else if (bean.isAutoGenerateSrno() && j != 0) {
							value = resultSet.getString(actualHeaders.get(j - 1)).toString();
						} else {
							value = resultSet.getString(actualHeaders.get(j)).toString();
						}
						
						if (value.contains("<cell-color")) {
							color = value.substring(value.indexOf(":") + 1,
									value.indexOf(">")).trim();
							value = value.substring(value.indexOf(">") + 1,
									value.length()).trim();
						}
						dataTable.addCell(makeCell(value, p.basic,getCellAllignment(bean, j),Element.ALIGN_MIDDLE, -1, color, -1, -1,null));
						color = "";
						
					} else {
						
						span[j]++;
						if (cnt[j] != Integer.parseInt(rowSpan.get(rowSpanArrayCnt[j]) + "")) {
							cnt[j] = Integer.parseInt(rowSpan.get(rowSpanArrayCnt[j]) + "");
							value = resultSet.getString(actualHeaders.get((bean.isAutoGenerateSrno()) ? j - 1 : j)).toString();
							
							if (value.contains("<cell-color")) {
								color = value.substring(value.indexOf(":") + 1,
										value.indexOf(">")).trim();
								value = value.substring(value.indexOf(">") + 1,
										value.length()).trim();
							}
							
							dataTable.addCell(makeCell(value, p.basic,getCellAllignment(bean, j), Element.ALIGN_MIDDLE, -1, color,Integer.parseInt(rowSpan.get(rowSpanArrayCnt[j]) + ""), -1,null));

							color = "";
						}

						if (span[j] == Integer.parseInt(rowSpan.get(rowSpanArrayCnt[j]) + "")) {
							rowSpanArrayCnt[j]++;
							cnt[j] = 0;
							span[j] = 0;
						}
					}

				}
			}
			i++;
		} while (resultSet.next());

		// Footer
		printFooter(bean, finalColspan, dataTable);

		p.addTable(dataTable);
	}
	
	// Runs when printCharts is set and chartImgPath lists images. Each comma-separated image gets
	// its own new page with an optional title above it. The chart summary tables and chart note
	// follow once, after the last chart.
	private void printChart(ITextConfigurationBean bean, ITextPDFGenerator p, List chartSummaryTable) throws Exception {
		if (bean.isPrintCharts()) {
			
			bean.setPrintHeader(false);

			if (bean.getChartImgPath() != null && bean.getChartImgPath().trim().length() > 0) {

				Font f1 = new Font();
				f1.setSize(7);
				f1.setColor(Color.BLACK);
				f1.setFamily("Arial");
				f1.setStyle(Font.BOLD);

				List chartImgPath = Arrays.asList(bean.getChartImgPath().trim().split(","));
				for (int i = 0; i < chartImgPath.size(); i++) {
					
					p.addNewPage();
					p.addLine("\n");
					
					// Title
					PdfPTable chartTitleTable = null;
					chartTitleTable = new PdfPTable(1);
					chartTitleTable.setWidthPercentage(100);
					// Once chartImgTitle is set, it needs an entry for every chart. A title table
					// is added only when that entry is non-blank.
					if (bean.getChartImgTitle() != null	&& !bean.getChartImgTitle().get(i).trim().equalsIgnoreCase("")) {
						String value = bean.getChartImgTitle().get(i).trim();
						
						int horizontalAlignment = Element.ALIGN_LEFT;
						// A non-empty title alignment list also needs an entry for every chart.
						// Only right and center change the left default.
						if (bean.getChartImgTitleAllignment() != null && bean.getChartImgTitleAllignment().size() > 0) {
							if(bean.getChartImgTitleAllignment().get(i).trim().equalsIgnoreCase("right")) {
								horizontalAlignment = Element.ALIGN_RIGHT;
							} else if(bean.getChartImgTitleAllignment().get(i).trim().equalsIgnoreCase("center")) {
								horizontalAlignment = Element.ALIGN_CENTER;
							}
						}
						
						chartTitleTable.addCell(makeCell(value, f1,horizontalAlignment,Element.ALIGN_MIDDLE, Element.ALIGN_LEFT, "", -1, -1, null));
					
						p.addTable(chartTitleTable);
					}
					
					// Chart
					PdfPTable chartTable = null;
					chartTable = new PdfPTable(1);
					chartTable.setWidthPercentage(100);
					
					if (chartImgPath.get(i) != null && !chartImgPath.get(i).toString().trim().equalsIgnoreCase("")) {
						// Image.getInstance loads from the given file path or URL. Fixed scaling
						// fits the chart in the one-column table: 450 by 300 in landscape, 400 by
						// 350 in portrait.
						Image image1 = Image.getInstance(chartImgPath.get(i).toString().trim());
						
						// To maintain image size to fit in parent table
						if (bean.isLandScape()) {
							image1.scaleAbsoluteHeight(300);
							image1.scaleAbsoluteWidth(450);
						} else {
							image1.scaleAbsoluteHeight(350);
							image1.scaleAbsoluteWidth(400);
						}
						
						// Border Element.ALIGN_LEFT is 0, so the chart cell has no border on its
						// white background. A blank path gives an empty white cell instead.
						chartTable.addCell(makeCell("", null,Element.ALIGN_CENTER,Element.ALIGN_MIDDLE, Element.ALIGN_LEFT, "#FFFFFF", -1, -1, image1));
						
					} else {
						chartTable.addCell(makeCell(" ", p.basic,Element.ALIGN_CENTER,Element.ALIGN_MIDDLE, Element.ALIGN_LEFT, "#FFFFFF", -1, -1, null));
					}

					p.addTable(chartTable);
					p.addLine("\n");

				}
				
				// Summary Table
				if (bean.isSummaryTableForChart()) {
					
					printChartSummaryTable(p, chartSummaryTable, bean);
				}
				
				// Chart Note
				if (bean.isChartNote()) {
					printChartNote(p, bean);
				}
			}	
		}
	}

	// With a storage box save path the file is uploaded to the storage box path after the marker and
	// the local copy is removed; a plain folder keeps the file where it was written; otherwise it is
	// streamed to the response as an attachment and then deleted.
	private void printFile(HttpServletResponse response,String filePath,String fileName,String fileWithPath,File f) throws Exception {

		if(filePath!=null && !filePath.equalsIgnoreCase("")) {
			if(!filePath.contains(FinPack.getProperty("storagebox"))) {
				return;
			}

			PutFileBean bean=new PutFileBean();
			bean.setSourceFile(f);
			// Example: save path "...<marker>reports/daily" with fileName "r1" uploads to
			// "reports/daily/r1.pdf".
			bean.setSbDestPath(filePath.split(FinPack.getProperty("storagebox"))[1] + "/" + fileName+".pdf");
			bean.setRemoveFromSource(true);

			// Storage box client bound to its configured id
			class SBCommonOperation extends StorageBoxImpl {
				SBCommonOperation() {
					super(143);
				}

				@Override
				public void putFile(PutFileBean putFileBean) throws Exception {
					super.putFile(putFileBean);
				}
			}
			new SBCommonOperation().putFile(bean);

		}
		else {
			
			// Content type and disposition are set before the first byte is written, while the
			// response can still take headers.
			ServletOutputStream out1 = response.getOutputStream();
				response.setContentType("application/pdf");
				response.setHeader("Content-disposition", "attachment; filename=\"" + fileName+".pdf" + "\"");
				
				BufferedInputStream bis = null;
				BufferedOutputStream bos = null;

				try {
					bis = new BufferedInputStream(new FileInputStream(fileWithPath));
					bos = new BufferedOutputStream(out1);

					// Copies in 2048-byte chunks until read returns -1 at end of file.
					byte[] buff = new byte[2048];
					int bytesRead;

					while (-1 != (bytesRead = bis.read(buff, 0, buff.length))) {
						bos.write(buff, 0, bytesRead);
					}
					// Remove the temporary file once it has been streamed
					f.delete();
				} catch (Exception e) {
					// Copy failures reach generatePDF as a ServletException, which it wraps once
					// more.
					throw new ServletException(e);
				} finally {
					// Closing bos flushes its buffer into the servlet stream. Without it, the last
					// partly filled chunk would not reach the client.
					try {
						if (bis != null) {
							bis.close();
						}
						if (bos != null) {
							bos.close();
						}

					} catch (Exception e) {
						throw new Exception(e);
					}
				}

				out1.close();
		}
	}
}
