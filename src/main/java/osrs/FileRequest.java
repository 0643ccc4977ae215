package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A file asked of the update server: the archive it is for, its expected CRC, and how many
 * bytes of padding follow its data.
 */
@ObfuscatedName("pc")
public final class FileRequest extends CacheableNode {
	IndexStore archive;
	int crc;
	/**
	 * A signed byte, so values above 127 read back negative.
	 */
	byte padding;
}
