/*
 * Holds one field's placement and text settings for FinPdfStamper; the constructor's defaults
 * stand for any part that a configuration marks NA.
 */
package com.lorvelin.util.pdfstamper;

public class FinPdfStamperBean 
{
    private String keyName;     // banking_doc
    private String dataType;    // Data / Image
    private float  xCordinate;  // 100
    private int    yCordinate;  // 200
    private float  letterGap;   // 50
    private int    maxLength;   // max number of chars to print
    private float  fontSize;    // font size ex 10
    private String fontCase;    // U for Upper  nothing for Preserve L for lower
    
    /**
     * With maxLength 1 by default, a text field prints only its first character unless the
     * configuration gives a length.
     */
    public FinPdfStamperBean()
    {
	keyName     = "NA";
	dataType    = "DATA";
	xCordinate  = 1f;
	yCordinate  = 1;
	letterGap   = 3f;
	maxLength   = 1;
	fontSize    = 7f;
	fontCase    = "U";
    }
    
    public String getKeyName()
    {
	return keyName;
    }

    public void setKeyName(String keyName)
    {
	this.keyName = keyName;
    }

    public String getDataType()
    {
	return dataType;
    }

    /**
     * Upper-casing here lets write() match "image" or "Image" against IMAGE; a null argument
     * throws.
     */
    public void setDataType(String dataType)
    {
	this.dataType = dataType.toUpperCase();
    }

    public float getxCordinate()
    {
	return xCordinate;
    }

    public void setxCordinate(float xCordinate)
    {
	this.xCordinate = xCordinate;
    }

    public float getLetterGap()
    {
	return letterGap;
    }

    public void setLetterGap(float letterGap)
    {
	this.letterGap = letterGap;
    }

    public float getFontSize()
    {
	return fontSize;
    }

    public void setFontSize(float fontSize)
    {
	this.fontSize = fontSize;
    }

    /**
     * These int overloads sit beside the float ones; an int or Integer argument selects this one,
     * and the value is widened to float.
     */
    public void setxCordinate(final int xCordinate)
    {
	this.xCordinate = xCordinate;
    }
    
    public int getyCordinate()
    {
	return yCordinate;
    }

    public void setyCordinate(final int yCordinate)
    {
	this.yCordinate = yCordinate;
    }

    public void setLetterGap(final int letterGap)
    {
	this.letterGap = letterGap;
    }

    public int getMaxLength()
    {
	return maxLength;
    }

    public void setMaxLength(int maxLength)
    {
	this.maxLength = maxLength;
    }

    public void setFontSize(final int fontSize)
    {
	this.fontSize = fontSize;
    }
    
    public String getFontCase()
    {
	return fontCase;
    }

    /**
     * Stored upper-cased, so "u" and "l" select upper and lower case in write(); any other value
     * leaves the text as given.
     */
    public void setFontCase(String fontCase)
    {
	this.fontCase = fontCase.toUpperCase();
    }
}
