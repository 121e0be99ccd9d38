/*
 * Holds the settings for one summary table under a chart as a plain mutable bean with no logic.
 * Each setter stores the given value, each getter returns it unchanged, and every field stays null
 * until set. Widths, alignments and column ids are each kept as a single string, so any splitting
 * or parsing is left to the code that reads them.
 */
package com.lorvelin.util.xls;

import java.util.List;

public class ChartSummaryTableConfigurationBean {
    private String chartSummaryTableTitle;
    private String chartSummaryTableHeader;
    private String chartSummaryTableColumnId;
    private String chartSummaryTableColWidth;
    private String chartSummaryTableColAlign;
    /**
     * This is a raw List, so the compiler does not check its element type. The getter returns the
     * very list object that was set, so a change made by either side is seen by the other.
     */
    private List chartSummaryTableData;
    private String chartSummaryTableFooter;

    public String getChartSummaryTableTitle() {
        return chartSummaryTableTitle;
    }

    public void setChartSummaryTableTitle(String chartSummaryTableTitle) {
        this.chartSummaryTableTitle = chartSummaryTableTitle;
    }

    public String getChartSummaryTableHeader() {
        return chartSummaryTableHeader;
    }

    public void setChartSummaryTableHeader(String chartSummaryTableHeader) {
        this.chartSummaryTableHeader = chartSummaryTableHeader;
    }

    public String getChartSummaryTableColumnId() {
        return chartSummaryTableColumnId;
    }

    public void setChartSummaryTableColumnId(String chartSummaryTableColumnId) {
        this.chartSummaryTableColumnId = chartSummaryTableColumnId;
    }

    public String getChartSummaryTableColWidth() {
        return chartSummaryTableColWidth;
    }

    public void setChartSummaryTableColWidth(String chartSummaryTableColWidth) {
        this.chartSummaryTableColWidth = chartSummaryTableColWidth;
    }

    public String getChartSummaryTableColAlign() {
        return chartSummaryTableColAlign;
    }

    public void setChartSummaryTableColAlign(String chartSummaryTableColAlign) {
        this.chartSummaryTableColAlign = chartSummaryTableColAlign;
    }

    public List getChartSummaryTableData() {
        return chartSummaryTableData;
    }

    public void setChartSummaryTableData(List chartSummaryTableData) {
        this.chartSummaryTableData = chartSummaryTableData;
    }

    public String getChartSummaryTableFooter() {
        return chartSummaryTableFooter;
    }

    public void setChartSummaryTableFooter(String chartSummaryTableFooter) {
        this.chartSummaryTableFooter = chartSummaryTableFooter;
    }
}
