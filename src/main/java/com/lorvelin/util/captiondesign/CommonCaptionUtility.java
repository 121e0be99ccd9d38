/*
 * Builds the HTML for a document tree of captions and their content files, plus an optional
 * "Latest Updates" ticker, from the caption, content and filter tables. GenerateTree lists the
 * top-level captions in two columns and calls assignChilds, which calls itself to nest subcaptions
 * level by level. It calls checkChildCaptionExist and checkChildContentExist to decide whether a
 * caption gets a "new" badge, and the partner filter queries to hide restricted captions. All HTML
 * is appended to the shared genMenu field, and the caller's bean is changed in place (capId,
 * dispAll) as the walk proceeds. The final_cnt field must be set to 0 before each badge check.
 */
package com.lorvelin.util.captiondesign;

import com.lorvelin.util.Utility;
import com.lorvelin.util.persistence.SQLUtility;

import finpack.FinPack;

import almetia.errorhandler.ErrorHandler;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * Instance fields carry state between methods, so one instance's calls to GenerateTree and
 * assignChilds share the same HTML buffer, query strings and calendars.
 */
public class CommonCaptionUtility {
	/**
	 * Schema name passed as the first argument of every SQLUtility call in this class; the queries
	 * themselves name their tables with explicit schema prefixes.
	 */
	private String objSchema="ecommunication_offline";
	private SqlParameterSource paramSource=null;
	/**
	 * sqlQuery and sqlChildQry are overwritten by recursive assignChilds calls, so each call runs
	 * a query straight after building it and never reads it back after recursing.
	 */
	private String sqlQuery=null,sqlChildQry=null,genMenu;
	/**
	 * Each call to a partner filter query stores its result here; callers only test whether the
	 * first next() succeeds.
	 */
	private SqlRowSet checkCapId=null,checkCapChildId=null;
	/**
	 * Scratch values for one content row: udate and sdate hold yyyy-mm-dd text, spl the dot-split
	 * file name, imgName the icon path and filePath the download link.
	 */
	private String  fileName=null,ecodeName=null,filePath=null,udate=null,sdate=null,spl[]=null,imgName=null;
	/**
	 * Reused for every date comparison: udateCal holds a content row's modification date plus 15
	 * days, and sdateCal holds today, both at midnight.
	 */
	private GregorianCalendar udateCal=new GregorianCalendar();
	private GregorianCalendar sdateCal=new GregorianCalendar();
	
