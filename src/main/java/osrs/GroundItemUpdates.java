/*
 * Sets the quantity of the first item on a tile that matches a given id and old quantity.
 */
package osrs;

// Changes the quantity of a ground item.
public final class GroundItemUpdates {
	static void setCount(int plane, int x, int y, int itemId, int oldQuantity, int newQuantity) {
		NodeList items = CacheLoader.currentWorldView.groundItems[plane][x][y];
		if (items != null) {
			for (GroundItem item = (GroundItem)NodeList.first(items); item != null; item = (GroundItem)items.next()) {
				// Only the low 16 bits of itemId are compared, and the break leaves any further
				// identical stacks unchanged.
				if ((itemId & 65535) == item.itemId && oldQuantity == item.quantity) {
					item.quantity = newQuantity;
					break;
				}
			}

			// The pile is refreshed even when no item matched.
			ByteArrayPool.updateGroundItemPile(plane, x, y);
		}
	}
}
