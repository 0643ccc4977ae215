package osrs;

// Colours that chat messages may select by id.
public final class ChatColors {
	// RGB values for the colour ids that public chat may carry.
	static int[] palette;
}
