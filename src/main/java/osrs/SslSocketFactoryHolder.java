/*
 * Supplies sockets that run TLS with Bouncy Castle's TlsClientProtocol over a plain socket. Only
 * the layered createSocket taking a socket, host, port and autoClose builds anything. The other
 * createSocket overloads and both cipher suite getters return null, so callers must use the
 * layered form.
 */
package osrs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;

import javax.net.ssl.SSLSocketFactory;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

import org.bouncycastle.crypto.tls.TlsClientProtocol;

@ObfuscatedName("ak")
public final class SslSocketFactoryHolder extends SSLSocketFactory {
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lak;")
	public static SslSocketFactoryHolder instance;
	/**
	 * One SecureRandom per factory, shared by every protocol instance it creates.
	 */
	@ObfuscatedName("ay")
	private SecureRandom random = new SecureRandom();

	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// A null socket is replaced by a new one, and an unconnected socket is connected to host
		// and port before the protocol wraps its streams; autoClose is never read.
		if (socket == null) {
			socket = new Socket();
		}

		if (!socket.isConnected()) {
			socket.connect(new InetSocketAddress(host, port));
		}

		TlsClientProtocol protocol = new TlsClientProtocol(socket.getInputStream(), socket.getOutputStream(), this.random);
		return new TlsConnection(this, protocol, host);
	}

	@Override
	public final String[] getSupportedCipherSuites() {
		return null;
	}

	@Override
	public final Socket createSocket(InetAddress address, int port) throws IOException {
		return null;
	}

	@Override
	public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
		return null;
	}

	@Override
	public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return null;
	}

	@Override
	public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		return null;
	}

	@Override
	public final String[] getDefaultCipherSuites() {
		return null;
	}
}
