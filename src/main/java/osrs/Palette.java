package osrs;

/**
 * Holds the extra array sizes that the byte-array pool keeps, set by ClanMemberUpdate.initChannels.
 */
public final class Palette {
	/**
	 * Static and shared, and null until ClanMemberUpdate.initChannels sets it.
	 */
	static int[] byteArrayPoolSizes;
}
