/*
 * JSP tag that writes, at its start tag, a two-cell table: an empty inner table for the control
 * and a button whose onclick calls the page script get_filebox with an encoded settings string.
 * Attributes arrive through the setters before doStartTag; maxsize, maxfiles and value have
 * defaults, the rest stay null unless set.
 */
package com.lorvelin.util.tags;

import com.lorvelin.util.Utility;

import finpack.FinPack;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class FileBoxTag extends TagSupport {

	private String controlid;
	private String name;
	private String maxsize		= "512";
	private String type;
	private String maxfiles		= "5";
	private String elementname;
	private String formid;
	private String value		= "File Box";
	private String onremovecallback;
	/**
	 * Read once when the tag instance is built; it forms the base of the loader image URL.
	 */
	private String finlib_path	= FinPack.getProperty("finlib_path");

	/**
	 * @param controlid the controlid to set
	 */
	public void setControlid(String controlid) {
		this.controlid = controlid;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param maxsize the maxsize to set
	 */
	public void setMaxsize(String maxsize) {
		this.maxsize = maxsize;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @param maxfiles the maxfiles to set
	 */
	public void setMaxfiles(String maxfiles) {
		this.maxfiles = maxfiles;
	}
	/**
	 * @param elementname the elementname to set
	 */
	public void setElementname(String elementname) {
		this.elementname = elementname;
	}
	/**
	 * @param formid the formid to set
	 */
	public void setFormid(String formid) {
		this.formid = formid;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * @param onremovecallback the onremovecallback to set
	 */
	public void setOnremovecallback(String onremovecallback) {
		this.onremovecallback = onremovecallback;
	}
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	public int doStartTag() throws JspException {

		try {
			StringBuilder inputString = new StringBuilder("");

			inputString.append("<table cellpadding='0' cellspacing='0'>");
			inputString.append("<tbody>");
			inputString.append("<tr>");
			inputString.append("<td>");
			// The empty inner table is named from controlid, so controlid "docs" gives id
			// "tbl_docs".
			inputString.append("<table id=\"tbl_").append(controlid).append("\">");
			inputString.append("<tbody>");
			inputString.append("</tbody>");
			inputString.append("</table>");
			inputString.append("</td>");
			inputString.append("<td style=\"vertical-align: top\">");
			inputString.append("<input id=\"").append(controlid).append("\" value=\"").append(value).append("\" name=\"").append(name).append("\"");
			// Settings are joined with '#' in fixed order, and unset ones become the text "null":
			// defaults with type "pdf", elementname "att", formid "f1" and no callback give
			// "512#pdf#5#att#f1#null".
			String str = maxsize + "#" + type + "#" + maxfiles + "#" + elementname + "#" + formid + "#" + onremovecallback;
			String encryptStr = Utility.encodeData(str);
			// maxfiles goes in unquoted as a number argument, the others quoted, giving
			// get_filebox(this,'<encoded>','att',5,'f1').
			inputString.append(" onclick=\"javascript:get_filebox(this,'").append(encryptStr).append("','").append(elementname).append("',").append(maxfiles).append(",'").append(formid).append("');\"");
			// The loader div stays hidden through display:none; its id reuses controlid, e.g.
			// "loadingMsgFileBox_docs".
			inputString.append(" type=\"button\" class=\"button\"><div id='loadingMsgFileBox_").append(controlid).append("' style='display:none'><img src=\"").append(finlib_path).append("/resource/images/nj_loader.gif\" alt=\"Loading...\"></div>");
			inputString.append("</td></tr></tbody></table>");

			pageContext.getOut().print(inputString);
		} catch (IOException ioe) {
			// A failed write becomes a JspException carrying the IOException message.
			throw new JspException("Error:IOException while writing to client"+ioe.getMessage());
		}
		// The tag body is never evaluated; doEndTag returns EVAL_PAGE so the rest of the page
		// still renders.
		return SKIP_BODY;
	}

} //end of class FileBoxTag
