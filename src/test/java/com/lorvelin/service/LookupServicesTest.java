/*
 * Checks that each lookup service returns its seeded rows as key and VALUE maps in a fixed order,
 * and that the SQL utility refuses an unregistered connection alias. It also checks that
 * ConditionDefiner turns field, operator and value triples into an AND-joined SQL fragment with
 * quoting. The helper pairs flattens a whole result into one string, so each service is checked
 * with a single assertion. The expected strings depend on the data seeded in the two databases.
 */
package com.lorvelin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.lorvelin.util.persistence.ConditionDefiner;
import com.lorvelin.util.persistence.SQLUtility;

public class LookupServicesTest {

    /**
     * Turns each row map into key=VALUE and joins them in list order the way List.toString does,
     * so two rows give "[R1=x, R2=y]". The lowercase key and uppercase VALUE lookups must match
     * the map keys the services produce; a missing key prints null.
     */
    private static String pairs(List rows) {
        List<String> out = new ArrayList<String>();
        for (Object row : rows) {
            Map m = (Map) row;
            out.add(m.get("key") + "=" + m.get("VALUE"));
        }
        return out.toString();
    }

    @Test
    public void oracleServicesGiveKeyValueRowsInOrder() throws Exception {
        // Values keep the case they were stored with, so the expectation reads beta mutual fund in
        // lowercase.
        assertEquals("[C01=Alpha Mutual Fund, C02=beta mutual fund, C03=Gamma Mutual Fund]", pairs(new AMCService().getAMC()));
        assertEquals("[R1=CAMS, R2=Karvy]", pairs(new RNTService().getRNT()));
        assertEquals("[DT=debt, EQ=Equity]", pairs(new SchemeService().getScheme()));
        assertEquals("[1=Apex Advisors, 2=Zeta Traders - Locked]", pairs(new FirmService().getFirm()));
        assertEquals("[1=Operations, 2=Sales]", pairs(new FunctionService().getFunction()));
        // The expected order here is not by key: 2 comes before 1.
        assertEquals("[2=Ahmedabad, 1=Surat]", pairs(new LocationService().getLocation()));
        assertEquals("[7=Corporate, 194=Retail]", pairs(new SegmentService().getSegment()));
    }

    @Test
    public void mysqlServicesGiveKeyValueRowsInOrder() throws Exception {
        assertEquals("[B1=Axis Bank, B2=state bank, B3=Union Bank]", pairs(new BankService().getBank()));
        assertEquals("[BSE=Bombay Stock Exchange, NSE=National Stock Exchange]", pairs(new ExchangeService().getExchange()));
    }

    @Test
    public void unknownAliasFails() {
        try {
            // The query is trivial, so the failure expected here comes from the alias lookup; any
            // Exception type passes.
            new SQLUtility().getList("no_such_alias", "SELECT 1 FROM DUAL");
            fail("an unknown alias is refused");
        } catch (Exception expected) {
        }
    }

    /**
     * Builds one condition through its setters; setOperator is the setter that rejects bad codes,
     * as the last test shows.
     */
    private static ConditionDefiner condition(String field, int operator, String value) {
        ConditionDefiner cond = new ConditionDefiner();
        cond.setConditionField(field);
        cond.setOperator(operator);
        cond.setConditionValue(value);
        return cond;
    }

    @Test
    public void conditionDefinerBuildsTheFragmentAndRefusesBadOperators() {
        // Expected quoting: a single quote inside a value is doubled, and a list is split on
        // commas with spaces dropped. Items are quoted one by one unless every item is numeric,
        // and an already quoted list is kept as given. So "1, O'Neil" gives ('1','O''Neil'), while
        // "1,2" stays (1,2).
        ConditionDefiner eq = condition("NAME", ConditionDefiner.EQUALS, "O'Neil");
        ConditionDefiner in = condition("ID", ConditionDefiner.NOT_IN, "1, O'Neil");
        ConditionDefiner codes = condition("CCODE", ConditionDefiner.IN, "'C01','C02','O''Neil'");
        ConditionDefiner ids = condition("ID", ConditionDefiner.NOT_IN, "1,2");
        // The four conditions are passed as an array to a fresh instance, and each comes out
        // prefixed with " AND " in array order.
        assertEquals(" AND NAME = 'O''Neil' AND ID NOT IN ('1','O''Neil') AND CCODE IN ('C01','C02','O''Neil') AND ID NOT IN (1,2)",
                new ConditionDefiner().getOracleCondition(new ConditionDefiner[] { eq, in, codes, ids }));
        // Codes 0 and 17 are both refused with this exact message; eq is reused because only the
        // setter is under test.
        for (int bad : new int[] { 0, 17 }) {
            try {
                eq.setOperator(bad);
                fail("operator " + bad + " is refused");
            } catch (IllegalArgumentException expected) {
                assertEquals("Invalid Operator.", expected.getMessage());
            }
        }
    }
}
