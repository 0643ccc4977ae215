/*
 * Presents a TlsConnection as an SSLSession that answers little more than peer certificate
 * queries. getPeerCertificates returns the connection's serverCertificates, the two buffer- and
 * port-style queries answer 0, and the legacy certificate chain and peer principal are null. Every
 * other session method throws UnsupportedOperationException, so code handed this session must stay
 * within those few calls.
 */
package osrs;

import java.security.Principal;
import java.security.cert.Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;
import javax.security.cert.X509Certificate;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("av")
final class TlsSession implements SSLSession {
   @ObfuscatedSignature(
      signature = "Laq;"
   )
   private TlsConnection connection;

   @ObfuscatedSignature(
      signature = "(Laq;)V"
   )
   TlsSession(TlsConnection connection) {
      this.connection = connection;
   }

   @Override
   public final Certificate[] getLocalCertificates() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final int getApplicationBufferSize() {
      return 0;
   }

   @Override
   public final String getCipherSuite() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final long getCreationTime() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final long getLastAccessedTime() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final Principal getLocalPrincipal() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final int getPacketBufferSize() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final X509Certificate[] getPeerCertificateChain() throws SSLPeerUnverifiedException {
      // Returns null instead of throwing SSLPeerUnverifiedException, so callers need
      // getPeerCertificates for the certificates.
      return null;
   }

   @Override
   public final Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
      return null;
   }

   @Override
   public final int getPeerPort() {
      return 0;
   }

   @Override
   public final byte[] getId() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final SSLSessionContext getSessionContext() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final String[] getValueNames() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean isValid() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void putValue(String name, Object value) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final String getPeerHost() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final Certificate[] getPeerCertificates() throws SSLPeerUnverifiedException {
      // Returns the connection's own array reference, read at call time, so it reflects whatever
      // certificates the connection holds at that moment.
      return this.connection.serverCertificates;
   }

   @Override
   public final void invalidate() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final Object getValue(String name) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void removeValue(String name) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final String getProtocol() {
      throw new UnsupportedOperationException();
   }
}
