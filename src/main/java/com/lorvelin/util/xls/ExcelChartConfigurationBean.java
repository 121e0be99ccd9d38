/*
 * Holds one chart's settings for a spreadsheet export, together with the summary tables attached
 * to it; it only stores values and returns them.
 */
package com.lorvelin.util.xls;

import java.util.List;

public class ExcelChartConfigurationBean {

    private String chartTitle;
    private String chartPath;
    /**
     * This is the only field with a default, the string "Y"; all the others start null.
     */
    private String chartOnNewSheet = "Y";
    private List  chartNote;
    /**
     * Each entry is a ChartSummaryTableConfigurationBean, and the list is stored and returned as
     * the same object.
     */
    private List<ChartSummaryTableConfigurationBean> summaryTableBean;

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public String getChartPath() {
        return chartPath;
    }

    public void setChartPath(String chartPath) {
        this.chartPath = chartPath;
    }

    public String getChartOnNewSheet() {
        return chartOnNewSheet;
    }

    public void setChartOnNewSheet(String chartOnNewSheet) {
        this.chartOnNewSheet = chartOnNewSheet;
    }

    public List getChartNote() {
        return chartNote;
    }

    public void setChartNote(List chartNote) {
        this.chartNote = chartNote;
    }

    public List<ChartSummaryTableConfigurationBean> getSummaryTableBean() {
        return summaryTableBean;
    }

    public void setSummaryTableBean(List<ChartSummaryTableConfigurationBean> summaryTableBean) {
        this.summaryTableBean = summaryTableBean;
    }
}
