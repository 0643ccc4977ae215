package osrs;

/**
 * Told when a song stops: the group and file it was loaded from.
 */
public interface RequestListener {
	void vmethod8281(int groupId, int fileId, byte unused);
}
