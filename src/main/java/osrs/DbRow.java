/*
 * Holds one database row's cell values, as a per-column array of objects and a per-column array of
 * ints, in a shared 64-entry LRU cache, and reports its table id through DBRowConfig.
 */
package osrs;

import net.runelite.api.dbtable.DBRowConfig;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ve")
public class DbRow extends CacheableNode implements DBRowConfig {
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Lmi;"
	)
	public static LruCache cache = new LruCache(64);
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lpq;"
	)
	static IndexStore rowLoader;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(
		intValue = 180951745
	)
	public int tableId = -1;
	@ObfuscatedName("ao")
	int[][] intValues;
	@ObfuscatedName("az")
	Object[][] objectValues;

	DbRow() {
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "(II)[Ljava/lang/Object;",
		garbageValue = "1657346556"
	)
	public final Object[] getColumnValues(int index) {
		// Returns null when no object values were loaded; otherwise the column's array at index,
		// so an out-of-range index throws.
		return this.objectValues == null ? null : this.objectValues[index];
	}

	@Override
	public int getTableID() {
		return this.tableId;
	}

}
