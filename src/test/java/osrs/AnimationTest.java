package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

// Hand-made models, frames, a skeleton with a rig, sequences, NPCs and a kit served from the
// update server's content folder, played through the game server's commands.
public class AnimationTest {

	static void write(File dir, String path, int... bytes) throws IOException {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		byte[] data = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			// The cast keeps the low 8 bits, so 255 and 0xFF can be passed as ints and arrive as
			// the byte -1.
			data[i] = (byte)bytes[i];
		}
		Files.write(file.toPath(), data);
	}

	static void model(File dir, int id, int[][] vertices, int[][] faces) throws IOException {
		model(dir, id, 960, vertices, faces);
	}

	// A model in the format of Model(byte[]): vertices {x, y, z, label}, faces {a, b, c} of one colour.
	static void model(File dir, int id, int colour, int[][] vertices, int[][] faces) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(vertices.length);
		out.writeShort(faces.length);
		out.writeByte(2);
		for (int[] vertex : vertices) {
			out.writeShort(vertex[0]);
			out.writeShort(vertex[1]);
			out.writeShort(vertex[2]);
		}
		for (int[] face : faces) {
			out.writeShort(face[0]);
			out.writeShort(face[1]);
			out.writeShort(face[2]);
			out.writeShort(colour);
		}
		for (int[] vertex : vertices) {
			out.writeByte(vertex[3]);
		}
		// No mkdirs here, so folder "7" must exist before the first call.
		Files.write(new File(dir, "7/" + id).toPath(), bytes.toByteArray());
	}

	// Maya track keys as AnimMaya reads them: the time (short), then the value and the in- and
	// out-tangents (floats).
	static void keys(DataOutputStream out, float[]... keys) throws IOException {
		for (float[] key : keys) {
			// The time is cut to an int and then a short, so fractional times are lost.
			out.writeShort((int)key[0]);
			// Each key array needs six entries: the time, then five floats.
			for (int i = 1; i < 6; i++) {
				out.writeFloat(key[i]);
			}
		}
	}

	@BeforeClass
	public static void logIn() throws Exception {
		File content = Files.createTempDirectory("content").toFile();
		new File(content, "7").mkdirs();
		// Model 0: a triangle (label 0) under a bar of two vertices (label 1).
		model(content, 0, new int[][] {{-50, 0, -50, 0}, {50, 0, -50, 0}, {0, 0, 50, 0}, {-60, -200, 0, 1}, {60, -200, 0, 1}},
			new int[][] {{0, 1, 2}, {0, 3, 4}, {1, 4, 3}, {2, 3, 4}});
		// Model 1: a kit's triangle; model 2: three vertices on joint 0 of a rig.
		model(content, 1, new int[][] {{0, 0, 0, 0}, {30, -90, 0, 0}, {-30, -90, 0, 0}}, new int[][] {{0, 1, 2}});
		model(content, 2, new int[][] {{100, 0, 0, 0}, {0, -100, 0, 0}, {0, 0, 100, 0}}, new int[][] {{0, 1, 2}});
		// Skeleton 0: bone 0 an origin, 1 a rotation, 2 a translation, each of label 1.
		write(content, "1/0", 3, 0, 2, 1, 1, 1, 1, 1, 1, 1);
		// Frames of set 0: frame 0 moves nothing; frame 1 turns the bar a quarter about y round its
		// middle, then raises it by 100.
		write(content, "0/0/0", 0, 0, 0);
		// The last short, bytes 0xFF 0x9C, is -100 once signed. Negative y is up, so the bar's y
		// goes from -200 to -300.
		write(content, "0/0/1", 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0xFF, 0x9C, 0, 0);
		// Skeleton 1: no bones, a rig of one root joint standing still in its one pose set.
		ByteArrayOutputStream rig = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(rig);
		out.write(new byte[] {0, 0, 1, 1, (byte)255});
		for (float value : new float[] {0, 0, 0, 1, 1, 1, 0, 0, 0}) {
			out.writeFloat(value);
		}
		Files.write(new File(content, "1/1").toPath(), rig.toByteArray());
		// Maya animation (group 1, file 0) on skeleton 1: one track turning joint 0 about y from 0
		// at frame 0 to a quarter turn at frame 10, in a straight line.
		ByteArrayOutputStream maya = new ByteArrayOutputStream();
		out = new DataOutputStream(maya);
		out.write(new byte[] {0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 1, 64, 2, 0, 2, 0, 0, 0, 0});
		// A quarter turn is π/2 radians, about 1.5708.
		float quarter = (float)(Math.PI / 2);
		keys(out, new float[] {0, 0, 0, 0, 10, quarter}, new float[] {10, quarter, 10, quarter, 0, 0});
		new File(content, "0/1").mkdirs();
		Files.write(new File(content, "0/1/0").toPath(), maya.toByteArray());
		// Maya animation (group 1, file 1): a curve track turning joint 0 about y from 0 at frame 0
		// to a quarter turn at frame 30 (flat tangents, control points a third of the way in), a
		// track of component 0 with no keys, and a curve track for its x pivot that stays 0 (a long
		// out-tangent, a next key with no in-tangent).
		maya = new ByteArrayOutputStream();
		out = new DataOutputStream(maya);
		out.write(new byte[] {0, 0, 1, 0, 0, 0, 0, 0, 0, 3, 1, 64, 2, 0, 2, 0, 0, 0, 1});
		keys(out, new float[] {0, 0, 0, 0, 30, 0}, new float[] {30, quarter, 30, 0, 0, 0});
		out.write(new byte[] {1, 64, 0, 0, 0, 0, 0, 0, 0, 1, 64, 4, 0, 2, 0, 0, 0, 1});
		keys(out, new float[] {0, 0, 0, 0, 150, 0}, new float[] {30, 0, 0, 0, 0, 0});
		Files.write(new File(content, "0/1/1").toPath(), maya.toByteArray());
		// Sequence 0: frames 0 and 1 of set 0, 25 cycles each, looping; sequence 1: the maya
		// animation, 20 frames.
		write(content, "2/12/0", 1, 0, 2, 0, 25, 0, 25, 0, 0, 0, 1, 0, 0, 0, 0, 4, 0);
		write(content, "2/12/1", 13, 0, 1, 0, 0, 15, 0, 0, 0, 20, 4, 0);
		// Sequence 2: the curve animation, 30 frames.
		write(content, "2/12/2", 13, 0, 1, 0, 1, 15, 0, 0, 0, 30, 4, 0);
		// NPC 0 shows model 0, NPC 1 model 2; kit 0 (hair) is model 1.
		write(content, "2/9/0", 1, 1, 0, 0, 0);
		write(content, "2/9/1", 1, 1, 0, 2, 0);
		write(content, "2/3/0", 1, 0, 2, 1, 0, 1, 0);
		// Spot animation 0 shows model 0.
		write(content, "2/13/0", 1, 0, 0, 0);
		// Kit 1 (hair) is model 3, in the first colour of colour part 0. Interface 100: a layer with
		// three buttons (if1 rectangles, button type 1) of content types 301 (next hair kit), 314
		// (previous colour of part 0) and 326 (send the look).
		write(content, "2/3/1", 1, 0, 2, 1, 0, 3, 0);
		// This face uses the first colour of part 0, so stepping that part's colour must change
		// the face colour, which the design test checks.
		model(content, 3, PlayerAppearance.colorOptions[0][0], new int[][] {{0, -150, 0, 0}, {30, -250, 0, 0}, {-30, -250, 0, 0}}, new int[][] {{0, 1, 2}});
		write(content, "3/100/0", 0, 0, 0, 0, 0, 0, 2, 253, 1, 247, 0, 255, 255, 0, 0, 0, 0, 0, 0, 0);
		int[] codes = {301, 314, 326};
		for (int i = 0; i < 3; i++) {
			// Content types are written high byte first, so 301 becomes 1, 45. The buttons sit 100
			// apart in x, so the clicks at x 25, 125 and 225 each hit a different button.
			write(content, "3/100/" + (i + 1), 3, 1, 0, i * 100, 0, 100, 0, 50, 0, 30, 0, 0, 0, codes[i] >> 8, codes[i] & 255, 0, 0, 1, 0, 255, 255, 255, 'G', 'o', 0);
		}

		// All content must be on disk before entering the world, because the update server serves
		// it from this folder.
		WorldTest.enterWorld(content.getPath());
	}

	@Test
	public void aFrameTurnsAndMovesItsGroupsOfVertices() throws Exception {
		WorldTest.command("npc add 1 0 3225 3224");
		WorldTest.command("npc anim 1 0");
		NpcDefinition view = GameShell.topLevelWorldView;
		WorldTest.cycleUntil(() -> view.slots[1] != null && view.slots[1].animation == 0 && view.slots[1].toModel() != null);
		ItemSlot npc = view.slots[1];
		FrameState model = npc.toModel();
		assertArrayEquals(new int[] {-50, 50, 0, -60, 60}, Arrays.copyOf(model.verticesX, 5));
		assertArrayEquals(new int[] {0, 0, 0, -200, -200}, Arrays.copyOf(model.verticesY, 5));
		// The second frame after 25 cycles: the bar turned about its middle (in the client's 16-bit
		// fixed point), then raised.
		WorldTest.cycleUntil(() -> npc.animationFrame == 1);
		model = npc.toModel();
		assertArrayEquals(new int[] {-50, 50, 0, 0, 0}, Arrays.copyOf(model.verticesX, 5));
		assertArrayEquals(new int[] {0, 0, 0, -300, -300}, Arrays.copyOf(model.verticesY, 5));
		// Vertex 3 lands at z 59, not 60, because of rounding in the fixed-point turn.
		assertArrayEquals(new int[] {-50, -50, 50, 59, -60}, Arrays.copyOf(model.verticesZ, 5));
		// The sequence loops back to its first frame.
		WorldTest.cycleUntil(() -> npc.animationFrame == 0);
		assertEquals(0, npc.animation);
		assertEquals(-200, npc.toModel().verticesY[3]);
	}

	@Test
	public void aSkeletalFrameTurnsTheVerticesWithTheirJoint() throws Exception {
		WorldTest.command("npc add 2 1 3220 3224");
		WorldTest.command("npc anim 2 1");
		NpcDefinition view = GameShell.topLevelWorldView;
		// Frame 10 can be reached before the turned model is built. Waiting for vertex 0 to leave
		// x = 100 makes sure the pose is applied. A quarter turn about y sends (100, 0, 0) to (0,
		// 0, -100).
		WorldTest.cycleUntil(() -> view.slots[2] != null && view.slots[2].animation == 1 && view.slots[2].animationFrame == 10 && view.slots[2].toModel() != null && view.slots[2].toModel().verticesX[0] != 100);
		FrameState model = view.slots[2].toModel();
		assertArrayEquals(new int[] {0, 0, 100}, Arrays.copyOf(model.verticesX, 3));
		assertArrayEquals(new int[] {0, -100, 0}, Arrays.copyOf(model.verticesY, 3));
		assertArrayEquals(new int[] {-100, 0, 0}, Arrays.copyOf(model.verticesZ, 3));
	}

	// A third of the way through a curve whose control points sit at a third and two thirds of its
	// time, the value is the curve's (7/27 of a quarter turn), not the time's third.
	@Test
	public void aCurveTrackTurnsTheJointAlongItsCurve() throws Exception {
		WorldTest.command("npc add 4 1 3221 3226");
		WorldTest.command("npc anim 4 2");
		NpcDefinition view = GameShell.topLevelWorldView;
		WorldTest.cycleUntil(() -> view.slots[4] != null && view.slots[4].animation == 2 && view.slots[4].animationFrame == 10 && view.slots[4].toModel() != null && view.slots[4].toModel().verticesX[0] != 100);
		FrameState model = view.slots[4].toModel();
		// Frame 10 of 30 is t = 1/3. With control values 0, 0, q and q, the curve gives
		// 3·(1/3)²·(2/3)·q + (1/3)³·q = 6/27·q + 1/27·q = 7/27·q, not the 9/27·q a straight line
		// would give.
		double turn = Math.PI / 2 * 7 / 27;
		assertEquals(100 * Math.cos(turn), model.verticesX[0], 1.0);
		assertEquals(-100 * Math.sin(turn), model.verticesZ[0], 1.0);
	}

	@Test
	public void aProjectileFliesAtItsMovingTargetOrItsEndTileAndIsDroppedAfterItsEndCycle() throws Exception {
		NpcDefinition view = GameShell.topLevelWorldView;
		WorldTest.command("npc add 3 0 3226 3222");
		// A tile's centre is (tile - 3168) * 128 + 64, here 58 * 128 + 64 = 7488. Waiting for it
		// means the NPC has been placed.
		WorldTest.cycleUntil(() -> view.slots[3] != null && view.slots[3].x == (3226 - 3168) * 128 + 64);
		ItemSlot npc = view.slots[3];
		// Spot animation 0 at NPC 3 (target 4); an unknown one to a tile, setting out 64 from its
		// start. Both leave 40 above their start tile and end 20 above their end.
		WorldTest.command("projectile 3222 3222 3226 3222 0 10 5 0 150 32 0 4");
		WorldTest.command("projectile 3222 3222 3222 3218 999 10 5 0 150 32 64");
		// Each cycle is drawn, which steps the projectiles.
		WorldTest.cycleUntil(() -> {
			WorldTest.shell.draw();
			// Two entries after the sentinel means both projectiles have been added.
			return !view.projectiles.isEmpty() && view.projectiles.sentinel.next.next != view.projectiles.sentinel;
		});
		// The first in the list is taken to be the one sent first, the one at the NPC.
		SceneProjectile atNpc = (SceneProjectile)view.projectiles.sentinel.next;
		SceneProjectile atTile = (SceneProjectile)atNpc.next;
		// The target moves after the launch, so the projectile has to follow it rather than its
		// first tile.
		WorldTest.command("npc move 3 3226 3223");
		WorldTest.cycleUntil(() -> {
			WorldTest.shell.draw();
			return client.gameCycle >= atNpc.startCycle + 50;
		});
		// Subtraction binds tighter than the shift, so this is (3222 - 3168) << 7 = 6912, the west
		// edge of the start tile.
		assertTrue(atNpc.x > 3222 - 3168 << 7 && atNpc.x < npc.x && atNpc.renderable.toModel() != null);
		WorldTest.cycleUntil(() -> {
			WorldTest.shell.draw();
			return client.gameCycle >= atNpc.endCycle;
		});
		// At the end cycle each is at its end: the NPC where it walked to, and the tile.
		assertEquals((3223 - 3168) * 128 + 64, npc.y);
		// Positions are doubles, so the check allows a small tolerance.
		assertEquals(npc.x, atNpc.x, 0.01);
		assertEquals(npc.y, atNpc.y, 0.01);
		assertEquals(GameCanvas.getTileHeight(view, npc.x, npc.y, 0) - 20, atNpc.z, 0.01);
		assertEquals((3222 - 3168) * 128 + 64, atTile.x, 0.01);
		assertEquals((3218 - 3168) * 128 + 64, atTile.y, 0.01);
		assertEquals(GameCanvas.getTileHeight(view, (int)atTile.x, (int)atTile.y, 0) - 20, atTile.z, 0.01);
		WorldTest.cycleUntil(() -> {
			WorldTest.shell.draw();
			return view.projectiles.isEmpty();
		});
	}

	@Test
	public void theAppearanceBuildsThePlayerFromItsKits() throws Exception {
		ActorModel player = ClientHolder.localPlayer;
		WorldTest.command("kit 8 0");
		// Equipment holds kit ids offset by 256: kit 0 is 256, and kit 1 is 257.
		WorldTest.cycleUntil(() -> player.appearance.equipment[8] == 256);
		FrameState model = player.toModel();
		assertEquals(3, model.vertexCount);
		assertArrayEquals(new int[] {0, -90, -90}, Arrays.copyOf(model.verticesY, 3));
	}

	// A left click at a point of the canvas.
	static void click(int x, int y) throws Exception {
		Canvas source = new Canvas();
		// The move comes first and is run through a cycle and a draw, so the press lands on a
		// hovered button.
		MouseHandler.instance.mouseMoved(new MouseEvent(source, MouseEvent.MOUSE_MOVED, 0L, 0, x, y, 0, false));
		WorldTest.shell.doCycle();
		WorldTest.shell.draw();
		MouseHandler.instance.mousePressed(new MouseEvent(source, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
		WorldTest.shell.doCycle();
		MouseHandler.instance.mouseReleased(new MouseEvent(source, MouseEvent.MOUSE_RELEASED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
		WorldTest.shell.doCycle();
	}

	// The design buttons change the local player's look (the next hair kit, colour part 0 back from
	// the first colour to the last) and send it; the stand-in prints it.
	@Test
	public void theCharacterDesignChangesTheLookAndSendsIt() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Output is captured so the sent look can be read back. The finally block restores
		// System.out even when an assertion fails.
		System.setOut(new PrintStream(printed, true));
		try {
			ActorModel player = ClientHolder.localPlayer;
			// Bare first, so that the wait below sees this test's look and not an earlier one's.
			WorldTest.command("bare 8");
			WorldTest.cycleUntil(() -> player.appearance.equipment[8] == 0);
			WorldTest.command("kit 8 0");
			WorldTest.command("if open 100");
			WorldTest.cycleUntil(() -> player.appearance.equipment[8] == 256 && ClanChannelImpl.widgetDefinitions.getEntry(100 << 16 | 3) != null);
			// The buttons change client.localPlayerAppearance, so the check on the player only
			// holds if it is the same object.
			assertSame(player.appearance, client.localPlayerAppearance);
			click(25, 115);
			assertEquals(257, player.appearance.equipment[8]);
			assertArrayEquals(new int[] {-150, -250, -250}, Arrays.copyOf(player.toModel().verticesY, 3));
			int colour = player.appearance.model.faceColors[0];
			click(125, 115);
			// Stepping back from index 0 wraps round to 11, the last colour of part 0.
			assertEquals(11, player.appearance.colors[0]);
			assertNotEquals(colour, player.appearance.model.faceColors[0]);
			click(225, 115);
			// The look is printed on a later cycle, so the test waits for it. Slots with nothing
			// in them print as 65535.
			WorldTest.cycleUntil(() -> printed.toString().contains("APPEARANCE gender=0 hair=1 jaw=65535 torso=65535"));
			assertTrue(printed.toString().contains("feet=65535 colour0=11 colour1=0 colour2=0 colour3=0 colour4=0"));
		} finally {
			System.setOut(out);
		}
	}
}
