package osrs;

// A copy of one menu entry's columns: identifier, action, params 0 and 1, extra (param2), world
// view (param3), flag (param4), target (x) and option (y).
public class ClickRecord {
	int id;
	int type;
	int param0;
	int param1;
	int param2;
	int param3;
	boolean param4;
	String x;
	String y;
	java.util.function.Consumer<MenuEntry> callback;

	ClickRecord() {
	}
}
