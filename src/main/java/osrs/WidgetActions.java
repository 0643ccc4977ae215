package osrs;

// Script ops 1709 and 2709.
public final class WidgetActions {
	// Nothing pins what they push or change: they answer as an op the interpreter does not know.
	static int handleWidget(Widget widget) {
		// This is the same 2 that applyWidgetScriptOp returns for an opcode it does not take.
		return 2;
	}
}
