/*
 * Checks access for each request the filter sees and logs the decision, letting some requests
 * through unchecked. doFilter rotates the shared log once it passes a size limit, rebuilds the
 * request path, and passes root-context requests, error pages, web service folders, static file
 * types and ACL-project admins straight to the chain. Other requests are matched against a skip
 * list read from the database and cached in static fields for five minutes. Only then does
 * ACLAgent decide whether the chain runs.
 */
package obveren;

import prinovel.ACLAgent;

import finpack.FinPack;

import almetia.directconn.DBConnManager;
import almetia.errorhandler.ErrorHandler;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ObveRen implements Filter {

    //private
    private static String strLogPath			= FinPack.getProperty("tomcat1_path")+"/webapps/jar-obveren/log/obveren.txt";
    private static DBConnManager dbconnmngr 	= new DBConnManager();

    /**
     * Gives upper-cased domain and transaction pairs, reached once through each project's main
     * domain and once through its extra domains; UNION drops pairs found by both.
     */
    private static String strQuery1             = "SELECT UPPER(DOMAIN_NAME) DOMAIN_NAME,UPPER(TRANSACTION_NAME) TRANSACTION_NAME FROM ACL.ACL_FILTER_SKIP A INNER JOIN WFM.PROJECT_MST B ON A.PROJECT_ID=B.PRJ_ID WHERE B.DOMAIN_NAME IS NOT NULL " +
                                                  "UNION " +
                                                  "SELECT UPPER(DOMAIN_NAME) DOMAIN_NAME,UPPER(TRANSACTION_NAME) TRANSACTION_NAME FROM ACL.ACL_FILTER_SKIP C LEFT JOIN WFM.PROJECT_DOMAIN_MST D ON C.PROJECT_ID=D.PRJ_ID WHERE D.DOMAIN_NAME IS NOT NULL";
    /**
     * Reassigned after rotation so later size checks measure the fresh file at the same path.
     */
    private static File fLog                    = new File(strLogPath);

    private static long lastFilterSkipUpdate    = 0;
    private static long filterSkipUpdateTime    = 300000; //5 min
    private static Set<String> filterSkipSet    = new HashSet<String>();
    /**
     * Commas fence each entry so the lookup matches whole extensions only: ".json" becomes
     * ",.json,", which is not found.
     */
    private static String skipStaticExt         = ",.bmp,.class,.cod,.css,.csv,.dat,.dbf,.doc,.eot,.fla,.flt,.flv,.gif,.jad,.jar,.jpeg,.jpg,.js,.mp3,.odg,.ods,.odt,.pdf,.png,.ppt,.rar,.sql,.svg,.swf,.tif,.tiff,.ttf,.txt,.woff,.xls,.xml,.zip,";

    //public
    public ObveRen() {
    }

    public void init(FilterConfig filterConfig) throws ServletException {}

    public void destroy() {}

    /**
     * Each pass-through case calls the chain and returns; a request that reaches the ACL check is
     * forwarded only on a grant.
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws java.io.IOException, javax.servlet.ServletException {

        Connection conn1			= null;
        PreparedStatement ps1		= null;


        try{
            //current date & time
            Calendar c				= Calendar.getInstance();
            // Fields are not zero-padded, so minute 7 prints as 7.
            String strDate			= c.get(Calendar.DAY_OF_MONTH)+"/"+(c.get(Calendar.MONTH) + 1)+"/"+c.get(Calendar.YEAR)+" "+c.get(Calendar.HOUR_OF_DAY)+":"+c.get(Calendar.MINUTE)+":"+c.get(Calendar.SECOND);
            //log file
            try{
                // 5242880 is 5 x 1024 x 1024 bytes. The full file is renamed to one named by day,
                // month, year, hour and minute; exceptions here are swallowed so log trouble never
                // stops the request.
                if(fLog.length()>5242880){ //5mb
                    String strLogPath1      = FinPack.getProperty("tomcat1_path")+"/webapps/log/log/filterlog_"+c.get(Calendar.DAY_OF_MONTH)+"_"+(c.get(Calendar.MONTH) + 1)+"_"+c.get(Calendar.YEAR)+"_"+c.get(Calendar.HOUR_OF_DAY)+"_"+c.get(Calendar.MINUTE)+".txt";
                    File fLog1 = new File(strLogPath1);
                    fLog.renameTo(fLog1);
                    fLog            = new File(strLogPath);
                }
            }catch(Exception _e){;}

            // A non-HTTP request fails the cast and is rethrown below as ServletException.
            HttpServletRequest req  = (HttpServletRequest) request;
            HttpServletResponse res = (HttpServletResponse) response;
            //filter main work start here

            //split from context. i.e. /projectname
            String strProjectName = req.getContextPath();
            if(strProjectName == null || strProjectName.length()==0) {
                chain.doFilter(request, response);
                return;
            }
            // Drops the leading slash and upper-cases, e.g. "/sales" becomes "SALES".
            strProjectName=strProjectName.substring(1).toUpperCase();

            // The raw URI only guards against an empty request and appears in log lines; the
            // checked path is rebuilt next.
            String strTransactionName = req.getRequestURI();
            if(strTransactionName == null || strTransactionName.trim().length()==0){
                chain.doFilter(request, response);
                return;
            }
            //use the container's decoded and normalized path (without path parameters)
            String strContextPath = req.getContextPath().replaceAll(";[^/]*", "");
            // The regex removes each ";..." run up to the next slash, e.g. "/sales;x=1" becomes
            // "/sales"; a null servlet path or path info adds nothing.
            strTransactionName = strContextPath
                    + (req.getServletPath() == null ? "" : req.getServletPath())
                    + (req.getPathInfo() == null ? "" : req.getPathInfo());
            // Error pages and the manager application pass unchecked, so showing a denial never
            // runs back into this filter; a folder of that name deeper in a path is checked.
            if((strTransactionName.endsWith("aclerror/error.jsp")) || (strTransactionName.endsWith("ACLNEW/error.jsp")) || (strTransactionName.endsWith("ACL/ACLerrors/error.jsp")) || (strTransactionName.endsWith("acl/ACLerrors/error.jsp")) || (strTransactionName.endsWith("acl/error.jsp")) || (strTransactionName.startsWith("/manager/")) || (strTransactionName.endsWith("ACL/error.jsp"))){
                chain.doFilter(request, response);
                return;
            }
            if((strTransactionName.endsWith("log/index.jsp")) && (strProjectName.equals("LOG"))){
                chain.doFilter(request, response);
                return;
            }
            //skip web service requests (the ws folder of the application)
            if(strTransactionName.startsWith(strContextPath+"/ws/")){
                chain.doFilter(request, response);
                return;
            }
            if(strTransactionName.endsWith("/finfilebox.do")){
                chain.doFilter(request, response);
                return;
            }
            strTransactionName = strTransactionName.trim();
            //extention check starts here
            int dotIndex = strTransactionName.lastIndexOf(".");
            // The last dot anywhere in the path is used, so a dot in a folder name yields text
            // with a slash that matches nothing, and the request is checked.
            if(dotIndex!= -1) {
                String ext = strTransactionName.substring(dotIndex);
                // The list match ignores case, e.g. ".PNG" finds ",.png,"; the pattern takes
                // ".txt_" plus digits, such as ".txt_3", case-sensitively.
                if(skipStaticExt.contains(","+ext.toLowerCase()+",") || ext.matches("\\.(txt_)[0-9]+")){
                    chain.doFilter(request, response);
                    return;
                }
            }
            // Only the last segment is checked, e.g. "/sales/orders/list.do" gives "LIST.DO"; a
            // path ending in a slash gives an empty name.
            strTransactionName = strTransactionName.toUpperCase();
            strTransactionName = strTransactionName.substring(strTransactionName.lastIndexOf('/')+1);
            // Folder requests in ACL and ACLNEW pass unchecked.
            if((("ACL".equals(strProjectName)) || ("acl".equals(strProjectName)) || ("ACLNEW".equals(strProjectName))) && (strTransactionName.equalsIgnoreCase(""))){
                chain.doFilter(request, response);
                return;
            }
            String userid           = "";
            String aclUserType      = "";
            // Missing attributes leave userid and aclUserType empty; an empty type sends the
            // request to AccessGranted below.
            if(req.getSession()!=null) {
                if(req.getSession().getAttribute("userid")!=null){
                    userid          = req.getSession().getAttribute("userid").toString();
                }
                if(req.getSession().getAttribute("acl_user_type")!=null){
                    aclUserType     = req.getSession().getAttribute("acl_user_type").toString();
                }
            }
            //allow admin access in ACL projects
            if("ACL".equals(strProjectName) || "ACLNEW".equals(strProjectName) || "acl".equals(strProjectName)){
                // ADMIN in any case skips all checks, but only in the ACL projects.
                if("ADMIN".equalsIgnoreCase(userid)){
                    chain.doFilter(request, response);
                    return;
                }
            }
            //***********check for permission starts here
            conn1 	= dbconnmngr.getFinConn("acl_offline");
            // The timestamp is set before the query, so a failing query keeps the old set and is
            // retried only after another interval.
            if(System.currentTimeMillis()>(lastFilterSkipUpdate+filterSkipUpdateTime)) {
                lastFilterSkipUpdate= System.currentTimeMillis();

                ps1 	= conn1.prepareStatement(strQuery1, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                ResultSet rs1			= null;
                ps1.clearParameters();
                rs1 = ps1.executeQuery();
                // Built aside and swapped in by one assignment, so concurrent requests see either
                // the old set or the full new one.
                Set<String> filterSkipSetTemp = new HashSet<String>();
                while(rs1.next()) {
                    // Keys read "DOMAIN--TRANSACTION", e.g. "SALES--LIST.DO".
                    filterSkipSetTemp.add(rs1.getString("DOMAIN_NAME")+"--"+rs1.getString("TRANSACTION_NAME"));
                }
                filterSkipSet = filterSkipSetTemp;
                rs1.close();
                ps1.close();
            }

            // A transaction name of ALL exempts the whole project.
            if(filterSkipSet.contains(strProjectName+"--"+strTransactionName) || filterSkipSet.contains(strProjectName+"--ALL")){
                chain.doFilter(request, response);
                return;
            }

            ACLAgent acl			= new ACLAgent(req,res,conn1,true);
            // On a grant the log entry is written after the chain returns; on a denial this branch
            // only logs and writes nothing to the response.
            if(aclUserType.equals("")){ //no ACL user type in session
                if(acl.AccessGranted()){
                    chain.doFilter(request, response);
                    String data						= "------- Start";
                    data							= data+"\nDate :"+strDate;
                    data							= data+"\nRequestURI : ACL5 GRANT : "+req.getRequestURI();
                    data							= data+"\n"+acl.AccessTrace();
                    ErrorHandler.PrintInLog(strLogPath,data);
                }else{
                    String data						= "------- Start";
                    data							= data+"\nDate :"+strDate;
                    data							= data+"\nRequestURI : ACL5 DENIED : "+req.getRequestURI();
                    data							= data+"\n"+acl.AccessTrace();
                    ErrorHandler.PrintInLog(strLogPath,data);
                }
            }else{
                //user type check
                if(acl.hasAccessToACLUserType()){
                    // Here the entry is logged before the chain runs and records the user type
                    // instead of AccessTrace.
                    String data						= "------- Start";
                    data							= data+"\nDate :"+strDate;
                    data							= data+"\nRequestURI : ACL5 GRANT : "+req.getRequestURI();
                    data							= data+"\nACL User Type "+aclUserType+" Skiped";
                    ErrorHandler.PrintInLog(strLogPath,data);
                    chain.doFilter(request, response);
                }else{
                    String data						= "------- Start";
                    data							= data+"\nDate :"+strDate;
                    data							= data+"\nRequestURI : ACL5 DENIED : "+req.getRequestURI();
                    data							= data+"\nACL User Type "+aclUserType+" Denied";
                    ErrorHandler.PrintInLog(strLogPath,data);
                    //display the denial page instead of redirecting
                    res.setContentType("text/html;charset=UTF-8");
                    // No status is set, so the page goes out with the response's current status,
                    // normally 200.
                    res.getWriter().write("<html><head><title>!! ACCESS DENIED !!</title></head><body><div align='center'><BR><BR><h2>!! ACCESS DENIED !!</h2></div></body></html>");
                }
            }
        }catch(Exception e){
            // SQL errors and failed casts alike reach the container as ServletException. The
            // finally block still runs, and after an early return its close attempt on a null
            // connection is silently discarded.
            throw new ServletException(e);
        } finally {
            //destroy connection
            try{conn1.close();}catch (Exception e){;}
        }
    }
}
