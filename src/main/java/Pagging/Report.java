/*
 * Renders an HTML report table for a JSP page from the rows of one SQL query, as a custom tag.
 * doStartTag checks that the comma-separated column settings line up and that the checkbox
 * settings are complete. If no query attribute is given, it takes the SQL from a request
 * attribute, then hands off to the inner SimpleReport. SimpleReport opens a connection for the
 * alias, writes an outer table with the heading and an inner table with header rows, one body row
 * per result row and an optional grand-total row. Both classes share the outer fields and
 * connection, and blank() resets them and releases the connection when a table is done, so the
 * attributes must be set again before each use.
 */
package Pagging;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.NumberFormat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Settings arrive through the setters before doStartTag runs. The list-valued settings are matched
 * by position, so the i-th entries of feilds, feildsAlias, shortingType and columnAlign all
 * describe the same column.
 */
public class Report extends TagSupport {
	private String alias = ""; //1  Alias of Database from where we want to get the Data.
	private String tableId = ""; //2 Basic Information : Id for Report.
	private String heading = ""; //3 Basic Information : Main Heading for report.
	private String query = ""; //4 SQL ,if provided then fire this query for getting data;
	private String queryvar = ""; //5 Jsp Attibute Varialbe stores query,if provided then get it.
	private String feilds = ""; //6 Compulsary :Column Names seperated by , e.g  'SO,SODATE'
	private String feildsAlias = ""; //7 Table Column Alias Name shown on Column Name seperated by , e.g  'Repair Order No,Repair Order Date'
	private String shortingType = "";  //8 Column shortingType For which Column value will shown e.g 'DATE,NUMERIC,CASE-INSENSITIVE' .
	private String columnAlign = ""; //9 alignment of column seperated by , e.g 'left,center'
	private String ifColunmNull = ""; //10 text shown when a column value is null.
	private String columnIdentifierName = ""; //11 check box name
	private String columnIdentifierFeildName = "";  //12 check box value feild name eg 'SIF_SIFCODE'.
	private String columnIdentifierConditionFeildName = ""; //13 check box condition feild Name eg 'SIF_SOURCE'.
	private String columnIdentifierConditionFeildValue = "";  //14 check box condition feild Vlaue eg 'OPENING'.
	
	/**
	 * Each number is a 1-based position in feilds, because slot 0 is the Sr. No. column. Only
	 * fields whose shortingType is numeric are summed: with feilds 'SO,QTY,AMT', columnTotal '2,3'
	 * and shortingType numeric for both, the footer sums QTY and AMT.
	 */
	private String columnTotal = "";  //15 Column for which Total will shown eg '1,2'.
	
	/**
	 * The n in ROWSPANn is the position of the field in this list: 'PARTY,BILL' reads the PARTY
	 * span from ROWSPAN1 and the BILL span from ROWSPAN2 on every row.
	 */
	private String cellRowSpan = ""; //17 feild names whose cells span rows; spans are read from ROWSPAN1, ROWSPAN2, ...
	private String subHeader1 = ""; //18 first sub header captions seperated by ,
	/**
	 * The first span gets one added so that the first caption also covers the Sr. No. column:
	 * '2,3' gives colspans of 3 and 3. The row is written only when the caption and span counts
	 * match.
	 */
	private String subHeaderSpan1 = ""; //19 colspan of each first sub header caption
	private String subHeader2 = ""; //20 second sub header captions seperated by ,
	private String subHeaderSpan2 = ""; //21 colspan of each second sub header caption
	/**
	 * Prefix for every CssEvnProperties key looked up, such as cssFor+"_tbl_border1". blank()
	 * keeps it unless it is empty.
	 */
	private String cssFor = "TradeAcc";  //21 for default css
	private boolean columnIdentifier = false;    //21 for column Identifier
	/**
	 * When true, the serial number is written once per group, in a cell sharing the first field's
	 * rowspan, rather than once per result row.
	 */
	private boolean isSrNoRowSpan = false;		//22 Is Sr No Row Span.
	private boolean inExcel = false;				//23 Grand Total row placed in thead instead of tfoot.
	
	/**
	 * Set by getConnection. getDataSet and getCount use the connection, and blank releases it.
	 */
	private DBManager connObj = null;
	Connection sqlConnection = null;
	
