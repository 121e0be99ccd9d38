/*
 * Form-backing holder for an e-sign request, with private fields reached only through getters and
 * setters. Scalar fields hold single values, while docid, docinfo, docvalue and doccoordinate are
 * arrays, so one form can carry several entries for each, and binding repeated parameters of the
 * same name fills them. Unlike RequestBean, it adds signerId and has no file field and no
 * toString.
 */
package com.lorvelin.cron.servicefailratio;

public class EsignProducerFormBean 
{
	private String lic;
    private String signerId;
    private String trxnno;
    private String responseUrl;
    private String ekycmode;
    private String authmode;
    private String ekycidtype;
    private String ekycid;
    /**
     * The arrays stay null until a setter runs, so callers must check before indexing.
     */
    private String docid[];
    private String docinfo[];
    private String docvalue[];
    private String doccoordinate[];
	
    public String getLic() {
        return lic;
    }

    public void setLic(String lic) {
        this.lic = lic;
    }

    public String getSignerId() {
        return signerId;
    }

    public void setSignerId(String signerId) {
        this.signerId = signerId;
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

    /**
     * Returns the stored array itself, not a copy, so a caller's changes show in this bean, and
     * the array setters likewise keep the caller's array.
     */
    public String[] getDocid() {
        return docid;
    }

    public void setDocid(String[] docid) {
        this.docid = docid;
    }

    public String[] getDocinfo() {
        return docinfo;
    }

    public void setDocinfo(String[] docinfo) {
        this.docinfo = docinfo;
    }

    public String[] getDocvalue() {
        return docvalue;
    }

    public void setDocvalue(String[] docvalue) {
        this.docvalue = docvalue;
    }

    public String[] getDoccoordinate() {
        return doccoordinate;
    }

    public void setDoccoordinate(String[] doccoordinate) {
        this.doccoordinate = doccoordinate;
    }

    public String getEkycmode() {
        return ekycmode;
    }

    public void setEkycmode(String ekycmode) {
        this.ekycmode = ekycmode;
    }


}
