/*
 * Declares an empty public class with no members of its own.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("tp")
public class SharedStore {
}
