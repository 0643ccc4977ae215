package osrs;

import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class WalkTest {
	// A left click on a tile that an object blocks: the top menu entry walks, the route finder picks
	// the nearest tile reached, and the stand-in prints the walk packet with that tile.
	@Test
	public void leftClickOnABlockedTileWalksToTheNearestTile() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		// object 1: a definition of defaults (one tile, blocking) without a model
		Path content = Files.createTempDirectory("content");
		Files.createDirectories(content.resolve("2/6"));
		Files.write(content.resolve("2/6/1"), new byte[] {0});
		WorldTest.enterWorld(content.toString());
		Canvas source = new Canvas();

		// The player stands on 3222,3222 (local 54,54 in the view from 3168,3168); the object on 3224,3222.
		NpcDefinition view = GameShell.topLevelWorldView;
		WorldTest.command("loc add 3224 3222 1 10 0");
		// The object arrives over the network, so wait for its flag at local 56,54 (3224 - 3168,
		// 3222 - 3168).
		WorldTest.cycleUntil(() -> (view.regionMaps[0].flags[56][54] & RegionMap.OBJECT) != 0);
		WorldTest.shell.draw();
		// Fine coordinates are 128 per tile, and +64 is the centre: (56 << 7) + 64 = 7232.
		assertTrue(SceneGraph.project((56 << 7) + 64, (54 << 7) + 64, GameCanvas.getTileHeight(view, (56 << 7) + 64, (54 << 7) + 64, 0)));
		// Four pixels off the projected centre stays on the same tile.
		int x = SceneGraph.screenX + 4;
		int y = SceneGraph.screenY + 4;

		MouseHandler.instance.mouseMoved(new MouseEvent(source, MouseEvent.MOUSE_MOVED, 0L, 0, x, y, 0, false));
		// A cycle and a frame lie between the move and the press.
		WorldTest.shell.doCycle();
		WorldTest.shell.draw();
		MouseHandler.instance.mousePressed(new MouseEvent(source, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
		// 3223,3222 is the free tile between the player and the object.
		WorldTest.cycleUntil(() -> printed.toString().contains("MOVE_GAMECLICK x=3223 y=3222 run=0"));
	}
}
