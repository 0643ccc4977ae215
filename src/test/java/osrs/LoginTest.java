package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import server.GameServer;

public class LoginTest {
	/**
	 * AWT events need a non-null source component, so every synthetic key event shares this one.
	 */
	static final Canvas source = new Canvas();
	client shell;

	void type(String text) {
		for (char typed : text.toCharArray()) {
			KeyHandler.instance.keyTyped(new KeyEvent(source, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, typed));
		}
	}

	void press(int key) {
		KeyHandler.instance.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0L, 0, key, KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * At least one cycle runs even if the condition already holds. After 10 seconds it returns
	 * without failing, so callers assert the outcome themselves.
	 */
	void cycleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000L;
		do {
			this.shell.doCycle();
			Thread.sleep(10L);
		} while (!done.getAsBoolean() && System.currentTimeMillis() < end);
	}

	// Waits for the stand-in to print the text.
	static void waitFor(ByteArrayOutputStream printed, String text) throws InterruptedException {
		// The failure message is the whole captured output, so a timeout shows what the server did
		// print.
		long end = System.currentTimeMillis() + 5000L;
		while (!printed.toString().contains(text) && System.currentTimeMillis() < end) {
			Thread.sleep(10L);
		}
		assertTrue(printed.toString(), printed.toString().contains(text));
	}

	@Test
	public void logsInAgainstTheGameServer() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Autoflush is on, so each server line reaches the buffer as soon as it is printed.
		System.setOut(new PrintStream(printed, true));
		// Port 0 lets the system pick a free port. The socket closes before the game server binds
		// that port from the property.
		try (ServerSocket free = new ServerSocket(0)) {
			System.setProperty("game.port", Integer.toString(free.getLocalPort()));
		}
		Thread server = new Thread(() -> {
			try {
				GameServer.main(new String[] {"alice:secret", "bob:hunter2:123456"});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// A daemon thread, so the server never keeps the JVM alive after the tests.
		server.setDaemon(true);
		server.start();

		Properties settings = client.loadSettings();
		settings.setProperty("cache.dir", Files.createTempDirectory("cache").toString());
		this.shell = client.create(settings);
		// 10 is the state the assertions hold before login and after a refusal. 30 is the state
		// after an accepted login.
		GameState.set(10);
		NetworkStream.resetSession(true);

		try {
			// No username: a message, and no connection.
			press(KeyEvent.VK_ENTER);
			// The empty-username check needs no connection, so one cycle shows its message.
			this.shell.doCycle();
			assertEquals("Please enter your username.", LoginMessages.line2);
			assertEquals(10, GameState.current);

			// A wrong password is refused.
			type("alice");
			press(KeyEvent.VK_TAB);
			type("wrongx");
			// The backspace drops the "x", so the password sent is "wrong", which still differs
			// from alice's "secret".
			press(KeyEvent.VK_BACK_SPACE);
			press(KeyEvent.VK_ENTER);
			cycleUntil(() -> GameState.current == 10);
			assertEquals("Invalid username or password.", LoginMessages.line2);
			waitFor(printed, "Login of 'alice' refused");

			// An account with a PIN asks for it; five digits are refused, six log in.
			press(KeyEvent.VK_ESCAPE);
			type("bob");
			press(KeyEvent.VK_TAB);
			type("hunter2");
			press(KeyEvent.VK_ENTER);
			cycleUntil(() -> LoginScreen.step == LoginScreen.PIN_STEP);
			assertEquals(10, GameState.current);
			// Five digits are refused before anything is sent, so one cycle is enough to check the
			// message.
			type("12345");
			press(KeyEvent.VK_ENTER);
			this.shell.doCycle();
			assertEquals("Please enter a 6-digit PIN.", LoginMessages.line2);
			// The sixth digit is appended to the same entry, making "123456", bob's PIN.
			type("6");
			press(KeyEvent.VK_ENTER);
			cycleUntil(() -> GameState.current == 30);
			assertEquals(30, GameState.current);
			waitFor(printed, "Login of 'bob' accepted as player " + client.localPlayerIndex);
			// The login's name is remembered, and sound effect and area sound volumes (script ops
			// 3205 and 3207, in percent) are kept, in the preferences that the next start reads.
			ChatManager.intStack[IntStackSize.size++] = 50;
			assertEquals(1, SoundStep.executeOp(3205, null, false));
			ChatManager.intStack[IntStackSize.size++] = 25;
			assertEquals(1, SoundStep.executeOp(3207, null, false));
			Lookup saved = new Lookup();
			SettingsWriter.read(saved);
			assertEquals("bob", saved.rememberedUsername);
			assertEquals(64, saved.soundEffectVolume);
			assertEquals(32, saved.areaSoundVolume);

			// The connection is kept, and the client's packets go out through its cipher.
			OutgoingPacket packet = PacketBuilder.create(ClientPacket.ADD_FRIEND, client.serverConnection.outgoingCipher);
			// The length byte goes before the string, as the server reads it.
			packet.buffer.writeByte(PacketBuilder.stringSize("alice"));
			packet.buffer.writeCString("alice");
			client.serverConnection.enqueue(packet);
			client.serverConnection.flushBuffer();
			waitFor(printed, "ADD_FRIEND \"alice\"");

			// Public chat from script op 5008 reaches the stand-in as the same text (the update
			// server's placeholder code: 8 bits a byte).
			byte[] lengths = new byte[256];
			java.util.Arrays.fill(lengths, (byte)8);
			ChatCompression.setHuffman(new Huffman(lengths));
			// The chat type, printed back as type=2.
			ChatManager.intStack[IntStackSize.size++] = 2;
			ChatManager.stringStack[StringStackSize.size++] = "Hello there";
			assertEquals(1, SoundStep.executeOp(5008, null, false));
			client.serverConnection.flushBuffer();
			waitFor(printed, "PUBLIC_CHAT type=2 \"Hello there\"");
		} finally {
			// Restored in finally, so a failed assertion does not leave later tests writing into
			// this buffer. The captured output is then replayed.
			System.setOut(out);
			System.out.print(printed);
		}
	}

	// Bytes written while the writer thread is still sending earlier ones go out before a close
	// ends the connection.
	@Test
	public void aCloseSendsWhatWasWrittenBeforeIt() throws Exception {
		// "sending" signals that the writer thread is inside the array write. "release" holds it
		// there, so byte 2 is queued while byte 1 is still going out.
		CountDownLatch sending = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		OutputStream out = new OutputStream() {
			@Override
			public void write(int b) {
				sent.write(b);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				sending.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				sent.write(b, off, len);
			}
		};
		Socket socket = new Socket() {
			@Override
			public InputStream getInputStream() {
				// Reads on this socket end at once. Only the output side matters here.
				return new ByteArrayInputStream(new byte[0]);
			}

			@Override
			public OutputStream getOutputStream() {
				return out;
			}
		};
		BufferedSocket connection = new BufferedSocket(socket, 5000, 5000);
		connection.write(new byte[] {1}, 1);
		sending.await();
		connection.write(new byte[] {2}, 1);
		Thread closing = new Thread(connection::closeConnection);
		closing.start();
		// The close has marked the writer closed and waits for its thread.
		while (closing.getState() != Thread.State.WAITING) {
			Thread.sleep(10L);
		}
		release.countDown();
		closing.join();
		// Both bytes arrive, in order, even though the close was requested while byte 1 was
		// blocked.
		assertEquals("[1, 2]", java.util.Arrays.toString(sent.toByteArray()));
	}
}
