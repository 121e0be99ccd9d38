/*
 * Loads segment ids and names from NJHR.SEG_MAST as KEY/VALUE columns through SQLUtility, using
 * the njhr connection alias.
 */
package com.lorvelin.service;

import com.lorvelin.util.persistence.SQLUtility;

import java.sql.SQLException;
import java.util.List;

public class SegmentService {

    private static final String aliasName = "njhr";
    private final SQLUtility sqlUtility = new SQLUtility();

    public List getSegment() throws ClassNotFoundException, SQLException {
        StringBuilder query = new StringBuilder();
        // Sorting on UPPER(SEG_NAME) makes the order ignore letter case.
        query.append("SELECT SEG_ID AS KEY , SEG_NAME AS VALUE FROM NJHR.SEG_MAST ORDER BY UPPER(SEG_NAME)");
        return sqlUtility.getList(aliasName, query.toString());
    }

}
