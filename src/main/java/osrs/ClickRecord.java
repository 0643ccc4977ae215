package osrs;

// A copy of one menu entry's columns.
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
	int action;
	int identifier;
	String option;
	String target;
	int extra;
	int childIndex;
	java.util.function.Consumer<MenuEntry> callback;

	ClickRecord() {
	}
}
