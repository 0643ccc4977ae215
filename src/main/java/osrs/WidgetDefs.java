package osrs;

public final class WidgetDefs {
	// The npc definition with the given id.
	static WidgetDef lookup(int id) {
		throw new UnsupportedOperationException("config: npc definition decoding");
	}
}
