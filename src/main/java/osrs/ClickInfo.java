/*
 * Holds one shared static int, the selected item id, for other classes.
 */
package osrs;

public final class ClickInfo {
	static int selectedItemId;
}
