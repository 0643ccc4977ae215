package osrs;

import net.runelite.mapping.ObfuscatedName;

// A clipped rectangle of region cells in a region map.
@ObfuscatedName("la")
public final class RegionBounds {
	final RegionMapManager owner;
	int startX;
	int startY;
	int width;
	int height;

	RegionBounds(RegionMapManager owner) {
		this.owner = owner;
	}

	// Script ops in this handler's range.
	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter loop: ops " + opcode);
	}

	// Runs a content component's click action.
	static void dispatchAction(String target) {
		throw new UnsupportedOperationException("content components: click action");
	}
}
