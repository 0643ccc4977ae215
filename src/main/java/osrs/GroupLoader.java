package osrs;

/**
 * The palette of the sprites decoded last, and two input flags.
 */
public final class GroupLoader {
	public static int[] palette;
	// middle-button camera dragging is on
	public static boolean middleButtonCamera;
	// a click of type 4 does not pick tiles
	public static boolean strictMode;
}
