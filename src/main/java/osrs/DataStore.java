package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("im")
public class DataStore {
	static int baseY;
}