	/**
	 * Badge flag shared by checkChildCaptionExist and its recursion: it becomes 1 once any leaf
	 * caption under the start caption has content changed in the last 15 days. Callers reset it to
	 * 0 just before each check, because the check only runs while it is still 0.
	 */
	int final_cnt=0;
	public CommonCaptionUtility()
	{
		genMenu = "";	
	}
	/**
	 * Reads the bean's projectId, moduleId and parentId (plus prodPage and tabId for project 30,
	 * module 0) through bean getters. It returns the tree HTML, with the ticker table before it
	 * when any ticker entry was built. It overwrites the bean's capId and dispAll while it walks
	 * the tree. Any exception is logged and rethrown.
	 */
	public String GenerateTree(CommonCaptionEntityBean bean) throws Exception
	{
		SQLUtility sql_util = new SQLUtility();
		String FinalString = "";
		try
		{			
			// Clears the buffer so output from an earlier call on this instance does not leak into
			// this tree.
			genMenu = "";
			SqlRowSet rs1=null,rs2=null,rs3=null,rs4=null,rs5=null;
			int cnt = 0;
			String arr1[]=null,arr2[]=null;
			sqlQuery = " SELECT CAP_ID,CAPTION,DISP_ALL FROM ecommunication.CAPTION_MST WHERE PROJECT_ID=:projectId AND MODULE_ID=:moduleId";
			// Only project 30 with module 0 is narrowed further by product page and tab, so the
			// bean must supply prodPage and tabId in that case; the same test is repeated for
			// every caption query below.
			if(bean.getProjectId()!=null && bean.getProjectId().trim().equals("30") && bean.getModuleId()!=null &&  bean.getModuleId().trim().equals("0"))
			{
				sqlQuery +=" AND PROD_ID=:prodPage AND TAB_ID=:tabId ";
			}
			
			sqlQuery +="  AND PAR_CAP_ID=:parentId AND STATUS='Y' ORDER BY DISP_ORDER";
			// BeanPropertySqlParameterSource resolves each :name from the matching bean getter, so
			// :parentId comes from getParentId.
			paramSource = new BeanPropertySqlParameterSource(bean);		
			rs1 = sql_util.getRowSet(objSchema, sqlQuery, paramSource);		
			// Outer wrapper divs, closed after the loop ends.
			genMenu +="<div style=\"width: 100%;\">";
			genMenu +="<div>";
			String sqlcapQuery=null;
			// Counts top-level captions from 1: odd values float the caption's column left and
			// even values float it right. A caption hidden by the partner filter still advances
			// it, so its place in the two columns stays empty.
			int div_align=1;
			while (rs1.next())
			{  			 
					// The bean is updated first so that :capId in the next query and the later
					// helper calls refer to this caption. assignChilds may leave capId set to a
					// descendant, so this assignment on each row keeps the loop correct.
					bean.setCapId(rs1.getString("CAP_ID")); 
					bean.setDispAll(rs1.getString("DISP_ALL")); 
				  // Counts this caption's active subcaptions, with the same project/module and
				  // product-page filters as the outer query.
				  sqlcapQuery = "SELECT COUNT(*) AS CNT FROM ecommunication.CAPTION_MST WHERE  PROJECT_ID=:projectId AND MODULE_ID=:moduleId ";
				if(bean.getProjectId()!=null && bean.getProjectId().trim().equals("30") && bean.getModuleId()!=null &&  bean.getModuleId().trim().equals("0"))
				{
					sqlcapQuery +=" AND PROD_ID=:prodPage AND TAB_ID=:tabId ";
				}
				sqlcapQuery+="  AND PAR_CAP_ID=:capId AND STATUS='Y'";
				paramSource = new BeanPropertySqlParameterSource(bean);
				// cnt is passed to the client-side onCheckNode handler and chooses between nesting
				// subcaptions (cnt above 0) and listing the caption's own content.
				cnt = countRows(sql_util, sqlcapQuery, paramSource);
				// Active content means STATUS 'Y', started on or before today, and either no
				// END_DATE or an END_DATE not yet passed; this count picks the plus or minus icon.
				sqlcapQuery="SELECT COUNT(*) FROM ecommunication.CONTENT_MST WHERE CAP_ID = '"+rs1.getString("CAP_ID")+"' AND STATUS='Y' AND (END_DATE IS NULL OR END_DATE>=(DATE_FORMAT(SYSDATE(),'%y-%m-%d'))) AND START_DATE<=(DATE_FORMAT(SYSDATE(),'%y-%m-%d'))";
				int con_cnt = sql_util.getInt(objSchema, sqlcapQuery);
				// DISP_ALL 'n' marks a restricted caption that is rendered only when
				// checkPartnerCaption finds one of its product filters active for the broker code;
				// otherwise nothing at all is written for it.
				if(bean.getDispAll().equalsIgnoreCase("n"))
				{
					checkCapId = checkPartnerCaption(bean,sql_util);
					if(checkCapId.next())
					{
						// Only the choice of column div depends on parity; the list and item tags
						// that follow are appended in both cases.
						if(div_align%2==0)
							 genMenu = genMenu +"<div style=\"float: right; width: 50%;\" class=''>";
						else
							 genMenu = genMenu +"<div style=\"float: left;width: 50%;\" class=''>";
							 genMenu = genMenu +"   <ul>";
							 genMenu = genMenu +"<li>";
							// Plus icon when the caption has active content of its own, minus icon
							// otherwise; both carry the caption id and subcaption count to
							// onCheckNode.
							if(con_cnt>0)
								genMenu += "<img src='images/plus.gif' onclick='javascript:onCheckNode(\""+bean.getCapId()+"\",\""+cnt+"\");' id='new-"+bean.getCapId()+"' alt='Caption Image' />";
							else
								genMenu += "<img src='images/minus.gif' onclick='javascript:onCheckNode(\""+bean.getCapId()+"\",\""+cnt+"\");' id='new-"+bean.getCapId()+"' alt='Content Image' />";
								if(rs1.getString("CAPTION")!=null)
								 {
								  // Reset before the check because checkChildCaptionExist stops
								  // testing leaves once final_cnt is non-zero. A value left over
								  // from the previous caption would give this one a wrong badge.
								  final_cnt=0;
								  int new_cnt = checkChildCaptionExist(bean.getCapId(),bean.getDispAll(),bean.getProjectId(),bean.getModuleId(),bean.getProdPage(),bean.getTabId(),bean.getProdId(),bean.getBrokerCode(),sql_util);
								  if(new_cnt>0)
								  {
										genMenu +="<span style='color:red'><b>"+rs1.getString("CAPTION")+"</b></span>";
										genMenu +="<img src='images/new3.gif' alt='New Image' />";
								  }
								  else
								  {
									    genMenu +="<span style='color:red'><b>"+rs1.getString("CAPTION")+"</b></span>";
								  }
								}
								 // With subcaptions, assignChilds renders them at depth 1. Without
								 // any, the caption's own content rows are listed in a hidden div
								 // that the client toggles.
								 if(cnt>0)
									assignChilds(bean,1,sql_util);
								 else
								 {
									 // For each row the query returns the display date
									 // (dd-mm-yyyy), the modification date plus 15 days and
									 // today's date (both yyyy-mm-dd) for the badge test, with a
									 // null FILE_NAME returned as '-'.
									 sqlChildQry = "SELECT ifnull(FILE_NAME,'-') FILE_NAME,CNT_NAME,CNT_DESC,date_format(MODIFIED_DATE,'%d-%m-%Y') as mdate,DATE_FORMAT(DATE_ADD(MODIFIED_DATE, INTERVAL 15 DAY),'%Y-%m-%d') as udate,DATE_FORMAT(SYSDATE(),'%Y-%m-%d') as sdate FROM ecommunication.CONTENT_MST WHERE CAP_ID = '"+rs1.getString("CAP_ID")+"' AND STATUS='Y' AND (END_DATE IS NULL OR END_DATE>=(DATE_FORMAT(SYSDATE(),'%y-%m-%d'))) AND START_DATE<=(DATE_FORMAT(SYSDATE(),'%y-%m-%d')) ORDER BY DISP_ORDER";		
									 // The query holds no named parameters, so the parameter
									 // source only fills the method signature.
									 rs2=sql_util.getRowSet(objSchema, sqlChildQry,paramSource);
									 genMenu +="<div id='div-"+bean.getCapId()+"' name='div-"+bean.getCapId()+"' style='display: none;' >";
									 while (rs2.next())
		   								{  	   								
		   								  	udate =rs2.getString("udate");
		   								  	sdate=rs2.getString("sdate");
		   								  	// Both dates split into year, month and day strings
		   								  	// for the calendar comparison below.
		   								  	arr1=udate.split("-");
		   								  	arr2=sdate.split("-");
		   									fileName= rs2.getString("FILE_NAME");
		   									// '-' stands for a content row without a file: it is
		   									// shown as a plain label with no icon or download
		   									// link.
		   									if(!fileName.equalsIgnoreCase("-"))
		   									{
		   										// Splitting on a literal dot lets imageName read the
		   										// last part as the extension, for example
		   										// "report.v2.pdf" gives three parts and the pdf
		   										// icon.
		   										spl = fileName.split("\\.");	   						        	         
		   						        	    imgName=imageName(spl);
		   										ecodeName=Utility.encodeData(fileName);						
		   										// The download link is the base address read from
		   										// the "ecommunication" property plus a resolver
		   										// query carrying the encoded file name.
		   										filePath = FinPack.getProperty("ecommunication") + "EmailUnsubscribe.fin?resolver=downloadSubscriptionFile&filename=" + ecodeName+"&caption=cap";
		   										genMenu +="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src='"+imgName+"' alt='pic'/>&nbsp;&nbsp;<a target='_blank' href='"+filePath+"'>"+rs2.getString("CNT_NAME")+"</a><span class='udate'>&nbsp;Updated : "+rs2.getString("mdate")+"</span>&nbsp;&nbsp;";
		   									}
		   									else
		   									{
		   										genMenu +="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<label style='margin-left: 42px;'>"+rs2.getString("CNT_NAME")+"</label><span style='margin-left:-20px;' class='udate'>&nbsp;Updated : "+rs2.getString("mdate")+"</span>&nbsp;&nbsp;";
		   									}
		   								   		// Calendar months count from 0, hence the minus one,
		   								   		// and milliseconds are cleared so that only the day
		   								   		// is compared.
		   								   		udateCal.set(Integer.parseInt(arr1[0]),Integer.parseInt(arr1[1])-1,Integer.parseInt(arr1[2]),0,0,0);   
												udateCal.set(Calendar.MILLISECOND, 0);
												sdateCal.set(Integer.parseInt(arr2[0]),Integer.parseInt(arr2[1])-1,Integer.parseInt(arr2[2]),0,0,0);   
						  						sdateCal.set(Calendar.MILLISECOND, 0);
						  						// The badge is visible while today is before
						  						// modification plus 15 days. Modified 10 days ago,
						  						// the shifted date is 5 days ahead, so the badge
						  						// shows; modified exactly 15 days ago, the dates are
						  						// equal, before() is false, and the badge is written
						  						// hidden.
						  						if(sdateCal.before(udateCal))
						  							genMenu +="<img src='images/new3.gif'  style='display:''' alt='New Image' />";
						  						else
						  							genMenu +="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src='images/new3.gif' style='display:none' alt='New Image'/>";
		   										// The description goes on its own floated line;
		   										// without one, a line break still ends the entry.
		   										if(rs2.getString("CNT_DESC")!=null)
		   										{
		   										genMenu +="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span class='udate' style='float:left;width:90%;margin-left: 42px;'>"+rs2.getString("CNT_DESC")+"</span><br/>";   										
		   				    					}
		   										else
		   										{
		   											genMenu +="<br/>";			    					         
		   										}	   										  									
		   								}
		   							genMenu = genMenu +"</div>";
								 }
							 genMenu = genMenu +"</li>";
							 genMenu = genMenu +"</ul>";
							genMenu = genMenu +"</div>";
					}
				}
				else
				{
					// Unrestricted captions (DISP_ALL other than 'n') take the same layout with no
					// partner check, and their title span also carries the tree_title class.
					if(div_align%2==0)
						 genMenu = genMenu +"<div style=\"float: right; width: 50%;\" class=''>";
				else
						genMenu = genMenu +"<div style=\"float: left; width: 50%;\" class=''>";		
					genMenu = genMenu +"   <ul>";
					genMenu = genMenu +"<li>";
					if(con_cnt>0)
						genMenu += "<img src='images/plus.gif' onclick='javascript:onCheckNode(\""+bean.getCapId()+"\",\""+cnt+"\");' id='new-"+bean.getCapId()+"' alt='Caption Image' />";
					else
						genMenu += "<img src='images/minus.gif' onclick='javascript:onCheckNode(\""+bean.getCapId()+"\",\""+cnt+"\");' id='new-"+bean.getCapId()+"' alt='Content Image' />";
					if(rs1.getString("CAPTION")!=null)
					 {
					  final_cnt=0;
					  int new_cnt = checkChildCaptionExist(bean.getCapId(),bean.getDispAll(),bean.getProjectId(),bean.getModuleId(),bean.getProdPage(),bean.getTabId(),bean.getProdId(),bean.getBrokerCode(),sql_util);
					  if(new_cnt>0)
					  {
							genMenu +="<span  style='color:red' class='tree_title'><b>"+rs1.getString("CAPTION")+"</b></span>";
							genMenu +="<img src='images/new3.gif' alt='New Image' />";
					  }
					  else
					  {
						    genMenu +="<span style='color:red' class='tree_title'><b>"+rs1.getString("CAPTION")+"</b></span>";
					  }
					}
					// Same split as the restricted branch: nest subcaptions when there are any,
					// otherwise list content rows.
					if(cnt>0)
						assignChilds(bean,1,sql_util);
					else
					{
						 sqlChildQry = "SELECT COUNT(*) FROM ecommunication.CONTENT_MST WHERE CAP_ID = '"+rs1.getString("CAP_ID")+"' AND STATUS='Y' AND (END_DATE IS NULL OR END_DATE>=(DATE_FORMAT(SYSDATE(),'%y-%m-%d'))) AND START_DATE<=(DATE_FORMAT(SYSDATE(),'%y-%m-%d'))";
						 sql_util.getInt(objSchema, sqlChildQry);						
						 // Hidden container toggled by the client through the div- id; it is
						 // closed after the content rows.
						 genMenu +="<div id='div-"+bean.getCapId()+"' name='div-"+bean.getCapId()+"' style='display: none;' >";
						sqlChildQry = "SELECT ifnull(FILE_NAME,'-') FILE_NAME,CNT_NAME,CNT_DESC,date_format(MODIFIED_DATE,'%d-%m-%Y') as mdate,DATE_FORMAT(DATE_ADD(MODIFIED_DATE, INTERVAL 15 DAY),'%Y-%m-%d') as udate,DATE_FORMAT(SYSDATE(),'%Y-%m-%d') as sdate FROM ecommunication.CONTENT_MST WHERE CAP_ID = '"+rs1.getString("CAP_ID")+"' AND STATUS='Y' AND (END_DATE IS NULL OR END_DATE>=(DATE_FORMAT(SYSDATE(),'%y-%m-%d'))) AND START_DATE<=(DATE_FORMAT(SYSDATE(),'%y-%m-%d')) ORDER BY DISP_ORDER";		
						 rs2=sql_util.getRowSet(objSchema, sqlChildQry,paramSource);		
					// Per-row rendering is the same as in the restricted branch: a link or a
					// label, the updated date, the 15-day badge and the optional description.
					while (rs2.next())
								{
								  	udate =rs2.getString("udate");
								  	sdate=rs2.getString("sdate");
								  	arr1=udate.split("-");
								  	arr2=sdate.split("-");
									fileName= rs2.getString("FILE_NAME");
									if(!fileName.equalsIgnoreCase("-"))
									{
										spl = fileName.split("\\.");	   						        	         
						        	    imgName=imageName(spl);
										ecodeName=Utility.encodeData(fileName);						
										filePath = FinPack.getProperty("ecommunication") + "EmailUnsubscribe.fin?resolver=downloadSubscriptionFile&filename=" + ecodeName+"&caption=cap";
										genMenu +="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src='"+imgName+"' alt='pic'/>&nbsp;&nbsp;<a target='_blank' href='"+filePath+"'>"+rs2.getString("CNT_NAME")+"</a> <span class='udate'>&nbsp;Updated : "+rs2.getString("mdate")+"</span>&nbsp;&nbsp;";
									}
									else
									{
										genMenu +="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<label style='margin-left: 42px;'>"+rs2.getString("CNT_NAME")+"</label> <span style='margin-left:-20px;' class='udate'>&nbsp;Updated : "+rs2.getString("mdate")+"</span>&nbsp;&nbsp;";
									}
								   		udateCal.set(Integer.parseInt(arr1[0]),Integer.parseInt(arr1[1])-1,Integer.parseInt(arr1[2]),0,0,0);   
										udateCal.set(Calendar.MILLISECOND, 0);
										sdateCal.set(Integer.parseInt(arr2[0]),Integer.parseInt(arr2[1])-1,Integer.parseInt(arr2[2]),0,0,0);   
					  					sdateCal.set(Calendar.MILLISECOND, 0);
					  					if(sdateCal.before(udateCal))
					  						genMenu +="<img src='images/new3.gif'  style='display:''' alt='New Image' />";
					  					else
					  						genMenu +="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src='images/new3.gif' style='display:none' alt='New Image' />";
										if(rs2.getString("CNT_DESC")!=null)
										{
										genMenu +="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span class='udate' style='float:left;width:90%;margin-left: 42px;'>"+rs2.getString("CNT_DESC")+"</span><br/>";   										
				    					}
										else
										{
											genMenu +="<br/>";			    					         
										}
								}
							genMenu = genMenu +"</div>";
					}
						 
					 genMenu +="</li>";
					 genMenu +="</ul>";
					genMenu +="</div>";
				}				
				div_align++;
			}
		// Closes the two wrappers opened before the caption loop.
		genMenu += "</div></div>";
		// The ticker source is the 30 most recently modified active content rows across all
		// captions of this project and module, newest first.
		String getContent="SELECT  CM.CNT_ID,CM.CNT_NAME,CM.CAP_ID,DATE_FORMAT(CM.MODIFIED_DATE,'%Y-%m-%d') AS MODIFIED_DATE,DATE_FORMAT(CM.MODIFIED_DATE,'%d-%m-%Y') AS MODI_DATE  FROM ecommunication.CONTENT_MST CM INNER JOIN ecommunication.CAPTION_MST CPM ON CM.CAP_ID=CPM.CAP_ID ";
		getContent +="WHERE CPM.PROJECT_ID=:projectId AND CPM.MODULE_ID=:moduleId";
		if(bean.getProjectId()!=null && bean.getProjectId().trim().equals("30") && bean.getModuleId()!=null &&  bean.getModuleId().trim().equals("0"))
		{
			getContent +=" AND CPM.PROD_ID=:prodPage AND CPM.TAB_ID=:tabId ";
		}
		getContent+=" AND CM.STATUS='Y' AND (CM.END_DATE IS NULL OR CM.END_DATE>=(DATE_FORMAT(SYSDATE(),'%y-%m-%d'))) AND CM.START_DATE<=(DATE_FORMAT(SYSDATE(),'%y-%m-%d')) ORDER BY CM.MODIFIED_DATE DESC LIMIT 30";
		 // The bean still has the project, module, prodPage and tabId values, so the same named
		 // parameters resolve here.
		 rs3=sql_util.getRowSet(objSchema, getContent, new BeanPropertySqlParameterSource(bean));
		 // "Latest Updates" ticker: three entries per slide, long entries scroll in a marquee
			String parcap_id="" ,caption="",data="",x="";
			// marquee_op collects the numbered entries of the slide being built. i numbers the
			// entries from 1 and j counts processed content rows so slides can be split every
			// three.
			String marquee_op="";
			int i=1,j=0;
			// Set only when a caption row is found for some content row; without one, the ticker
			// table is dropped from the result.
			boolean displayOption = false;
			data=data+"<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" bgcolor=\"#FFFFFF\" class=\"bord\">" +
		"<tr><td width=\"100\" align=\"center\" valign=\"middle\" bgcolor=\"#707070\" class=\"wht-txt\">Latest Updates" +
		"</td><td valign=\"top\"><table width=100%>" +
		"  <tr>" +
		"    <td>";					
			data=data+"<div id=\"CMS_detail\" class=\"demo1\" style=\"border:0px solid #CCCCCC\">" +
			"<a title=\"\" href=\"#\" style=\"float: left;\" class=\"prev\"></a>" +
			"<div class=\"slides\" style=\"height:65px!important;\">" +
						"<div>" +
							"<p class=\"txt\">";
			// Marks the current slide as having an entry longer than 110 characters, so that slide
			// is wrapped in an upward-scrolling marquee; it is cleared when the slide is closed.
			boolean flag = false;
				while (rs3.next()) 
				{
				// Each content row's caption is fetched separately to name where it was uploaded.
				String cap_id=rs3.getString("CAP_ID");
				String getCaption="SELECT CAP_ID,CAPTION,PAR_CAP_ID FROM ecommunication.CAPTION_MST WHERE CAP_ID="+cap_id;
				 rs4=sql_util.getRowSet(objSchema, getCaption);
				 // Before the 4th, 7th, 10th row and so on (j = 3, 6, 9), the pending three
				 // entries are written as a finished slide and a new slide is opened. Thirty rows
				 // thus fill ten slides.
				 if(j%3==0 && j>0)
				 {					 	
					if(flag)
					{
					data+="<marquee onmouseover=\"javascript:this.setAttribute('scrollamount', 0, 0);\" onmouseout=\"javascript:this.setAttribute('scrollamount', 2, 0);\" scrolldelay=\"65\"  scrollamount=\"2\" height=\"100px\" direction=\"up\" loop=\"repeat\" >";
					}
					data=data+marquee_op;								
					if(flag)
					{
						data += "</marquee>";
						flag = false;
					}
					data=data+"</p>"+
							"</div>";
					data=data+"<div>" +
					"<p class=\"txt\">";
					// The new slide starts with no entries.
					marquee_op="";
				}
				while(rs4.next())
				{
					displayOption = true;
					caption="";
					parcap_id=rs4.getString("PAR_CAP_ID");
					// A caption whose parent id is "0" is top-level, so the entry reads "name
					// uploaded in Caption on dd-mm-yyyy".
					if(parcap_id.equals("0"))
					{
						caption+=rs3.getString("CNT_NAME")+" uploaded in "+rs4.getString("CAPTION")+" on "+rs3.getString("MODI_DATE")+"<br/>";
						marquee_op+=i+" . "+caption;
						// The length test uses the entry without its trailing <br/>; the "N . "
						// prefix counts toward the 110 characters.
						String chk_cap_length = i+" . "+rs3.getString("CNT_NAME")+" uploaded in "+rs4.getString("CAPTION")+" on "+rs3.getString("MODI_DATE");
						if(chk_cap_length.length()>110 && !flag)
						flag = true;
					}
					else					
					{						
							// For a nested caption the path is gathered child first, each name
							// followed by ">>", by following PAR_CAP_ID up to a caption whose
							// parent is "0".
							caption+=rs4.getString("CAPTION")+">>";
							while(!parcap_id.equals("0"))
							{	
								String getParCaption="SELECT CAP_ID,CAPTION,PAR_CAP_ID FROM ecommunication.CAPTION_MST WHERE CAP_ID='"+parcap_id+"'";
								rs5 =sql_util.getRowSet(objSchema, getParCaption);
								String child_id=parcap_id;
								while(rs5.next())
								{
									parcap_id=rs5.getString("PAR_CAP_ID");
									caption+=rs5.getString("CAPTION")+">>";
								}
								// a missing parent row leaves the id as it was: the path ends there
								if(parcap_id.equals(child_id))
									break;
								}									
							// The gathered path is reversed so it reads root first:
							// "Child>>Mid>>Root>>" splits into three names, since split drops the
							// trailing empty string, and becomes "Root>>Mid>>Child>>".
							x=caption;	
							String captionParts[] =new String[0];							
							captionParts = x.split(">>");
							String z="";
							for(int cap=captionParts.length-1;cap>=0;cap--)
							{
							  z=z+captionParts[cap]+">>";
							}												
							// substring drops the final ">>", so the entry reads "name uploaded in
							// Root>>Mid>>Child on dd-mm-yyyy".
							caption=rs3.getString("CNT_NAME")+" uploaded in "+z.substring(0,z.length()-2)+" on "+rs3.getString("MODI_DATE")+"<br/>";
							marquee_op+=i+" . "+caption;						
							String chk_cap_length = i+" . "+rs3.getString("CNT_NAME")+" uploaded in "+z.substring(0,z.length()-2)+" on "+rs3.getString("MODI_DATE");
							if(chk_cap_length.length()>110 && !flag)
							flag = true;
					}						
				}
				// Both counters advance even when no caption row was found, so the entry numbers
				// and slide boundaries count every content row.
				i++;
				j++;
			  }	
				// The last slide holds the remaining one to three entries, or nothing when no
				// content rows were found, and gets the same marquee wrapping rule.
				if(flag)
				{ 
				data+="<marquee onmouseover=\"javascript:this.setAttribute('scrollamount', 0, 0);\" onmouseout=\"javascript:this.setAttribute('scrollamount', 2, 0);\" scrolldelay=\"65\"  scrollamount=\"2\" height=\"100px\" direction=\"up\" loop=\"repeat\" >";
				}
				data+=marquee_op;								
				if(flag)
				{
					data += "</marquee>"; 
					flag = false;
				}
				data=data+"</p>" ;								
				data=data+"</div>";		
			data=data+"</div><a title=\"\" href=\"#\" style=\"float: right;\" class=\"next\"></a></div>";
			data=data+"</td></tr></table></td></tr></table>";
			// The ticker goes above the tree only when at least one entry could be named.
			if(displayOption)
			FinalString = data+genMenu;
			else
			FinalString = genMenu;
		}
		catch(Exception e)
		{
			// The log path is built from the tomcat1_path property; the exception is rethrown
			// after logging so the caller still sees the failure.
			ErrorHandler.PrintInLog(FinPack.getProperty("tomcat1_path") + "/webapps/ecommunication/log/error.txt","Error in GenerateTree is :: " + e.getMessage());
			throw e;
		}						
		return FinalString;		
	}
	
