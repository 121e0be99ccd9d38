/*
 * Holder for a signer's callback result, with fields named like the parameters getEsignReponse
 * reads (status, errorcode, errormessage, signdocid, signdocvalue, trxnno, estransactionid) plus
 * responseurl. Each field has a getter and setter, and toString prints all eight.
 */
package com.demo;

public class RespBean {
    /**
     * A primitive boolean, so an unset status reads false, and binding needs a text value Spring
     * can convert, such as true or false.
     */
    protected boolean status;
    protected String errorcode;
    protected String errormessage;
    protected String signdocid;
    protected String signdocvalue;
    protected String trxnno;
    protected String estransactionid;
    protected String responseurl;

    /**
     * The all-lowercase name makes the bound property responseurl, unlike responseUrl in
     * RequestBean.
     */
    public String getResponseurl() {
        return responseurl;
    }

    public void setResponseurl(String responseurl) {
        this.responseurl = responseurl;
    }
    

    /**
     * The is prefix is the JavaBeans getter form for a boolean property.
     */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getErrormessage() {
        return errormessage;
    }

    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }

    public String getSigndocid() {
        return signdocid;
    }

    public void setSigndocid(String signdocid) {
        this.signdocid = signdocid;
    }

    public String getSigndocvalue() {
        return signdocvalue;
    }

    public void setSigndocvalue(String signdocvalue) {
        this.signdocvalue = signdocvalue;
    }

    public String getTrxnno() {
        return trxnno;
    }

    public void setTrxnno(String trxnno) {
        this.trxnno = trxnno;
    }

    public String getEstransactionid() {
        return estransactionid;
    }

    public void setEstransactionid(String estransactionid) {
        this.estransactionid = estransactionid;
    }

    @Override
    public String toString() {
        return "RespBean{" + "status=" + status + ", errorcode=" + errorcode + ", errormessage=" + errormessage + ", signdocid=" + signdocid + ", signdocvalue=" + signdocvalue + ", trxnno=" + trxnno + ", estransactionid=" + estransactionid + ", responseurl=" + responseurl + '}';
    }

    
}
