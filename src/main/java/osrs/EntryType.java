/*
 * A marker type with one shared instance; the private constructor allows no others.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("ae")
public final class EntryType {
	static final EntryType DEFAULT = new EntryType();

	private EntryType() {
	}
}
