package osrs;

import java.util.HashMap;

/**
 * Map element definitions by id, and the map colours of floor underlays and overlays.
 *
 * <p>A floor definition is config group 1 (underlays) or 4 (overlays), file = id: opcodes each with
 * its values, ended by 0; opcode 1 is the colour (RGB, 3 bytes). Tile data refers to them by id
 * (RegionBase.readTile).
 */
public final class Labels {
	// Floor colours read so far by group << 16 | id, -1 for a floor without one.
	static final HashMap floorColors = new HashMap();

	// The definition of that id; an id without one (as -1, no element) gets a blank definition.
	static Label get(int id) {
		Label label = Group35Definition.get(id);
		return label != null ? label : new Label(id);
	}

	// The colour an overlay is drawn in on the map, falling back to the background colour.
	static int overlayColor(int overlayId, int backgroundColor) {
		int color = floorColor(4, overlayId);
		// Forces the alpha byte to 255: 0x123456 becomes 0xFF123456.
		return color == -1 ? backgroundColor : color | 255 << 24;
	}

	// The colour of a floor definition of that config group, or -1.
	static int floorColor(int group, int id) {
		// Group 4, id 7 gives key 262151; ids must stay below 65536 to keep the groups apart.
		Integer known = (Integer)floorColors.get(group << 16 | id);
		if (known != null) {
			return known;
		}

		int color = -1;
		byte[] data = ConfigHolder.archive.getFile(group, id);
		if (data != null) {
			Buffer buffer = new Buffer(data);
			// Reads colours while opcode 1 repeats; the first other opcode ends the scan.
			while (Buffer.readUnsignedByte(buffer) == 1) {
				color = buffer.readMedium();
			}
		}

		// Misses are cached as -1 too, so each file is read at most once.
		floorColors.put(group << 16 | id, color);
		return color;
	}
}
