// Stand-in for the game's web servers (world list, promo content): serves the files of a folder over http, and over
// https with a self-signed certificate for this machine made at its start.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.security.auth.x500.X500Principal;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;

public final class WebServer {
	// The folder served (-Dweb.dir), the http port (-Dweb.port) and the https port (-Dweb.https.port).
	public static void main(String[] args) throws Exception {
		File root = new File(System.getProperty("web.dir", "web")).getAbsoluteFile();
		InetAddress host = InetAddress.getLoopbackAddress();
		HttpServer http = HttpServer.create(new InetSocketAddress(host, Integer.getInteger("web.port", 43596)), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(host, Integer.getInteger("web.https.port", 43597)), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(selfSigned()));
		for (HttpServer server : new HttpServer[] {http, https}) {
			server.createContext("/", exchange -> serve(root, exchange));
			server.start();
		}
		System.out.println("Web server serving " + root + " on http " + http.getAddress() + " and https " + https.getAddress());
	}

	// A GET of /PATH answers with the file PATH under the folder, or 404 when there is none.
	static void serve(File root, HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
		boolean found = file.isFile() && file.toPath().startsWith(root.getCanonicalFile().toPath());
		byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + (found ? 200 : 404));
		exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	// A TLS context whose key is a new RSA key with a self-signed certificate for localhost and 127.0.0.1.
	static SSLContext selfSigned() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		X500Principal name = new X500Principal("CN=localhost");
		X509V3CertificateGenerator certificate = new X509V3CertificateGenerator();
		certificate.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
		certificate.setIssuerDN(name);
		certificate.setSubjectDN(name);
		certificate.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
		certificate.setNotAfter(new Date(System.currentTimeMillis() + 365L * 86400000L));
		certificate.setPublicKey(pair.getPublic());
		certificate.setSignatureAlgorithm("SHA256withRSA");
		certificate.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
			new GeneralName(GeneralName.dNSName, "localhost"), new GeneralName(GeneralName.iPAddress, "127.0.0.1")}));
		X509Certificate signed = certificate.generate(pair.getPrivate());
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(null, null);
		store.setKeyEntry("web", pair.getPrivate(), new char[0], new X509Certificate[] {signed});
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, new char[0]);
		// This certificate is self-signed, unlike the game's public web servers, whose
		// certificates come from a trusted authority; a TLS client accepts this one only if it has
		// been told to trust it.
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}
}
