package osrs;

import net.runelite.mapping.ObfuscatedName;

// A screen of the client that DefaultScreenFactory.setCurrentScreen makes current.
@ObfuscatedName("cj")
public class Screen {
}
