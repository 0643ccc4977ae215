package osrs;

import net.runelite.mapping.ObfuscatedGetter;

// An enum: a table from keys of one type to values of another, with a default value.
public class ConfigEntry {
	char key;
	char type;
	String defaultString;
	@ObfuscatedGetter(
		intValue = -592889597
	)
	int defaultInt;
	int count;
	int[] keys;
	int[] ints;
	String[] strings;

	ConfigEntry() {
	}
}
