package osrs;

// An interface group opened inside a widget, kept in client.field711 by group id.
public class WidgetNode extends Node {
	WidgetNode() {
	}
}
