package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Listener told about entries that a reference cache drops.
 */
@ObfuscatedName("mk")
public interface EvictionHandler {
}
