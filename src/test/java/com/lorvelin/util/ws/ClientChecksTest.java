/*
 * Checks the web-service client guards in WSValidator and the reCAPTCHA helpers. The caller's IP
 * is checked for a service name and the result is logged, and a client id and password are checked
 * against a registry, case-sensitively. The widget HTML and the answer check run against a local
 * ReCaptchaStub built with one accepted answer.
 */
package com.lorvelin.util.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.lorvelin.util.recaptcha.ReCaptchaValidator;

import recaptcha.ReCaptchaStub;

/** The web-service client checks and the reCAPTCHA helpers (their servers are the stand-ins). */
public class ClientChecksTest {

    /**
     * Builds a POST to the sign endpoint from the given remote address and asks whether that
     * address may call the sign service.
     */
    private static boolean fromIp(String ip) {
        MockHttpServletRequest req = new MockHttpServletRequest("POST", "/esignDemo/ws/sign");
        req.setRemoteAddr(ip);
        return WSValidator.isValidClient(req, "sign");
    }

    @Test
    public void clientIpIsCheckedAndLogged() throws Exception {
        assertTrue(fromIp("127.0.0.1"));
        assertTrue(fromIp("127.0.0.2"));
        assertTrue(fromIp("127.0.0.4"));
        assertFalse(fromIp("127.0.0.9"));
        // The log file must record the request URI and the refused address with validIP=false.
        String log = new String(Files.readAllBytes(new File("/opt/apache-tomcat1/webapps/log/log/jar-webservice-log.txt").toPath()), "UTF-8");
        assertTrue(log.contains("RequestURI=/esignDemo/ws/sign"));
        assertTrue(log.contains("ClientIP=127.0.0.9 validIP=false"));
    }

    @Test
    public void clientPasswordIsCheckedAgainstTheRegistry() {
        assertTrue(WSValidator.clientAuthentication("esignService", "esignDemo", "demo@123"));
        // A different password, the right password in other case, and an unknown client id with
        // the right password all fail.
        assertFalse(WSValidator.clientAuthentication("esignService", "esignDemo", "rep@456"));
        assertFalse(WSValidator.clientAuthentication("esignService", "esignDemo", "DEMO@123"));
        assertFalse(WSValidator.clientAuthentication("esignService", "stranger", "demo@123"));
    }

    @Test
    public void recaptchaWidgetAndAnswer() throws Exception {
        // Before the stub starts, the call with 1 yields the marker text recaptchaNotLoaded; the
        // calls with 3 below give widget HTML.
        assertEquals("recaptchaNotLoaded", ReCaptchaValidator.getRecaptcha(null, 1, "esigndemo", "red"));
        ReCaptchaStub stub = new ReCaptchaStub("tiger").start();
        try {
            String html = ReCaptchaValidator.getRecaptcha(null, 3, "esigndemo", "red");
            // The widget carries the public key registered for esigndemo and the requested theme.
            assertTrue(html, html.contains("k=esigndemo-public-key"));
            assertTrue(html.contains("theme:'red'"));
            // An unknown theme name falls back to white.
            assertTrue(ReCaptchaValidator.getRecaptcha(null, 3, "esigndemo", "purple").contains("theme:'white'"));

            MockHttpServletRequest req = new MockHttpServletRequest();
            req.setRemoteAddr("127.0.0.1");
            req.addParameter("recaptcha_challenge_field", "challenge-1");
            req.addParameter("recaptcha_response_field", "tiger");
            // The answer is read from the challenge and response parameters of the request: the
            // stub's answer passes and any other fails.
            assertTrue(ReCaptchaValidator.checkRecaptcha(req, "esigndemo"));
            req.setParameter("recaptcha_response_field", "lion");
            assertFalse(ReCaptchaValidator.checkRecaptcha(req, "esigndemo"));
        } finally {
            stub.stop();
        }
    }
}
