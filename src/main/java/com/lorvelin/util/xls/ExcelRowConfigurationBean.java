/*
 * Carries the column layout for a table. Header and footer text are held as lists of rows of
 * strings, and per-column widths, alignments, ids and types as string lists. The bean stores the
 * references it is given and returns them as they are, so a caller who changes a list after
 * setting it also changes the bean.
 */
package com.lorvelin.util.xls;

import java.util.List;

public class ExcelRowConfigurationBean {
    /**
     * Holds one inner list per header row, and nothing here checks that the row lists and the
     * column lists have matching sizes.
     */
    private List<List<String>> headerColumnName;
    /**
     * Widths are held as strings, not numbers, so parsing them is left to whoever reads the list.
     */
    private List<String> rowWidthList;
    private List<String> rowAlignList;
    private List<String> rowColumnIds;
    private List<String> rowColumnTypes;

    private List<List<String>> footerColumnName;
    private List<String> rowFootAlignList;

    public List<List<String>> getHeaderColumnName() {
        return headerColumnName;
    }

    public void setHeaderColumnName(List<List<String>> headerColumnName) {
        this.headerColumnName = headerColumnName;
    }

    public List<String> getRowWidthList() {
        return rowWidthList;
    }

    public void setRowWidthList(List<String> rowWidthList) {
        this.rowWidthList = rowWidthList;
    }

    public List<String> getRowAlignList() {
        return rowAlignList;
    }

    public void setRowAlignList(List<String> rowAlignList) {
        this.rowAlignList = rowAlignList;
    }

    public List<String> getRowColumnIds() {
        return rowColumnIds;
    }

    public void setRowColumnIds(List<String> rowColumnIds) {
        this.rowColumnIds = rowColumnIds;
    }

    public List<String> getRowColumnTypes() {
        return rowColumnTypes;
    }

    public void setRowColumnTypes(List<String> rowColumnTypes) {
        this.rowColumnTypes = rowColumnTypes;
    }

    public List<List<String>> getFooterColumnName() {
        return footerColumnName;
    }

    public void setFooterColumnName(List<List<String>> footerColumnName) {
        this.footerColumnName = footerColumnName;
    }

    public List<String> getRowFootAlignList() {
        return rowFootAlignList;
    }

    public void setRowFootAlignList(List<String> rowFootAlignList) {
        this.rowFootAlignList = rowFootAlignList;
    }
}
