package osrs;

import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import server.GameServer;
import server.UpdateServer;

public class WalkTest {
	client shell;

	static int freePort() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	static void start(Runnable server) {
		Thread thread = new Thread(server);
		thread.setDaemon(true);
		thread.start();
	}

	void cycleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000L;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			this.shell.doCycle();
			Thread.sleep(5L);
		}
		assertTrue(done.getAsBoolean());
	}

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
		System.setProperty("content.dir", content.toString());
		System.setProperty("update.port", Integer.toString(freePort()));
		System.setProperty("game.port", Integer.toString(freePort()));
		PipedOutputStream commands = new PipedOutputStream();
		System.setIn(new PipedInputStream(commands));
		start(() -> {
			try {
				UpdateServer.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		start(() -> {
			try {
				GameServer.main(new String[] {"alice:secret"});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});

		Properties settings = client.loadSettings();
		settings.setProperty("cache.dir", Files.createTempDirectory("cache").toString());
		this.shell = client.create(settings);
		BufferPool.instance = this.shell.buffer = new CanvasBuffer(new Canvas(), 765, 503);
		cycleUntil(() -> GameState.current == 10);
		LoginFields.username = "alice";
		LoginFields.password = "secret";
		Canvas source = new Canvas();
		KeyHandler.instance.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, '\n'));
		cycleUntil(() -> GameState.current == 30 && ClientHolder.localPlayer != null && class45.field289.scene != null);

		// The player stands on 3222,3222 (local 54,54 in the view from 3168,3168); the object on 3224,3222.
		NpcDefinition view = class45.field289;
		commands.write("loc add 3224 3222 1 10 0\n".getBytes(StandardCharsets.UTF_8));
		commands.flush();
		cycleUntil(() -> (view.regionMaps[0].flags[56][54] & RegionMap.OBJECT) != 0);
		this.shell.draw();
		assertTrue(SceneGraph.project((56 << 7) + 64, (54 << 7) + 64, GameCanvas.getTileHeight(view, (56 << 7) + 64, (54 << 7) + 64, 0)));
		int x = SceneGraph.screenX + 4;
		int y = SceneGraph.screenY + 4;

		MouseHandler.instance.mouseMoved(new MouseEvent(source, MouseEvent.MOUSE_MOVED, 0L, 0, x, y, 0, false));
		this.shell.doCycle();
		this.shell.draw();
		MouseHandler.instance.mousePressed(new MouseEvent(source, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
		cycleUntil(() -> printed.toString().contains("MOVE_GAMECLICK x=3223 y=3222 run=0"));
	}
}
