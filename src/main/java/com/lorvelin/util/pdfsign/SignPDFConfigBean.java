package com.lorvelin.util.pdfsign;

/**
 * What PDFSignEToken signs: the source and destination files, the signature rectangle (all zero
 * means the default one), its page, and the reason and location shown in the signature.
 */
public class SignPDFConfigBean {

	private String srcPDFPath;
	private String destPDFPath;
	/**
	 * The four corners start at 0, which signPDF reads as unset and replaces with its default
	 * rectangle.
	 */
	private float llx;
	private float lly;
	private float urx;
	private float ury;
	/**
	 * Pages count from 1, and the first page is the default.
	 */
	private int onPageNo = 1;
	/**
	 * Reason and location start empty rather than null because signPDF URL-encodes both.
	 */
	private String reason = "";
	private String location = "";

	public String getSrcPDFPath() {
		return srcPDFPath;
	}

	public void setSrcPDFPath(String srcPDFPath) {
		this.srcPDFPath = srcPDFPath;
	}

	public String getDestPDFPath() {
		return destPDFPath;
	}

	public void setDestPDFPath(String destPDFPath) {
		this.destPDFPath = destPDFPath;
	}

	public float getLlx() {
		return llx;
	}

	public void setLlx(float llx) {
		this.llx = llx;
	}

	public float getLly() {
		return lly;
	}

	public void setLly(float lly) {
		this.lly = lly;
	}

	public float getUrx() {
		return urx;
	}

	public void setUrx(float urx) {
		this.urx = urx;
	}

	public float getUry() {
		return ury;
	}

	public void setUry(float ury) {
		this.ury = ury;
	}

	public int getOnPageNo() {
		return onPageNo;
	}

	public void setOnPageNo(int onPageNo) {
		this.onPageNo = onPageNo;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
