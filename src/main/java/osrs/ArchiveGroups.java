package osrs;

/**
 * The landscape data of each map region in view, by region slot.
 */
public final class ArchiveGroups {
	public static byte[][] landscapeData;
}
