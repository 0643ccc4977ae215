/*
 * Handles the Bouncy Castle TLS authentication callbacks for a client connection. When the server
 * sends its chain, each certificate is re-parsed as a standard X.509 certificate. The resulting
 * array is stored on the owner's owner. No client credentials are ever offered.
 */
package osrs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.LinkedList;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

import org.bouncycastle.crypto.tls.Certificate;
import org.bouncycastle.crypto.tls.CertificateRequest;
import org.bouncycastle.crypto.tls.TlsAuthentication;
import org.bouncycastle.crypto.tls.TlsCredentials;

@ObfuscatedName("as")
final class TlsCertificateHandler implements TlsAuthentication {
	@ObfuscatedSignature(
		signature = "Laf;"
	)
	private ServerNameTlsClient owner;

	@ObfuscatedSignature(
		signature = "(Laf;)V"
	)
	TlsCertificateHandler(ServerNameTlsClient owner) {
		this.owner = owner;
	}

	@Override
	public void notifyServerCertificate(Certificate certificate) throws IOException {
		try {
			// Parsing failures are rewrapped as IOException, because that is the only checked
			// exception this callback may throw.
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			LinkedList certificates = new LinkedList();
			org.bouncycastle.asn1.x509.Certificate[] chain = certificate.getCertificateList();

			for (int i = 0; i < chain.length; ++i) {
				org.bouncycastle.asn1.x509.Certificate entry = chain[i];
				// Each certificate is re-encoded and parsed in chain order, so the stored array
				// keeps the server's order.
				certificates.add(factory.generateCertificate(new ByteArrayInputStream(entry.getEncoded())));
			}

			// The array is replaced each time a server certificate arrives, so it always reflects
			// the latest handshake.
			this.owner.owner.serverCertificates = (java.security.cert.Certificate[])certificates.toArray(new java.security.cert.Certificate[0]);
		} catch (CertificateException e) {
			throw new IOException(e);
		}
	}

	@Override
	public TlsCredentials getClientCredentials(CertificateRequest request) throws IOException {
		// Returning null sends no client certificate, even when the server asks for one.
		return null;
	}
}
