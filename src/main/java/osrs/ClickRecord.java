package osrs;

// A copy of one menu entry's columns: identifier, action, params 0 and 1, extra, world view
// (childIndex), flag, target and option.
public class ClickRecord {
	int id;
	int action;
	int param0;
	int param1;
	int extra;
	int childIndex;
	boolean flag;
	String target;
	String option;
	java.util.function.Consumer<MenuEntry> callback;

	/**
	 * Fields start at Java defaults (zero, false and null) until a menu entry is copied in.
	 */
	ClickRecord() {
	}
}
