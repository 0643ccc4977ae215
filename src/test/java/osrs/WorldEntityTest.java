package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class WorldEntityTest {
	// A world entity whose 16 by 16 view is built from chunks of a map square with a red patch
	// (tiles 2-5, 2-5): drawn at its place, it glides to a tile in the scene, jumps to one outside
	// it and is removed; a move and a removal of an index never added, sent first, change nothing.
	// A zone update sent after the entity's map rebuild still reaches the top-level view.
	@Test
	public void worldEntityIsBuiltDrawnMovedAndRemoved() throws Exception {
		ByteArrayOutputStream ground = new ByteArrayOutputStream();
		// The square is 64 by 64 tiles, x outer. The last three of each tile's six bytes are its
		// colour.
		ground.write(2);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				int colour = x >= 2 && x <= 5 && y >= 2 && y <= 5 ? 0xC02020 : 0x4A7A2F;
				ground.write(new byte[] {0, 0, 0, (byte)(colour >> 16), (byte)(colour >> 8), (byte)colour});
			}
		}
		ground.write(new byte[3]);
		Path content = Files.createTempDirectory("content");
		Files.createDirectories(content.resolve("5"));
		Files.write(content.resolve("5/m40_40"), ground.toByteArray());
		Files.createDirectories(content.resolve("2/6"));
		Files.write(content.resolve("2/6/1"), new byte[] {0});
		WorldTest.enterWorld(content.toString());
		NpcDefinition top = GameShell.topLevelWorldView;

		// Index 5 and 6 were never added. The count of 1 after the add shows these two changed
		// nothing.
		WorldTest.command("entity move 5 3225 3225");
		WorldTest.command("entity del 6");
		WorldTest.command("entity add 3 3226 3226 16 16 2560 2560");
		// Waits for state 30 as well as the locs, because building the entity's view rebuilds the
		// map.
		WorldTest.cycleUntil(() -> top.entities[3] != null && top.entities[3].worldView.locs != null && GameState.current == 30);
		MovingEntity entity = top.entities[3];
		assertEquals(1, top.entityCount);
		assertTrue(client.worldViews.values.contains(entity.worldView));
		// Minus binds before the shift: (3226 - 3168) << 7 = 58 * 128 = 7424.
		assertEquals(3226 - 3168 << 7, entity.position.x);
		WorldTest.command("loc add 3224 3222 1 10 0");
		WorldTest.cycleUntil(() -> (top.regionMaps[0].flags[56][54] & RegionMap.OBJECT) != 0);

		// The view's centre stands on the corner of tile 3226,3226, so its patch covers 3220-3223.
		WorldTest.shell.draw();
		// (53 << 7) + 64 = 6848, the centre of tile 3221 on both axes, inside the patch.
		int x = (3221 - 3168 << 7) + 64;
		assertTrue(SceneGraph.project(x, x, 0));
		// 765 is the width of the buffer enterWorld made.
		assertEquals(0xC02020, WorldTest.shell.buffer.pixels[SceneGraph.screenY * 765 + SceneGraph.screenX] & 0xFFFFFF);

		WorldTest.command("entity move 3 3229 3229");
		WorldTest.cycleUntil(() -> entity.position.x != 3226 - 3168 << 7);
		// The first changed position lies between start and goal, so the move glides rather than
		// jumps.
		assertTrue(entity.position.x > 3226 - 3168 << 7 && entity.position.x < 3229 - 3168 << 7);
		WorldTest.cycleUntil(() -> entity.position.x == 3229 - 3168 << 7 && entity.position.y == 3229 - 3168 << 7);

		WorldTest.command("entity move 3 3000 3229");
		WorldTest.cycleUntil(() -> entity.position.x != 3229 - 3168 << 7);
		// 3000 is west of the base 3168, so the first change is already the end: a jump.
		assertEquals(3000 - 3168 << 7, entity.position.x);

		WorldTest.command("entity del 3");
		WorldTest.cycleUntil(() -> top.entities[3] == null);
		assertEquals(0, top.entityCount);
		assertFalse(client.worldViews.values.contains(entity.worldView));
	}
}
