/*
 * Decides whether the current servlet request may open the page it targets, by checking the
 * session's user against access tables over the supplied JDBC connection. The constructor picks a
 * path: employees go through hasAccess and trainees through traineeIndividualAccess, and the
 * boolean result is kept for AccessGranted. Each path takes the last URI segment as the page name
 * and the context path as the domain, then resolves a project id and module ids. It then compares
 * the stored session id and checks grants for project, menu and time of day. A denial leaves a
 * code in obFlag and a step-by-step HTML trace in traceMessage; all methods share conn, request
 * and these fields, so one instance serves one request.
 */
package prinovel;

import finpack.FinPack;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ACLAgent 
{
    /**
     * Supplied by the caller and used by every query; this class prepares statements on it but
     * never closes it.
     */
    Connection conn = null;                // Conection object
    HttpServletRequest request;            // Request Object
    HttpServletResponse response;          
    boolean aclAdd = false;
    boolean aclDelete = false;
    boolean aclEdit = false;
    /**
     * Outcome of the constructor's check. It stays false when the session already carries
     * acl_user_type, because then no check runs.
     */
    boolean blStatus = false;
    /**
     * Grows by one "<BR>"-terminated line per step of the check, so a denial can be traced step by
     * step; AccessTrace returns it.
     */
    String traceMessage = "";                 // As Debug
    /**
     * fg receives the code of the step that denied access, and in/out receive a time window when
     * one was read. The constructor copies all three into the error-page URL.
     */
    errorFlag obFlag = new errorFlag();
    /**
     * These two hold the SQL text last built by getMenuId and getPositions.
     */
    String getMenuQuery = "";
    String getPositionQuery = "";
    
    /**
     * flag selects how a denial surfaces: true sends a redirect to the error page, false only
     * appends an HTML verdict to the trace. A checked exception from either path, including the
     * redirect's IOException, comes out as ServletException.
     */
    public ACLAgent(HttpServletRequest request_p,HttpServletResponse response_p, Connection conn_acl, boolean flag)
    throws ServletException, IOException 
    {
        conn = conn_acl;
        request = request_p;
        response = response_p;
        // Without a "Type" session attribute the user is treated as an employee.
        String TraineeFlag = "employee"; 
        
        if( request.getSession().getAttribute("Type")!=null )
        {
            TraineeFlag = request.getSession().getAttribute("Type").toString();
            traceMessage = "Trainee set :"+TraineeFlag ;
        } 
        // Checks run only for sessions without acl_user_type; hasAccessToACLUserType is the method
        // that reads that attribute.
        if (request.getSession().getAttribute("acl_user_type") == null) 
        {
            try 
            {   
                    // The comparison is exact and case-sensitive, so any Type other than
                    // "trainee", such as "Trainee", takes the employee path.
                    if(!TraineeFlag.equals("trainee")){
                          blStatus = hasAccess(); //Employee
                    }else{
                        blStatus = traineeIndividualAccess(request_p);
                    }

                    // With flag false nothing is sent to the client; the verdict exists only
                    // inside traceMessage.
                    if (!flag){
                        traceMessage += "<html>";
                        if(blStatus == false)
                        traceMessage += "<BR><BR>! ACCESS DENIED  !";
                        else
                        traceMessage += "<BR><BR>! ACCESS GRANTED !";  
                        traceMessage += "</html>";
                    }    
                    else if(flag && (blStatus == false) )
                    {
                        // Example: a denial at the menu step of hasAccess sets fg "4", giving
                        // "...ACLerrors/error.jsp?flag=4&in=<obFlag.in>&out=<obFlag.out>&fromuri=/app/page.jsp".
                        // The values are concatenated without URL encoding.
                        String sURI = FinPack.getProjectURL("acl")
                                              + "ACLerrors/error.jsp?flag="+obFlag.fg+"&in="+obFlag.in
                                              + "&out="+obFlag.out+"&fromuri="+request.getRequestURI();
                        response.sendRedirect(sURI);
                    }
            } 
            catch (Exception e) 
            {  
                    throw new ServletException(e);  
            }
        }
    }
    
    /**
     * Returns true when ACL_FILTER_USER_SKIP has at least one row for the session's acl_user_type
     * and any module id mapped to the requested page. When the page maps to no module it returns
     * false without running that query.
     */
    public boolean hasAccessToACLUserType() 
    throws ServletException
    { 
        boolean flag = false;
        String aclUserType = "";
        
        // Only the last path segment is used, e.g. "/app/hr/leave.jsp" gives "leave.jsp".
        String strMenuName = request.getRequestURI();     // Form Name 
        String[] strMenu = strMenuName.split("/");
        strMenuName = strMenu[strMenu.length-1];
        String strProjectName = request.getContextPath();
        // Drops the leading slash of the context path, e.g. "/app" gives "app". An empty context
        // path makes substring(1) throw StringIndexOutOfBoundsException here, outside the try.
        strProjectName = strProjectName.substring(1);
        
        HttpSession objSession = request.getSession();   
        // Precondition: the session must hold acl_user_type, otherwise toString throws
        // NullPointerException before the try block.
        aclUserType = objSession.getAttribute("acl_user_type").toString();
        try
        {
            String strProjectId = getProjectId(strProjectName);
            String strMenuId = getMenuId(strMenuName,strProjectId);
            
            
            if((strMenuId!=null)&&(!strMenuId.equals("")))
            {
                // getMenuId returns a comma-terminated list such as "12,15,". Removing the last
                // character gives "12,15", which is spliced directly into the IN clause.
                strMenuId = strMenuId.substring(0,strMenuId.length() -1);   

                String aclUserTypeQuery = " SELECT COUNT(MENU_ID) DATA FROM ACL.ACL_FILTER_USER_SKIP WHERE "
                                        + "ACL_USER_TYPE = ?  AND MENU_ID IN  ("+strMenuId+")" ;
                PreparedStatement prStatement = conn.prepareStatement(aclUserTypeQuery);
                prStatement.setString(1, aclUserType);
                ResultSet rs = prStatement.executeQuery();
                // COUNT yields one row. Any positive count grants access; zero leaves flag false.
                if (rs.next() && rs.getInt("DATA")  >0 )
                    flag = true;

                rs.close();
                prStatement.close();
            }
            return flag;
        }
        catch(Exception e)
        {
            throw new ServletException(e);  
        }    
    }
    
    public boolean AccessGranted() 
    {
        return blStatus;    
    }
    
    /**
     * Base64-decodes the session's "sid" attribute using the platform default charset. Invalid
     * Base64, or a null attribute that makes decode throw, is printed to standard output and
     * yields an empty string, so the later comparison sees "" rather than an exception.
     */
    private static String getSesId(String strSesId) throws SQLException 
    {
        String sesId = "";
        try{
        sesId = new String(Base64.getDecoder().decode(strSesId));
        }catch(Exception e){
               e.printStackTrace(System.out);
        }    
        return sesId;
    } 
    
    /**
     * Resolves the domain name to a project id, matching case-insensitively by uppercasing both
     * sides. It first looks in PROJECT_MST among active rows, then in PROJECT_DOMAIN_MST without
     * an active filter. It returns null when neither table matches, and the first matching row
     * wins.
     */
    private String getProjectId(String projectName) 
    throws SQLException
    {
        String strSql = "";
        String strProjectId = null;
        ResultSet rs = null;
           strSql = "SELECT PRJ_ID  FROM WFM.PROJECT_MST"
                  + "  WHERE UPPER(DOMAIN_NAME) = ? "        
                  + " AND  UPPER(ISACTIVE)='Y'";

        PreparedStatement prStatment = conn.prepareStatement(strSql);
        // Example: context "app" is bound as "APP" and compared with UPPER(DOMAIN_NAME).
        prStatment.setString(1, projectName.toUpperCase());         
        rs = prStatment.executeQuery();
        if (rs.next()) 
        {
            strProjectId = rs.getString("PRJ_ID");
        }
        else
        {
            strSql = "";
            strSql = "SELECT PRJ_ID  FROM WFM.PROJECT_DOMAIN_MST"
                   + "  WHERE UPPER(DOMAIN_NAME) = ? ";
            prStatment.clearParameters();
            // The fallback query gets its own prepared statement, which replaces the first one in
            // prStatment; the close below acts on that second statement.
            prStatment = conn.prepareStatement(strSql);
            prStatment.setString(1, projectName.toUpperCase());         
            rs = prStatment.executeQuery();
            if (rs.next()) 
            {
                strProjectId = rs.getString("PRJ_ID");

            }
        }
        rs.close();
        prStatment.close();
        return strProjectId;
    }
    
    /**
     * Builds a comma-terminated list of module ids for a page name within a project. The UNION
     * merges modules linked through MODULE_COMPONENT_MAP with modules whose own COMPONENT_ID names
     * the page, and drops duplicate ids. With no matching rows the result is "", which callers
     * treat as "page not mapped".
     */
    private String getMenuId(String strMenuName,String projectId) 
    throws SQLException
    {
        String strSql = "";
        String strMenuId = "";
        ResultSet rs = null;
        
        strSql = " SELECT DISTINCT MST.MODULE_ID FROM WFM.MODULE_COMPONENT_MAP  MAP "
               + " INNER JOIN WFM.MODULE_MST MST ON MST.MODULE_ID = MAP.MODULE_ID "
               + " INNER JOIN WFM.COMPONENT_MST CM ON CM.COMPONENT_ID = MAP.COMPONENT_ID "
               + " WHERE CM.PRJ_ID=? AND CM.NAME =? " 
               
               + " UNION "
               
               + " SELECT DISTINCT MST.MODULE_ID FROM WFM.MODULE_MST MST  " 
               + " INNER JOIN WFM.COMPONENT_MST CM ON CM.COMPONENT_ID = MST.COMPONENT_ID "
               + " WHERE CM.PRJ_ID=? AND CM.NAME =? ";
    
        getMenuQuery = strSql;
        
        PreparedStatement prStatement = conn.prepareStatement(strSql);
        // Integer.parseInt throws NumberFormatException for a null or non-numeric project id; in
        // both check paths that exception is caught and sets code 100 or 101.
        prStatement.setInt(1, Integer.parseInt(projectId));
        prStatement.setString(2, strMenuName);
        prStatement.setInt(3, Integer.parseInt(projectId));
        prStatement.setString(4, strMenuName);
        rs = prStatement.executeQuery();
        if(rs != null)
        {
            while (rs.next()) 
            {
                // Each id gets a trailing comma, e.g. rows 7 and 9 give "7,9,"; callers strip the
                // final comma before using the list.
                strMenuId += rs.getString("MODULE_ID") + ","; 
            }
        }
        else
        {
            strMenuId = null;
        }
        rs.close();
        prStatement.close();
        return strMenuId;
    }
    
    
    /**
     * Returns the employee's active positions (ACTIVATION not 0) as a quoted list ready for an IN
     * clause, e.g. rows P1 and P2 give "'P1','P2'". The employee code is uppercased before
     * binding.
     */
    private String getPositions(String meCode) 
    throws SQLException
    {
        String lsRole = "";
        String strSql = "";
        ResultSet rs = null;
        
        strSql = " SELECT POSCODE  FROM NJHR.EMP_REPORT "
               + " WHERE EMP_CODE=? AND ACTIVATION !=0 ";
          
        getPositionQuery = strSql;
        
        PreparedStatement prStatement = conn.prepareStatement(strSql);
        prStatement.setString(1, meCode.toUpperCase());
        rs = prStatement.executeQuery();
        if(rs != null)
        {
            while (rs.next()) 
            {
                lsRole += "'" + rs.getString("POSCODE") + "',";
            }
            // Strips the trailing comma. When there are no rows lsRole is still "" and
            // substring(0, -1) throws StringIndexOutOfBoundsException; hasAccess catches it and
            // sets code 100.
            lsRole = lsRole.substring(0,lsRole.length() -1);
        }
        else
        {
            lsRole = null;
        }
        rs.close();
        prStatement.close();
        return lsRole;
    }

    public boolean isAdd() 
    {
        return aclAdd;
    }

    public boolean isDelete()
    {
        return aclDelete;
    }

    public boolean isEdit()
    {
        return aclEdit;
    }

    public String AccessTrace()
    {
        return traceMessage;
    }
    
    /**
     * Employee check in order: connection, employee code, stored session id, project/menu/position
     * lookup, and then position rights. When position rights are missing at the project, menu or
     * time step, the result comes from IndividualAccess instead. Returns true only when one of
     * those two routes passes every step.
     */
    private synchronized boolean hasAccess()   
    throws Exception , IOException
    { 
        // Code 1: no connection was given.
        if(conn==null)
        {
            obFlag.fg = "1";
            traceMessage +="DATABASE CONNECTION COUNLD NOT BE ESTABLISHED<BR>";
            return false;
        }
        traceMessage +="DATABASE CONNECTION ESTABLISHED<BR>";
        String strMeCode = null;
        String strSql = "";
        String comp_ID = null;
        PreparedStatement prStatement1 = null;
        ResultSet rs1 = null;  
        
        String strMenuName = request.getRequestURI();     // Form Name 
        String[] strMenu = strMenuName.split("/");
        strMenuName = strMenu[strMenu.length-1];
        traceMessage +="TRANSACTION NAME : "+ strMenuName +"<BR>";
        
        String strProjectName = request.getContextPath();
        strProjectName = strProjectName.substring(1);
        traceMessage +="DOMAIN NAME : "+ strProjectName +"<BR>";
        HttpSession objSession = request.getSession();   
        if(objSession.getAttribute("compId")!=null)
        {
            comp_ID = objSession.getAttribute("compId").toString();
        }
        traceMessage +="Company CODE : "+ comp_ID +"<BR>"; 
        if(objSession.getAttribute("ACLEmpCode")!=null)
        {
            strMeCode = objSession.getAttribute("ACLEmpCode").toString();   
        }  
        traceMessage +="EMPLOYEE CODE : "+ strMeCode +"<BR>";  
        // Code 2 covers a missing ACLEmpCode here, a session-id mismatch, and an employee with no
        // ACL_SESSION row.
        if(strMeCode == null)
        {
            obFlag.fg = "2";
            return false;  
        }
        strSql = null;
        String ses_id = "";
        // The SID stored for the employee must equal the decoded "sid" session attribute;
        // compareTo is case-sensitive and exact.
        strSql = "SELECT SID" + " FROM ACL.ACL_SESSION" +" WHERE MECODE = ? ";
        PreparedStatement prStatement = conn.prepareStatement(strSql);
        prStatement.setString(1, strMeCode);
        ResultSet rs = prStatement.executeQuery();
        if (rs.next()) 
        {
            ses_id = rs.getString("SID"); 
            String sid = getSesId((String)objSession.getAttribute("sid"));
            if(ses_id.compareTo(sid) != 0)
            {   
                rs.close();
                prStatement.close();
                obFlag.fg = "2";
                return false;
            } 
            // the session row is checked: its query is closed before the next one takes its place
            rs.close();
            prStatement.close();
            try{
                    // All three lookups run before any of them is checked, so the trace lists
                    // every value even when an earlier one is missing. An exception from any
                    // lookup goes to the catch below.
                    String strProjectId = getProjectId(strProjectName);
                    traceMessage+="PROJECT ID : "+ strProjectId +"<BR>";
                    String strMenuId = getMenuId(strMenuName,strProjectId);
                    traceMessage+="MENU ID(S) : "+ strMenuId +"<BR>";
                    String PosCode = getPositions(strMeCode);
                    traceMessage+="POSITION(S) : "+ PosCode +"<BR>";
            
                    // Checked in this order: missing project gives code 3, unmapped page gives
                    // code 4, null positions gives code 5.
                    if(strProjectId == null)
                    {
                        obFlag.fg = "3";
                        return false; 
                    }
                    
                    if(strMenuId == null || strMenuId.compareTo("") ==0)
                    {
                        obFlag.fg = "4";
                        return false; 
                    }
                    
                    if(PosCode == null)
                    {
                        obFlag.fg = "5";
                        return false; 
                    }
                    
                    // "7,9," becomes "7,9" for the IN clauses below.
                    strMenuId = strMenuId.substring(0,strMenuId.length() -1);
                    // Counts POS_PROJECT rows that give any of the user's positions access to this
                    // project. The position list is spliced into the SQL and only the project id
                    // is bound.
                    strSql = " SELECT COUNT(*) DATA "
                           + "  FROM ACL.POS_PROJECT "
                           + " WHERE  POSCODE IN ("+ PosCode +")" 
                           + " AND PROJ_ID=? " ;
                    prStatement = conn.prepareStatement(strSql);
                    prStatement.setString(1, strProjectId);
                    rs = prStatement.executeQuery();
                           
                            if(rs.next())
                            {
                                // A positive count means position rights exist for the project, so
                                // menu and time are checked by position. Zero sends the decision
                                // to IndividualAccess.
                                if(rs.getInt("DATA") > 0)//IF POSITION WISE ENTRY EXISTS
                                {
                                    traceMessage+="THE USER DO HAVE POSITION WISE ACCESS ON THIS PROJECT <BR>";
                                     strSql = null;
                                     // This query has no bound parameters: both the position list
                                     // and the module list are concatenated into the text.
                                     strSql = " SELECT COUNT(*) DATA FROM ACL.POS_MENU "
                                                 + " WHERE POSCODE IN ("+ PosCode +") "
                                                 + " AND MENU_ID IN ("+strMenuId+") ";

                                    prStatement1 = conn.prepareStatement(strSql);
                                    rs1 = prStatement1.executeQuery();
                                    if(rs1.next())
                                    {
                                        // Position rows exist for the project but none for this
                                        // page, so individual rights are tried instead.
                                        if (rs1.getInt("DATA") <= 0) 
                                        {
                                            rs.close();
                                            prStatement.close();
                                            rs1.close();
                                            prStatement1.close();
                                            traceMessage+="THE USER DO NOT HAVE POSITION WISE ACCESS ON THIS MENU<BR>";
                                            return IndividualAccess(strMeCode,strProjectId,strMenuId,comp_ID);	
                                        }
                                        else
                                        {
                                            traceMessage+="THE USER HAVE POSITION WISE ACCESS ON THIS MENU<BR>";
                                        }
                                    }
                                        rs1.close();
                                        prStatement1.close();

                                        strSql = null;
                                        // Checks that the database's current time, as "HH:MM"
                                        // text, lies between IN_TIME and OUT_TIME of any matching
                                        // position row. Example: now "09:30" with a 09:00–18:00
                                        // row counts 1 and passes.
                                        strSql = " SELECT COUNT(*) DATA FROM ACL.POS_PROJECT  "
                                               + " WHERE POSCODE IN ("+ PosCode +") "
                                               + " AND PROJ_ID=?"
                                               + " AND DATE_FORMAT(NOW(),'%H:%i') "
                                               + " BETWEEN DATE_FORMAT(IN_TIME,'%H:%i')"
                                               + " AND DATE_FORMAT(OUT_TIME,'%H:%i')";
                                        
                                        prStatement1 =conn.prepareStatement(strSql);
                                        prStatement1.setString(1, strProjectId);
                                        rs1 = prStatement1.executeQuery();
                                        if (rs1.next()) {
                                                // Outside every position window, the first row's
                                                // window is read into obFlag.in/out for the trace
                                                // before falling back. IndividualAccess may later
                                                // overwrite fg, in and out.
                                                if (rs1.getInt("DATA") <= 0) 
                                                {
                                                        PreparedStatement prStmtTime = null;
                                                        ResultSet rsTime = null;
                                                        String strSql1 = null;
                                                        strSql1 = "SELECT DATE_FORMAT(IN_TIME,'%H:%i') INTM, " 
                                                                  +" DATE_FORMAT(OUT_TIME,'%H:%i') OUTTM "
                                                                  +" FROM ACL.POS_PROJECT"
                                                                  +" WHERE POSCODE IN ("+ PosCode +")"
                                                                  +"  AND PROJ_ID=? "; 
                                                        prStmtTime =conn.prepareStatement(strSql1);
                                                        prStmtTime.setString(1, strProjectId);
                                                        rsTime = prStmtTime.executeQuery();
                                                        // Only the first returned row is read; with several
                                                        // position rows the reported window depends on row
                                                        // order.
                                                        if(rsTime.next())
                                                        {
                                                            obFlag.out = rsTime.getString("OUTTM");
                                                            obFlag.in = rsTime.getString("INTM");
                                                        }
                                                        prStmtTime.close();
                                                        rsTime.close();

                                                        traceMessage+="THE USER DO NOT HAVE POSITION WISE TIME WISE ACCESS ON THIS PROJECT. GRANTED ACCESS TIMING : " 
                                                        + obFlag.in+" TO "+ obFlag.out +" <BR>";
                                                        rs.close();
                                                        prStatement.close();
                                                        rs1.close();
                                                        prStatement1.close();
                                                        return IndividualAccess(strMeCode,strProjectId,strMenuId,comp_ID);	

                                                }
                                                else 
                                                {
                                                        traceMessage+="THE USER TO HAVE TIME WISE ACCESS ON POSITION<BR>";
                                                }
                                        }
                                        rs1.close();
                                        prStatement1.close();
                                        rs.close();
                                        prStatement.close();	
                                        traceMessage +="Get All Position wise Rights to Access";
                                        // Project, menu and time checks all passed by position, so
                                        // individual rights are never consulted.
                                        return true;
                                }
                                else
                                {
                                    rs.close();
                                    prStatement.close();
                                    traceMessage+="THE USER DO NOT HAVE POSITION WISE ACCESS ON THIS PROJECT <BR>";
                                    return IndividualAccess(strMeCode,strProjectId,strMenuId,comp_ID);
                                }
                            }
                            return true;
                   
              }	
                catch(Exception ex)
                {
                    // Any exception in the lookups or position checks denies access with code 100
                    // and is logged to standard output with the time and URI.
                    obFlag.fg = "100";
                    traceMessage+="THERE IS SOME TECHNICAL PROBLEM<BR>";
                    System.out.println((new Date().toString())+ " " + request.getRequestURI());
                    ex.printStackTrace(System.out);
                    return false;
                }
         }       
        // Reached when the employee has no ACL_SESSION row.
        rs.close();
        prStatement.close(); 
        obFlag.fg ="2";
        return false;
  }			
    
    /**
     * Checks the employee's own rights in three steps, each of which can deny: project grant (code
     * 9), menu grant (code 6) and time window (code 7). strMenuId must already have its trailing
     * comma removed. If a count query returns no row, that step passes.
     */
    private synchronized boolean IndividualAccess(String strMeCode,String strProjectId,
                                                  String strMenuId,String comp_ID)   
    throws Exception , IOException
    {  
        PreparedStatement prStatement1 = null;
        ResultSet rs1 = null;	
        try	
        {
            String strSql = null;
            strSql = " SELECT COUNT(*) DATA "
                        	 + "  FROM ACL.EMP_PROJECT " 
                                 + " WHERE EMP_CODE=?" 
                                 + "  AND PROJ_ID=? ";

                PreparedStatement prStatement = conn.prepareStatement(strSql);
                prStatement.setString(1, strMeCode);
                prStatement.setString(2, strProjectId);
                ResultSet rs = prStatement.executeQuery();
                StringBuilder strSqlQuery = new StringBuilder();
                if (rs.next()) 
                {
                    if (rs.getInt("DATA") <= 0) 
                    {     
                        rs.close();
                        prStatement.close();
                        traceMessage +="THE USER DO NOT HAVE INDIVIDUAL ACCESS ON THIS PROJECT<BR>";    
                        obFlag.fg = "9";
                        return false;
                    }     
                    else
                    { 
                        traceMessage +="THE USER DO HAVE THE INDIVIDUAL ACCESS ON THE PROJECT<BR>";
                        // Module ids are concatenated into the IN clause; only the employee code,
                        // and possibly the company, are bound.
                        strSqlQuery.append("SELECT COUNT(*) DATA FROM ACL.EMP_MENU WHERE EMP_CODE=? \n");
                        strSqlQuery.append(" AND MENU_ID IN ("+strMenuId+") \n");
                        
                        // The compAclPrjId property is read as a comma-delimited list, and a
                        // project matches only when wrapped in commas on both sides. Example:
                        // ",3,8," with project 8 contains ",8,", while "3,8" does not and skips
                        // the company filter. A missing property counts as "".
                        String ProjectId = FinPack.getProperty("compAclPrjId") == null ?"" : FinPack.getProperty("compAclPrjId");
                        if(ProjectId.contains(","+strProjectId+","))
                        {
                            traceMessage +="CHECK ACCESS FOR EMPLOYEE FOR PROJECT "+ProjectId+"<BR>";
                            // For listed projects the menu grant must belong to the session's
                            // company and COMP_ID 0 never qualifies.
                            strSqlQuery.append(" AND COMP_ID=? \n");
                            strSqlQuery.append(" AND COMP_ID != 0 \n");
                        }
                         
                        prStatement1 =conn.prepareStatement(strSqlQuery.toString());
                        prStatement1.setString(1, strMeCode.toUpperCase());
                        // This condition must match the one above exactly: the second placeholder
                        // exists only when the company clause was appended, so binding it
                        // otherwise would fail.
                        if(ProjectId.contains(","+strProjectId+","))
                        {
                            prStatement1.setString(2, comp_ID);  
                        }    
                        rs1 = prStatement1.executeQuery();
                        if (rs1.next()) 
                        {
                            if (rs1.getInt("DATA") <= 0) 
                            {
                                rs.close();
                                prStatement.close();
                                rs1.close();
                                prStatement1.close();
                                traceMessage +="THE USER DO NOT HAVE INDIVIDUAL ACCESS ON THIS MENU<BR>";
                                obFlag.fg = "6";
                                return false;	
                            }
                            else
                            {
                               traceMessage +="THE USER HAVE INDIVIDUAL ACCESS ON THIS MENU<BR>"; 
                            }
                        }
                        rs1.close();
                        prStatement1.close();
                        strSql = null;
                        // Same "HH:MM" window test as the position path, applied to the employee's
                        // EMP_PROJECT row.
                        strSql = " SELECT COUNT(*) DATA "
                               + "FROM ACL.EMP_PROJECT "
                               + " WHERE EMP_CODE=? "
                               + " AND PROJ_ID=? "
                               + "  AND DATE_FORMAT(NOW(),'%H:%i') BETWEEN"
                               + " DATE_FORMAT(IN_TIME,'%H:%i') "
                               + " AND DATE_FORMAT(OUT_TIME,'%H:%i') ";
                        prStatement1 = conn.prepareStatement(strSql);
                        prStatement1.setString(1, strMeCode);
                        prStatement1.setString(2, strProjectId);
                        rs1 = prStatement1.executeQuery();
                        if (rs1.next()) 
                        {
                            if (rs1.getInt("DATA") <= 0) 
                            {
                                PreparedStatement prStmtTime = null;
                                ResultSet rsTime = null;	
                                String strSql1 = null;
                                strSql1 = " SELECT DATE_FORMAT(IN_TIME,'%H:%i') INTM, " 
                                          + " DATE_FORMAT(OUT_TIME,'%H:%i') OUTTM"
                                          + " FROM ACL.EMP_PROJECT  "
                                          + " WHERE EMP_CODE=? "
                                          + " AND PROJ_ID=? ";	
                                prStmtTime = conn.prepareStatement(strSql1); 
                                prStmtTime.setString(1, strMeCode);                          
                                prStmtTime.setString(2, strProjectId);
                                rsTime = prStmtTime.executeQuery();
                                // The first EMP_PROJECT row's window is stored for the trace and
                                // for the error-page redirect.
                                if(rsTime.next())
                                {
                                	obFlag.out = rsTime.getString("OUTTM");
                                	obFlag.in = rsTime.getString("INTM");
                                }
                                prStmtTime.close();
                                rsTime.close();
                                traceMessage +="THE USER DO NOT HAVE TIME WISE INDIVIDUAL ACCESS ON THIS PROJECT. GRANTED ACCESS TIMING : " 
                                        + obFlag.in+" TO "+ obFlag.out +" <BR>";
                                obFlag.fg = "7";
                                rs.close();
                                prStatement.close();
                                rs1.close();
                                prStatement1.close();
                                return false;
                            } 
                            else
                            {
                               traceMessage +="THE USER DO HAVE TIME WISE INDIVIDUAL ACCESS ON THIS PROJECT <BR>";
                            }
                        } 
                        rs1.close();
                        prStatement1.close();
                        traceMessage +="Get All Individual Rights to Access";
                    }
		}
                rs.close();
                prStatement.close();
        }
        catch(Exception ex)
        {
            // Any failure inside this method denies with code 100 and logs the time and URI.
            obFlag.fg = "100";
            traceMessage+="THERE IS SOME TECHNICAL PROBLEM<BR>";
            System.out.println((new Date().toString())+ " " + request.getRequestURI());
                ex.printStackTrace(System.out);
            return false;
        }
        return true;
    }
    
    /**
     * Trainee counterpart of the employee check, using TRAINEE_PROJECT and TRAINEE_MENU and codes
     * 10 to 15, with no position step. Every exception is caught and turned into code 101 without
     * being logged. It reads the request passed in, which the constructor supplies as the same
     * request stored in the field.
     */
    private synchronized boolean traineeIndividualAccess(HttpServletRequest request_t)   
    throws Exception , IOException
    { 
        
        try{
          
            if(conn == null)
            {
                obFlag.fg="1";
                traceMessage +="DATABASE CONNECTION COUNLD NOT BE ESTABLISHED<BR>";
                return false ;
            }
            
            traceMessage+="DATABASE CONNECTION ESTABLISHED<BR>";
            // The code starts as an empty string, so without ACLEmpCode the session lookup below
            // runs with "".
            String strMeCode ="";
            String strSql = "";
            String comp_ID= null;
            StringBuilder StrQuery1 = new StringBuilder();

            String strMenuName = request_t.getRequestURI();     // Form Name 
            String[] strMenu = strMenuName.split("/");
            strMenuName = strMenu[strMenu.length-1];
            traceMessage+="TRANSACTION NAME : "+ strMenuName +"<BR>";
            String strProjectName = request_t.getContextPath();
            strProjectName = strProjectName.substring(1);
            traceMessage+="DOMAIN NAME : "+ strProjectName +"<BR>";
            HttpSession objSession = request_t.getSession();
            if(objSession.getAttribute("compId")!=null)
            {
                comp_ID = objSession.getAttribute("compId").toString();
            }
            traceMessage +="Company CODE : "+ comp_ID +"<BR>";
            if(objSession.getAttribute("ACLEmpCode")!=null)
            {
                strMeCode = objSession.getAttribute("ACLEmpCode").toString();
            }
            traceMessage+="TRAINEE CODE : "+ strMeCode +"<BR>";
            if(strMeCode == null)
            {
               obFlag.fg = "2";
               return false;
            }

            String ses_id = "";
            strSql = "SELECT SID" + " FROM ACL.ACL_SESSION" +" WHERE MECODE = ? ";
                     
            PreparedStatement prStatementSid = conn.prepareStatement(strSql);
            prStatementSid.setString(1, strMeCode);
            ResultSet rsSid = prStatementSid.executeQuery();

            // Unlike the employee path, a missing ACL_SESSION row and a SID mismatch both give
            // code 10 here.
            if (rsSid.next()) 
            {
                 ses_id = rsSid.getString("SID"); 
                 String sid = getSesId((String)objSession.getAttribute("sid"));
                        if(ses_id.compareTo(sid) != 0)
                        {        
                               rsSid.close();
                               prStatementSid.close();
                               obFlag.fg = "10";
                               return false;
                        }
             }
            else
            { 
                rsSid.close();
                prStatementSid.close();
                obFlag.fg = "10";
                return false;
		}
            rsSid.close();
            prStatementSid.close();

                String strProjectId = getProjectId(strProjectName);
                traceMessage+="TRAINEE PROJECT ID : "+ strProjectId +"<BR>";
                String strMenuId = getMenuId(strMenuName,strProjectId);
                traceMessage+="TRAINEE MENU ID(S) : "+ strMenuId +"<BR>";
                // Project and module ids are resolved before these checks, so a null project id
                // has already made getMenuId throw, and the catch returns code 101.
                if(strProjectId == null)
                {
                    obFlag.fg = "11";
                    return false; 
                }
                
                if(strMenuId == null || strMenuId.compareTo("") ==0)
                {
                    obFlag.fg = "12";
                    return false; 
                }
                // Removes the trailing comma so the list can be spliced into the TRAINEE_MENU IN
                // clause.
                strMenuId = strMenuId.substring(0,strMenuId.length() -1);
                strSql = "";
                ResultSet rs = null;
                strSql = " SELECT COUNT(*) DATA "
                	 + "  FROM ACL.TRAINEE_PROJECT  "
                         + " WHERE TRAINEE_CODE=? "
                         + " AND PROJ_ID=? ";
            
                PreparedStatement prStatement = conn.prepareStatement(strSql);
                prStatement.setString(1, strMeCode);
                // Here the project id is bound as an integer, which needs strProjectId to be
                // numeric text.
                prStatement.setInt(2, Integer.parseInt(strProjectId));
                rs = prStatement.executeQuery();
                    if (rs.next()) 
                    {
                        // Zero project rows deny with code 15; a positive count moves on to the
                        // menu check.
                        if(rs.getInt("DATA") > 0)
                        {
                             traceMessage+="THE TRAINEE DO HAVE THE INDIVIDUAL ACCESS ON THE PROJECT<BR>";
                             ResultSet rs1 = null;
                                StrQuery1.append("SELECT COUNT(*) DATA FROM ACL.TRAINEE_MENU \n");
                                StrQuery1.append("WHERE TRAINEE_CODE=?  AND MENU_ID IN ("+strMenuId+") \n");
                                // Same comma-wrapped compAclPrjId test as the employee path; the
                                // append and the binding of parameter 2 must use identical
                                // conditions.
                                String ProjectId = FinPack.getProperty("compAclPrjId") == null ?"" : FinPack.getProperty("compAclPrjId");
                                if(ProjectId.contains(","+strProjectId+","))
                                {
                                    traceMessage +="CHECK ACCESS FOR TRAINEE FOR PROJECT "+ProjectId+"<BR>";
                                    StrQuery1.append("AND COMP_ID=? \n");
                                    StrQuery1.append("AND COMP_ID != 0 \n");
                                }
                            
                            PreparedStatement prStatement1 = conn.prepareStatement(StrQuery1.toString());
                            prStatement1.setString(1, strMeCode);
                            if(ProjectId.contains(","+strProjectId+","))
                            {
                                prStatement1.setString(2, comp_ID);
                            }    
                            rs1 = prStatement1.executeQuery();
                             if (rs1.next()) 
                             {
                                // No TRAINEE_MENU row for any of the page's modules denies with
                                // code 13.
                                if (rs1.getInt("DATA") <= 0) 
                                 {
                                   
                                     obFlag.fg = "13";
                                     traceMessage+="THE TRAINEE DO NOT HAVE INDIVIDUAL ACCESS ON THIS MENU<BR>";
                                     return false;	
                                 }
                                 else
                                 {
                                    traceMessage+=" THE TRAINEE HAVE INDIVIDUAL ACCESS ON THIS MENU<BR>";
                                 }
                             }
                             rs1.close();
                             prStatement1.close();
                              
                             strSql ="";
                             // Current database time as "HH:MM" must fall inside the trainee's
                             // project window. Example: "19:05" against 09:00–18:00 counts 0, so
                             // the window is read and code 14 is returned.
                             strSql = " SELECT COUNT(*) DATA "
                                    + "FROM ACL.TRAINEE_PROJECT"
                                    + " WHERE TRAINEE_CODE=? AND PROJ_ID=? AND "
                                    + "DATE_FORMAT(NOW(),'%H:%i')"
                                    + "  BETWEEN "
                                    + " DATE_FORMAT(IN_TIME,'%H:%i') "
                                    + " AND DATE_FORMAT(OUT_TIME,'%H:%i') ";
                             ResultSet rs2 = null;
                             PreparedStatement prStatement2 = conn.prepareStatement(strSql);
                             prStatement2.setString(1, strMeCode);
                             prStatement2.setInt(2, Integer.parseInt(strProjectId));
                             rs2 = prStatement2.executeQuery();
                             if (rs2.next()) 
                             {
                                if (rs2.getInt("DATA") <= 0) 
                                 {
                                        PreparedStatement prStmtTime = null;
                                        ResultSet rsTime = null;	
                                        String strSql1 = ""; 
                                        
                                        strSql1 = "  SELECT DATE_FORMAT(IN_TIME,'%H:%i') INTM,  " 
                                                  + " DATE_FORMAT(OUT_TIME,'%H:%i') OUTTM"
                                                  + " FROM ACL.TRAINEE_PROJECT " 
                                                  + " WHERE TRAINEE_CODE=? "
                                                  + " AND PROJ_ID=? ";
                                        prStmtTime = conn.prepareStatement(strSql1); 
                                        prStmtTime.setString(1, strMeCode);                          
                                        prStmtTime.setInt(2, Integer.parseInt(strProjectId));
                                        rsTime = prStmtTime.executeQuery();
                                        // Only the first TRAINEE_PROJECT row supplies the reported
                                        // window.
                                        if(rsTime.next())
                                        {
                                            obFlag.out = rsTime.getString("OUTTM");
                                            obFlag.in = rsTime.getString("INTM");
                                        }
                                        prStmtTime.close();
                                        rsTime.close();

                                        obFlag.fg = "14";
                                        traceMessage+="THE TRAINEE DO NOT HAVE TIME WISE INDIVIDUAL ACCESS ON THIS PROJECT. "
                                                    + "GRANTED ACCESS TIMING : " 
                                                    + obFlag.in+" TO "+ obFlag.out +" <BR>";
                                        return false;
                                 }
                                 else
                                 {
                                      traceMessage+="THE TRAINEE DO HAVE TIME WISE INDIVIDUAL ACCESS ON THIS PROJECT <BR>";
                                 }
                             }
                             rs2.close();
                             prStatement2.close();
                             traceMessage +="Get All Individual Rights to Access";    
                             rs.close();
                             prStatement.close();
                             return true;
                        }
                        else
                        {
                            obFlag.fg = "15";
                            traceMessage+="THE TRAINEE DO NOT HAVE INDIVIDUAL ACCESS ON THIS PROJECT<BR>";
                            return false;
                        }
                    }
                    // Reached only when the project count query returns no row.
                    return true;
                }
             
            catch(Exception ex)
            {
                // Code 101 separates trainee-path failures from the employee path's 100.
                obFlag.fg = "101";
                traceMessage+="THERE IS SOME TECHNICAL PROBLEM IN TRAINEE<BR>";
                return false;
            }
    }
   
}
