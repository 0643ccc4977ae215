package osrs;

// One music player slot: its stream, the song it plays and that song's load state.
public final class SongEntry {
	MidiPcmStream stream;
	IndexChecker archive;
	int groupId;
	int fileId;
	MidiRequest track;
	SoundGroup soundGroup;
	boolean patchesLoaded;
	boolean started;
	boolean paused;
	boolean stopping;
	boolean done;
	float progress;
	int volume;

	SongEntry(IndexChecker archive, int groupId, int volume) {
		this.archive = archive;
		this.groupId = groupId;
		// A new entry always plays file 0 of its group, and its flags start false.
		this.fileId = 0;
		this.volume = volume;
	}
}
