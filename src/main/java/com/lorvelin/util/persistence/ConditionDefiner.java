package com.lorvelin.util.persistence;

/**
 * One condition of a query: a field, one of the operators below, and a value. getOracleCondition
 * turns an array of them into clause text.
 */
public class ConditionDefiner{

	private String conditionField = null;
	/**
	 * 0 means unset. setOperator never accepts it, and getOracleCondition skips any condition
	 * still at 0.
	 */
	private int operator  				= 0;
	private String conditionValue = null;


	public static final int EQUALS = 1;
	public static final int NOT_EQUALS = 2;
	public static final int LESS_THAN = 3;
	public static final int LESS_THAN_EQUALS = 4;
	public static final int GREATER_THAN = 5;
	public static final int GREATER_THAN_EQUALS = 6;
	public static final int CONTAINS = 7;
	public static final int NOT_CONTAINS = 8;
	public static final int IS_NULL = 9;
	public static final int IS_NOT_NULL = 10;
	public static final int START_WITH = 11;
	public static final int NOT_START_WITH = 12;
	public static final int END_WITH = 13;
	public static final int NOT_END_WITH = 14;
	public static final int IN = 15;
	public static final int NOT_IN = 16;

	/**
	 * Gets type of operator.
	 * @return int
	 */
	public int getOperator() {
		return this.operator;
	}

	/**
	 * Sets type of operator.
	 * @param operator
	 * @throws IllegalArgumentException Invalid Operator.
	 */
	public void setOperator(int operator) throws IllegalArgumentException {
		// This range has to grow with the constants if an operator is added.
		if (operator > 0 && operator <= 16) this.operator = operator;
		else throw new IllegalArgumentException("Invalid Operator.");
	}

	/**
	 * Gets field on which condition to be applied.
	 * @return String
	 */
	public String getConditionField() {
		return conditionField;
	}

	/**
	 * Sets field on which condition to be applied.
	 * @param conditionField
	 */
	public void setConditionField(String conditionField) {
		this.conditionField = conditionField;
	}

	/**
	 * Gets value used in the condition.
	 * @return String
	 */
	public String getConditionValue() {
		return conditionValue;
	}

	/**
	 * Sets value used in the condition.
	 * @param conditionValue
	 */
	public void setConditionValue(String conditionValue) {
		this.conditionValue = conditionValue;
	}



