/*
 * Groups the Apache POI cell styles used when writing an .xls workbook, so that a writer can build
 * them once and pass them around together. The nine styles cover a title, a column header, a
 * footer, and body cells in left, center and right variants, both with and without colour. It has
 * no logic, and every style is null until set.
 */
package com.lorvelin.util.xls;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;

public class ExcelStyleConfigurationBean {
    /**
     * An HSSFCellStyle is created by one HSSFWorkbook and tied to it, so the styles held here
     * should only be applied to cells of the workbook that made them.
     */
    private HSSFCellStyle titleCellFmt;
    private HSSFCellStyle colHeadCellFmt;
    private HSSFCellStyle colFootCellFmt;
    /**
     * The colour group and the plain group each hold one style per alignment. A caller that picks
     * a style by alignment must set all three in a group, or it gets null for any that is missing.
     */
    private HSSFCellStyle rowColorCellLeftFmt;
    private HSSFCellStyle rowColorCellCenterFmt;
    private HSSFCellStyle rowColorCellRightFmt;
    private HSSFCellStyle rowCellLeftFmt;
    private HSSFCellStyle rowCellCenterFmt;
    private HSSFCellStyle rowCellRightFmt;

    public HSSFCellStyle getTitleCellFmt() {
        return titleCellFmt;
    }

    public void setTitleCellFmt(HSSFCellStyle titleCellFmt) {
        this.titleCellFmt = titleCellFmt;
    }

    public HSSFCellStyle getColHeadCellFmt() {
        return colHeadCellFmt;
    }

    public void setColHeadCellFmt(HSSFCellStyle colHeadCellFmt) {
        this.colHeadCellFmt = colHeadCellFmt;
    }

    public HSSFCellStyle getColFootCellFmt() {
        return colFootCellFmt;
    }

    public void setColFootCellFmt(HSSFCellStyle colFootCellFmt) {
        this.colFootCellFmt = colFootCellFmt;
    }

    public HSSFCellStyle getRowColorCellLeftFmt() {
        return rowColorCellLeftFmt;
    }

    public void setRowColorCellLeftFmt(HSSFCellStyle rowColorCellLeftFmt) {
        this.rowColorCellLeftFmt = rowColorCellLeftFmt;
    }

    public HSSFCellStyle getRowColorCellCenterFmt() {
        return rowColorCellCenterFmt;
    }

    public void setRowColorCellCenterFmt(HSSFCellStyle rowColorCellCenterFmt) {
        this.rowColorCellCenterFmt = rowColorCellCenterFmt;
    }

    public HSSFCellStyle getRowColorCellRightFmt() {
        return rowColorCellRightFmt;
    }

    public void setRowColorCellRightFmt(HSSFCellStyle rowColorCellRightFmt) {
        this.rowColorCellRightFmt = rowColorCellRightFmt;
    }

    public HSSFCellStyle getRowCellLeftFmt() {
        return rowCellLeftFmt;
    }

    public void setRowCellLeftFmt(HSSFCellStyle rowCellLeftFmt) {
        this.rowCellLeftFmt = rowCellLeftFmt;
    }

    public HSSFCellStyle getRowCellCenterFmt() {
        return rowCellCenterFmt;
    }

    public void setRowCellCenterFmt(HSSFCellStyle rowCellCenterFmt) {
        this.rowCellCenterFmt = rowCellCenterFmt;
    }

    public HSSFCellStyle getRowCellRightFmt() {
        return rowCellRightFmt;
    }

    public void setRowCellRightFmt(HSSFCellStyle rowCellRightFmt) {
        this.rowCellRightFmt = rowCellRightFmt;
    }
}
