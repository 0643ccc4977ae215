package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

import host.HostCallbacks;
import server.WebServer;

public class ScriptTest {
	// Encodes a script as ScriptComparator.decodeScript reads it; ops are {opcode, operand}, with a
	// String operand for op 3; each switch is {value, target, ...}.
	static byte[] encode(int intLocals, int stringLocals, int intArgs, int stringArgs, int[][] switches, Object[]... ops) {
		Buffer out = new Buffer(1000);
		out.writeByte(0);
		for (Object[] op : ops) {
			int opcode = (Integer) op[0];
			out.writeShort(opcode);
			if (opcode == 3) {
				out.writeCString((String) op[1]);
			} else if (opcode < 100 && opcode != 21 && opcode != 38 && opcode != 39) {
				out.writeInt((Integer) op[1]);
			} else {
				out.writeByte((Integer) op[1]);
			}
		}
		out.writeInt(ops.length);
		out.writeShort(intLocals);
		out.writeShort(stringLocals);
		out.writeShort(intArgs);
		out.writeShort(stringArgs);
		int start = out.offset;
		out.writeByte(switches.length);
		for (int[] cases : switches) {
			// The number of {value, target} pairs.
			out.writeShort(cases.length / 2);
			for (int value : cases) {
				out.writeInt(value);
			}
		}
		out.writeShort(out.offset - start);
		return Arrays.copyOf(out.data, out.offset);
	}

	static Object[] op(int opcode, Object operand) {
		return new Object[] {opcode, operand};
	}

	static void put(int id, byte[] bytes) {
		// Scripts are keyed by id << 16, for example 7 becomes 458752.
		Script.cache.put(ScriptComparator.decodeScript(bytes), (long) id << 16);
	}

	static void run(Widget source, Object... args) {
		ClientScriptEvent event = new ClientScriptEvent();
		event.source = source;
		event.args = args;
		FriendEntry.runScriptEvent(event);
	}

	@Test
	public void runsADecodedScriptWithBranchesCallsAndSwitches() {
		// Built only for its effect on static client state. The instance is not kept.
		new client(new HostCallbacks());
		// Script 7 (one int argument) pushes "five" for 5 through its switch, else "other".
		put(7, encode(1, 0, 1, 0, new int[][] {{5, 2}},
				op(33, 0), op(60, 0), op(3, "other"), op(21, 0), op(3, "five"), op(21, 0)));
		// Script 8 takes 5 as argument: skips an unknown op when it equals 5, calls 7, appends "!",
		// sets its component's text and player variable 3.
		put(8, encode(1, 1, 1, 0, new int[0][],
				op(33, 0), op(0, 5), op(8, 1), op(99, 0), op(33, 0), op(40, 7), op(36, 0), op(35, 0), op(3, "!"), op(37, 2),
				op(1102, 0), op(0, 42), op(2, 3), op(21, 0)));
		// Script 9 stops at its unknown op before it changes the text.
		put(9, encode(0, 0, 0, 0, new int[0][], op(99, 0), op(3, "late"), op(1102, 0), op(21, 0)));

		Widget source = new Widget();
		run(source, 8, 5);
		assertEquals("five!", source.text);
		assertEquals(42, VarpState.values[3]);
		run(source, 9);
		assertEquals("five!", source.text);
		// Script 13 reads its component's stat (none: 0) into player variable 4.
		put(13, encode(0, 0, 0, 0, new int[0][], op(1617, 0), op(2, 4), op(21, 0)));
		// Preset to 9, so reading 0 shows the script did write it.
		VarpState.values[4] = 9;
		run(source, 13);
		assertEquals(0, VarpState.values[4]);
	}

	@Test
	public void queuesASoundEffectAndEndsAtAnOpNothingPinsDown() {
		new client(new HostCallbacks());
		ValueType.lookup = new Lookup();
		// Script 10 plays sound effect 7 twice after 3 cycles (op 3200), then stops at op 6800.
		put(10, encode(0, 0, 0, 0, new int[0][],
				op(0, 7), op(0, 2), op(0, 3), op(3200, 0), op(6800, 0), op(3, "late"), op(1102, 0), op(21, 0)));
		Widget source = new Widget();
		run(source, 10);
		assertEquals(1, client.queuedSoundCount);
		assertEquals(7, client.queuedSoundIds[0]);
		assertEquals(2, client.queuedSoundLoops[0]);
		assertEquals(3, client.queuedSoundDelays[0]);
		// Still empty, so nothing after op 6800 ran.
		assertEquals("", source.text);
	}

	// What the game-server stand-in prints, once the world is entered.
	static ByteArrayOutputStream printed;

	// A component in the extended format (Widget.decodeExtended) with no listeners; body holds the
	// fields of its type.
	static byte[] component(int type, int x, int y, int width, int height, int parentId, int contentType, int flags, Object[] body, String... options) throws Exception {
		// Each value is preceded by its width tag.
		List<Object> values = new ArrayList<>(Arrays.asList("b", 255, "b", type, "s", x, "s", y, "s", width, "s", height, "i", 0, "i", parentId, "b", 0, "s", contentType));
		values.addAll(Arrays.asList(body));
		values.addAll(Arrays.asList("i", flags, "t", "", "b", options.length));
		for (String option : options) {
			values.addAll(Arrays.asList("t", option));
		}
		values.addAll(Arrays.asList("b", 0));
		return WorldMapTest.bytes(values.toArray());
	}