	/**
	 * Returns 1 if the caption has active content modified within the last 15 days, otherwise the
	 * final_cnt passed in, so once a 1 is passed in it is returned unchanged. The parameter hides
	 * the field of the same name. A restricted caption ('n') is tested only when
	 * checkPartnerChildCaption finds a product filter active for the broker code and matching
	 * prodId when one is given.
	 */
	private int checkChildContentExist(String projectId,String capId,String disall,String prodId,String brokerCode,SQLUtility sqlUtil,int final_cnt) throws Exception
	{
		StringBuilder query = new StringBuilder();
		String arr1[]=null,arr2[]=null;
		if(disall.equalsIgnoreCase("n"))
		{
			// Builds a temporary bean carrying only the values the partner query reads: broker
			// code, product id, caption id and project id.
			CommonCaptionEntityBean bean = new CommonCaptionEntityBean();
			bean.setBrokerCode(brokerCode);
			bean.setProdId(prodId);
			bean.setCapId(capId);
			bean.setProjectId(projectId);
			checkCapChildId = checkPartnerChildCaption(bean,sqlUtil);
			if(checkCapChildId.next())
			{	
				query.setLength(0);
				query.append("SELECT ifnull(FILE_NAME,'-') FILE_NAME,CNT_NAME,CNT_DESC,date_format(MODIFIED_DATE,'%d-%m-%Y') as mdate,DATE_FORMAT(DATE_ADD(MODIFIED_DATE, INTERVAL 15 DAY),'%Y-%m-%d') as udate,DATE_FORMAT(SYSDATE(),'%Y-%m-%d') as sdate FROM ecommunication.CONTENT_MST WHERE CAP_ID = '").append(capId).append("' AND STATUS='Y' AND (END_DATE IS NULL OR END_DATE>=(DATE_FORMAT(SYSDATE(),'%y-%m-%d'))) AND START_DATE<=(DATE_FORMAT(SYSDATE(),'%y-%m-%d')) ORDER BY DISP_ORDER");
				List lst = sqlUtil.getList(objSchema, query.toString());	
				if(!lst.isEmpty())
				{
					 for(int i=0;i<lst.size();i++)
					 {
						 Map map = (Map)lst.get(i);	
						 // Each row is a column-name map; udate and sdate are yyyy-mm-dd strings
						 // as in the tree queries.
						 udate=map.get("udate").toString();
						 sdate=map.get("sdate").toString();
						 arr1=udate.split("-");
						 arr2=sdate.split("-");
						 udateCal.set(Integer.parseInt(arr1[0]),Integer.parseInt(arr1[1])-1,Integer.parseInt(arr1[2]),0,0,0);   
						 udateCal.set(Calendar.MILLISECOND, 0);
						 sdateCal.set(Integer.parseInt(arr2[0]),Integer.parseInt(arr2[1])-1,Integer.parseInt(arr2[2]),0,0,0);   
  						 sdateCal.set(Calendar.MILLISECOND, 0);
  						// The result only ever moves from 0 to 1; later rows cannot clear it.
  						if(sdateCal.before(udateCal) &&  final_cnt == 0)
  							final_cnt = 1;								 
					 }
				}
				else
					return final_cnt;			
			}			
		}
		else
		{
			// Unrestricted captions run the same recent-content test with no partner check.
			query.setLength(0);
			query.append("SELECT ifnull(FILE_NAME,'-') FILE_NAME,CNT_NAME,CNT_DESC,date_format(MODIFIED_DATE,'%d-%m-%Y') as mdate,DATE_FORMAT(DATE_ADD(MODIFIED_DATE, INTERVAL 15 DAY),'%Y-%m-%d') as udate,DATE_FORMAT(SYSDATE(),'%Y-%m-%d') as sdate FROM ecommunication.CONTENT_MST WHERE CAP_ID = '").append(capId).append("' AND STATUS='Y' AND (END_DATE IS NULL OR END_DATE>=(DATE_FORMAT(SYSDATE(),'%y-%m-%d'))) AND START_DATE<=(DATE_FORMAT(SYSDATE(),'%y-%m-%d')) ORDER BY DISP_ORDER");
			 List lst = sqlUtil.getList(objSchema, query.toString());	
			 if(!lst.isEmpty())
			 {
				 for(int i=0;i<lst.size();i++)
				 {
					 Map map = (Map)lst.get(i);	
					 udate=map.get("udate").toString();
					 sdate=map.get("sdate").toString();
					 arr1=udate.split("-");
					 arr2=sdate.split("-");
					 udateCal.set(Integer.parseInt(arr1[0]),Integer.parseInt(arr1[1])-1,Integer.parseInt(arr1[2]),0,0,0);   
					 udateCal.set(Calendar.MILLISECOND, 0);
					 sdateCal.set(Integer.parseInt(arr2[0]),Integer.parseInt(arr2[1])-1,Integer.parseInt(arr2[2]),0,0,0);   
					 sdateCal.set(Calendar.MILLISECOND, 0);
					 if(sdateCal.before(udateCal) && final_cnt == 0)
						 final_cnt = 1;
				 }	
			 }
			 else
				 return final_cnt;
			
		}
		// Also reached when a restricted caption fails the partner check, which leaves final_cnt
		// unchanged.
		return final_cnt;
	}
	
