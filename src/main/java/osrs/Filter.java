package osrs;

/**
 * The widget is not read. The op only yields the unknown-op answer.
 */
final class Filter {
	// Script ops 1708/2708 on a widget: nothing pins what they push or change, so they answer as an
	// op the interpreter does not know (2).
	static int handleWidget(Widget widget) {
		return 2;
	}
}
