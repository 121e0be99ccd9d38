/*
 * Loads location ids and names from NJHR.LOCATION as KEY/VALUE columns through SQLUtility, using
 * the njhr connection alias.
 */
package com.lorvelin.service;

import com.lorvelin.util.persistence.SQLUtility;

import java.sql.SQLException;
import java.util.List;

public class LocationService {

    private static final String aliasName = "njhr";
    private final SQLUtility sqlUtility = new SQLUtility();

    public List getLocation() throws ClassNotFoundException, SQLException {
        StringBuilder query = new StringBuilder();
        // Only rows with LVL_ID 'R4' and SEG_ID 194 are returned, sorted by name regardless of
        // case.
        query.append("SELECT LOC_ID AS KEY , LOC_NAME AS VALUE FROM NJHR.LOCATION WHERE LVL_ID='R4' AND SEG_ID=194 ORDER BY UPPER(LOC_NAME)");
        return sqlUtility.getList(aliasName, query.toString());
    }

}