	/**
	 * Depth-first search below capId for the "new" badge: captions with active subcaptions are not
	 * tested themselves, only their descendants are. A caption without subcaptions is tested
	 * through checkChildContentExist. The result builds up in the final_cnt field, so the
	 * recursive calls' return values are not needed. Callers must set final_cnt to 0 first.
	 */
	private int checkChildCaptionExist(String capId,String disall,String projectId,String moduleId,String prodPageId,String tabId,String prodId,String brokerCode,SQLUtility sqlUtil) throws Exception
	{
		StringBuilder query = new StringBuilder();
		query.setLength(0);
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("projectId", projectId);
		params.addValue("moduleId", moduleId);
		params.addValue("prodPage", prodPageId);
		params.addValue("tabId", tabId);
		params.addValue("capId", capId);
		query.append(" SELECT CAP_ID,CAPTION,DISP_ALL FROM ecommunication.CAPTION_MST WHERE PROJECT_ID=:projectId AND MODULE_ID=:moduleId");
		// Unlike the other project checks, these ids are compared without trim.
		if(projectId!=null && projectId.equals("30") && moduleId!=null &&  moduleId.equals("0"))
		{
			query.append(" AND PROD_ID=:prodPage AND TAB_ID=:tabId ");
		}
		
		query.append(" AND STATUS='Y' AND  PAR_CAP_ID=:capId ORDER BY DISP_ORDER");
		SqlRowSet childRs = sqlUtil.getRowSet(objSchema, query.toString(), params);
		boolean hasChild = false;
		// Every child is visited even after a hit, but the leaf test below is skipped once
		// final_cnt is 1.
		while(childRs.next())
		{
			 hasChild = true;
			 checkChildCaptionExist(childRs.getString("CAP_ID"),childRs.getString("DISP_ALL"),projectId,moduleId,prodPageId,tabId,prodId,brokerCode,sqlUtil);
		}
		// Only a caption with no active subcaptions has its own content tested.
		if(!hasChild)
		{
			if(final_cnt == 0)
		    final_cnt = checkChildContentExist(projectId,capId,disall,prodId,brokerCode,sqlUtil,final_cnt);			
		}
		return final_cnt;
	}
	
