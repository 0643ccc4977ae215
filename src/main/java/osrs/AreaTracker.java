package osrs;

// Id of the area the local player is standing in, or -1.
public final class AreaTracker {
	static int currentAreaId = -1;
}