	/**
	 * Resets every setting to its default so the same tag instance starts clean on its next use.
	 * It then hands the connection back to DBManager, choosing the Oracle or MySQL release method
	 * by the driver's product name. It dereferences sqlConnection and connObj, so it needs
	 * getConnection to have run first; fillTable calls it from its finally block.
	 */
	public void blank() throws Throwable{
		 this.alias = "";
		 this.tableId = "";
		 this.heading = "";
		 this.query = "";
		 this.queryvar = "";
		 this.feilds = "";
		 this.feildsAlias = "";
		 this.shortingType = "";
		 this.columnAlign = "";
		 this.ifColunmNull = "";
		 this.columnIdentifierName = "";
		 this.columnIdentifierFeildName = "";
		 this.columnIdentifierConditionFeildName = "";
		 this.columnIdentifierConditionFeildValue = "";
		 this.columnTotal = "";
		 this.cellRowSpan = "";
		 this.subHeader1 = "";
		 this.subHeaderSpan1 = "";
		 this.subHeader2 = "";
		 this.subHeaderSpan2 = "";
		 // cssFor survives the reset, and only an empty value falls back to the default.
		 if(this.cssFor.equalsIgnoreCase("")){
			 this.cssFor = "TradeAcc";
		 }
		 this.columnIdentifier = false;
		 this.isSrNoRowSpan = false;
		 this.inExcel = false;
		 // The product name is trimmed and compared ignoring case. Any product other than Oracle
		 // takes the MySQL release path.
		 if(this.sqlConnection.getMetaData().getDatabaseProductName().trim().equalsIgnoreCase("Oracle")){
			 this.connObj.releaseOracleConn(sqlConnection);		 
		 }else{
			 this.connObj.releaseMysqlConn(sqlConnection);
		 }
		 // Cleared so that the next getConnection builds a fresh DBManager.
		 this.connObj =null;
	}
	
	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	public void setFeilds(String feilds) {
		this.feilds = feilds;
	}
	public void setFeildsAlias(String feildsAlias) {
		this.feildsAlias = feildsAlias;
	}
	public void setHeading(String heading) {
		this.heading = heading;
	}
	public void setQuery(String query) {
		this.query = query;
	}
	public void setQueryvar(String queryvar) {
		this.queryvar = queryvar;
	}
	public void setShortingType(String shortingType) {
		this.shortingType = shortingType;
	}
	public void setColumnAlign(String columnAlign) {
		this.columnAlign = columnAlign;
	}
	public void setIfColunmNull(String ifColunmNull) {
		this.ifColunmNull = ifColunmNull;
	}
	public void setColumnIdentifier(boolean columnIdentifier) {
		this.columnIdentifier = columnIdentifier;
	}
	public void setColumnIdentifierName(String columnIdentifierName) {
		this.columnIdentifierName = columnIdentifierName;
	}
	public void setColumnIdentifierFeildName(String columnIdentifierFeildName) {
		this.columnIdentifierFeildName = columnIdentifierFeildName;
	}
	public void setColumnIdentifierConditionFeildName(String columnIdentifierConditionFeildName) {
		this.columnIdentifierConditionFeildName = columnIdentifierConditionFeildName;
	}
	public void setColumnIdentifierConditionFeildValue(
			String columnIdentifierConditionFeildValue) {
		this.columnIdentifierConditionFeildValue = columnIdentifierConditionFeildValue;
	}
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
	public void setColumnTotal(String columnTotal) {
		this.columnTotal = columnTotal;
	}
	public void setCellRowSpan(String cellRowSpan) {
		this.cellRowSpan = cellRowSpan;
	}
	public void setIsSrNoRowSpan(boolean isSrNoRowSpan) {
		this.isSrNoRowSpan = isSrNoRowSpan;
	}
	public void setInExcel(boolean inExcel) {
		this.inExcel = inExcel;
	}
	public void setSubHeader1(String subHeader1) {
		this.subHeader1 = subHeader1;
	}
	public void setSubHeader2(String subHeader2) {
		this.subHeader2 = subHeader2;
	}
	public void setSubHeaderSpan1(String subHeaderSpan1) {
		this.subHeaderSpan1 = subHeaderSpan1;
	}
	public void setSubHeaderSpan2(String subHeaderSpan2) {
		this.subHeaderSpan2 = subHeaderSpan2;
	}
	public String getCssFor() {
		return cssFor;
	}
	public void setCssFor(String cssFor) {
		this.cssFor = cssFor;
	}
	
