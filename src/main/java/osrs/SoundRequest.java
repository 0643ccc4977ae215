package osrs;

import java.util.BitSet;

// One patch of a song, keyed by patch id: the notes the song plays on it and its load priority.
public class SoundRequest extends Node {
	BitSet notes;
	int priority;

	SoundRequest() {
	}
}
