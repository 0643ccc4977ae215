package osrs;

public final class SharedData {
	// The archive that item definitions are read from.
	static IndexStore primaryStore;
}
