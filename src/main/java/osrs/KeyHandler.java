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

	@Override
	public final synchronized void keyPressed(KeyEvent event) {
		this.add(event.getKeyCode(), (char)0);
	}

	@Override
	public final synchronized void keyTyped(KeyEvent event) {
		char typed = event.getKeyChar();
		if (typed >= ' ' && typed != 127 && typed != KeyEvent.CHAR_UNDEFINED) {
			this.add(0, typed);
		}
	}

	private void add(int key, char typed) {
		if (this.queued < this.queuedKeys.length) {
			this.queuedKeys[this.queued] = key;
			this.queuedChars[this.queued] = typed;
			++this.queued;
		}
	}

	// Takes the events queued since the last cycle.
	static void poll() {
		synchronized (instance) {
			System.arraycopy(instance.queuedKeys, 0, keys, 0, instance.queued);
			System.arraycopy(instance.queuedChars, 0, chars, 0, instance.queued);
			count = instance.queued;
			instance.queued = 0;
		}
	}
}