	// Logs alice in once for the interface tests, with a content folder of two interfaces and a web
	// folder. Group 0: a layer; 0:1 a panel at (20, 20), 200 x 80, with the options Press and Look;
	// 0:2 a plain panel at (20, 110), 200 x 60; 0:3 a content component at (240, 20), 200 x 100,
	// with the key "promo" (extra interfaces archive 22), whose entry's image is green and whose hit
	// area is its left half. Group 1: a layer; 1:1 the world map's host at (0, 0), 512 x 334, showing
	// the area of WorldMapTest.writeArea, whose icon's option 1 runs script (1 << 8) + 10, which sets
	// player variable 5 to the icon's world tile (op 6698).
	static void enterWorldWithInterfaces() throws Exception {
		// Setup runs once. Later tests reuse the same web server, logged-in client and captured
		// output.
		if (printed == null) {
			printed = new ByteArrayOutputStream();
			System.setOut(new PrintStream(printed, true));
			File web = Files.createTempDirectory("web").toFile();
			int port = WorldTest.freePort();
			String http = "http://localhost:" + port + "/";
			BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
			// 800 = 40 × 20 pixels, all 0x12AB34, the colour the content test looks for.
			image.setRGB(0, 0, 40, 20, Collections.nCopies(800, 0x12AB34).stream().mapToInt(Integer::intValue).toArray(), 0, 40);
			ImageIO.write(image, "png", new File(web, "card.png"));
			WebTest.write(web, "promo.json", "{\"version\": 2, \"lastfullsyncat\": 1, \"lastcardupdatedat\": 2, \"crmcomponents\": [{\"game\": \"osrs\", \"removed\": false,"
				+ " \"platform\": \"desktop\", \"location\": \"promo\", \"id\": 7, \"elementtype\": \"card\", \"assets\": [\"" + http + "card.png\"],"
				+ " \"actiontype\": 1, \"actionargs\": [4, 5, 6], \"hitarea\": [0, 0, 0.5, 1]}]}");
			System.setProperty("web.dir", web.getPath());
			System.setProperty("web.port", Integer.toString(port));
			System.setProperty("web.https.port", Integer.toString(WorldTest.freePort()));
			WebServer.main(new String[0]);

			File content = Files.createTempDirectory("content").toFile();
			Object[] layer = {"s", 0, "s", 0};
			ItemIconTest.write(content, "3/0/0", component(0, 0, 0, 765, 503, -1, 0, 0, layer));
			ItemIconTest.write(content, "3/0/1", component(3, 20, 20, 200, 80, 0, 0, 0x3FE, new Object[] {"b", 1, "i", 0x404080, "b", 0}, "Press", "Look"));
			ItemIconTest.write(content, "3/0/2", component(3, 20, 110, 200, 60, 0, 0, 0, new Object[] {"b", 1, "i", 0x806040, "b", 0}));
			ItemIconTest.write(content, "3/0/3", component(11, 240, 20, 200, 100, 0, 0, 1 << 22, new Object[] {"t", http + "promo.json"}));
			ItemIconTest.write(content, "22/0/3", WorldMapTest.bytes("t", "promo"));
			ItemIconTest.write(content, "3/1/0", component(0, 0, 0, 765, 503, -1, 0, 0, layer));
			// Parent 1 << 16 is group 1, component 0, in the same packing where 0 means 0:0.
			ItemIconTest.write(content, "3/1/1", component(0, 0, 0, 512, 334, 1 << 16, 1, 0, layer));
			WorldMapTest.writeArea(content);
			// (1 << 8) + 10 = 266.
			ItemIconTest.write(content, "12/=266", encode(0, 0, 0, 0, new int[0][], op(6698, 0), op(2, 5), op(21, 0)));
			WorldTest.enterWorld(content.getPath());
		}
		// the other tests here make clients of their own
		client.clientInstance = WorldTest.shell;
	}

	// Opens an interface group as the top-level one and waits until it shows.
	static void open(int group) throws Exception {
		WorldTest.command("if open " + group);
		WorldTest.cycleUntil(() -> client.rootInterface == group && Interfaces.components(group) != null);
		WorldTest.shell.draw();
	}

