/*
 * Holds paging state for a list page, read from request parameters, and tracks selected row values
 * per page in the session under "jstlpagelist". The map key is the jstlpagecount parameter.
 * Constructing with the request stores the current page's selection, and getJstlselectedlist then
 * joins the selections of all pages, so the constructor must run first for the current page to be
 * included.
 */
package Pagging;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PageProperty{
	
	private String jstlpaggingstart="0";
	private String jstlpaggingindex="0";
	private String jstlpaggingurl="";
	private String jstlpaggingrecords="";
	private String jstlpaggingpagename="";
	private String  jstlpagecount="";
	private String[] jstlpaggingselectedvalues;

	public PageProperty(){
	}
	
	/**
	 * Each of the four request parameters replaces its default only when present; start and index
	 * otherwise stay "0".
	 */
	public PageProperty(HttpServletRequest req,String record,String page){
		if(req.getParameter("jstlpaggingstart")!=null){
			jstlpaggingstart=req.getParameter("jstlpaggingstart");
		}
		
		if(req.getParameter("jstlpaggingindex")!=null){
			jstlpaggingindex=req.getParameter("jstlpaggingindex");
		}
		if(req.getParameter("jstlpaggingurl")!=null){
			jstlpaggingurl=req.getParameter("jstlpaggingurl");
		}
		
		if(req.getParameter("jstlpagecount")!=null){
			jstlpagecount=req.getParameter("jstlpagecount");
		}
		
		jstlpaggingrecords = record;
		jstlpaggingpagename = page;
		
		//Identifier param containing the name of the page param identifing the selected column
		if (req.getParameter("jstlpaggingcolumnIdentifierName")!= null){
			// This is an indirection: jstlpaggingcolumnIdentifierName names another parameter that
			// carries the values. For example, jstlpaggingcolumnIdentifierName=chk with
			// chk=5&chk=9 gives {"5","9"}.
			if(req.getParameterValues(req.getParameter("jstlpaggingcolumnIdentifierName"))!= null){
				jstlpaggingselectedvalues = req.getParameterValues(req.getParameter("jstlpaggingcolumnIdentifierName"));

			}
		}	
		
		// Session bookkeeping happens only when a page number was sent. The session is created if
		// needed.
		if(!jstlpagecount.equalsIgnoreCase("")){
		HttpSession jstlsession = null;
		jstlsession = req.getSession(true);
		HashMap hm = null;
		if (jstlsession.getAttribute("jstlpagelist")!= null)	{
			hm =(HashMap) jstlsession.getAttribute("jstlpagelist");
		}else {
		 	hm = new HashMap();
		}
		// The old entry is removed first so a page with nothing selected ends up with no entry,
		// not its earlier selection.
		if (hm.containsKey(jstlpagecount)){
			hm.remove(jstlpagecount);
		}	
		if(jstlpaggingselectedvalues!= null &&jstlpaggingselectedvalues.length != 0){
			// Stored as one comma-joined string, such as "5,9".
			hm.put(jstlpagecount,arrayToString(jstlpaggingselectedvalues,","));
		}
		// Stores the map back so that a newly created map becomes the session attribute.
		jstlsession.setAttribute("jstlpagelist",hm);
		}
	}
	
	/**
	 * Joins all stored page selections with commas in HashMap iteration order, which is not page
	 * order. Pages "5,9" and "12" may give "5,9,12" or "12,5,9"; with no stored map the result is
	 * "".
	 */
	public String  getJstlselectedlist(HttpServletRequest req){
		HttpSession jstlsession = null;// for pagging 
		jstlsession = req.getSession(true);
		HashMap hm = null;
		StringBuilder valueSb=new StringBuilder();
		if (jstlsession.getAttribute("jstlpagelist")!= null)	{
			hm =(HashMap) jstlsession.getAttribute("jstlpagelist");
			Set keyOfhm = hm.keySet();
			Iterator it = keyOfhm.iterator();
			while (it.hasNext()){
				valueSb.append(hm.get(it.next()).toString()).append(",");
			}
			// Every appended value is followed by a comma, so removing the last character trims
			// the trailing separator.
			if (!(valueSb.toString().equals(""))&&(valueSb.toString().indexOf(",")!= -1))
				valueSb.deleteCharAt(valueSb.length()-1);
			
				
		}else {
				hm = new HashMap();
		}
		return valueSb.toString() ;
	}
	
	/**
	 * @return Returns the jstlpaggingindex.
	 */
	public String getJstlpaggingindex() {
		return jstlpaggingindex;
	}

	/**
	 * @param jstlpaggingindex The jstlpaggingindex to set.
	 */
	public void setJstlpaggingindex(String jstlpaggingindex) {
		this.jstlpaggingindex = jstlpaggingindex;
	}

	/**
	 * @return Returns the jstlpaggingpagename.
	 */
	public String getJstlpaggingpagename() {
		return jstlpaggingpagename;
	}
	/**
	 * @param jstlpaggingpagename The jstlpaggingpagename to set.
	 */
	public void setJstlpaggingpagename(String jstlpaggingpagename) {
		this.jstlpaggingpagename = jstlpaggingpagename;
	}

	/**
	 * @return Returns the jstlpaggingrecords.
	 */
	public String getJstlpaggingrecords() {
		return jstlpaggingrecords;
	}
	/**
	 * @param jstlpaggingrecords The jstlpaggingrecords to set.
	 */
	public void setJstlpaggingrecords(String jstlpaggingrecords) {
		this.jstlpaggingrecords = jstlpaggingrecords;
	}

	/**
	 * @return Returns the jstlpaggingstart.
	 */
	public String getJstlpaggingstart() {
		return jstlpaggingstart;
	}
	/**
	 * @param jstlpaggingstart The jstlpaggingstart to set.
	 */
	public void setJstlpaggingstart(String jstlpaggingstart) {
		this.jstlpaggingstart = jstlpaggingstart;
	}

	public String getJstlpaggingurl() {
		return jstlpaggingurl;
	}

	public void setJstlpaggingurl(String jstlpaggingurl) {
		this.jstlpaggingurl = jstlpaggingurl;
	}

	/**
	 * Null when no selection parameter was found.
	 */
	public String[] getJstlpaggingselectedvalues() {
		return jstlpaggingselectedvalues;
	}

	public void setJstlpaggingselectedvalues(String[] jstlpaggingselectedvalues) {
		this.jstlpaggingselectedvalues = jstlpaggingselectedvalues;
	}

	public String getJstlpagecount() {
		return jstlpagecount;
	}

	public void setJstlpagecount(String jstlpagecount) {
		this.jstlpagecount = jstlpagecount;
	}

	/**
	 * Null or empty input gives "". For example, {"a","b","c"} with "," gives "a,b,c".
	 */
	public String arrayToString(String a[], String separator) {
	    String result = "";
	    if (a!= null && a.length > 0) {
	        result = a[0];    // start with the first element
	        for (int i=1; i<a.length; i++) {
	            result =result + separator + a[i];
	        }
	    }
	    return result;
	}

	@Override
	protected void finalize() throws Throwable {
		// Resets every field to its constructor default before delegating to Object.finalize.
		this.jstlpaggingstart="0";
		this.jstlpaggingindex="0";
		this.jstlpaggingurl="";
		this.jstlpaggingrecords="";
		this.jstlpaggingpagename="";
		this.jstlpagecount="";
		this.jstlpaggingselectedvalues=null;
		super.finalize();
	}

}
