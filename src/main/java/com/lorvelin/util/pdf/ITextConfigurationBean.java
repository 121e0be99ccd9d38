/*
 * Holds the settings for one PDF report as plain mutable properties with defaults: a comma
 * delimiter, a placeholder title and file name, page numbers on, portrait layout, column header
 * printed, and serial numbers, row spans, charts, summary tables and notes all off.
 * ITextHeaderAndFooter takes the bean in its constructor and derives its column count from
 * headerActualName and the serial-number flag. On each page start and page end it reads the image
 * paths, login bar, address bar, title, captions, span codes, widths, page-number flag and
 * landscape flag again. A setter called after that helper is built therefore affects later pages,
 * except for the column count and the one-time address-bar flag fixed at construction.
 */
package com.lorvelin.util.pdf;

import com.lowagie.text.pdf.PdfPTable;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

public class ITextConfigurationBean {

	/**
	 * Column captions for the header row, split on the delimiter when a page starts, giving one
	 * cell per caption; for example "No,Name,Qty" gives three cells.
	 */
	private String headerDisplayName;

	/**
	 * Comma-separated column keys whose parts ITextHeaderAndFooter counts in its constructor to
	 * size the header table, so this must be set before the bean is passed there; "a,b,c" means
	 * three columns, and String.split drops trailing empty parts, so "a,b," counts two.
	 */
	private String headerActualName;

	/**
	 * Separator used only for headerDisplayName, while the span codes and widths are always split
	 * on commas; a null or blank value is treated as a comma when the header is built.
	 */
	private String delimiter = ",";
	
	/**
	 * Span codes matched to captions by position, comma-separated: "r<n>" gives a rowspan of n,
	 * "c<n>" a colspan of n, and an empty entry leaves the cell single; for example "r2,,c3" spans
	 * the first caption over two rows and the third over three columns.
	 */
	private String ColHeaderType;

	/**
	 * Comma-separated integer relative widths for the header table, each read with
	 * Integer.parseInt; "1,3,2" gives the middle column 3 of 6 parts, half the width, and iText's
	 * setWidths rejects a count that differs from the table's column count.
	 */
	private String colWidth;

	private String colAlignment;

	/**
	 * Printed as the first header row, spanning every column, on each page while printHeader is
	 * true.
	 */
	private String reportTitle = "Your Report";

	private String fileName = "Your PDF";

	private String saveFilePath;
	
	/**
	 * Text of a bordered row 12 points high drawn under the header image on every page; a null or
	 * empty value leaves out both that row and the spacer after it.
	 */
	private String loginBar;

	/**
	 * Passed to Image.getInstance on every page start; the image is stretched to 806 by 65 points
	 * in landscape or 559 by 50 in portrait, whatever its own proportions.
	 */
	private String headerImgPath;

	/**
	 * Read at each page end like the header image, stretched to 806 by 30 or 559 by 17 points;
	 * when null or empty, a blank row takes its place.
	 */
	private String footerImgPath;

	/**
	 * When true the footer adds a centred "Page No : n" line in 8-point bold under the footer
	 * image.
	 */
	private boolean pageNo = true;

	/**
	 * Chooses the landscape image sizes and drops the footer 5 points below the bottom margin
	 * line.
	 */
	private boolean landScape = false;

	private HttpServletResponse response;

	/**
	 * Adds one column to the header table beyond the parts of headerActualName; the helper reads
	 * it only once, in its constructor.
	 */
	private boolean autoGenerateSrno = false;

	private boolean rowSpanInData = false;

	/**
	 * When false the title and caption rows are left off every page, while the header image, login
	 * bar and address bar still print.
	 */
	private boolean printHeader = true;

	private boolean printCharts = false;

	private List<String> chartImgTitle;

	private List<String> chartImgTitleAllignment;

	private String chartImgPath;

	private String rowSpanInDataPrimaryColActualName;

	private String rowSpanInDataColActualName;

	private String attachFooter;

	/**
	 * Tables placed side by side in one row, one equal-width column each, below the login bar on
	 * the first page the helper starts; a null or empty list prints nothing.
	 */
	private List<PdfPTable> addressBar;
	
	private boolean summaryTableForReport = false;
	
	private List<String> reportSummaryTableHeaderDisplayName;

	private List<String> reportSummaryTableHeaderActualName;

	private List<String> reportSummaryTableColWidth;

	private List<String> reportSummaryTableTitle;

	private List<String> reportSummaryColAllignment;

	private List<String> reportSummaryFooter;
	
	private boolean reportNote = false;

	private List<String> reportNoteData;

	private String reportNoteCaption = "Note :";
	
	private boolean summaryTableForChart = false;
	
	private List<String> chartSummaryTableHeaderDisplayName;

