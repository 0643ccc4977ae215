package osrs;

import net.runelite.mapping.ObfuscatedName;

// A mouse event on a component: 0 is a press, 1 a drag.
@ObfuscatedName("ka")
public class ClickEvent {
	Widget component;
	int eventType;
	int mouseX;
	int mouseY;
}
