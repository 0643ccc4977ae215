package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;


public class ItemIconTest {
	// A box model (Model(byte[]) format), its faces plain or all with texture 1.
	static byte[] box(boolean textured) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int[][] faces = {{0, 1, 2}, {0, 2, 3}, {4, 6, 5}, {4, 7, 6}, {0, 4, 5}, {0, 5, 1}, {1, 5, 6}, {1, 6, 2}, {2, 6, 7}, {2, 7, 3}, {3, 7, 4}, {3, 4, 0}};
		out.writeShort(8);
		out.writeShort(faces.length);
		out.writeByte(textured ? 1 : 0);
		// Vertices 0 to 3 at y 0 and 4 to 7 at y -100; the faces index these.
		for (int y : new int[] {0, -100}) {
			for (int[] corner : new int[][] {{-50, -50}, {50, -50}, {50, 50}, {-50, 50}}) {
				out.writeShort(corner[0]);
				out.writeShort(y);
				out.writeShort(corner[1]);
			}
		}
		for (int[] face : faces) {
			out.writeShort(face[0]);
			out.writeShort(face[1]);
			out.writeShort(face[2]);
			// Hue 21 from bit 10, saturation 7 from bit 7, lightness 60 in the low 7 bits: 21504 +
			// 896 + 60 = 22460.
			out.writeShort(21 << 10 | 7 << 7 | 60);
		}
		for (int i = 0; textured && i < faces.length; i++) {
			out.writeShort(1);
		}
		return bytes.toByteArray();
	}

	static boolean red(int rgb) {
		// Red means the red channel exceeds both green and blue by more than 40.
		return (rgb >> 16 & 255) > (rgb >> 8 & 255) + 40 && (rgb >> 16 & 255) > (rgb & 255) + 40;
	}

	static void write(File dir, String path, byte[] data) throws Exception {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	// Two items from the content folder, the second stackable with a textured model, drawn into
	// icons by the client once it has loaded.
	@Test
	public void buildsItemIconsWithOutlineStackNumberAndTextureColour() throws Exception {
		File content = Files.createTempDirectory("content").toFile();
		write(content, "7/0", box(false));
		write(content, "7/1", box(true));
		write(content, "2/10/0", new byte[] {1, 0, 0, 0});
		write(content, "2/10/1", new byte[] {1, 0, 1, 11, 0});
		// textures 0 and 1 (TextureDefinition): colour (HSL), available, one sprite (11), tint, no motion
		write(content, "9/0/0", new byte[] {0, 0, 1, 1, 0, 11, 0, 0, 0, 0, 0, 0});
		write(content, "9/0/1", new byte[] {3, (byte)0xC0, 1, 1, 0, 11, 0, 0, 0, 0, 0, 0});
		client shell = WorldTest.startClient(content.getPath());
		// One 60-second deadline covers both waiting loops.
		long end = System.currentTimeMillis() + 60000L;
		while (GameState.current != 10 && System.currentTimeMillis() < end) {
			shell.doCycle();
			Thread.sleep(20L);
		}
		assertEquals(10, GameState.current);

		// null until the models have come from the update server
		MapIcons plain = null;
		MapIcons stacked = null;
		while ((plain == null || stacked == null) && System.currentTimeMillis() < end) {
			shell.doCycle();
			plain = ItemSprites.makeItemImage(0, 1, 1, 0x302020, 2, false);
			// Quantity 25 against 1: only the stack may show a number.
			stacked = ItemSprites.makeItemImage(1, 25, 1, 0x302020, 2, false);
			Thread.sleep(20L);
		}
		// The same arguments must return the same object, so icons are cached.
		assertSame(plain, ItemSprites.makeItemImage(0, 1, 1, 0x302020, 2, false));
		// Icons are 36 x 32 pixels.
		assertEquals(36 * 32, plain.pixels.length);
		// Indexes: 0 the outline colour 1; 1 and 2 the yellow number, plain and stacked; 3 and 4
		// red, plain and stacked; 5 the shadow colour passed in.
		int[] counts = new int[6];
		for (int i = 0; i < plain.pixels.length; i++) {
			counts[0] += plain.pixels[i] == 1 ? 1 : 0;
			counts[1] += plain.pixels[i] == 0xFFFF00 ? 1 : 0;
			counts[2] += stacked.pixels[i] == 0xFFFF00 ? 1 : 0;
			counts[3] += red(plain.pixels[i]) ? 1 : 0;
			counts[4] += red(stacked.pixels[i]) ? 1 : 0;
			counts[5] += plain.pixels[i] == 0x302020 ? 1 : 0;
		}
		// an outline and shadow, no number on the single item, the number on the stack; the stack's
		// model in its texture's colour (red), the other in its own (green)
		assertTrue(counts[0] > 0 && counts[5] > 0);
		assertEquals(0, counts[1]);
		assertTrue(counts[2] > 0);
		assertEquals(0, counts[3]);
		// More than 20, so a few stray reddish edge pixels cannot pass for the texture colour.
		assertTrue(counts[4] > 20);
	}
}
