package finpack;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Properties;

/**
 * Server-wide settings, read once from /tomcat/finpack.properties.
 */
public class FinPack {
	private static final String FILE_NAME = "/tomcat/finpack.properties";
	private static final Properties props = new Properties();

	static {
		// A missing or unreadable file is only printed. props then stays empty and every lookup
		// returns null.
		try (InputStream in = new FileInputStream(FILE_NAME)) {
			props.load(in);
		} catch (Exception e) {
			System.out.println("Error in FinPack : " + e.getMessage());
		}
	}

	/** The value, or null for an absent key. */
	public static String getProperty(String key) {
		// Properties would throw on a null key, so a null key is answered with null here.
		return key == null ? null : props.getProperty(key);
	}

	/** The project's base URL, stored under the project's name, ending in "/". */
	public static String getProjectURL(String project) {
		String url = getProperty(project);
		return (url == null || url.endsWith("/")) ? url : url + "/";
	}

	/** The MD5 digest of the text as 32 lower-case hex characters. */
	public static String getMD5Data(String data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
			// Signum 1 keeps the number positive, and %032x restores the leading zeros that
			// BigInteger drops, so the result is always 32 characters. A null text throws
			// NullPointerException, which is rethrown as IllegalStateException.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