	/**
	 * Validates the settings, writes any problems as messages, and renders the table only if every
	 * check passed. Nothing is thrown to the page: failures are printed as an error element
	 * instead.
	 */
	public int doStartTag() throws JspException {			
		// Here an empty cssFor becomes "P", whereas blank() substitutes "TradeAcc".
		if(this.getCssFor().equalsIgnoreCase("")){
			cssFor ="P";
		}
    	String msg_h3_2 = CssEvnProperties.getTradingCssValue(cssFor+"_msg_h3_2");
    	try {
    			JspWriter out = pageContext.getOut();
    			// split drops trailing empty entries, so "A,B," counts 2. An empty string splits
    			// into one empty entry, so it counts 1.
    			int l=this.feildsAlias.split(",").length;
    			boolean valiadteProperty = true;
    			// All four lists must have the same count. For example, feilds 'SO,SODATE' with
    			// shortingType 'NUMERIC' fails. Checking continues after a failure, so every
    			// problem is reported in the same response.
    			if(!(l==this.feilds.split(",").length) || !(l==this.shortingType.split(",").length) || !(l==this.columnAlign.split(",").length)){
    				out.println("<div class='"+msg_h3_2+"'>Please check Legnth of Property ['feilds','feildsAlias','shortingType','columnAlign'].</div>");
    				valiadteProperty = false;
    			}
    			// The checkbox settings are checked only when the checkbox column is switched on.
    			if(columnIdentifier){
    				if(this.columnIdentifierName.trim().equalsIgnoreCase("")){
    					out.println("<div class='"+msg_h3_2+"'>Please Specify Name of colunm Identifier. ['columnIdentifierName'].</div>");
    					valiadteProperty = false;
    				}
    				
            		if(this.columnIdentifierFeildName.trim().equalsIgnoreCase("")){
            			out.println("<div class='"+msg_h3_2+"'>Please Specify Name of colunm Identifier Feild. ['columnIdentifierFeildName'].</div>");
            			valiadteProperty = false;
            		}
            		
            		// A condition value is required only when a condition field is named.
            		if(!this.columnIdentifierConditionFeildName.trim().equals("")){
            			if(this.columnIdentifierConditionFeildValue.trim().equalsIgnoreCase("")){
            				out.println("<div class='"+msg_h3_2+"'>Please Specify valid Name of colunm Identifier Condition Value. ['columnIdentifierConditionFeildValue'].</div>");
            				valiadteProperty = false;
            			}
            		}
    			}
    			
    			if(valiadteProperty){
            		// An explicit query wins. Otherwise the request attribute named by queryvar is
            		// stored into this.query, which fillTable reads.
            		if(this.query.equalsIgnoreCase("")){
                    	this.query = (String)pageContext.getRequest().getAttribute(this.queryvar);
                    }
                    // SimpleReport is an inner class, so fillTable reads these settings and the
                    // connection straight from this object.
                    SimpleReport sm = new SimpleReport();
                    sm.fillTable(out);		              
            	}                
            }
    	catch(Exception Ex){         		
    		try {
    			pageContext.getOut().println("< Page:DataGrid Error='"+escapeHtml(getErrorStack(Ex))+"' /> ");
    		} catch (IOException e) {  }
    	}         
    	
    	// The tag body is never evaluated; all output is produced above.
    	return SKIP_BODY;
    }
	
