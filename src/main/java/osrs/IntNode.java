package osrs;

// A hash table node holding one int.
public final class IntNode extends Node {
	/**
	 * In Interfaces.serverFlags this holds the flags of one component slot.
	 */
	public int value;

	public IntNode(int value) {
		this.value = value;
	}
}
