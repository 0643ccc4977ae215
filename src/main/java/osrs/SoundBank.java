package osrs;

public final class SoundBank {
	// Number of item definitions (files in group 10 of the definitions archive).
	static int itemCount;
}