	    /**
	     * Lets the rest of the JSP page be processed after the tag.
	     */
	    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }
	    
    @Override
	    protected void finalize() throws Throwable {
	    	this.blank();
	    	sqlConnection.close();
	    	this.connObj =null;
	    	super.finalize();
	    }
    
    
    /**
     * Replaces the five characters & < > " and ' with their entities and copies the rest
     * unchanged; for example, "a<b" becomes "a&lt;b". A null input returns null.
     */
    private static String escapeHtml(String s){
        if(s == null){ return null; }
        StringBuilder sb = new StringBuilder(s.length());
        for(int i = 0; i < s.length(); i++){
            char c = s.charAt(i);
            switch(c){
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Builds a text dump: the exception's toString followed by three lines (class, method and
     * line) for each stack frame. Each label is prefixed with the frame index, and the first index
     * follows the toString text directly.
     */
    public static String getErrorStack(Exception ie){

        String s = ie.toString();

            for (int i = 0; i < ie.getStackTrace().length; i++){                    


                s = s + i + " ClassName  : " + ie.getStackTrace()[i].getClassName() + "\n";
                s = s + i + " MethodName : " + ie.getStackTrace()[i].getMethodName() + "\n";
                s = s + i + " LineNumber : " + ie.getStackTrace()[i].getLineNumber() + "\n";
            
           }

        

        return s;

    }
    
	/**
	 * Does the rendering and the database access. Being non-static, it reads the Report settings
	 * and sets the shared connection fields.
	 */
	private class  SimpleReport{
    	@SuppressWarnings("deprecation")
    	private void fillTable(JspWriter out) throws Exception {
    		// The CSS class names are resolved once, each key being the cssFor prefix plus a fixed
    		// suffix.
    		String msg_h3_2 = CssEvnProperties.getTradingCssValue(cssFor+"_msg_h3_2");
    		String tbl_border1 = CssEvnProperties.getTradingCssValue(cssFor+"_tbl_border1");
    		String tbl_h1_bg = CssEvnProperties.getTradingCssValue(cssFor+"_tbl_h1_bg");
    		String tbl_h1_bg_1 = CssEvnProperties.getTradingCssValue(cssFor+"_tbl_h1_bg_1");
    		String tbl_h3_bg = CssEvnProperties.getTradingCssValue(cssFor+"_tbl_h3_bg");
    		String tbl_h4_bg1 = CssEvnProperties.getTradingCssValue(cssFor+"_tbl_h4_bg1");
    		String tbl_h4_bg2 = CssEvnProperties.getTradingCssValue(cssFor+"_tbl_h4_bg2");
    		String toprow = CssEvnProperties.getTradingCssValue(cssFor+"_toprow");
                try {
                    // The connection has to exist before getDataSet, which prepares its statement
                    // on sqlConnection.
                    getConnection();
                    ResultSet rs = getDataSet(query);
                    String feildsArray[] = feilds.split(",");
                    // Counts the serial numbers handed out: one per row, or one per group when
                    // isSrNoRowSpan is set. A zero later triggers "No Record Found", and the final
                    // value fills the hidden row-count input.
                    int jstlpaggingsr_no=0;
                    // Counts every result row and decides the alternating row class.
                    int index = 0;
                    out.println("<div id='jstlpaggingdiv"+tableId+"'>");
                    // The hidden inputs expose the table id and the checkbox name to script on the
                    // page.
                    out.println("<input type='hidden' id='jstlpaggingid' name='jstlpaggingid' value='"+tableId+"'> ");
            		out.println("<input type='hidden' id='jstlpaggingcolumnIdentifierName' name='jstlpaggingcolumnIdentifierName' value='"+columnIdentifierName+"'> ");                    
                    out.println("<table align='center' ");          
                    // In the plain layout (no rowspans and no sub headers), the outer table
                    // carries the border class and the heading row. Otherwise the heading moves
                    // into the inner thead and the border class goes on the inner table. The
                    // colspan of feildsArray.length+1 covers Sr. No. plus the fields.
                    if(cellRowSpan.trim().equalsIgnoreCase("") && subHeader1.equalsIgnoreCase("") && subHeader2.equalsIgnoreCase("")){ 	
                        out.println(" class='"+tbl_border1+"' ");
                    }
                    out.println("cellpadding='1' cellspacing='1' id='jstlpaggingtwo"+tableId+"'>"); 
                    if(cellRowSpan.trim().equalsIgnoreCase("") && subHeader1.equalsIgnoreCase("") && subHeader2.equalsIgnoreCase("")){ 
                    	out.println("<tr class='"+tbl_h1_bg+"'>");
                    	out.println("<th colspan='"+(feildsArray.length+1)+"'>"+heading+" ");                    
                    	out.println("</th>");
                    	out.println("</tr> "); 
                    }
                    out.println("<tr> "); 
                    if(cellRowSpan.trim().equalsIgnoreCase("") && subHeader1.equalsIgnoreCase("") && subHeader2.equalsIgnoreCase("")){  
                    	out.println("<td colspan='"+(feildsArray.length+1)+"'>");
                    }
                    if(!cellRowSpan.trim().equalsIgnoreCase("") || !subHeader1.equalsIgnoreCase("") || !subHeader2.equalsIgnoreCase("")){
                        out.println("<td>");
                    }
                    out.println("");
                    // The inner table's class attribute carries name:value settings for sorting,
                    // filtering and paging. Only the plain layout adds draggable.
                    out.println("<table align='center' cellpedding='0' cellspacing='1' class='example table-autosort table-autofilter table-autopage:0 table-stripeclass:alternate table-page-number:t1page table-page-count:t1pages table-filtered-rowcount:t1filtercount table-rowcount:t1allcount sorted regroup ");
                    if(cellRowSpan.trim().equalsIgnoreCase("") && subHeader1.equalsIgnoreCase("") && subHeader2.equalsIgnoreCase("")){
                    	out.println(" draggable");
                    }
                    
                    if(!cellRowSpan.trim().equalsIgnoreCase("") || !subHeader1.equalsIgnoreCase("") || !subHeader2.equalsIgnoreCase("")){  
                        out.println(" "+tbl_border1+" ");
                    }    
                    out.println("' border='0' id='jstlpaggingone"+tableId+"'> \n");
                    out.println("<thead> \n"); 
                    if(!cellRowSpan.trim().equalsIgnoreCase("") || !subHeader1.equalsIgnoreCase("") || !subHeader2.equalsIgnoreCase("")){
                    	out.println("<tr class='"+tbl_h1_bg+"'>");
                    	out.println("<th colspan='"+(feildsArray.length+1)+"'>"+heading+" ");                    
                    	out.println("</th>");
                    	out.println("</tr> ");                         	
                    }
                    // The first sub-header caption's span is parsed and incremented to include the
                    // Sr. No. column, while later spans are written as given. If the caption and
                    // span counts differ, the row is skipped without a message.
                    if(!subHeader1.equalsIgnoreCase("") && subHeader1.split(",").length == subHeaderSpan1.split(",").length){
                    out.println("<tr>");
                    	for(int iii=0 ; iii<subHeader1.split(",").length ; iii++){
                    		if(iii==0){
                               	 out.println("<th align='center' class='"+tbl_h1_bg_1+"' colspan='"+(Integer.parseInt(subHeaderSpan1.split(",")[iii])+1)+"'>"+subHeader1.split(",")[iii]+" ");                    		
                    		}else{
                              	 out.println("<th align='center' class='"+tbl_h1_bg_1+"' colspan='"+(subHeaderSpan1.split(",")[iii])+"'>"+subHeader1.split(",")[iii]+" ");                    		
                    		}
                    		out.println("</th>");
                   	 	}
                    	out.println("</tr> ");
                    }
                    // The second sub-header row follows the same rules as the first.
                    if(!subHeader2.equalsIgnoreCase("") && subHeader2.split(",").length == subHeaderSpan2.split(",").length){
                    out.println("<tr>");
                    	for(int iii=0 ; iii<subHeader2.split(",").length ; iii++){
                    		if(iii==0){
                               	 out.println("<th align='center' class='"+tbl_h1_bg_1+"' colspan='"+(Integer.parseInt(subHeaderSpan2.split(",")[iii])+1)+"'>"+subHeader2.split(",")[iii]+" ");                    		
                    		}else{
                              	 out.println("<th align='center' class='"+tbl_h1_bg_1+"' colspan='"+(subHeaderSpan2.split(",")[iii])+"'>"+subHeader2.split(",")[iii]+" ");                    		
                    		}
                    		out.println("</th>");
                   	 	}
                    	out.println("</tr> ");                    	
                    }
                    out.println("<tr class='"+tbl_h3_bg+"'> \n");
                    // With rowspans, the header cells carry no table-sortable class. In the other
                    // branch, each field gets table-sortable plus its own shortingType entry, and
                    // Sr. No. sorts as numeric.
                    if(!cellRowSpan.trim().equalsIgnoreCase("")){                    	
                        out.println("<td align='center'>Sr. No.</td> \n");
                        if(columnIdentifier){
                        		out.println("<td align='center' class='' >Check All<br><input type='checkbox' name='jstlpaggingcheckall"+tableId+"' id='jstlpaggingcheckall"+tableId+"' value='1' onclick='jstlpaggingcheckallonclick()' /></td> \n");
                        }
                        for(int i=0;i<feildsArray.length;i++){
                                out.println("<td align='center'>");
                                // A blank alias falls back to the raw field name as the caption.
                                if(feildsAlias.split(",")[i].trim().equalsIgnoreCase("")){
                                    out.println(feilds.split(",")[i] +"</td> \n");
                                }else{
                                    out.println(feildsAlias.split(",")[i] +"</td> \n");                                
                                }
                        }
                    }else{
                        out.println("<td align='center' class='table-sortable:numeric' >Sr. No.</td> \n");
                        if(columnIdentifier){
                        		out.println("<td align='center' class='' >Check All<br><input type='checkbox' name='jstlpaggingcheckall"+tableId+"' id='jstlpaggingcheckall"+tableId+"' value='1' onclick='jstlpaggingcheckallonclick()' /></td> \n");
                        }
                        for(int i=0;i<feildsArray.length;i++){   
                                out.println("<td class='table-sortable:"+shortingType.split(",")[i].trim()+"' align='center'>");
                                if(feildsAlias.split(",")[i].trim().equalsIgnoreCase("")){
                                    out.println(feilds.split(",")[i] +"</td> \n");
                                }else{
                                    out.println(feildsAlias.split(",")[i] +"</td> \n");
                                }                                
                        }
                    }
                    out.println("</tr> \n");
                    out.println("</thead> \n");
                    out.println("<tbody> \n");                    
                    // Holds one slot per field plus slot 0 for Sr. No. Index [k][0] is a per-row
                    // flag marking that the column was already added, and index [k][1] is the
                    // running total.
                    String columnTotalArray[] = columnTotal.split(",");
                    double columnTotalDou[][] = new double[feildsArray.length+1][2] ;
                    for(int j=0;j<columnTotalDou.length;j++){
                                columnTotalDou[j][0] = new Double(0);
                                columnTotalDou[j][1] = new Double(0);
                    }
                    // Grouping is turned off, so 1234567.5 prints as 1234567.5 with no separators.
                    // The default instance rounds to at most three fraction digits, so 2.3456
                    // prints as 2.346.
                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setGroupingUsed(false);
                    // per feild: name and number of rows covered so far by its current rowspan cell
                    String feildsArrayFlag[][] = new String[feildsArray.length][2];
                    // Each field starts with a span counter of 0, meaning its next row opens a new
                    // cell.
                    for(int j=0;j<feildsArrayFlag.length;j++){
                    	feildsArrayFlag[j][0] = feildsArray[j];
                    	feildsArrayFlag[j][1] = "0";
                    }                   
                    while(rs.next()){
                        index++;
                        // Rowspan reports use a single row class. Otherwise odd rows get
                        // tbl_h4_bg2 and even rows tbl_h4_bg1, so row 1 gets bg2 and row 2 gets
                        // bg1.
                        if(!cellRowSpan.trim().equalsIgnoreCase("")){
                        	out.println("<tr class='"+tbl_h4_bg2+"'> \n");
                        }else{
	                       if(index%2==0){ 
	                            out.println("<tr class='"+tbl_h4_bg1+"'> \n");
	                        }else{	                        
	                            out.println("<tr class='"+tbl_h4_bg2+"'> \n");
	                        }
                        }
                        
                        // When serials are per row, the counter is bumped and written here. When
                        // they are per group, they are written beside the first field further
                        // down.
                        if(!isSrNoRowSpan){
                        	jstlpaggingsr_no++;
                            out.println("<td align='center' valign='top'>"+jstlpaggingsr_no+"</td> \n");
                        }
                        if(columnIdentifier){
                        		// Every checkbox shares one name, and its id is that name plus the
                        		// current serial number.
                        		out.println("<td align='center' valign='top' class=''><input type='checkbox' name='"+columnIdentifierName+"' id='"+columnIdentifierName+""+jstlpaggingsr_no+"' onclick=\"jstlpagginguncheckallonclick('"+columnIdentifierName+""+jstlpaggingsr_no+"')\" " );
                        		// The checkbox is hidden unless the condition field matches one of
                        		// the comma-separated condition values, ignoring case. With
                        		// 'OPENING,CLOSING', a row holding 'opening' shows its box.
                        		if(!columnIdentifierConditionFeildName.trim().equalsIgnoreCase("")){
                        			boolean values = false;
                            		for(int i=0;i<columnIdentifierConditionFeildValue.split(",").length;i++){
                            			// a null value is taken as "", as Page does
                            			if((rs.getString(columnIdentifierConditionFeildName) == null ? "" : rs.getString(columnIdentifierConditionFeildName)).equalsIgnoreCase(columnIdentifierConditionFeildValue.split(",")[i])){
                            				values = true;
                            				break;
                            			}
                            		}
                            		if(!values){
                            			out.println("  style='display:none; ' ");
                            		}
                        		}
                        		 
                        		// A null value field posts the value '0'.
                        		if(rs.getString(columnIdentifierFeildName) != null){
                        			out.println(" value='"+escapeHtml(rs.getString(columnIdentifierFeildName))+"' /></td> \n");	
                        		}else{
                        			out.println(" value='0' /></td> \n");
                        		}                        		
                        }
                        
                        // Clears the per-row flags so that each total slot can take at most one
                        // value per row.
                        for(int jjjj=0;jjjj<columnTotalDou.length;jjjj++){
                            columnTotalDou[jjjj][0] = new Double(0);    
                    	}
                    	// Both arrays start as the field names from cellRowSpan. rowSpanArray then
                    	// has each entry overwritten with the row's ROWSPANn value when that value
                    	// is not null. Without cellRowSpan, both hold a single empty entry.
                    	String rowSpanArray[] = cellRowSpan.split(",");
                    	String rowSpanFeildArray[] = cellRowSpan.split(",");
                    	if(!cellRowSpan.trim().equalsIgnoreCase("")){
                    		for(int jjjj=0;jjjj<cellRowSpan.split(",").length;jjjj++){
                    			if(rs.getString("ROWSPAN" + (jjjj+1)) != null){
                    				rowSpanArray[jjjj] = rs.getString("ROWSPAN" + (jjjj+1));
                    			}
                    		}
                    	}
                    	// Fields not listed in cellRowSpan get a span of one row.
                    	String rowSpan = "1";
                        for(int i=0;i<feildsArray.length;i++){
                        rowSpan = "1";
                        	// Counts this row into the field's current span.
                        	if(feildsArrayFlag[i][0].equalsIgnoreCase(feildsArray[i])){
                        		feildsArrayFlag[i][1] = (Integer.parseInt(feildsArrayFlag[i][1])+1)+"";
                        	}  
                        	for(int kk=0;kk<rowSpanFeildArray.length;kk++){ 
                        			if(feildsArray[i].equalsIgnoreCase(rowSpanFeildArray[kk])){
                        				rowSpan = rowSpanArray[kk];
                        			}
                     		}                                                
                        	// A cell is written only on the first row of a span. For example, with
                        	// ROWSPAN1=3 for PARTY, row 1 writes a cell with rowspan 3, rows 2 and
                        	// 3 write nothing for PARTY, and the reset after row 3 makes row 4
                        	// open a new cell.
                        	if( Integer.parseInt(feildsArrayFlag[i][1])==1){
                        		// In per-group mode, the serial cell is written just before the
                        		// first field's cell, using the same rowspan.
                        		if(isSrNoRowSpan && i==0){
                        			jstlpaggingsr_no++;
                                    out.println("<td rowspan='"+escapeHtml(rowSpan)+"' valign='top' align='center'>"+jstlpaggingsr_no+"</td> \n");
                                    out.println("<td rowspan='"+escapeHtml(rowSpan)+"' valign='top' align='"+columnAlign.split(",")[i].trim()+"'>");                             
                        		}else{
                                    out.println("<td rowspan='"+escapeHtml(rowSpan)+"' valign='top' align='"+columnAlign.split(",")[i].trim()+"'>");                            
                        		}
                                // A null value prints the ifColunmNull text, and the total is left
                                // unchanged.
                                if(rs.getString(feildsArray[i]) != null){
                                        // The value's text is expected to start yyyy-MM-dd.
                                        // Characters 8-9, 5-6 and 0-3 are rearranged into
                                        // dd-MM-yyyy.
                                        if(shortingType.split(",")[i].equalsIgnoreCase("date")){
                                            out.println(escapeHtml(rs.getString(feildsArray[i]).substring(8,10)+"-"+rs.getString(feildsArray[i]).substring(5,7)+"-"+rs.getString(feildsArray[i]).substring(0,4)));
                                        }else if(shortingType.split(",")[i].equalsIgnoreCase("datetime")){
                                            // datetime also appends characters 11-18, the HH:mm:ss
                                            // part after the date.
                                            out.println(escapeHtml(rs.getString(feildsArray[i]).substring(8,10)+"-"+rs.getString(feildsArray[i]).substring(5,7)+"-"+rs.getString(feildsArray[i]).substring(0,4)+" "+rs.getString(feildsArray[i].trim()).substring(11,19)));
                                        }else if(shortingType.split(",")[i].equalsIgnoreCase("numeric")){
                                            // The text is parsed as a double and written through
                                            // nf.
                                            out.println(nf.format(Double.parseDouble(rs.getString(feildsArray[i]))));
                                        }else{
                                            out.println(escapeHtml(rs.getString(feildsArray[i])));
                                        }
                                        // Set once the value has been added, so the outer slot
                                        // loop can stop early.
                                        int b=0;
                                        // Each numeric value is added to its own column's slot,
                                        // i+1 (slot 0 lines up with Sr. No.), when that slot is
                                        // listed in columnTotal. For example, with columnTotal
                                        // '4', only the fourth field is summed.
                                        if(shortingType.split(",")[i].equalsIgnoreCase("numeric")){
                                             for(int k=0;k< columnTotalDou.length;k++){
                                              for(int j=0;j<columnTotalArray.length;j++){
                                                 if((columnTotalArray[j].equalsIgnoreCase(""+k)) && k == i+1 && (columnTotalDou[k][0] == 0)){
                                                 columnTotalDou[k][0] = 1;
                                                 double tmpChec = 0;
                                                 // A value that fails to parse adds 0 rather than
                                                 // stopping the row.
                                                 try{ tmpChec = new Double(rs.getString(feildsArray[i])); }catch(Exception e){ }
                                                 columnTotalDou[k][1] += tmpChec;
                                                 b=1;break;
                                                 }        
                                              }
                                            if(b==1){ b=0; break; }
                                          	}                                            
                                        }
                                }else{ 
                                	out.println(ifColunmNull);
                                } 
                                out.println("</td> \n");
                    	 	}                      		
                        	// Once the counter reaches the span, it returns to 0 so the next row
                        	// opens a new cell for this field.
                        	if(feildsArrayFlag[i][0].equalsIgnoreCase(feildsArray[i]) && Integer.parseInt(feildsArrayFlag[i][1])==Integer.parseInt(rowSpan)){
                        		feildsArrayFlag[i][1] = "0";
                        	}
                        }
                        out.println("</tr> \n");
                    }
                    // the rows are read: closing the statement closes them too
                    rs.getStatement().close();
                    
                    // No serial number was handed out, so a single message row spans Sr. No. and
                    // the fields.
                    if(jstlpaggingsr_no==0){ 
                    	 out.println("<tr class='"+toprow+"'> \n"); 
                         out.println("<td align='center' class='"+msg_h3_2+"' colspan='"+(feildsArray.length+1)+"'>No Record Found </td>");
                         out.println("</tr> \n");
                    }
                    // The totals row is written only when rows exist and columnTotal is set. With
                    // inExcel it goes in a second thead; otherwise it goes in tfoot.
                    if(jstlpaggingsr_no!=0 && !columnTotal.trim().equalsIgnoreCase("")){                       
                    		 if(inExcel){ out.println("<thead><tr class='"+tbl_h3_bg+"'>\n"); }
                    		 else{ out.println("<tfoot><tr class='"+tbl_h3_bg+"'>\n"); }
                             out.println("<td>Grand Total : ");
                             out.println("</td>");                             
                             // Writes one cell per field, starting at slot 1. Untotalled columns
                             // get an empty cell, a zero total prints "0", and any other total
                             // goes through nf.
                             for(int i=1;i<columnTotalDou.length;i++){
                                 out.print("<td align='right'>");
                                 for(int j=0;j<columnTotalArray.length;j++){
                                         if(columnTotalArray[j].equalsIgnoreCase(""+i)){
                                             if(columnTotalDou[i][1]==0){
                                                 out.print("0");
                                             }else{
                                                 out.print(nf.format(columnTotalDou[i][1])+"");
                                             }
                                         }
                                }
                                out.print("</td> ");
                           }                             
                           if(inExcel){ out.println("</tr></thead>\n"); }
                           else{ out.println("</tr></tfoot>\n"); }
                    }
                    out.println("</tbody> \n");
                    out.println("</table> \n");
                    out.println("</td> \n");
                    out.println("</tr> \n");
                    out.println("</table>");
            		// Reports the number of serial numbers given, which is rows or groups
            		// depending on isSrNoRowSpan.
            		out.println("<input type='hidden' id='jstlpaggingnor"+tableId+"' name='jstlpaggingnor"+tableId+"' value='"+jstlpaggingsr_no+"' /> ");
            		out.println("</div>\n");
                } catch (Exception ex) {
                    // The exception is rewrapped as a plain Exception with only its message. The
                    // stack printed by doStartTag is therefore the stack of this line.
                    throw new Exception(ex.getMessage());
                }finally{
                    // Runs whether the table was written or failed, resetting the settings and
                    // releasing the connection. Errors from the release are dropped.
                    try { blank(); } catch (Throwable e) {  }
                }
            }
            
            /**
             * Creates a new DBManager on each call and takes the connection registered under
             * alias.
             */
            public void getConnection() throws Exception{
                connObj = new DBManager();
                sqlConnection = connObj.getFinConn(alias);
            }
            /**
             * Wraps the report query as a derived table named X and reads its row count from the
             * column CNT.
             */
            public int getCount() throws Exception{
                 String CountQuery = " SELECT COUNT(*) CNT FROM ( "+query+" ) AS X";
                 PreparedStatement statement = sqlConnection.prepareStatement(CountQuery);
                 try{
                     ResultSet rs = statement.executeQuery();
                     rs.next();
                     return rs.getInt("CNT");
                 }finally{
                     // closing the statement closes its result set too
                     statement.close();
                 }
            }
            /**
             * The statement is left open; it lives as long as the returned ResultSet needs it, and
             * fillTable closes it once the rows are read.
             */
            public ResultSet getDataSet(String Query) throws Exception{
                 PreparedStatement statement = sqlConnection.prepareStatement(Query);
                 ResultSet rs = statement.executeQuery();
                 return rs;
            }
           
    	/**
    	 * Runs the outer blank() when this helper is collected.
    	 */
    	@Override
            protected void finalize() throws Throwable {
                    blank();
                    super.finalize();
            }
	}
}
