package osrs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The canvas's key listener: the keys pressed and the characters typed, queued on the event thread
 * and taken once a cycle.
 */
public final class KeyHandler extends KeyAdapter {
	static final KeyHandler instance = new KeyHandler();

	// Queued events in order: the key code of a press (0 for a typed character) and the character
	// typed (0 for a press).
	private final int[] queuedKeys = new int[128];
	private final char[] queuedChars = new char[128];
	private int queued;

	// The events taken by the last poll.
	static final int[] keys = new int[128];
	static final char[] chars = new char[128];
	static int count;

	// The keys that are down and those pressed since the last poll, by the client's key code.
	private final boolean[] held = new boolean[112];
	private final boolean[] pressed = new boolean[112];
	// The client's key codes by AWT key code, 0 for a key that it does not know: Escape 13, the
	// letters by keyboard rows from 32, 48 and 64 (so W, A, S and D are 33, 48, 49 and 50), Shift 81,
	// Ctrl 82 and the arrows 96 to 99 (left, right, up, down).
	private static final int[] CODES = new int[256];

	static {
		CODES[KeyEvent.VK_ESCAPE] = 13;
		String[] rows = {"QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"};
		for (int row = 0; row < rows.length; ++row) {
			for (int i = 0; i < rows[row].length(); ++i) {
				// A letter's char equals its AWT key code, so it indexes CODES directly.
				CODES[rows[row].charAt(i)] = 32 + row * 16 + i;
			}
		}

		CODES[KeyEvent.VK_SHIFT] = 81;
		CODES[KeyEvent.VK_CONTROL] = 82;
		CODES[KeyEvent.VK_LEFT] = 96;
		CODES[KeyEvent.VK_RIGHT] = 97;
		CODES[KeyEvent.VK_UP] = 98;
		CODES[KeyEvent.VK_DOWN] = 99;
	}

	@Override
	public final synchronized void keyPressed(KeyEvent event) {
		this.add(event.getKeyCode(), (char)0);
		// Key codes of 256 and above map to 0 and change no key state, though the press is still
		// queued.
		int code = event.getKeyCode() < 256 ? CODES[event.getKeyCode()] : 0;
		if (code != 0) {
			this.held[code] = true;
			this.pressed[code] = true;
		}
	}

	@Override
	public final synchronized void keyReleased(KeyEvent event) {
		if (event.getKeyCode() < 256) {
			// A key without a client code clears slot 0, which no press ever sets.
			this.held[CODES[event.getKeyCode()]] = false;
		}
	}

	@Override
	public final synchronized void keyTyped(KeyEvent event) {
		char typed = event.getKeyChar();
		// Control characters, DEL and undefined characters are not queued.
		if (typed >= ' ' && typed != 127 && typed != KeyEvent.CHAR_UNDEFINED) {
			this.add(0, typed);
		}
	}

	private void add(int key, char typed) {
		// Once 128 events wait, further events are dropped until the next poll.
		if (this.queued < this.queuedKeys.length) {
			this.queuedKeys[this.queued] = key;
			this.queuedChars[this.queued] = typed;
			++this.queued;
		}
	}

	// Takes the events queued since the last cycle, and the key state into client.keyboardState.
	static void poll() {
		// This is the same lock as the synchronized listener methods, so a poll never sees a
		// half-added event.
		synchronized (instance) {
			System.arraycopy(instance.held, 0, client.keyboardState.keysHeld, 0, 112);
			System.arraycopy(instance.pressed, 0, client.keyboardState.keysPressed, 0, 112);
			java.util.Arrays.fill(instance.pressed, false);
			System.arraycopy(instance.queuedKeys, 0, keys, 0, instance.queued);
			System.arraycopy(instance.queuedChars, 0, chars, 0, instance.queued);
			count = instance.queued;
			instance.queued = 0;
		}
	}
}
