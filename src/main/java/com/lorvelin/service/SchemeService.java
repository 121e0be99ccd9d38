/*
 * Loads scheme types and descriptions from MFTRAN.SCHTYPE as KEY/VALUE columns through SQLUtility,
 * using the mftran alias.
 */
package com.lorvelin.service;

import com.lorvelin.util.persistence.SQLUtility;

import java.sql.SQLException;
import java.util.List;

public class SchemeService {

    private static final String aliasName = "mftran";
    private final SQLUtility sqlUtility = new SQLUtility();

    public List getScheme() throws ClassNotFoundException, SQLException {
        StringBuilder query = new StringBuilder();
        // Sorting on UPPER(SCHDESC) makes the order ignore letter case.
        query.append("SELECT SCHTYPE AS KEY , SCHDESC AS VALUE FROM MFTRAN.SCHTYPE ORDER BY UPPER(SCHDESC)");
        return sqlUtility.getList(aliasName, query.toString());
    }

}
