/*
 * Starts the project's web server once, on two free ports (one plain, one HTTPS), serving a
 * temporary directory that holds a text file, a world list and a promo JSON. The tests then check
 * the client's fetch worker, the world list loading and sorting, and the promo component loading
 * against that server. Every wait polls every 5 ms for up to 30 seconds.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import server.WebServer;

public class WebTest {
	static String http;
	static String https;
	/**
	 * A single fetch worker is shared by every test, including as the client's webWorker.
	 */
	static RequestWorker worker = new HttpFetchTask(false);

	/**
	 * Binding port 0 lets the system pick a free port; the socket is closed on return, so the
	 * server can bind it, or a fetch to it finds nothing listening.
	 */
	static int freePort() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	static void write(File dir, String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@BeforeClass
	public static void startWebServer() throws Exception {
		File dir = Files.createTempDirectory("web").toFile();
		write(dir, "hello.txt", "hello web");
		// Each line is read as world id, a number, address, location, players and activity, where
		// players -1 marks the full world and "-" means no activity.
		write(dir, "worldlist.ws", "301 1 w1.localhost 0 120 -\n302 0 w2.localhost 1 -1 Trade\n303 4 w3.localhost 0 450 Clan wars\n");
		int port = freePort();
		int securePort = freePort();
		http = "http://localhost:" + port + "/";
		https = "https://localhost:" + securePort + "/";
		// The promo file is written only after the ports are known, because its card asset points
		// at the HTTPS URL.
		write(dir, "promo.json", "{\"version\": 2, \"lastfullsyncat\": 1, \"lastcardupdatedat\": 2, \"crmcomponents\": ["
			+ "{\"game\": \"osrs\", \"removed\": false, \"platform\": \"desktop\", \"location\": \"login\", \"id\": 7,"
			+ " \"elementtype\": \"card\", \"order\": 1, \"assets\": [\"" + https + "hello.txt\"], \"actiontype\": 1, \"actionargs\": [4, 5, 6]},"
			+ "{\"game\": \"osrs\", \"removed\": false, \"platform\": \"mobile\", \"location\": \"lobby\", \"id\": 8, \"elementtype\": \"card\"},"
			+ "{\"game\": \"osrs\", \"removed\": true, \"platform\": \"desktop\", \"location\": \"news\", \"id\": 9, \"elementtype\": \"card\"}]}");
		// The server takes its directory and ports from these system properties, so they are set
		// before main runs.
		System.setProperty("web.dir", dir.getPath());
		System.setProperty("web.port", Integer.toString(port));
		System.setProperty("web.https.port", Integer.toString(securePort));
		WebServer.main(new String[0]);
	}

	static UrlRequest fetch(String url) throws Exception {
		UrlRequest request = worker.request(new URL(url));
		long end = System.currentTimeMillis() + 30000L;
		while (!request.isLoaded() && System.currentTimeMillis() < end) {
			Thread.sleep(5L);
		}
		// The assertion makes a timeout fail the test instead of returning a request that never
		// finished.
		assertTrue(request.isLoaded());
		return request;
	}

	@Test
	public void requestsEndWithTheirBodyOrTheirFailure() throws Exception {
		UrlRequest plain = fetch(http + "hello.txt");
		assertEquals(200, plain.state);
		assertEquals("hello web", new String(plain.data, StandardCharsets.UTF_8));
		UrlRequest secure = fetch(https + "hello.txt");
		assertEquals(200, secure.state);
		assertEquals("hello web", new String(secure.data, StandardCharsets.UTF_8));
		// The HTTPS fetch leaves a shared SSL socket factory in place.
		assertNotNull(SslSocketFactoryHolder.instance);

		UrlRequest missing = fetch(https + "missing.txt");
		assertEquals(404, missing.state);
		// A 404 keeps its status, but its data stays null.
		assertNull(missing.data);
		// A port nobody listens on and an unsupported scheme both end in STATE_FAILED rather than
		// a status code.
		assertEquals(UrlRequest.STATE_FAILED, fetch("http://localhost:" + freePort() + "/hello.txt").state);
		assertEquals(UrlRequest.STATE_FAILED, fetch("ftp://localhost/hello.txt").state);
	}

	static String order() {
		StringBuilder ids = new StringBuilder();
		// Resetting the index restarts the walk, so each call lists every world in the current
		// order.
		GameWorld.nextWorldIndex = 0;
		for (GameWorld world = WorldQueue.nextWorld(); world != null; world = WorldQueue.nextWorld()) {
			ids.append(world.id).append(' ');
		}
		return ids.toString().trim();
	}

	@Test
	public void worldListLoadsAndSortsByTheOrdersSet() throws Exception {
		client.webWorker = worker;
		GameWorld.listUrl = http + "worldlist.ws";
		long end = System.currentTimeMillis() + 30000L;
		boolean loaded = false;
		while (!(loaded = GameWorld.loadWorldList()) && System.currentTimeMillis() < end) {
			Thread.sleep(5L);
		}
		assertTrue(loaded);
		assertEquals(3, GameWorld.loadedWorldCount);
		assertEquals("301 302 303", order());
		assertEquals("w3.localhost", GameWorld.worlds[2].address);

		// Players ascending puts the full world (-1) last; descending puts it last too.
		GameWorld.sortWorlds(1, 1);
		// Ascending by players gives 120 (301), then 450 (303), then the full world -1 (302) last.
		assertEquals("301 303 302", order());
		GameWorld.sortWorlds(1, 0);
		assertEquals("303 301 302", order());
		// Location first: the two worlds of location 0 keep the players order between them.
		GameWorld.sortWorlds(2, 1);
		// Worlds 301 and 303 share location 0 and keep the players-descending order (303, 301) set
		// by the previous sort; world 302 is at location 1.
		assertEquals("303 301 302", order());
		GameWorld.sortWorlds(2, 0);
		assertEquals("302 303 301", order());
		// Activity ascending: no activity ("-") goes last.
		GameWorld.sortWorlds(3, 1);
		// Ascending by activity gives "Clan wars" (303), then "Trade" (302), with "-" (301) last.
		assertEquals("303 302 301", order());
	}

	@Test
	public void promoJsonLoadsIntoItsComponents() throws Exception {
		CrmComponentState content = new CrmComponentState();
		assertTrue(content.load(http + "promo.json", "login", worker));
		long end = System.currentTimeMillis() + 30000L;
		// parseResponse is called again on each pass until the status leaves 0.
		while (CrmComponentState.getStatus(content) == 0 && System.currentTimeMillis() < end) {
			content.parseResponse(worker);
			Thread.sleep(5L);
		}
		assertEquals(1, CrmComponentState.getStatus(content));
		// Of the three components in the file, only the desktop login card with id 7 is
		// registered.
		assertEquals(1, CrmRegistry.instance.entries.size());
		CrmComponent card = content.activeEntry;
		assertEquals(7, card.id);
		assertEquals("card", card.elementType);
		assertEquals(1, card.actionType);
		// The card's actionargs are [4, 5, 6], so index 2 holds 6.
		assertEquals(6, card.actionArgs[2]);
		assertEquals("hello web", new String(fetchAsset(card), StandardCharsets.UTF_8));
	}

	/**
	 * Waits on the card's first asset the same way fetch waits, then returns its bytes.
	 */
	static byte[] fetchAsset(CrmComponent card) throws Exception {
		UrlRequest loader = ((CrmAsset)card.assets.get(0)).loader;
		long end = System.currentTimeMillis() + 30000L;
		while (!loader.isLoaded() && System.currentTimeMillis() < end) {
			Thread.sleep(5L);
		}
		return loader.data;
	}
}