    /**
     * Prepares the Oracle condition clause corresponding to the conditions to be applied in queries.
     * @param cond the array of type ConditionDefiner, define the conditions to be applied.
     * @return the return element is String corresponding to given array of conditions.
     */
    public String getOracleCondition(ConditionDefiner[] cond) {

        // Every clause starts with " AND ", so the result is meant to follow an existing WHERE
        // condition, and an empty array gives "". One EQUALS condition on STATUS with value A
        // gives " AND STATUS = 'A'".
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < cond.length; i++) {
            switch (cond[i].getOperator()) {
            case EQUALS:
                sb.append(" AND ");
                // The field goes into the SQL as given; only values pass through escapeLiteral.
                sb.append(cond[i].getConditionField());
                sb.append(" = '");
                // A null value is appended as the text null, giving STATUS = 'null'.
                sb.append(escapeLiteral(cond[i].getConditionValue()));
                sb.append("'");
                break;
            case NOT_EQUALS:
                sb.append(" AND ");
                sb.append(cond[i].getConditionField());
                sb.append(" <> '");
                sb.append(escapeLiteral(cond[i].getConditionValue()));
                sb.append("'");
                break;
            case LESS_THAN:
                sb.append(" AND ");
                sb.append(cond[i].getConditionField());
                sb.append(" < '");
                sb.append(escapeLiteral(cond[i].getConditionValue()));
                sb.append("'");
                break;
            case LESS_THAN_EQUALS:
                sb.append(" AND ");
                sb.append(cond[i].getConditionField());
                sb.append(" <= '");
                sb.append(escapeLiteral(cond[i].getConditionValue()));
                sb.append("'");
                break;
            case GREATER_THAN:
                sb.append(" AND ");
                sb.append(cond[i].getConditionField());
                sb.append(" > '");
                sb.append(escapeLiteral(cond[i].getConditionValue()));
                sb.append("'");
                break;
            case GREATER_THAN_EQUALS:
                sb.append(" AND ");
                sb.append(cond[i].getConditionField());
                sb.append(" >= '");
                sb.append(escapeLiteral(cond[i].getConditionValue()));
                sb.append("'");
                break;
            // Only quotes are escaped, so % and _ inside the value still act as LIKE wildcards.
            case CONTAINS:
                sb.append(" AND ");
                sb.append(cond[i].getConditionField());
                sb.append(" LIKE '%");
                sb.append(escapeLiteral(cond[i].getConditionValue()));
                sb.append("%'");
                break;
            case NOT_CONTAINS:
                sb.append(" AND ");
                sb.append(cond[i].getConditionField());
                sb.append(" NOT LIKE '%");
                sb.append(escapeLiteral(cond[i].getConditionValue()));
                sb.append("%'");
                break;
            // The value is ignored for the two null checks.
            case IS_NULL:
                sb.append(" AND ");
                sb.append(cond[i].getConditionField());
                sb.append(" IS NULL ");
                break;
            case IS_NOT_NULL:
                sb.append(" AND ");
                sb.append(cond[i].getConditionField());
                sb.append(" IS NOT NULL ");
                break;
            case START_WITH:
                sb.append(" AND ");
                sb.append(cond[i].getConditionField());
                sb.append(" LIKE '");
                sb.append(escapeLiteral(cond[i].getConditionValue()));
                sb.append("%'");
                break;
            case NOT_START_WITH:
                sb.append(" AND ");
                sb.append(cond[i].getConditionField());
                sb.append(" NOT LIKE '");
                sb.append(escapeLiteral(cond[i].getConditionValue()));
                sb.append("%'");
                break;
            case END_WITH:
                sb.append(" AND ");
                sb.append(cond[i].getConditionField());
                sb.append(" LIKE '%");
                sb.append(escapeLiteral(cond[i].getConditionValue()));
                sb.append("'");
                break;
            case NOT_END_WITH:
                sb.append(" AND ");
                sb.append(cond[i].getConditionField());
                sb.append(" NOT LIKE '%");
                sb.append(escapeLiteral(cond[i].getConditionValue()));
                sb.append("'");
                break;
            case IN:
                sb.append(" AND ");
                sb.append(cond[i].getConditionField());
                sb.append(" IN (");
                // A null value gives IN (null).
                sb.append(inList(cond[i].getConditionValue()));
                sb.append(")");
                break;
            case NOT_IN:
                sb.append(" AND ");
                sb.append(cond[i].getConditionField());
                sb.append(" NOT IN (");
                sb.append(inList(cond[i].getConditionValue()));
                sb.append(")");
                break;
            default:
                break;
            }
        }

        return sb.toString();

    } // end of getOracleCondition method

    /**
     * O'Neil becomes O''Neil; null stays null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    // One SQL literal: a quoted string whose inner quotes are doubled, or a plain number.
    private static final String LITERAL = "\\s*('([^']|'')*'|-?\\d+(\\.\\d+)?)\\s*";

    // The comma-separated values of IN and NOT_IN: a list of SQL literals ('C01','C02' or 1,2) as it is,
    // any other value each item as a quoted literal: "1,O'Neil" gives '1','O''Neil'.
    private static String inList(String values) {
        // A list that already matches goes through unchanged, mixed lists too: "1,'A'" stays
        // 1,'A'. "1.5" matches, but "1." does not and becomes '1.'.
        if (values == null || values.matches(LITERAL + "(," + LITERAL + ")*")) return values;
        StringBuilder list = new StringBuilder();
        // split drops trailing empty items: "A,B," gives 'A','B', while "A,,B" gives 'A','','B'
        // and an empty value gives ''.
        for (String value : values.split(",")) {
            list.append(list.length() == 0 ? "'" : ",'").append(escapeLiteral(value.trim())).append("'");
        }
        return list.toString();
    }

} // end of ConditionDefiner class
