package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A store of cached client data.
 */
@ObfuscatedName("th")
public final class CacheStore {
}
