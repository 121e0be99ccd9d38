/*
 * Loads firm codes and display names from the fas schema as KEY/VALUE columns through SQLUtility,
 * using the fas connection alias.
 */
package com.lorvelin.service;

import com.lorvelin.util.persistence.SQLUtility;

import java.sql.SQLException;
import java.util.List;

public class FirmService {

    private static final String aliasName = "fas";
    private final SQLUtility sqlUtility = new SQLUtility();

    public List getFirm() throws ClassNotFoundException, SQLException {
        StringBuilder query = new StringBuilder();
        // A firm with IS_LOCKED=1 named X shows as "X - Locked"; sorting still uses the bare
        // FIRMNAME.
        query.append("SELECT FIRMCODE AS KEY , CASE WHEN IS_LOCKED=1 THEN FIRMNAME || ' - Locked' ELSE FIRMNAME END AS VALUE FROM fas.FIRM ORDER BY UPPER(FIRMNAME)");
        return sqlUtility.getList(aliasName, query.toString());
    }

}
