package pdfservice;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the PDF signing service at pdfservice.example:8080, which drives a hardware eToken
 * and can't be had here. It keeps the file of each multipart upload to
 * /pdfsign/sendreceive.do?fileName=NAME and answers /pdfsign/receivesend.do?fileName=NAME with 200
 * and those bytes, unsigned (404 for a name it never received). The host name resolves to
 * 127.0.0.1 through conf/hosts. Run alone: main [port].
 */
public class PdfSignServiceStub implements HttpHandler {
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private HttpServer server;

	public static void main(String[] args) throws IOException {
		new PdfSignServiceStub().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	public PdfSignServiceStub start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/pdfsign/", this);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange ex) throws IOException {
		String name = param(ex.getRequestURI().getRawQuery(), "fileName");
		String path = ex.getRequestURI().getPath();
		byte[] answer = new byte[0];
		int status = 404;
		if (path.endsWith("/sendreceive.do") && name != null) {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			files.put(name, filePart(IOUtils.toByteArray(ex.getRequestBody()), type.substring(type.indexOf("boundary=") + 9)));
			status = 200;
		} else if (path.endsWith("/receivesend.do") && name != null && files.containsKey(name)) {
			answer = files.get(name);
			status = 200;
		}
		ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		OutputStream out = ex.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static String param(String query, String key) throws IOException {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(key + "=")) {
					return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
				}
			}
		}
		return null;
	}

	/** The content of the first part of a multipart body. */
	private static byte[] filePart(byte[] body, String boundary) throws IOException {
		String text = new String(body, "ISO-8859-1");
		int start = text.indexOf("\r\n\r\n", text.indexOf("--" + boundary)) + 4;
		int end = text.indexOf("\r\n--" + boundary, start);
		return text.substring(start, end).getBytes("ISO-8859-1");
	}
}