	// A press at (x, y) through the client's mouse listener (the mouse moved there first), then a
	// cycle and a frame.
	static void press(int x, int y, int button) throws Exception {
		Canvas canvas = new Canvas();
		MouseHandler.instance.mouseMoved(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0L, 0, x, y, 0, false));
		MouseHandler.instance.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, 1, false, button));
		MouseHandler.instance.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0L, 0, x, y, 1, false, button));
		WorldTest.shell.doCycle();
		WorldTest.shell.draw();
	}

	// The open menu's entries, the top one last.
	static List<String> menu() {
		List<String> entries = new ArrayList<>();
		for (int i = 0; i < client.rightClickMenu.count; ++i) {
			entries.add(Menu.text(client.rightClickMenu, i));
		}
		return entries;
	}

	// A press on an entry of the open menu.
	static void choose(String entry) throws Exception {
		// The offsets land inside the entry's row rather than on its edge.
		press(Menu.x + 4, Menu.rowTop(menu().indexOf(entry)) + 7, MouseEvent.BUTTON1);
	}

	// Packets naming a group or component that does not exist are skipped, and the client goes on.
	@Test
	public void unknownGroupsAndComponentsLeaveTheClientRunning() throws Exception {
		enterWorldWithInterfaces();
		// Group 9 and component 99 do not exist. The client must skip these packets and keep
		// running.
		WorldTest.command("if open 9");
		WorldTest.command("if text 0:99 lost");
		WorldTest.command("if flags 0:99 0 0 2");
		WorldTest.command("if sub 0:0 9");
		open(0);
		WorldTest.command("if text 0:1 shown");
		WorldTest.cycleUntil(() -> "shown".equals(ClanChannelImpl.widgetDefinitions.getEntry(1).text));
		assertEquals(30, GameState.current);
	}

	// A right click over an interface lists its component's options, no walk; a click on a part
	// with no options does nothing, one on the panel runs its first option.
	@Test
	public void rightClickOverAnInterfaceListsTheOptionsOfItsComponent() throws Exception {
		enterWorldWithInterfaces();
		open(0);
		press(100, 50, MouseEvent.BUTTON3);
		assertTrue(client.menuOpen);
		// The top entry is listed last, so Press, the first option, is the default.
		assertEquals(Arrays.asList("Cancel", "Look", "Press"), menu());
		choose("Look");
		WorldTest.cycleUntil(() -> printed.toString().contains("IF_OPTION_2 0 0 0 1"));
		// (100, 140) lies in panel 0:2, which spans y 110 to 170 and has no options.
		press(100, 140, MouseEvent.BUTTON1);
		press(100, 50, MouseEvent.BUTTON1);
		WorldTest.cycleUntil(() -> printed.toString().contains("IF_OPTION_1 0 0 0 1"));
		// A walk here would mean the click fell through the interface to the world.
		assertFalse(printed.toString().contains("MOVE_GAMECLICK"));
	}

	// Over the component that hosts the world map, the map's icon offers its element's option, which
	// runs the element's script with its world tile.
	@Test
	public void theWorldMapsElementsOfferTheirOptionsInTheMenu() throws Exception {
		enterWorldWithInterfaces();
		open(1);
		int[] pixels = WorldTest.shell.buffer.pixels;
		int[] icon = new int[1];
		// the icon: a red 5 x 5 square
		WorldTest.cycleUntil(() -> {
			WorldTest.shell.draw();
			// Only the top-left corner and the pixel 4 right and 4 down are checked. x < 508 keeps
			// x + 4 inside the 512-wide map host, and the press aims at the centre, +2, +2.
			for (int i = 0; i < 330 * 765; ++i) {
				if (i % 765 < 508 && (pixels[i] & 0xFFFFFF) == 0xFF0000 && (pixels[i + 4 * 765 + 4] & 0xFFFFFF) == 0xFF0000) {
					icon[0] = i + 2 * 765 + 2;
					return true;
				}
			}
			return false;
		});
		press(icon[0] % 765, icon[0] / 765, MouseEvent.BUTTON3);
		assertEquals(Arrays.asList("Cancel", "Visit Well"), menu());
		choose("Visit Well");
		WorldTest.cycleUntil(() -> VarpState.values[5] == Tile.pack(0, 3212, 3220));
		assertFalse(printed.toString().contains("MOVE_GAMECLICK"));
	}

	// A content component shows its entry's image, and a click inside its hit area (not outside)
	// counts and sends the entry's action.
	@Test
	public void aContentComponentShowsItsEntryAndSendsItsAction() throws Exception {
		enterWorldWithInterfaces();
		open(0);
		int[] pixels = WorldTest.shell.buffer.pixels;
		WorldTest.cycleUntil(() -> {
			WorldTest.shell.draw();
			// (300, 70) lies inside the component and inside the left half of its image.
			return (pixels[70 * 765 + 300] & 0xFFFFFF) == 0x12AB34;
		});
		DataStore store = Widget.getState(ClanChannelImpl.widgetDefinitions.getEntry(3)).store;
		// x 400 is in the right half, outside the hit area, so no click is counted.
		press(400, 70, MouseEvent.BUTTON1);
		assertTrue(store.clicks.isEmpty());
		press(300, 70, MouseEvent.BUTTON1);
		// Clicks are counted by entry id, 7 in promo.json.
		assertEquals(1, store.clicks.get(7));
		WorldTest.cycleUntil(() -> printed.toString().contains("COMPONENT_ACTION 0 6 0 0 0 0 0 3 0 5 0 4"));
	}
}
