/*
 * Holds the one shared map of parsed CRM components keyed by location, plus the version they were
 * parsed with. CrmComponentState.parseResponse clears, refills and replaces the map, and then
 * reads an entry back by key.
 */
package osrs;

import java.util.HashMap;
import java.util.Map;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ij")
public final class CrmRegistry {
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lij;")
	static final CrmRegistry instance = new CrmRegistry();
	@ObfuscatedName("aw")
	static byte[][][] byteArrayPools;
	@ObfuscatedName("ah")
	Map entries;
	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue = 903243181)
	int version;

	CrmRegistry() {
		this.entries = new HashMap();
		this.version = 0;
	}

	@ObfuscatedName("fp")
	@ObfuscatedSignature(
		signature = "(I)Ltp;",
		garbageValue = "-919439345"
	)
	static SharedStore getSharedStore() {
		return WrapResult.store;
	}
}
