package recaptcha;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.IOUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * STAND-IN for the reCAPTCHA servers, which can't be had here: the HTTPS page that
 * ReCaptchaValidator probes (www.google.com/recaptcha/, port 443, with the certificate that
 * setup.sh makes in /opt/stub-tls) and the verify service that recaptcha4j posts to
 * (api-verify.recaptcha.net/verify, port 80). The verify service answers "true" only for the one
 * solution it was started with, "false" and incorrect-captcha-sol otherwise. Both host names
 * resolve to 127.0.0.1 through conf/hosts. Run alone: main SOLUTION.
 */
public class ReCaptchaStub {
	private final String solution;
	private HttpsServer probe;
	private HttpServer verify;

	public ReCaptchaStub(String solution) {
		this.solution = solution;
	}

	public static void main(String[] args) throws Exception {
		new ReCaptchaStub(args[0]).start();
	}

	public ReCaptchaStub start() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("recaptchastub.keystore", "/opt/stub-tls/server.p12"))) {
			keyStore.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		probe = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		probe.setHttpsConfigurator(new HttpsConfigurator(ssl));
		// the probe only connects and never sends its request: each connection waits on its own thread
		probe.setExecutor(Executors.newCachedThreadPool());
		probe.createContext("/recaptcha/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(200, -1);
				ex.close();
			}
		});
		probe.start();

		verify = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		verify.createContext("/verify", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> form = form(ex.getRequestBody());
				// Only the response field is checked; privatekey and challenge are ignored here,
				// unlike the reCAPTCHA verify service, which rejects a wrong private key
				// (invalid-site-private-key) and judges each response against its own challenge.
				String answer = solution.equals(form.get("response")) ? "true\nsuccess" : "false\nincorrect-captcha-sol";
				byte[] body = answer.getBytes("UTF-8");
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		verify.start();
		return this;
	}

	public void stop() {
		probe.stop(0);
		verify.stop(0);
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : IOUtils.toString(in, "UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
