package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class HintArrowTest {
	// A sprite group of frames of one colour, in the layout of ClearRequestTask.decodeTextureData.
	static byte[] sprites(int frames, int size) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int i = 0; i < frames; i++) {
			out.writeByte(0);
			for (int p = 0; p < size * size; p++) {
				out.writeByte(1);
			}
		}
		// One palette colour, FF0000, which red() counts.
		out.write(new byte[] {(byte)0xFF, 0, 0});
		out.writeShort(size);
		out.writeShort(size);
		out.writeByte(1);
		for (int part = 0; part < 4; part++) {
			for (int i = 0; i < frames; i++) {
				// Per frame, two offsets of 0, then the width and height.
				out.writeShort(part < 2 ? 0 : size);
			}
		}
		// The frame count comes last.
		out.writeShort(frames);
		return bytes.toByteArray();
	}

	// The red pixels of the frame in a rectangle.
	static int red(int left, int top, int right, int bottom) {
		int count = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				// 765 is the row width of the shell's pixel buffer.
				count += (WorldTest.shell.buffer.pixels[y * 765 + x] & 0xFFFFFF) == 0xFF0000 ? 1 : 0;
			}
		}
		return count;
	}

	// The hint packet marks an NPC (over it in the scene, on the minimap), a player, a tile off the
	// minimap (an arrow on the minimap's edge towards it, turned with the camera) and nothing.
	@Test
	public void theHintMarksItsTargetAndPointsTheMinimapArrowAtIt() throws Exception {
		// Sprite group 1 is the arrow (30 x 30), group 5 the two markers; all red.
		Path content = Files.createTempDirectory("content");
		Files.createDirectories(content.resolve("8"));
		Files.write(content.resolve("8/1"), sprites(1, 30));
		Files.write(content.resolve("8/5"), sprites(2, 24));
		// NPC 0 is model 0, a green triangle.
		Files.createDirectories(content.resolve("7"));
		AnimationTest.model(content.toFile(), 0, 21568, new int[][] {{-40, 0, 0, 0}, {40, 0, 0, 0}, {0, -100, 0, 0}}, new int[][] {{0, 1, 2}});
		AnimationTest.write(content.toFile(), "2/9/0", 1, 1, 0, 0, 0);
		// NPC 1 is model 0 with two head icons: sprite group 6, frames 0 and 1 (10 x 10, red).
		Files.write(content.resolve("8/6"), sprites(2, 10));
		AnimationTest.write(content.toFile(), "2/9/1", 1, 1, 0, 0, 11, 2, 0, 0, 0, 6, 0, 0, 0, 0, 0, 6, 0, 1, 0);
		WorldTest.enterWorld(content.toString());
		NpcDefinition view = GameShell.topLevelWorldView;

		WorldTest.command("npc add 1 0 3224 3224");
		WorldTest.command("hint npc 1");
		// The NPC needs a model before there is anything to draw the marker over.
		WorldTest.cycleUntil(() -> client.hintArrowType == 1 && client.hintArrowNpcIndex == 1 && view.slots[1] != null && view.slots[1].toModel() != null);
		// A fixed yaw and cycle make each drawing repeatable.
		client.cameraYawTarget = 0;
		client.gameCycle = 0;
		WorldTest.shell.draw();
		// The viewport, 520 x 340 pixels.
		assertTrue(red(0, 0, 520, 340) > 0);
		// on the minimap (centre 655,84, 4 pixels a tile) over the NPC, 8 pixels east and north
		assertTrue(red(651, 64, 675, 88) > 0);
		// West of the centre is empty: a target on the minimap gets no edge arrow.
		assertEquals(0, red(550, 4, 645, 164));

		WorldTest.command("hint player " + client.localPlayerIndex);
		WorldTest.cycleUntil(() -> client.hintArrowType == 10 && client.hintArrowPlayerIndex == client.localPlayerIndex);
		WorldTest.shell.draw();
		assertTrue(red(0, 0, 520, 340) > 0);

		// 22 tiles west: 88 pixels, off the minimap. The arrow is drawn 55 pixels west of the centre;
		// with the camera turned a quarter (looking west) it is drawn above the centre.
		WorldTest.command("hint tile 3200 3222");
		WorldTest.cycleUntil(() -> client.hintArrowType == 2 && client.hintArrowTileX == 3200);
		WorldTest.shell.draw();
		// A 30 x 30 box centred at x 600 = 655 - 55. More than 100 of its 900 pixels must be red.
		assertTrue(red(585, 59, 615, 89) > 100);
		assertEquals(0, red(640, 4, 670, 40));
		client.cameraYawTarget = 512;
		WorldTest.shell.draw();
		// The box is now centred on x 655, above the minimap centre.
		assertTrue(red(640, 4, 670, 34) > 100);
		assertEquals(0, red(585, 59, 615, 89));

		WorldTest.command("hint none");
		WorldTest.cycleUntil(() -> client.hintArrowType == 0);
		WorldTest.shell.draw();
		// Viewport and minimap alike are free of red.
		assertEquals(0, red(0, 0, 765, 340));
		client.cameraYawTarget = 0;

		// An NPC's head icons stack above it in the viewport (drawn 4 pixels down the frame), each
		// 2 pixels above the one before.
		WorldTest.command("npc add 2 1 3224 3226");
		WorldTest.cycleUntil(() -> view.slots[2] != null && view.slots[2].toModel() != null);
		WorldTest.shell.draw();
		StringBuilder rows = new StringBuilder();
		// One character per viewport row, 'x' where the row has any red.
		for (int y = 4; y < 338; y++) {
			rows.append(red(4, y, 516, y + 1) > 0 ? 'x' : '.');
		}
		// Exactly two 10-row icons with two clear rows between and no other red, so no hint marker
		// remains.
		assertTrue(rows.toString(), rows.toString().matches("\\.+x{10}\\.\\.x{10}\\.+"));
	}
}
