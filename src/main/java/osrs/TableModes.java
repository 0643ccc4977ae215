package osrs;

// How a config table reads its entries.
public final class TableModes {
	static final TableModes standard = new TableModes();
}
