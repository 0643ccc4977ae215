package osrs;

/**
 * Told when a song stops: the group and file it was loaded from.
 */
public interface RequestListener {
	/**
	 * Implementations get the group and file ids of the stopped song.
	 */
	void songStopped(int groupId, int fileId, byte unused);
}
