package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Called by TextEditor when its selection or its text changes.
 */
@ObfuscatedName("nd")
public interface SelectionListener {
	void execute();
}
