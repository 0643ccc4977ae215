/*
 * Holds a database table's per-column object and int values, with a shared 64-entry LRU cache and
 * a static index store; init does nothing.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("vh")
public class DbTable extends CacheableNode
{
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Lmi;"
	)
	public static LruCache cache = new LruCache(64);
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lpq;"
	)
	public static IndexStore rowLoader;
	@ObfuscatedName("ao")
	public Object[][] objectValues;
	@ObfuscatedName("az")
	public int[][] intValues;

	DbTable() {
	}

	@ObfuscatedName("sp")
	@ObfuscatedSignature(
		signature = "(Lvh;B)V"
	)
	public static void init() {
	}

}