	/**
	 * Appends the active subcaptions of bean.capId as a nested list at depth loop (1 for the
	 * children of a top-level caption). For each subcaption it writes the content rows, then calls
	 * itself one level deeper. bean.capId and dispAll are changed as it goes.
	 */
	public void assignChilds(CommonCaptionEntityBean bean,int loop,SQLUtility sqlUtil) throws Exception
	{					
		SqlRowSet rs1=null,rs2=null;
		String arr1[]=null,arr2[]=null;
		 		// count is the number of active subcaptions of the current parent; when it is 0 no
		 		// list wrapper is written at all.
		 		sqlQuery = " SELECT COUNT(*) FROM ecommunication.CAPTION_MST WHERE PROJECT_ID=:projectId AND MODULE_ID=:moduleId ";
		 		if(bean.getProjectId()!=null && bean.getProjectId().trim().equals("30") && bean.getModuleId()!=null &&  bean.getModuleId().trim().equals("0"))
		 		{
		 			sqlQuery +=" AND PROD_ID=:prodPage AND TAB_ID=:tabId ";
		 		}
		 		sqlQuery+=" AND STATUS='Y' AND  PAR_CAP_ID=:capId ORDER BY DISP_ORDER";
		 		int count = countRows(sqlUtil, sqlQuery, new BeanPropertySqlParameterSource(bean));
		if(count>0)
		{
			 // Levels 1 and 2 open expanded and deeper levels start collapsed.
			 if(loop<3)
			 		genMenu +="<div id='div-"+bean.getCapId()+"' name='div-"+bean.getCapId()+"' style='display:block;' >";
			 		else
			 			genMenu +="<div id='div-"+bean.getCapId()+"' name='div-"+bean.getCapId()+"' style='display:none;' >";
		 genMenu +="<ul>";
		}
		// Reruns the same filters to fetch the subcaption rows themselves in display order.
		sqlQuery = " SELECT CAP_ID,CAPTION,DISP_ALL FROM ecommunication.CAPTION_MST WHERE PROJECT_ID=:projectId AND MODULE_ID=:moduleId";
		if(bean.getProjectId()!=null && bean.getProjectId().trim().equals("30") && bean.getModuleId()!=null &&  bean.getModuleId().trim().equals("0"))
		{
			sqlQuery +=" AND PROD_ID=:prodPage AND TAB_ID=:tabId ";
		}
		sqlQuery += " AND STATUS='Y' AND  PAR_CAP_ID=:capId ORDER BY DISP_ORDER";
		// paramSource is a shared field that deeper calls replace, so it is used for rs1 right
		// away.
		paramSource = new BeanPropertySqlParameterSource(bean);
		rs1 = sqlUtil.getRowSet(objSchema, sqlQuery, paramSource);
		while (rs1.next())
		{
			// Active content count for this subcaption, under the same START_DATE/END_DATE/STATUS
			// rule as the tree's other content queries.
			String sqlcapQuery="SELECT COUNT(*) FROM ecommunication.CONTENT_MST WHERE CAP_ID = '"+rs1.getString("CAP_ID")+"' AND STATUS='Y' AND (END_DATE IS NULL OR END_DATE>=(DATE_FORMAT(SYSDATE(),'%y-%m-%d'))) AND START_DATE<=(DATE_FORMAT(SYSDATE(),'%y-%m-%d'))";
			int con_cnt = sqlUtil.getInt(objSchema, sqlcapQuery);
			bean.setCapId(rs1.getString("CAP_ID"));
			bean.setDispAll(rs1.getString("DISP_ALL"));
			
			// Restricted subcaptions are rendered only when checkPartnerChildCaption returns a
			// row; they are otherwise skipped along with their whole subtree.
			if(bean.getDispAll().equalsIgnoreCase("n"))
			{
				checkCapChildId = checkPartnerChildCaption(bean,sqlUtil);
				if(checkCapChildId.next())
				{
					// The content query has no named parameters, so the paramSource passed here,
					// which an earlier recursive call may have replaced, does not affect it.
					sqlChildQry = "SELECT ifnull(FILE_NAME,'-') FILE_NAME,CNT_NAME,CNT_DESC,date_format(MODIFIED_DATE,'%d-%m-%Y') as mdate,DATE_FORMAT(DATE_ADD(MODIFIED_DATE, INTERVAL 15 DAY),'%Y-%m-%d') as udate,DATE_FORMAT(SYSDATE(),'%Y-%m-%d') as sdate FROM ecommunication.CONTENT_MST WHERE CAP_ID = '"+rs1.getString("CAP_ID")+"' AND STATUS='Y' AND (END_DATE IS NULL OR END_DATE>=(DATE_FORMAT(SYSDATE(),'%y-%m-%d'))) AND START_DATE<=(DATE_FORMAT(SYSDATE(),'%y-%m-%d')) ORDER BY DISP_ORDER";
					rs2 = sqlUtil.getRowSet(objSchema, sqlChildQry,paramSource);
					genMenu +="<li>";
					// Icon rule: at depth 2 minus only when this subcaption has no content and
					// count is 0; at depth 1 plus when it has content; at depth 3 and beyond
					// always plus.
					if(loop<3)
					{
						if(loop == 2)
						{
							if(con_cnt<=0 && count<=0)
								genMenu += "<img src='images/minus.gif' onclick='javascript:onCheckNode(\""+rs1.getString("CAP_ID")+"\");' id='new-"+rs1.getString("CAP_ID")+"' alt='Content Image' />";
							else
								genMenu += "<img src='images/plus.gif' onclick='javascript:onCheckNode(\""+rs1.getString("CAP_ID")+"\");' id='new-"+rs1.getString("CAP_ID")+"' alt='Caption Image' />";
						}
						else
						{
						if(con_cnt>0)
							genMenu += "<img src='images/plus.gif' onclick='javascript:onCheckNode(\""+rs1.getString("CAP_ID")+"\");' id='new-"+rs1.getString("CAP_ID")+"' alt='Caption Image' />";
						else
							genMenu += "<img src='images/minus.gif' onclick='javascript:onCheckNode(\""+rs1.getString("CAP_ID")+"\");' id='new-"+rs1.getString("CAP_ID")+"' alt='Content Image' />";
						}
					}		
					else
						genMenu += "<img src='images/plus.gif' onclick='javascript:onCheckNode(\""+rs1.getString("CAP_ID")+"\");' id='new-"+rs1.getString("CAP_ID")+"' alt='Caption Image' />";
			   				// Reset so the badge check below starts clean for this subcaption.
			   				final_cnt=0;
						    int new_cnt = checkChildCaptionExist(bean.getCapId(),bean.getDispAll(),bean.getProjectId(),bean.getModuleId(),bean.getProdPage(),bean.getTabId(),bean.getProdId(),bean.getBrokerCode(),sqlUtil);						
									  if(new_cnt>0)
									  {
											genMenu +="<span><b>"+rs1.getString("CAPTION")+"</b></span>";
											genMenu +="<img src='images/new3.gif' alt='New Image' />";
									  }
									  else
									  {
										    genMenu +="<span><b>"+rs1.getString("CAPTION")+"</b></span>";
									  }
			   					while (rs2.next())
			   						{  	   								
			   						  	udate =rs2.getString("udate");
			   						  	sdate=rs2.getString("sdate");
			   						  	arr1=udate.split("-");
			   						  	arr2=sdate.split("-");
			   							fileName= rs2.getString("FILE_NAME");
			   							if(!fileName.equalsIgnoreCase("-"))
			   							{
			   								spl = fileName.split("\\.");	   						        	         
			   				        	    imgName=imageName(spl);
			   							}
			   							else
			   							{
			   								// Rows without a file still get the picture icon path
			   								// here, though the label branch below does not show
			   								// it.
			   								imgName="images/picture.jpg";
			   							}
			   							// The link is built for every row but only used when a
			   							// file name exists.
			   							ecodeName=Utility.encodeData(fileName);	
			   							filePath = FinPack.getProperty("ecommunication") + "EmailUnsubscribe.fin?resolver=downloadSubscriptionFile&filename=" + ecodeName+"&caption=cap";
			   							// Each content row gets its own div with this subcaption's
			   							// id. Below depth 3 it is hidden when con_cnt is above 0
			   							// and shown otherwise; deeper rows start hidden.
			   							if(loop<3)
			   							{
			   								if(con_cnt>0)
			   									genMenu +="<div id='div-"+bean.getCapId()+"' name='div-"+bean.getCapId()+"' style='display:none;' >";
			   								else
			   									genMenu +="<div id='div-"+bean.getCapId()+"' name='div-"+bean.getCapId()+"' style='display:block;' >";
				    						}
				    						else
				    							genMenu +="<div id='div-"+bean.getCapId()+"' name='div-"+bean.getCapId()+"'  style='display:none;' >";
				    					if(!fileName.equalsIgnoreCase("-"))
				    						genMenu +="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src='"+imgName+"' alt='pic'/>&nbsp;&nbsp;<a target='_blank' href='"+filePath+"'>"+rs2.getString("CNT_NAME")+"</a> <span class='udate'>&nbsp;Updated : "+rs2.getString("mdate")+"</span>&nbsp;&nbsp;";
				    					else
				    						genMenu +="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<label style='margin-left: 42px;' >"+rs2.getString("CNT_NAME")+"</label> <span style='margin-left:-20px;' class='udate'>&nbsp;Updated : "+rs2.getString("mdate")+"</span>&nbsp;&nbsp;";
			   							udateCal.set(Integer.parseInt(arr1[0]),Integer.parseInt(arr1[1])-1,Integer.parseInt(arr1[2]),0,0,0);   
										udateCal.set(Calendar.MILLISECOND, 0);
										sdateCal.set(Integer.parseInt(arr2[0]),Integer.parseInt(arr2[1])-1,Integer.parseInt(arr2[2]),0,0,0);   
				  						sdateCal.set(Calendar.MILLISECOND, 0);
				  						if(sdateCal.before(udateCal))
				  							genMenu +="<img src='images/new3.gif' alt='new image' style='display:''' />";
				  						else
				  							genMenu +="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src='images/new3.gif' alt='new image' style='display:none'/>";
			   							if(rs2.getString("CNT_DESC")!=null)
			   							{
			   							genMenu +="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span class='udate' style='float:left;width:90%;margin-left: 42px;'>"+rs2.getString("CNT_DESC")+"</span><br/>";   										
			   	    					}
			   							genMenu += "</div>";			   							
			   						}
			   					
			    					// Recursion renders this subcaption's own children one level
			    					// deeper, with capId naming it as the parent. When it returns,
			    					// capId may point at a descendant, and the next loop row sets
			    					// it again.
			    					bean.setCapId(rs1.getString("CAP_ID"));
			    					assignChilds(bean,loop+1,sqlUtil);
			    					genMenu +="</li>";
				}
				
			}
			else
			{
				  // Unrestricted subcaptions follow the same rendering as the restricted branch
				  // above, minus the partner check.
				  sqlChildQry = "SELECT ifnull(FILE_NAME,'-') FILE_NAME,CNT_NAME,CNT_DESC,date_format(MODIFIED_DATE,'%d-%m-%Y') as mdate,DATE_FORMAT(DATE_ADD(MODIFIED_DATE, INTERVAL 15 DAY),'%Y-%m-%d') as udate,DATE_FORMAT(SYSDATE(),'%Y-%m-%d') as sdate FROM ecommunication.CONTENT_MST WHERE CAP_ID = '"+rs1.getString("CAP_ID")+"' AND STATUS='Y' AND (END_DATE IS NULL OR END_DATE>=(DATE_FORMAT(SYSDATE(),'%y-%m-%d'))) AND START_DATE<=(DATE_FORMAT(SYSDATE(),'%y-%m-%d')) ORDER BY DISP_ORDER";
				 rs2 = sqlUtil.getRowSet(objSchema, sqlChildQry,paramSource);
				genMenu +="<li>";
				if(loop<3)
				{
					if(loop == 2)
					{
						if(con_cnt<=0 && count<=0)
							genMenu += "<img src='images/minus.gif' onclick='javascript:onCheckNode(\""+rs1.getString("CAP_ID")+"\");' id='new-"+rs1.getString("CAP_ID")+"' alt='Content Image' />";
						else
							genMenu += "<img src='images/plus.gif' onclick='javascript:onCheckNode(\""+rs1.getString("CAP_ID")+"\");' id='new-"+rs1.getString("CAP_ID")+"' alt='Caption Image' />";
					}
					else
					{
				      if(con_cnt>0)
					     genMenu += "<img src='images/plus.gif' onclick='javascript:onCheckNode(\""+rs1.getString("CAP_ID")+"\");' id='new-"+rs1.getString("CAP_ID")+"' alt='Caption Image' />";
				      else
					     genMenu += "<img src='images/minus.gif' onclick='javascript:onCheckNode(\""+rs1.getString("CAP_ID")+"\");' id='new-"+rs1.getString("CAP_ID")+"' alt='Content Image' />";
					}
				}
				else
					genMenu += "<img src='images/plus.gif' onclick='javascript:onCheckNode(\""+rs1.getString("CAP_ID")+"\");' id='new-"+rs1.getString("CAP_ID")+"' alt='Caption Image' />";
		   				final_cnt=0;
					    int new_cnt = checkChildCaptionExist(bean.getCapId(),bean.getDispAll(),bean.getProjectId(),bean.getModuleId(),bean.getProdPage(),bean.getTabId(),bean.getProdId(),bean.getBrokerCode(),sqlUtil);						
								  if(new_cnt>0)
								  {
										genMenu +="<span><b>"+rs1.getString("CAPTION")+"</b></span>";
										genMenu +="<img src='images/new3.gif' alt='New Image' />";
								  }
								  else
								  {
								  genMenu +="<span><b>"+rs1.getString("CAPTION")+"</b></span>";
								  }
		   					while (rs2.next())
		   						{  	   								
		   						  	udate =rs2.getString("udate");
		   						  	sdate=rs2.getString("sdate");
		   						  	arr1=udate.split("-");
		   						  	arr2=sdate.split("-");
		   							fileName= rs2.getString("FILE_NAME");
		   							if(!fileName.equalsIgnoreCase("-"))
		   							{
		   								spl = fileName.split("\\.");	   						        	         
		   				        	    imgName=imageName(spl);
		   							}
		   							else
		   							{
		   								imgName="images/picture.jpg";
		   							}
		   							ecodeName=Utility.encodeData(fileName);	
		   							filePath = FinPack.getProperty("ecommunication") + "EmailUnsubscribe.fin?resolver=downloadSubscriptionFile&filename=" + ecodeName+"&caption=cap";
		   							if(loop<3)
		   							{
		   								if(con_cnt>0)
		   									genMenu +="<div id='div-"+bean.getCapId()+"' name='div-"+bean.getCapId()+"'  style='display:none;' >";
		   								else
		   									genMenu +="<div id='div-"+bean.getCapId()+"' name='div-"+bean.getCapId()+"' style='display:block;' >";
			    						}
			    						else
			    							genMenu +="<div id='div-"+bean.getCapId()+"' name='div-"+bean.getCapId()+"' style='display:none;' >";
			    					
			    					if(!fileName.equalsIgnoreCase("-"))
			    						genMenu +="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src='"+imgName+"' alt='pic'/>&nbsp;&nbsp;<a target='_blank' href='"+filePath+"'>"+rs2.getString("CNT_NAME")+"</a> <span class='udate'>&nbsp;Updated : "+rs2.getString("mdate")+"</span>&nbsp;&nbsp;";
			    					else
			    						genMenu +="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<label  style='margin-left: 42px;'>"+rs2.getString("CNT_NAME")+"</label> <span style='margin-left:-20px;' class='udate'>&nbsp;Updated : "+rs2.getString("mdate")+"</span>&nbsp;&nbsp;";
		   							udateCal.set(Integer.parseInt(arr1[0]),Integer.parseInt(arr1[1])-1,Integer.parseInt(arr1[2]),0,0,0);   
									udateCal.set(Calendar.MILLISECOND, 0);
									sdateCal.set(Integer.parseInt(arr2[0]),Integer.parseInt(arr2[1])-1,Integer.parseInt(arr2[2]),0,0,0);   
			  						sdateCal.set(Calendar.MILLISECOND, 0);
			  						if(sdateCal.before(udateCal))
			  							genMenu +="<img src='images/new3.gif' alt='new image'  style='display:''' />";
			  						else
			  							genMenu +="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src='images/new3.gif' alt='new image' style='display:none'/>";
		   							if(rs2.getString("CNT_DESC")!=null)
		   							{
		   							genMenu +="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span class='udate' style='float:left;width:90%;margin-left: 42px;'>"+rs2.getString("CNT_DESC")+"</span><br/>";   										
		   	    					}
		   							genMenu += "</div>";		   							
		   						}
		   					
		    					bean.setCapId(rs1.getString("CAP_ID"));
		    					assignChilds(bean,loop+1,sqlUtil);
		    					genMenu +="</li>";
			}
			
		}

		// Closes the list and container opened when count was above 0.
		if(count>0)
		{
		 genMenu +="</ul>";
		 genMenu +="</div>";
		}
	}
	
