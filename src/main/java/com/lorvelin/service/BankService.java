/*
 * Reads bank codes, names and bank types from BANK_MAST through the njindiainvest_online alias and
 * returns the list SQLUtility builds from them.
 */
package com.lorvelin.service;

import com.lorvelin.util.persistence.SQLUtility;

import java.sql.SQLException;
import java.util.List;

public class BankService {

    private static final String aliasName = "njindiainvest_online";
    private final SQLUtility sqlUtility = new SQLUtility();
    public List getBank() throws ClassNotFoundException, SQLException {
        StringBuilder query = new StringBuilder();
        // BANKTYPE comes back as a third column next to the quoted KEY and VALUE aliases.
        query.append("SELECT BANKCODE AS 'KEY' , BANKNAME AS 'VALUE' ,BANKTYPE FROM njindiainvest.BANK_MAST ORDER BY UPPER(BANKNAME)");
        return sqlUtility.getList(aliasName, query.toString());
    }
}
