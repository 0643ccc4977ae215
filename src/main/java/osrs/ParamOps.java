package osrs;

// Script ops 1000-1099 and 2000-2099: set a component's position, size and visibility, the
// values that ops 1500-1504 and 2500-2504 read. The 2000s pop the component id first.
public final class ParamOps {
	static int dispatch(int opcode, boolean active) {
		Widget widget;
		if (opcode >= 2000) {
			// Maps 2000-2004 onto 1000-1004, so one set of branches serves both ranges.
			opcode -= 1000;
			widget = ClanChannelImpl.widgetDefinitions.getEntry(ChatManager.intStack[--IntStackSize.size]);
		} else {
			widget = active ? ActiveWidgets.widget : DefaultWidgets.widget;
		}

		// Other opcodes pop no value, though a 2000s op has already popped its component id.
		if (opcode < 1000 || opcode > 1004) {
			return 2;
		}
		int value = ChatManager.intStack[--IntStackSize.size];
		if (opcode == 1000) {
			widget.rawX = value;
		} else if (opcode == 1001) {
			widget.rawY = value;
		} else if (opcode == 1002) {
			widget.width = value;
		} else if (opcode == 1003) {
			widget.height = value * 2037764145;
		} else {
			// Only 1 hides the component; any other value shows it.
			widget.hidden = value == 1;
		}
		// Runs for every handled op, even when the value is unchanged.
		MenuCallback.invalidate(widget);
		return 1;
	}
}
