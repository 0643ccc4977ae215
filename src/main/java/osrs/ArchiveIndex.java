package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * An index of archive contents kept by PriorityEntry.
 */
@ObfuscatedName("iq")
public final class ArchiveIndex {
}
