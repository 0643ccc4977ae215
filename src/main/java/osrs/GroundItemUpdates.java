package osrs;

// Changes the quantity of a ground item.
public final class GroundItemUpdates {
	static void setCount(int plane, int x, int y, int itemId, int oldQuantity, int newQuantity) {
		throw new UnsupportedOperationException("game protocol: ground items");
	}
}
