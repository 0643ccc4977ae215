package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

// An enum from config group 8: a table from keys of one type to values of another, with a
// default value.
@ObfuscatedName("jr")
public final class CachedDefinition extends CacheableNode {
	static final LruCache cache = new LruCache(64);

	// Types are cp1252 chars, such as 'i' for int and 's' for string.
	char keyType;
	char valueType;
	/**
	 * The literal "null" is kept as the default until opcode 3 replaces it.
	 */
	String defaultString = "null";
	@ObfuscatedGetter(intValue = -592889597)
	int defaultInt;
	int count;
	int[] keys;
	int[] ints;
	String[] strings;

	// Opcodes 1 and 2 the key and value types, 3 and 4 the defaults, 5 string values, 6 int values.
	static void decode(CachedDefinition definition, Buffer buffer, int opcode) {
		if (opcode == 1) {
			// The byte is taken as a cp1252 code directly as a char.
			definition.keyType = (char) Buffer.readUnsignedByte(buffer);
		} else if (opcode == 2) {
			definition.valueType = (char) Buffer.readUnsignedByte(buffer);
		} else if (opcode == 3) {
			definition.defaultString = buffer.readCString();
		} else if (opcode == 4) {
			definition.defaultInt = buffer.readInt() * 411171243;
		} else if (opcode == 5) {
			// The count is an unsigned short, 0 to 65535. Keys pair with strings by index.
			definition.count = buffer.readUnsignedShort();
			definition.keys = new int[definition.count];
			definition.strings = new String[definition.count];

			for (int i = 0; i < definition.count; ++i) {
				definition.keys[i] = buffer.readInt();
				definition.strings[i] = buffer.readCString();
			}
		} else if (opcode == 6) {
			// Keys pair with ints by index. This replaces keys, so a later opcode 5 or 6 wins.
			definition.count = buffer.readUnsignedShort();
			definition.keys = new int[definition.count];
			definition.ints = new int[definition.count];

			for (int i = 0; i < definition.count; ++i) {
				definition.keys[i] = buffer.readInt();
				definition.ints[i] = buffer.readInt();
			}
		}
	}
}
