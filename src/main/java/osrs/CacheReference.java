package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A reference into the cache kept by LevelType.
 */
@ObfuscatedName("bk")
public final class CacheReference {
}