	private List<String> chartSummaryTableHeaderActualName;

	private List<String> chartSummaryTableColWidth;

	private List<String> chartSummaryTableTitle;

	private List<String> chartSummaryColAllignment;

	private List<String> chartSummaryFooter;
	
	private boolean chartNote = false;

	private List<String> chartNoteData;

	private String chartNoteCaption = "Note :";

	public String getHeaderDisplayName() {
		return headerDisplayName;
	}

	public void setHeaderDisplayName(String headerDisplayName) {
		this.headerDisplayName = headerDisplayName;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public String getHeaderActualName() {
		return headerActualName;
	}

	public void setHeaderActualName(String headerActualName) {
		this.headerActualName = headerActualName;
	}

	public String getColHeaderType() {
		return ColHeaderType;
	}

	public void setColHeaderType(String ColHeaderType) {
		this.ColHeaderType = ColHeaderType;
	}

	public String getColWidth() {
		return colWidth;
	}

	public void setColWidth(String colWidth) {
		this.colWidth = colWidth;
	}

	public String getColAlignment() {
		return colAlignment;
	}

	public void setColAlignment(String colAlignment) {
		this.colAlignment = colAlignment;
	}

	public String getReportTitle() {
		return reportTitle;
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}
	
	public String getLoginBar() {
		return loginBar;
	}

	public void setLoginBar(String loginBar) {
		this.loginBar = loginBar;
	}

	public String getHeaderImgPath() {
		return headerImgPath;
	}

	public void setHeaderImgPath(String headerImgPath) {
		this.headerImgPath = headerImgPath;
	}

	public String getFooterImgPath() {
		return footerImgPath;
	}

	public void setFooterImgPath(String footerImgPath) {
		this.footerImgPath = footerImgPath;
	}

	public boolean isPageNo() {
		return pageNo;
	}

	public void setPageNo(boolean pageNo) {
		this.pageNo = pageNo;
	}

	public boolean isLandScape() {
		return landScape;
	}

	public void setLandScape(boolean landScape) {
		this.landScape = landScape;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public boolean isAutoGenerateSrno() {
		return autoGenerateSrno;
	}

	public void setAutoGenerateSrno(boolean autoGenerateSrno) {
		this.autoGenerateSrno = autoGenerateSrno;
	}

	public boolean isRowSpanInData() {
		return rowSpanInData;
	}

	public void setRowSpanInData(boolean rowSpanInData) {
		this.rowSpanInData = rowSpanInData;
	}

	public boolean isPrintHeader() {
		return printHeader;
	}

	public void setPrintHeader(boolean printHeader) {
		this.printHeader = printHeader;
	}

	public boolean isPrintCharts() {
		return printCharts;
	}

	public void setPrintCharts(boolean printCharts) {
		this.printCharts = printCharts;
	}

	public List<String> getChartImgTitle() {
		return chartImgTitle;
	}

	public void setChartImgTitle(List<String> chartImgTitle) {
		this.chartImgTitle = chartImgTitle;
	}

	public List<String> getChartImgTitleAllignment() {
		return chartImgTitleAllignment;
	}

	public void setChartImgTitleAllignment(List<String> chartImgTitleAllignment) {
		this.chartImgTitleAllignment = chartImgTitleAllignment;
	}

	public String getChartImgPath() {
		return chartImgPath;
	}

	public void setChartImgPath(String chartImgPath) {
		this.chartImgPath = chartImgPath;
	}

	public String getRowSpanInDataPrimaryColActualName() {
		return rowSpanInDataPrimaryColActualName;
	}

	public void setRowSpanInDataPrimaryColActualName(
			String rowSpanInDataPrimaryColActualName) {
		this.rowSpanInDataPrimaryColActualName = rowSpanInDataPrimaryColActualName;
	}

	public String getRowSpanInDataColActualName() {
		return rowSpanInDataColActualName;
	}

	public void setRowSpanInDataColActualName(String rowSpanInDataDataColActualName) {
		this.rowSpanInDataColActualName = rowSpanInDataDataColActualName;
	}

	public String getAttachFooter() {
		return attachFooter;
	}

	public void setAttachFooter(String attachFooter) {
		this.attachFooter = attachFooter;
	}

	/**
	 * Returns the stored list itself, so the helper reads the same tables the caller passed in.
	 */
	public List<PdfPTable> getAddressBar() {
		return addressBar;
	}

	public void setAddressBar(List<PdfPTable> addressBar) {
		this.addressBar = addressBar;
	}

	public boolean isSummaryTableForReport() {
		return summaryTableForReport;
	}

	public void setSummaryTableForReport(boolean summaryTableForReport) {
		this.summaryTableForReport = summaryTableForReport;
	}

	public List<String> getReportSummaryTableHeaderDisplayName() {
		return reportSummaryTableHeaderDisplayName;
	}

	public void setReportSummaryTableHeaderDisplayName(
			List<String> reportSummaryTableHeaderDisplayName) {
		this.reportSummaryTableHeaderDisplayName = reportSummaryTableHeaderDisplayName;
	}

	public List<String> getReportSummaryTableHeaderActualName() {
		return reportSummaryTableHeaderActualName;
	}

	public void setReportSummaryTableHeaderActualName(
			List<String> reportSummaryTableHeaderActualName) {
		this.reportSummaryTableHeaderActualName = reportSummaryTableHeaderActualName;
	}

	public List<String> getReportSummaryTableColWidth() {
		return reportSummaryTableColWidth;
	}

	public void setReportSummaryTableColWidth(List<String> reportSummaryTableColWidth) {
		this.reportSummaryTableColWidth = reportSummaryTableColWidth;
	}

	public List<String> getReportSummaryTableTitle() {
		return reportSummaryTableTitle;
	}

	public void setReportSummaryTableTitle(List<String> reportSummaryTableTitle) {
		this.reportSummaryTableTitle = reportSummaryTableTitle;
	}

	public List<String> getReportSummaryColAllignment() {
		return reportSummaryColAllignment;
	}

	public void setReportSummaryColAllignment(List<String> reportSummaryColAllignment) {
		this.reportSummaryColAllignment = reportSummaryColAllignment;
	}

	public List<String> getReportSummaryFooter() {
		return reportSummaryFooter;
	}

	public void setReportSummaryFooter(List<String> reportSummaryFooter) {
		this.reportSummaryFooter = reportSummaryFooter;
	}

	public boolean isReportNote() {
		return reportNote;
	}

	public void setReportNote(boolean reportNote) {
		this.reportNote = reportNote;
	}

	public List<String> getReportNoteData() {
		return reportNoteData;
	}

	public void setReportNoteData(List<String> reportNoteData) {
		this.reportNoteData = reportNoteData;
	}

	public String getReportNoteCaption() {
		return reportNoteCaption;
	}

	public void setReportNoteCaption(String reportNoteCaption) {
		this.reportNoteCaption = reportNoteCaption;
	}

	public boolean isSummaryTableForChart() {
		return summaryTableForChart;
	}

	public void setSummaryTableForChart(boolean summaryTableForChart) {
		this.summaryTableForChart = summaryTableForChart;
	}

	public List<String> getChartSummaryTableHeaderDisplayName() {
		return chartSummaryTableHeaderDisplayName;
	}

	public void setChartSummaryTableHeaderDisplayName(
			List<String> chartSummaryTableHeaderDisplayName) {
		this.chartSummaryTableHeaderDisplayName = chartSummaryTableHeaderDisplayName;
	}

	public List<String> getChartSummaryTableHeaderActualName() {
		return chartSummaryTableHeaderActualName;
	}

	public void setChartSummaryTableHeaderActualName(
			List<String> chartSummaryTableHeaderActualName) {
		this.chartSummaryTableHeaderActualName = chartSummaryTableHeaderActualName;
	}

	public List<String> getChartSummaryTableColWidth() {
		return chartSummaryTableColWidth;
	}

	public void setChartSummaryTableColWidth(List<String> chartSummaryTableColWidth) {
		this.chartSummaryTableColWidth = chartSummaryTableColWidth;
	}

	public List<String> getChartSummaryTableTitle() {
		return chartSummaryTableTitle;
	}

	public void setChartSummaryTableTitle(List<String> chartSummaryTableTitle) {
		this.chartSummaryTableTitle = chartSummaryTableTitle;
	}

	public List<String> getChartSummaryColAllignment() {
		return chartSummaryColAllignment;
	}

	public void setChartSummaryColAllignment(List<String> chartSummaryColAllignment) {
		this.chartSummaryColAllignment = chartSummaryColAllignment;
	}

	public List<String> getChartSummaryFooter() {
		return chartSummaryFooter;
	}

	public void setChartSummaryFooter(List<String> chartSummaryFooter) {
		this.chartSummaryFooter = chartSummaryFooter;
	}

	public boolean isChartNote() {
		return chartNote;
	}

	public void setChartNote(boolean chartNote) {
		this.chartNote = chartNote;
	}

	public List<String> getChartNoteData() {
		return chartNoteData;
	}

	public void setChartNoteData(List<String> chartNoteData) {
		this.chartNoteData = chartNoteData;
	}

	public String getChartNoteCaption() {
		return chartNoteCaption;
	}

	public void setChartNoteCaption(String chartNoteCaption) {
		this.chartNoteCaption = chartNoteCaption;
	}
}
