/*
 * List node that records a name, a short world number and a time in seconds, and exposes the name
 * and world through PendingLogin.
 */
package osrs;

import net.runelite.api.PendingLogin;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ss")
public final class PendingLoginEntry extends Node implements PendingLogin {
   @ObfuscatedName("aa")
   @ObfuscatedSignature(signature = "Lvi;")
   static SceneObject store;
   @ObfuscatedName("gu")
   static String text;
   @ObfuscatedName("ah")
   @ObfuscatedSignature(signature = "Lwb;")
   public ReflectionRef name;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(intValue = 932590219)
   public int expiryTime = (int)(Clock.millis() / 1000L);
   @ObfuscatedName("az")
   public short world;

   @ObfuscatedSignature(signature = "(Lwb;I)V")
   PendingLoginEntry(ReflectionRef name, int world) {
      this.name = name;
      // Narrowed to a short, so values above 32767 wrap to negative.
      this.world = (short)world;
      this.expiryTime += 5;
   }

   @Override
   public final String getName() {
      return this.name.name;
   }

   @Override
   public final short getWorld() {
      return this.world;
   }
}