	/**
	 * Returns the distinct product filter codes on the given captions that are active for the
	 * broker code. Callers only test whether any row exists.
	 */
	public SqlRowSet checkPartnerCaption(CommonCaptionEntityBean bean,SQLUtility sqlUtil) throws Exception {
		
		String brokerCode = bean.getBrokerCode();
		StringBuilder selectQuery = new StringBuilder();
		selectQuery.append(" SELECT DISTINCT CF.FILTER_CODE as FILTER_CODE FROM ecommunication.CAPTION_MST CM ");
		selectQuery.append(" INNER JOIN ecommunication.CAPTION_FILTER CF ON ( CF.CAP_ID=CM.CAP_ID ) AND  CF.FILTER_TYPE='PROD_ID' ");
		// Project 20 matches the broker code against EMP_CODE in the NJHR employee-product table;
		// every other project matches GRPCODE in the registration partner-product table.
		if (bean.getProjectId() != null
				&& bean.getProjectId().trim().equals("20")) {
			selectQuery.append(" INNER JOIN NJHR.EMP_PROD PP ON ( PP.PROD_ID=CF.FILTER_CODE) ");
			selectQuery.append(" AND PP.EMP_CODE = :brokerCode AND PP.ACTIVATION=1 ");
		} else {
			selectQuery.append(" INNER JOIN registration.PATN_PROD PP ON ( PP.PROD_ID=CF.FILTER_CODE) ");
			selectQuery.append(" AND PP.GRPCODE=:brokerCode AND PP.ACTIVATION=1 ");
		}
		selectQuery.append(" WHERE CM.CAP_ID IN (:capIds) ");
		selectQuery.append(" ORDER BY CM.LEVEL ");
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("brokerCode", brokerCode);
		// capId may hold several ids separated by commas; it is split into a list for the IN
		// clause, so "12,15" becomes two ids.
		params.addValue("capIds", Arrays.asList(bean.getCapId().split(",")));
		return sqlUtil.getRowSet(objSchema,selectQuery.toString(),params);

	}
	
