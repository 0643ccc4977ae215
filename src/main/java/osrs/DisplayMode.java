package osrs;

import net.runelite.mapping.ObfuscatedName;

// The window modes the client offers.
@ObfuscatedName("jt")
public enum DisplayMode {
	/**
	 * Declaration order fixes the ordinals: FIXED 0, RESIZABLE 1, FULLSCREEN 2.
	 */
	FIXED,
	RESIZABLE,
	FULLSCREEN;
}
