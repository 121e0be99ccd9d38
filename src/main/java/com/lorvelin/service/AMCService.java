/*
 * Loads the company list from the MFTRAN schema as KEY/VALUE columns through SQLUtility, using the
 * mftran connection alias.
 */
package com.lorvelin.service;

import com.lorvelin.util.persistence.SQLUtility;

import java.sql.SQLException;
import java.util.List;

public class AMCService {

    private static final String aliasName = "mftran";
    private final SQLUtility sqlUtility = new SQLUtility();

    public List getAMC() throws ClassNotFoundException, SQLException {
        StringBuilder query = new StringBuilder();
        // Sorting on UPPER(CDESC) makes the order ignore letter case.
        query.append("SELECT CCODE AS KEY , CDESC AS VALUE FROM MFTRAN.COMPANY ORDER BY UPPER(CDESC)");
        return sqlUtility.getList(aliasName, query.toString());
    }
}