	/**
	 * Same partner test as checkPartnerCaption, further limited to the bean's prodId when one is
	 * set.
	 */
	public SqlRowSet checkPartnerChildCaption(CommonCaptionEntityBean bean,SQLUtility sqlUtil) throws Exception {
		
		StringBuilder selectQuery = new StringBuilder();
		selectQuery
				.append(" SELECT DISTINCT CF.FILTER_CODE as FILTER_CODE FROM ecommunication.CAPTION_MST CM ");
		selectQuery
				.append(" INNER JOIN ecommunication.CAPTION_FILTER CF ON ( CF.CAP_ID=CM.CAP_ID ) AND CF.FILTER_TYPE='PROD_ID' ");
		if (bean.getProjectId() != null
				&& bean.getProjectId().trim().equals("20")) {
			selectQuery
					.append(" INNER JOIN NJHR.EMP_PROD PP ON ( PP.PROD_ID=CF.FILTER_CODE) ");
			selectQuery.append(" AND PP.EMP_CODE = :brokerCode AND PP.ACTIVATION=1 ");
		} else {
			selectQuery
					.append(" INNER JOIN registration.PATN_PROD PP ON ( PP.PROD_ID=CF.FILTER_CODE)");
			selectQuery.append(" AND PP.GRPCODE=:brokerCode AND PP.ACTIVATION=1 ");
		}
		selectQuery.append(" WHERE CM.CAP_ID IN (:capIds) ");
		// The product filter is added only for a non-empty prodId; a null prodId skips it as well.
		if(bean.getProdId()!=null && !bean.getProdId().equalsIgnoreCase(""))
			selectQuery.append(" AND CF.FILTER_CODE IN (:prodId)");
		selectQuery.append(" ORDER BY CM.LEVEL ");
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("brokerCode", bean.getBrokerCode());
		params.addValue("capIds", Arrays.asList(bean.getCapId().split(",")));
		// prodId is bound even when the query has no :prodId placeholder.
		params.addValue("prodId", bean.getProdId());
		return sqlUtil.getRowSet(objSchema,selectQuery.toString(),params);
	}
	
