/*
 * Mutable holder for an e-sign request, made of string fields with getters and setters so Spring
 * data binding can fill them from request parameters of the same names, as when Mycontroller's
 * handlers take it as a command object. The fields are protected, so code in the same package or
 * in subclasses can also set them directly. toString prints every field except file.
 */
package com.demo;

public class RequestBean
{
	protected String lic; 
	protected String trxnno;
	protected String responseUrl;
	protected String ekycmode;
    protected String authmode;
    protected String ekycidtype;
    protected String ekycid;
	protected String docid;
	protected String docinfo;
	/**
	 * toString prints docvalue in full with no truncation, so a long value makes that output
	 * equally long.
	 */
	protected String docvalue;
	protected String doccoordinate;
               
     
    
    /**
     * file is left out of toString, so it never shows in that output.
     */
    protected String file;
	


    /**
     * The bound property name is file, taken from this getter and setter pair.
     */
    public String getFile() {
          return file;
     }

     public void setFile(String file) {
          this.file = file;
     }

    public String getLic() {
        return lic;
    }

    public void setLic(String lic) {
        this.lic = lic;
    }

    public String getTrxnno() {
        return trxnno;
    }

    public void setTrxnno(String trxnno) {
        this.trxnno = trxnno;
    }

    public String getResponseUrl() {
        return responseUrl;
    }

    public void setResponseUrl(String responseUrl) {
        this.responseUrl = responseUrl;
    }

    public String getEkycmode() {
        return ekycmode;
    }

    public void setEkycmode(String ekycmode) {
        this.ekycmode = ekycmode;
    }

    public String getAuthmode() {
        return authmode;
    }

    public void setAuthmode(String authmode) {
        this.authmode = authmode;
    }

    public String getEkycidtype() {
        return ekycidtype;
    }

    public void setEkycidtype(String ekycidtype) {
        this.ekycidtype = ekycidtype;
    }

    public String getEkycid() {
        return ekycid;
    }

    public void setEkycid(String ekycid) {
        this.ekycid = ekycid;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDocinfo() {
        return docinfo;
    }

    public void setDocinfo(String docinfo) {
        this.docinfo = docinfo;
    }

    public String getDocvalue() {
        return docvalue;
    }

    public void setDocvalue(String docvalue) {
        this.docvalue = docvalue;
    }

    public String getDoccoordinate() {
        return doccoordinate;
    }

    public void setDoccoordinate(String doccoordinate) {
        this.doccoordinate = doccoordinate;
    }

    /**
     * Built by plain concatenation, so unset fields appear as the word null.
     */
    @Override
    public String toString() {
        return "RequestBean{" + "lic=" + lic + ", trxnno=" + trxnno + ", responseUrl=" + responseUrl + ", ekycmode=" + ekycmode + ", authmode=" + authmode + ", ekycidtype=" + ekycidtype + ", ekycid=" + ekycid + ", docid=" + docid + ", docinfo=" + docinfo + ", docvalue=" + docvalue + ", doccoordinate=" + doccoordinate + '}';
    }

    
	
    
}
