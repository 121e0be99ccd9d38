/*
 * Loads function ids and names from NJHR.FUNCTION as KEY/VALUE columns through SQLUtility, using
 * the njhr connection alias.
 */
package com.lorvelin.service;

import com.lorvelin.util.persistence.SQLUtility;

import java.sql.SQLException;
import java.util.List;

public class FunctionService {

    private static final String aliasName = "njhr";
    private final SQLUtility sqlUtility = new SQLUtility();

    public List getFunction() throws ClassNotFoundException, SQLException {
        StringBuilder query = new StringBuilder();
        // Sorting on UPPER(FUN_NAME) makes the order ignore letter case.
        query.append("SELECT FUN_ID AS KEY , FUN_NAME AS VALUE FROM NJHR.FUNCTION ORDER BY UPPER(FUN_NAME)");
        return sqlUtility.getList(aliasName, query.toString());
    }

}
