/*
 * Loads TradingCss.properties from the classpath once, at class initialization, and serves values
 * by key. If loading fails, the exception is printed and the map stays empty or partial.
 */
package Pagging;

import java.io.InputStream;
import java.util.Properties;

public class CssEvnProperties {
	
	public static Properties appCssProperties = null;
	static	{
		try{
			appCssProperties = new Properties();
			InputStream TradingCssInputStream = Class.forName("Pagging.CssEvnProperties").getResourceAsStream("/Pagging/TradingCss.properties");
			try {
				appCssProperties.load(TradingCssInputStream);
			} finally {
				TradingCssInputStream.close();
			}
		}catch(Exception e){
			System.out.println("Exception ... "+ e);
		}
	}

  	public static String getTradingCssValue(String appMsg) {
  		// Returns null for a missing key.
  		return (appCssProperties.getProperty(appMsg));
  	}
	
}
