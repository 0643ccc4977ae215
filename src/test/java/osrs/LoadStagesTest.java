/*
 * Runs the update server on a daemon thread on a free local port and starts a client against it
 * with an empty temporary cache folder. The client is cycled until the game state reaches 10 or a
 * minute passes. The test then checks that the loading texts seen include the font, title screen
 * and world map stages. It also checks that the cache's data file and idx255 file were written to.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.Test;

import server.UpdateServer;

public class LoadStagesTest {
	@Test
	public void loadsFromTheUpdateServerToTheLoginScreen() throws Exception {
		int port;
		// Port 0 lets the system pick a free port, and the socket is closed again so the server
		// can bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty("update.port", Integer.toString(port));
		Thread server = new Thread(() -> {
			try {
				UpdateServer.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// As a daemon, the server thread does not keep the JVM running once the test ends.
		server.setDaemon(true);
		server.start();

		File cache = Files.createTempDirectory("cache").toFile();
		Properties settings = client.loadSettings();
		settings.setProperty("update.host", "127.0.0.1");
		settings.setProperty("cache.dir", cache.getPath());
		client shell = client.create(settings);

		// Each distinct loading text is kept once, in the order it was first seen, for the failure
		// message.
		Set<String> texts = new LinkedHashSet<>();
		long end = System.currentTimeMillis() + 60000L;
		while (GameState.current != 10 && System.currentTimeMillis() < end) {
			shell.doCycle();
			texts.add(LoadingScreen.text);
			Thread.sleep(20L);
		}

		assertEquals(10, GameState.current);
		assertTrue(texts.toString(), texts.contains("Loaded fonts") && texts.contains("Loaded title screen") && texts.contains("Loaded world map"));
		assertTrue(new File(cache, "main_file_cache.dat2").length() > 0);
		assertTrue(new File(cache, "main_file_cache.idx255").length() > 0);
	}
}
