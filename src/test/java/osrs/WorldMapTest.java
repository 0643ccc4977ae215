package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;


public class WorldMapTest {
	static final int GREEN = 0x30A030;
	static final int BLUE = 0x3050C0;
	static final int GREY = 0x808080;

	// The tile data of map region (mapX, 30) (WholeRegionData.decode): every tile on underlay `underlay`;
	// with features, row 25 has overlay 0 over it and tile (12, 20) object 0 (loc type 10).
	static byte[] tiles(int mapX, int underlay, boolean features) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Header: a zero, the map region x, then 30.
		out.write(new byte[] {0, (byte)mapX, 30});
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				if (features && x == 12 && y == 20) {
					// The first byte of each tile says which fields follow. This code writes 1 for
					// underlay only, 3 for overlay then underlay, and 4 for underlay then object.
					out.writeByte(4);
					// Ids are stored plus one: underlay 0 is written as 1.
					out.writeShort(underlay + 1);
					// 10 << 2 = 40 puts loc type 10 above two zero low bits.
					out.write(new byte[] {1, 0, 0, 10 << 2});
				} else {
					out.writeByte(features && y == 25 ? 3 : 1);
					if (features && y == 25) {
						out.writeShort(1);
					}
					out.writeShort(underlay + 1);
				}
			}
		}
		return bytes.toByteArray();
	}

	/**
	 * Tag and value pairs, big-endian. "s" gives a short, "i" an int, "t" ISO-8859-1 text ended by
	 * a zero, any other tag a byte.
	 */
	static byte[] bytes(Object... values) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int i = 0; i < values.length; i += 2) {
			if (values[i].equals("s")) {
				out.writeShort((Integer)values[i + 1]);
			} else if (values[i].equals("i")) {
				out.writeInt((Integer)values[i + 1]);
			} else if (values[i].equals("t")) {
				out.write(((String)values[i + 1]).getBytes("ISO-8859-1"));
				out.writeByte(0);
			} else {
				out.writeByte((Integer)values[i + 1]);
			}
		}
		return bytes.toByteArray();
	}

	static int[] run(int opcode, int... arguments) {
		// The stack is emptied first, so results of an earlier run don't leak into this one.
		IntStackSize.size = 0;
		for (int argument : arguments) {
			ChatManager.intStack[IntStackSize.size++] = argument;
		}
		IndexStore.executeOpcode(opcode);
		int[] result = new int[IntStackSize.size];
		System.arraycopy(ChatManager.intStack, 0, result, 0, result.length);
		return result;
	}

	// Writes into the content folder an area "town" of two regions (world regions 50,50 and 51,50
	// shown at map regions 20,30 and 21,30) with a label and an object's map icon at world tile
	// 3212,3220, whose element offers "Visit" on "Well".
	static void writeArea(File content) throws Exception {
		// These three colours are GREEN and BLUE of underlays 0 and 1 and GREY of overlay 0, as
		// the test reads them back.
		ItemIconTest.write(content, "2/1/0", bytes("b", 1, "b", 0x30, "b", 0xA0, "b", 0x30, "b", 0));
		ItemIconTest.write(content, "2/1/1", bytes("b", 1, "b", 0x30, "b", 0x50, "b", 0xC0, "b", 0));
		ItemIconTest.write(content, "2/4/0", bytes("b", 1, "b", 0x80, "b", 0x80, "b", 0x80, "b", 0));
		// element 0: the label "Town" in yellow, large; element 1: the icon, sprite 30 (a red 5x5)
		ItemIconTest.write(content, "2/35/0", bytes("b", 3, "t", "Town", "b", 4, "s", 0xFFFF, "b", 0, "b", 6, "b", 2, "b", 0));
		ItemIconTest.write(content, "2/35/1", bytes("b", 1, "s", 30, "b", 10, "t", "Visit", "b", 17, "t", "Well", "b", 0));
		// 26 + 3 + 15 = 44 bytes. The trailer copied at 26 is 18 bytes and holds the red colour
		// and the 5 by 5 size.
		byte[] sprite = new byte[26 + 3 + 15];
		sprite[0] = 0;
		java.util.Arrays.fill(sprite, 1, 26, (byte)1);
		System.arraycopy(bytes("b", 0xFF, "b", 0, "b", 0, "s", 5, "s", 5, "b", 1, "s", 0, "s", 0, "s", 5, "s", 5, "s", 1), 0, sprite, 26, 18);
		ItemIconTest.write(content, "8/30", sprite);
		// object 0 shows map element 1
		ItemIconTest.write(content, "2/6/0", bytes("b", 10, "s", 1, "b", 0));
		ItemIconTest.write(content, "18/0", tiles(20, 0, true));
		ItemIconTest.write(content, "18/1", tiles(21, 1, false));
		// the area (BufferRecycler.read): origin 3250,3230, two whole-region sections (type 1)
		ItemIconTest.write(content, "19/details/town", bytes("t", "town", "t", "Town", "i", 3250 << 14 | 3230, "i", 0, "i", 0, "b", 0, "b", 1, "b", 0,
			"b", 2, "b", 1, "b", 0, "b", 1, "s", 50, "s", 50, "s", 20, "s", 30, "b", 1, "b", 0, "b", 1, "s", 51, "s", 50, "s", 21, "s", 30));
		// its regions (WholeRegionData.readHeader, tile data in geography groups 0 and 1), no chunks, the label
		ItemIconTest.write(content, "19/compositemap/town", bytes("s", 2, "b", 0, "b", 0, "b", 1, "s", 50, "s", 50, "s", 20, "s", 30, "s", 0, "s", 0,
			"b", 0, "b", 0, "b", 1, "s", 51, "s", 50, "s", 21, "s", 30, "s", 1, "s", 0, "s", 0, "s", 1, "s", 0, "i", 1312 << 14 | 1952, "b", 0));
	}

	// The area of writeArea from the content folder; the script ops jump to a tile and read it back,
	// and the map draws it at the view centre.
	@Test
	public void loadsAnAreaJumpsToATileAndFindsTheAreaOfATile() throws Exception {
		File content = Files.createTempDirectory("content").toFile();
		writeArea(content);
		client shell = WorldTest.startClient(content.getPath());
		long end = System.currentTimeMillis() + 60000L;
		// The map loads over the update server, so cycles run until it exists, up to 60 s.
		while (GameCanvas.getWorldMap() == null && System.currentTimeMillis() < end) {
			shell.doCycle();
			Thread.sleep(20L);
		}
		WorldMap map = GameCanvas.getWorldMap();

		// The area starts at its origin; a jump to a world tile moves the view centre to its map
		// position, which the ops report back with the tile.
		assertArrayEquals(new int[] {20 * 64 + 50, 30 * 64 + 30}, run(6610));
		// 3210 = 50 * 64 + 10 shows at 20 * 64 + 10 = 1290.
		assertArrayEquals(new int[] {20 * 64 + 10, 30 * 64 + 20}, run(6617, 3210 << 14 | 3220));
		run(6609, 3210 << 14 | 3220);
		assertArrayEquals(new int[] {20 * 64 + 10, 30 * 64 + 20}, run(6610));
		assertArrayEquals(new int[] {3210, 3220}, run(6615));
		// Back from map to world: 21 * 64 + 6 lies in region 51, which gives 51 * 64 + 6 = 3270.
		assertArrayEquals(new int[] {3270 << 14 | 3240}, run(6618, 21 * 64 + 6 << 14 | 30 * 64 + 40));
		// the area of a tile by its id; none outside every area
		assertArrayEquals(new int[] {0}, run(6623, 3270 << 14 | 3240));
		assertArrayEquals(new int[] {-1}, run(6623, 2000 << 14 | 2000));

		// At zoom 4 in 512 x 334 the centre tile is at (256, 167), the road row 25 above it,
		// the object's icon 2 tiles east, the second region from x 472, the label at (344, 118).
		int[] pixels = new int[512 * 334];
		// Regions load one by one, so drawing repeats until the second region's blue shows. This
		// shares the 60 s deadline with the wait above.
		while ((pixels[100 * 512 + 480] & 0xFFFFFF) != BLUE && System.currentTimeMillis() < end) {
			shell.doCycle();
			Painter2D.setTarget(pixels, 512, 334, null);
			map.draw(0, 0, 512, 334);
			Thread.sleep(20L);
		}
		// The view size in tiles at zoom 4: 512 / 4 = 128 and 334 / 4 = 83.
		assertArrayEquals(new int[] {128, 83}, run(6622));
		assertEquals(GREEN, pixels[167 * 512 + 256] & 0xFFFFFF);
		assertEquals(GREY, pixels[147 * 512 + 256] & 0xFFFFFF);
		assertEquals(0xFF0000, pixels[168 * 512 + 262] & 0xFFFFFF);
		assertEquals(BLUE, pixels[100 * 512 + 480] & 0xFFFFFF);
		// The label's text covers only some pixels, so the count needs only to pass 10.
		int yellow = 0;
		for (int y = 110; y < 140; y++) {
			for (int x = 314; x < 374; x++) {
				yellow += (pixels[y * 512 + x] & 0xFFFFFF) == 0xFFFF00 ? 1 : 0;
			}
		}
		assertTrue(yellow > 10);
	}
}
