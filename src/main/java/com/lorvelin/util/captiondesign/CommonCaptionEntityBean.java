/*
 * Groups nine string identifiers and flags as mutable properties with plain getters and setters.
 * Only projectId and capId get a value at construction; the other seven start as null.
 */
package com.lorvelin.util.captiondesign;

public class CommonCaptionEntityBean 
{
	private String projectId;
	private String capId;
	private String moduleId;
	private String brokerCode;
	private String prodId;
	/**
	 * Kept as a String rather than a boolean, so whatever text a caller sets is stored unchanged.
	 */
	private String dispAll;
	private String prodPage;
	private String tabId;
	private String parentId;
	
	public String getProdPage() {
		return prodPage;
	}
	public void setProdPage(String prodPage) {
		this.prodPage = prodPage;
	}
	
	public String getTabId() {
		return tabId;
	}
	public void setTabId(String tabId) {
		this.tabId = tabId;
	}
	
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	/**
	 * Both ids default to "-1" rather than null, so a caller that reads them before any setter
	 * gets that marker string. The setters accept any value, null included, and overwrite the
	 * default.
	 */
	public CommonCaptionEntityBean()
	{
		this.projectId="-1";
		this.capId="-1";
	}
	
	public void setProjectId(String val)
	{
		this.projectId=val;
	}	
	public String getProjectId()
	{
		return this.projectId;
	}	
	public String getModuleId() {
		return moduleId;
	}
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	public String getBrokerCode() {
		return brokerCode;
	}
	public void setBrokerCode(String brokerCode) {
		this.brokerCode = brokerCode;
	}
	public String getCapId() {
		return capId;
	}
	public void setCapId(String capId) {
		this.capId = capId;
	}
	public String getProdId() {
		return prodId;
	}
	public void setProdId(String prodId) {
		this.prodId = prodId;
	}
	public String getDispAll() {
		return dispAll;
	}
	public void setDispAll(String dispAll) {
		this.dispAll = dispAll;
	}
	
}
