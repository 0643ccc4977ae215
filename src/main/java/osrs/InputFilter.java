/*
 * Declares three yes-or-no checks: one on an int flag, one on an int mask and one on a single
 * character.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("bb")
public interface InputFilter {
   @ObfuscatedName("ah")
   boolean isFlagSet(int flag);

   @ObfuscatedName("ay")
   boolean isMaskSet(int mask);

   @ObfuscatedName("az")
   boolean isCharAccepted(char c);
}
