/*
 * Adapts a bouncycastle TlsClientProtocol to the SSLSocket API, so code that expects a socket can
 * use it. Reads and writes go through the protocol's streams, startHandshake connects the protocol
 * with a ServerNameTlsClient built on this connection, and getSession wraps this object in a
 * TlsSession. The configuration setters do nothing, and the getters return fixed false or null
 * values, so calling them leaves the protocol unchanged.
 */
package osrs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.Certificate;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import net.runelite.mapping.ObfuscatedName;

import org.bouncycastle.crypto.tls.TlsClientProtocol;

/**
 * A TLS socket run by a bouncycastle client protocol over a connected socket's streams.
 */
@ObfuscatedName("aq")
final class TlsConnection extends SSLSocket {
	// the server's certificate chain, set during the handshake
	Certificate[] serverCertificates;
	final TlsClientProtocol protocol;
	final String hostName;
	final SslSocketFactoryHolder factory;

	TlsConnection(SslSocketFactoryHolder factory, TlsClientProtocol protocol, String hostName) {
		this.factory = factory;
		this.protocol = protocol;
		this.hostName = hostName;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return this.protocol.getInputStream();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return this.protocol.getOutputStream();
	}

	@Override
	public synchronized void close() throws IOException {
		this.protocol.close();
	}

	@Override
	public void startHandshake() throws IOException {
		// The ServerNameTlsClient is given this connection so it can read hostName and fill
		// serverCertificates during the handshake.
		this.protocol.connect(new ServerNameTlsClient(this));
	}

	@Override
	public SSLSession getSession() {
		// A new TlsSession is made on each call, and each one views this same connection.
		return new TlsSession(this);
	}

	@Override
	public void addHandshakeCompletedListener(HandshakeCompletedListener listener) {
	}

	@Override
	public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) {
	}

	@Override
	public boolean getEnableSessionCreation() {
		return false;
	}

	@Override
	public String[] getEnabledCipherSuites() {
		return null;
	}

	@Override
	public String[] getEnabledProtocols() {
		return null;
	}

	@Override
	public boolean getNeedClientAuth() {
		return false;
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return null;
	}

	@Override
	public String[] getSupportedProtocols() {
		return null;
	}

	@Override
	public boolean getUseClientMode() {
		return false;
	}

	@Override
	public boolean getWantClientAuth() {
		return false;
	}

	@Override
	public void setEnableSessionCreation(boolean flag) {
	}

	@Override
	public void setEnabledCipherSuites(String[] suites) {
	}

	@Override
	public void setEnabledProtocols(String[] protocols) {
	}

	@Override
	public void setNeedClientAuth(boolean need) {
	}

	@Override
	public void setUseClientMode(boolean mode) {
	}

	@Override
	public void setWantClientAuth(boolean want) {
	}
}
