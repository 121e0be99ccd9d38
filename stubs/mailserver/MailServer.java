package mailserver;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * STAND-IN for the company's SMTP server: GreenMail's SMTP on localhost:3025 with the account of
 * the "Alerts" alias of conf/tomcat/MailConfig.xml. Run alone: main (stops on Ctrl-C).
 */
public class MailServer {

	public static GreenMail start() {
		GreenMail greenMail = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.setUser("alerts@localhost", "alerts@localhost", "alertspass");
		greenMail.start();
		return greenMail;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}
}
