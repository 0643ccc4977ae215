package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("bo")
public class NameFormatter {
	// Guards cached and loader for the SoundStep that owns this holder.
	final java.util.concurrent.locks.ReentrantLock lock;
	SoundBuffer cached;
	SoundSource loader;

	NameFormatter(SoundSource loader, SoundBuffer cached) {
		this.lock = new java.util.concurrent.locks.ReentrantLock();
		this.loader = loader;
		this.cached = cached;
	}

	// A player name for display: non-breaking spaces become plain spaces.
	static String format(String name) {
		// Only U+00A0 is replaced; a null name stays null.
		return name == null ? null : name.replace('\u00a0', ' ');
	}

	// The chat message of the given type at the given line of its history.
	static ChatEntry findEntry(int type, int line) {
		ChatEntry[] lines = Logger.byType.get(type);
		// A type with no history, or a line outside its history, gives null instead of throwing.
		return lines == null || line < 0 || line >= lines.length ? null : lines[line];
	}
}
