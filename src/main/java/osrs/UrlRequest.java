/*
 * Tracks one URL fetch whose data and state fields are volatile, so values written by another
 * thread are seen here. isLoaded reports true as soon as the state leaves the unset value, and
 * that includes the failed value -2.
 */
package osrs;

import java.net.URL;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("en")
public final class UrlRequest {
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -1203782425
   )
   private static int STATE_UNSET = -1;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -757318905
   )
   static int STATE_FAILED = -2;
   @ObfuscatedName("ad")
   volatile byte[] data;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = -81627907
   )
   volatile int state;
   @ObfuscatedName("ay")
   final URL url;

   UrlRequest(URL url) {
      // Starting at -1 keeps isLoaded false until something changes the state.
      this.state = STATE_UNSET;
      this.url = url;
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)Z",
      garbageValue = "2064838121"
   )
   public final boolean isLoaded() {
      return this.state != STATE_UNSET;
   }
}
