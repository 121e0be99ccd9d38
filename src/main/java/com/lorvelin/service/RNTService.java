/*
 * Loads registrar codes and names from MFTRAN.REGMST as KEY/VALUE columns through SQLUtility,
 * using the mftran connection alias.
 */
package com.lorvelin.service;

import com.lorvelin.util.persistence.SQLUtility;

import java.sql.SQLException;
import java.util.List;

public class RNTService {

    private static final String aliasName = "mftran";
    private final SQLUtility sqlUtility = new SQLUtility();
    
    public List getRNT() throws ClassNotFoundException, SQLException {
        StringBuilder query = new StringBuilder();
        // Sorting on UPPER(REGNAME) makes the order ignore letter case.
        query.append("SELECT REGCODE AS KEY , REGNAME AS VALUE FROM MFTRAN.REGMST ORDER BY UPPER(REGNAME)");
        return sqlUtility.getList(aliasName, query.toString());
    }
    
}
