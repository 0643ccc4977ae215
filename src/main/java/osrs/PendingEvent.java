package osrs;

// An open sub-interface: the interface group it shows, keyed by the parent component id.
public class PendingEvent extends Node {
	/**
	 * Only the group is held; the parent component id is the node key.
	 */
	int groupId;
}
