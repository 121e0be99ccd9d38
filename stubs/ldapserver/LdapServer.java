package ldapserver;

import java.net.InetAddress;
import java.security.MessageDigest;

import com.unboundid.ldap.listener.Base64PasswordEncoderOutputFormatter;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.UnsaltedMessageDigestInMemoryPasswordEncoder;

/**
 * STAND-IN for the company directory server: UnboundID's in-memory directory on port 389 of this
 * machine, base dc=corp,dc=example, schema checking off, binds checked against the {MD5}
 * passwords that LDAPUtils writes, seeded from conf/ldap/directory.ldif. Run alone: main.
 */
public class LdapServer {

	public static InMemoryDirectoryServer start() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=corp,dc=example");
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 389, null));
		config.setPasswordEncoders(null, new UnsaltedMessageDigestInMemoryPasswordEncoder("{MD5}",
				Base64PasswordEncoderOutputFormatter.getInstance(), MessageDigest.getInstance("MD5")));
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, "conf/ldap/directory.ldif");
		server.startListening();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}
}
