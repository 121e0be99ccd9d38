/*
 * Builds reCAPTCHA widget HTML and checks submitted answers, with keys read from FinPack
 * properties named by the domain plus ".public" or ".private". getRecaptcha first probes Google's
 * reCAPTCHA address and returns a fixed marker string instead of HTML when that fails.
 */
package com.lorvelin.util.recaptcha;

import finpack.FinPack;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;

import net.tanesha.recaptcha.ReCaptcha;
import net.tanesha.recaptcha.ReCaptchaFactory;
import net.tanesha.recaptcha.ReCaptchaImpl;
import net.tanesha.recaptcha.ReCaptchaResponse;

public class ReCaptchaValidator {

	private ReCaptchaValidator() {}

	public static String getRecaptcha(String errorMessage, int tabIndex, String domain, String theme) {

		if (getServerStatus()) {
			ReCaptcha c = ReCaptchaFactory.newSecureReCaptcha(FinPack.getProperty(domain+".public"), FinPack.getProperty(domain+".private"), false);
			// Only "red", "blackglass" and "clean" pass through; null or any other theme falls
			// back to "white".
			if (theme != null && (theme.equals("red") || theme.equals("blackglass") || theme.equals("clean")))
				return c.createRecaptchaHtml(errorMessage, theme, tabIndex);
			else
				return c.createRecaptchaHtml(errorMessage, "white", tabIndex);
		} else {
			// Callers get this marker rather than widget HTML when the probe fails.
			return "recaptchaNotLoaded";
		}
	}

	public static boolean checkRecaptcha(HttpServletRequest req, String domain) {

		String remoteAddr = req.getRemoteAddr();
		ReCaptchaImpl reCaptcha = new ReCaptchaImpl();
		reCaptcha.setPrivateKey(FinPack.getProperty(domain+".private"));
		String challenge = req.getParameter("recaptcha_challenge_field");
		String uresponse = req.getParameter("recaptcha_response_field");
		// The verdict comes from the library's checkAnswer, given the client address and the
		// challenge and response form fields.
		ReCaptchaResponse reCaptchaResponse = reCaptcha.checkAnswer(remoteAddr, challenge, uresponse);
		if (reCaptchaResponse.isValid()) {
			return true;
		} else {
			return false;
		}
	}

	// Checks whether the reCAPTCHA server is reachable; returns false on error
	private static boolean getServerStatus() {
		try {
			URL url = new URL("https://www.google.com/recaptcha/");
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			// Success means only that a connection could be opened; no response code is read, so a
			// redirect also counts as reachable.
			httpConn.setInstanceFollowRedirects(false);
			httpConn.setRequestMethod("HEAD");
			httpConn.connect();
			httpConn.disconnect();
			return true;
		} catch (Exception e) {
			return false;
		}
	} // end getServerStatus
}
