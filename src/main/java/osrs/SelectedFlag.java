/*
 * Holds one shared static int, selectedWidgetId, starting at zero.
 */
package osrs;

public final class SelectedFlag {
	static int selectedWidgetId;
}
