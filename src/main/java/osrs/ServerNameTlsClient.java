/*
 * Bouncy Castle TLS client that adds a server name indication for the owning TlsConnection's host
 * to the default client extensions, and hands certificate checks to TlsCertificateHandler. A small
 * static accessor for ColorTransform saturation sits alongside.
 */
package osrs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

import org.bouncycastle.crypto.tls.DefaultTlsClient;
import org.bouncycastle.crypto.tls.TlsAuthentication;

@ObfuscatedName("af")
final class ServerNameTlsClient extends DefaultTlsClient {
   @ObfuscatedSignature(
      signature = "Laq;"
   )
   final TlsConnection owner;

   @ObfuscatedSignature(
      signature = "(Laq;)V"
   )
   ServerNameTlsClient(TlsConnection owner) {
      this.owner = owner;
   }

   @Override
   public final Hashtable getClientExtensions() throws IOException {
      Object extensions;
      // Builds on the default extensions, or on an empty table when the parent returns none.
      if((extensions = super.getClientExtensions()) == null) {
         extensions = new Hashtable();
      }

      // Server name indication extension carrying the host name
      byte[] hostBytes = this.owner.hostName.getBytes();
      ByteArrayOutputStream output;
      DataOutputStream data = new DataOutputStream(output = new ByteArrayOutputStream());
      // Bytes are list length, name type 0 (host name), name length, then the name in the platform
      // default charset; an 11-byte host gives 16 bytes whose leading list length is 14.
      data.writeShort(hostBytes.length + 3);
      data.writeByte(0);
      data.writeShort(hostBytes.length);
      data.write(hostBytes);
      data.close();
      ((Hashtable)extensions).put(Integer.valueOf(0), output.toByteArray());
      return (Hashtable)extensions;
   }

   @Override
   public final TlsAuthentication getAuthentication() throws IOException {
      return new TlsCertificateHandler(this);
   }

   @ObfuscatedName("dj")
   @ObfuscatedSignature(
      signature = "(Lkh;)I"
   )
   public static int getOverrideSaturation(ColorTransform transform) {
      return transform.overrideSaturation;
   }
}
