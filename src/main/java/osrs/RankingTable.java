/*
 * An empty type that declares no fields or methods.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("ri")
public final class RankingTable {
}
