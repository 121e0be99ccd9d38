/*
 * Stamps one data row onto a PDF. Each configuration file describes the fields of one page, and
 * write() draws the row's value for every field at its configured position, either as an image or
 * as text laid out one character at a time. setConfiguration must run before write(), because it
 * fills the two parallel lists that write() walks; entry i applies to page i+1. Each file's
 * properties go into a shared field, which readPropFile replaces per file and readConfFile turns
 * into beans.
 */
package com.lorvelin.util.pdfstamper;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class FinPdfStamper
{
    private PdfReader reader;
    private PdfStamper stamper;
    private Font font = new Font(Font.COURIER);
    private String src;
    private String dest;
    private boolean overWrite = false;
    private Map<String, String> data;
    private List<String> configFile;
    private List<List<FinPdfStamperBean>> configFileBeans;
    private Properties props;
    
    /**
     * Loads each file in the given order, so the first path configures page 1. A null, empty or
     * missing path clears both lists before throwing.
     */
    public void setConfiguration(List<String> config) throws IOException, IllegalArgumentException, ParserConfigurationException, SAXException
    {
	configFile      = new ArrayList<>();
	configFileBeans = new ArrayList<>();

	String        cFile;
	for(int i = 0; i < config.size(); i++)
	{
	    cFile = config.get(i);
	    
	    if(cFile == null || "".equals(cFile))
	    {
		configFile      = null;
		configFileBeans = null;
		throw new IllegalArgumentException("Configuration file could not be null");
	    }

	    if(!new File(cFile).exists())
	    {
		configFile      = null;
		configFileBeans = null;
		throw new IllegalArgumentException("Configuration file not exist : " + cFile);
	    }
	    
	    List<FinPdfStamperBean> confdata = readConfFile(cFile);
	    
	    configFileBeans.add(confdata);
	    configFile.add(cFile);
	}
    }

    public void setSource(final String src)
    {
	this.src = src;
    }

    public void setOverWrite(final boolean overWrite)
    {
	this.overWrite = overWrite;
    }

    public void setRow(final Map<String, String> data)
    {
	this.data = data;
    }

    public void setDestination(final String dest)
    {
	this.dest = dest;
    }

    /**
     * Checks its inputs, then returns without doing anything when the destination exists and
     * overwriting is off. Row keys are matched against property names; a field whose key has no
     * value in the row is skipped, so a page with no matching values stays as it was.
     */
    public void write() throws IOException, DocumentException, ParserConfigurationException, SAXException, Exception
    {
	if(this.src == null || "".equals(this.src))
	{
	    throw new IllegalArgumentException("Please provide source");
	}
	
	if(this.dest == null || "".equals(this.dest))
	{
	    throw new IllegalArgumentException("Please provide destination");
	}
	
	if(this.data == null || this.data.isEmpty())
	{
	    throw new IllegalArgumentException("Please provide data row");
	}
	
	if(!(new File(this.src).exists()))
	{
	    throw new IllegalArgumentException("Source file not exist : " + this.src);
	}
	
	File fDest = new File(this.dest);
	
	if(!overWrite && fDest.exists())
	{
	    return;
	}
	
	reader  = new PdfReader(this.src);
	FileOutputStream output = new FileOutputStream(this.dest);
	stamper = new PdfStamper(reader, output);
	
	List<FinPdfStamperBean> confdata;
	FinPdfStamperBean bean;
	int    lenList, i, j, len, k;
	float  x;
	String content;
	PdfContentByte canvas;
	
	try {
	    for(i = 0; i < configFile.size(); i++)
	    {
		confdata = configFileBeans.get(i);
	    
		lenList = confdata.size();
	    
		reader.getPageContent(i + 1);
		// The over-content layer draws on top of the page's existing content.
		canvas = stamper.getOverContent(i + 1);

		for(j = 0; j < lenList; j++)
		{
		    bean    = confdata.get(j);
		    content = this.data.get(bean.getKeyName());
		
		    if(content == null)
		    {
			continue;
		    }
		
		    // For IMAGE fields, the row value is the image location passed to Image.getInstance,
		    // and the image is placed with its lower-left corner at the configured point.
		    if(bean.getDataType().equals("IMAGE"))
		    {
			Image img = Image.getInstance(content);
			img.setAbsolutePosition(bean.getxCordinate(), bean.getyCordinate());
			canvas.addImage(img);
		    }
		    else
		    {
			// print at most maxLength characters
			len = Math.min(content.length(), bean.getMaxLength());

			if(bean.getFontCase().equals("U"))
			{
			    content = content.toUpperCase();
			}
			else if(bean.getFontCase().equals("L"))
			{
			    content = content.toLowerCase();
			}
		    
			// One font object is shared by all fields, so its size is set again for each one.
			font.setSize(bean.getFontSize());
			x = bean.getxCordinate();
			// Each character is drawn as its own phrase centred on x, and x then moves by the
			// letter gap, so spacing comes from the configuration, not from glyph width. E.g.
			// "abc" with maxLength 2, x 100, gap 12 and case U draws "A" at 100 and "B" at 112.
			for(k = 0; k < len; k++)
			{
			    ColumnText.showTextAligned(canvas, Element.ALIGN_CENTER, new Phrase(String.valueOf(content.charAt(k)), font), x, bean.getyCordinate(), 0);
			    x = x + bean.getLetterGap();
			}
		    }
		}
	    }
	} catch (Exception e) {
	    // the unfinished destination is closed and removed
	    output.close();
	    fDest.delete();
	    throw e;
	}
	
	// Only this close writes the stamped PDF; an exception before it closes the output stream and
	// removes the unfinished file.
	stamper.close();
    }

    // read configuration properties file
    private List<FinPdfStamperBean> readConfFile(String confFilename) throws ParserConfigurationException, SAXException, IOException
    {
	// Each property describes one field. Its name is the row key, and its value has seven
	// comma-separated parts: type, x, y, letter gap, max length, font size and case, e.g.
	// "DATA,100,200,12,5,10,U". NA in gap, length or size keeps the bean default; x and y must be
	// whole numbers, and fewer than seven parts throws. The names come from a set, so field order
	// may differ from the file.
	List<FinPdfStamperBean> bean     = new ArrayList<>();
	FinPdfStamperBean       fpsb;
	String                  propName, propValue [];
	
	readPropFile(confFilename);

	Set propKeys = getPropertyNames();
	Iterator it = propKeys.iterator();

	while (it.hasNext())
	{
	    propName = (it.next()).toString();
	    propValue = getProperty(propName).split(",");
	    
	    fpsb = new FinPdfStamperBean();
	    fpsb.setKeyName(propName);
	    fpsb.setDataType(propValue[0]);
	    fpsb.setxCordinate(Integer.valueOf(propValue[1]));
	    fpsb.setyCordinate(Integer.valueOf(propValue[2]));
	    
	    if(!propValue[3].equalsIgnoreCase("NA"))
	    {
		fpsb.setLetterGap(Float.valueOf(propValue[3]));
	    }
	    
	    if(!propValue[4].equalsIgnoreCase("NA"))
	    {
		fpsb.setMaxLength(Integer.valueOf(propValue[4]));
	    }
	    
	    if(!propValue[5].equalsIgnoreCase("NA"))
	    {
		fpsb.setFontSize(Float.valueOf(propValue[5]));
	    }
	    
	    fpsb.setFontCase(propValue[6]);
	    bean.add(fpsb);
	}

	return bean;
    }
    
    /**
     * Replaces the shared props with this file's contents. The stream is closed in every case, and
     * read or close failures are rethrown wrapped in a new IOException.
     */
    private void readPropFile(String propFileName) throws IOException
    {
	InputStream is = null;
	try
	{
	    is = new FileInputStream(propFileName);
	    props = new Properties();
	    props.load(is);
	}
	catch (IOException e)
	{
	    throw new IOException(e);
	}
	finally
	{
	    try
	    {
		if(is != null)
		{
		    is.close();
		}
	    }
	    catch (IOException e)
	    {
		throw new IOException(e);
	    }
	}
    }

    private String getProperty(String key)
    {
	return props.getProperty(key);
    }
    
    private Set getPropertyNames()
    {
	return props.stringPropertyNames();
    }
}
