/*
 * Loads exchange codes and names from EXCHANGE_MST as KEY/VALUE columns through SQLUtility, using
 * the njindiainvest_online connection alias.
 */
package com.lorvelin.service;

import com.lorvelin.util.persistence.SQLUtility;

import java.sql.SQLException;
import java.util.List;

public class ExchangeService {

    private static final String aliasName = "njindiainvest_online";
    private final SQLUtility sqlUtility = new SQLUtility();
    public List getExchange() throws ClassNotFoundException, SQLException {
        StringBuilder query = new StringBuilder();
        // Rows are ordered by exchange name, ignoring letter case.
        query.append("SELECT EX_CODE AS 'KEY' , EX_NAME AS 'VALUE' FROM  njindiainvest.EXCHANGE_MST ORDER BY UPPER(EX_NAME)");
        return sqlUtility.getList(aliasName, query.toString());
    }

}
