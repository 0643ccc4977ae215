package osrs;

import java.util.HashMap;

// Reads varbit values: a varbit is bits low to high of a player variable. Its definition is file
// id of config group 14: the varp (unsigned short), then the low and the high bit (a byte each).
public final class VarbitReader {
	static final HashMap<Integer, int[]> definitions = new HashMap<>();

	// The varbit's value; 0 for an id without a definition.
	static int get(int id) {
		// Decoded definitions are cached by id. A missing file is not cached, so it is looked up
		// again on each call.
		int[] def = definitions.get(id);
		if (def == null) {
			byte[] data = ConfigHolder.archive.getFile(14, id);
			if (data == null) {
				return 0;
			}
			Buffer buffer = new Buffer(data);
			def = new int[] {buffer.readUnsignedShort(), Buffer.readUnsignedByte(buffer), Buffer.readUnsignedByte(buffer)};
			definitions.put(id, def);
		}
		// The mask width is high - low + 1 bits. Example: low 4, high 7 gives (value >> 4) & 15.
		// When the span is 31 or more bits, the mask is -1 and all of the shifted value is kept.
		int bits = def[2] - def[1];
		return VarpState.values[def[0]] >> def[1] & (bits >= 31 ? -1 : (1 << bits + 1) - 1);
	}
}
