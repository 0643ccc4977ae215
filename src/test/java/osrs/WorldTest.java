package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import server.GameServer;
import server.UpdateServer;

public class WorldTest {
	static client shell;
	// Types the game-server stand-in's commands.
	static PipedOutputStream commands;

	static int freePort() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	/**
	 * Daemon threads, so the servers never keep the JVM alive after the tests.
	 */
	static void start(Runnable server) {
		Thread thread = new Thread(server);
		thread.setDaemon(true);
		thread.start();
	}

	static void cycleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000L;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shell.doCycle();
			Thread.sleep(5L);
		}
		// Fails the test when the condition still doesn't hold after 60 s.
		assertTrue(done.getAsBoolean());
	}

	static void command(String line) throws Exception {
		// A newline ends each command. The flush pushes it through the pipe at once.
		commands.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		commands.flush();
	}

	// Starts the update server on a free port (with the content folder, when one is given) and makes
	// the client, with a cache folder of its own.
	static client startClient(String content) throws Exception {
		if (content != null) {
			// With no content given, the property keeps whatever an earlier test in the same JVM
			// set.
			System.setProperty("content.dir", content);
		}
		System.setProperty("update.port", Integer.toString(freePort()));
		start(() -> {
			try {
				UpdateServer.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Properties settings = client.loadSettings();
		// A fresh cache folder, so nothing from an earlier run is read.
		settings.setProperty("cache.dir", Files.createTempDirectory("cache").toString());
		return client.create(settings);
	}

	// Starts both stand-ins on free ports, makes the client with a pixel buffer and logs alice in,
	// until the world shows.
	static void enterWorld(String content) throws Exception {
		System.setProperty("game.port", Integer.toString(freePort()));
		commands = new PipedOutputStream();
		// Replaced before the server starts, so it reads the pipe.
		System.setIn(new PipedInputStream(commands));
		start(() -> {
			try {
				GameServer.main(new String[] {"alice:secret"});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		shell = startClient(content);
		BufferPool.instance = shell.buffer = new CanvasBuffer(new Canvas(), 765, 503);
		// The login fields are set only once state 10 is reached.
		cycleUntil(() -> GameState.current == 10);
		LoginFields.username = "alice";
		LoginFields.password = "secret";
		KeyHandler.instance.keyPressed(new KeyEvent(new Canvas(), KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, '\n'));
		cycleUntil(() -> GameState.current == 30 && ClientHolder.localPlayer != null && GameShell.topLevelWorldView.scene != null);
	}

	@Test
	public void entersTheWorldWithAnNpcAndMovesToAnotherRegion() throws Exception {
		enterWorld(null);
		// The stand-in's start tile 3222,3222: the view starts six chunks south-west of its chunk.
		NpcDefinition view = GameShell.topLevelWorldView;
		// Chunk of 3222 is 3222 >> 3 = 402. Six chunks back gives 396 * 8 = 3168.
		assertEquals(3168, view.baseX);
		assertEquals(3168, view.baseY);
		assertEquals("alice", ClientHolder.localPlayer.name.name);
		assertEquals(3222 - 3168, ClientHolder.localPlayer.pathX[0]);
		// The frame draws the flat ground into the viewport.
		shell.draw();
		// The pixel at (260, 200).
		assertTrue(shell.buffer.pixels[200 * 765 + 260] != 0);

		command("npc add 7 0 3225 3224");
		cycleUntil(() -> view.slots[7] != null && view.count == 1);
		assertEquals(3225 - 3168, view.slots[7].pathX[0]);
		assertEquals(3224 - 3168, view.slots[7].pathY[0]);

		command("region 3300 3290");
		// 3300 >> 3 = 412, and 412 - 6 = 406 gives 406 * 8 = 3248. For y, 3290 gives 3240 the same
		// way.
		cycleUntil(() -> view.baseX == 3248 && GameState.current == 30 && ClientHolder.localPlayer.pathX[0] == 3300 - 3248);
		assertEquals(3288 - 48, view.baseY);
		assertEquals(3290 - 3240, ClientHolder.localPlayer.pathY[0]);
		assertNotNull(view.scene);
	}
}