	/**
	 * Reads the first column of the first row, such as a COUNT(*) value, and gives 0 when the
	 * query returns no row.
	 */
	private int countRows(SQLUtility sqlUtil, String query, SqlParameterSource params) throws Exception
	{
		SqlRowSet rs = sqlUtil.getRowSet(objSchema, query, params);
		return rs.next() ? rs.getInt(1) : 0;
	}
	
	/**
	 * Maps a dot-split file name to an icon path, comparing the extension case-insensitively. It
	 * returns null for any other extension, for example zip, or for a name with no dot, where the
	 * whole name is taken as the extension.
	 */
	public String imageName(String spl[]) throws Exception
	{		
		// the icon follows the extension, the part after the last dot
		String ext = spl[spl.length - 1];
		// jpg, jpeg, gif and bmp files share the picture icon.
		if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp"))
		 return "images/picture.jpg";
		else if(ext.equalsIgnoreCase("pdf") || ext.equalsIgnoreCase("Pdf") || ext.equalsIgnoreCase("PDf") || ext.equalsIgnoreCase("pDF") || ext.equalsIgnoreCase("pDf"))
		 return "images/pdf_icon.jpg";
		else if(ext.equalsIgnoreCase("pps") || ext.equalsIgnoreCase("ppsx") || ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx"))
		 return "images/ppt.jpg";
		else if(ext.equalsIgnoreCase("odg") || ext.equalsIgnoreCase("odp") || ext.equalsIgnoreCase("odt") || ext.equalsIgnoreCase("ods") )
		 return "images/ods.jpg";
		else if(ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx"))
		  return "images/doc.jpg";
		else if(ext.equalsIgnoreCase("xls"))
		  return"images/xl_icon.jpg";
		else if(ext.equalsIgnoreCase("TXT"))
		  return "images/txt.jpg";
		else 
		return null;
		
	}
}
