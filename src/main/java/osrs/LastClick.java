package osrs;

/**
 * Null until a menu entry has been captured.
 */
public class LastClick {
	// The menu entry captured by SoundStep.captureMenuEntry.
	static ClickRecord record;
}
