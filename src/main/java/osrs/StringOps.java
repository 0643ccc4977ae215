/*
 * Picks the target component, pops the op's one value, sets the matching field and invalidates the
 * component after a change.
 */
package osrs;

// Script ops 1100-1199 and 2100-2199: set the component values that ops 1600-1614 and
// 2600-2614 read (1102 its text, from the string stack). The 2100s pop the component id first.
public final class StringOps {
	static int dispatch(int opcode, boolean active) {
		Widget widget;
		// A 2100 op such as 2105 becomes 1105 here and takes its component id from the int stack;
		// the 1100s use the active or default widget.
		if (opcode >= 2000) {
			opcode -= 1000;
			widget = ClanChannelImpl.widgetDefinitions.getEntry(ChatManager.intStack[--IntStackSize.size]);
		} else {
			widget = active ? ActiveWidgets.widget : DefaultWidgets.widget;
		}

		// 1102 is checked first because it pops the string stack; every other op from 1100 to 1114
		// pops one int.
		if (opcode == 1102) {
			widget.text = ChatManager.stringStack[--StringStackSize.size];
		} else if (opcode >= 1100 && opcode <= 1114) {
			int value = ChatManager.intStack[--IntStackSize.size];
			switch (opcode) {
			case 1100: widget.scrollX = value; break;
			case 1101: widget.scrollY = value; break;
			case 1103: widget.scrollWidth = value; break;
			case 1104: widget.scrollHeight = value; break;
			case 1105: widget.modelZoom = value; break;
			case 1106: widget.modelAngleX = value; break;
			case 1107: widget.modelAngleZ = value; break;
			case 1108: widget.modelAngleY = value; break;
			case 1109: widget.transparencyTop = value; break;
			case 1110: widget.transparencyBottom = value; break;
			case 1111: widget.color = value; break;
			case 1112: widget.fillColor = value; break;
			case 1113: widget.fillMode = new Widget.FillMode(value); break;
			// Only 1114 reaches this: a value of 1 sets transparent, and any other value clears
			// it.
			default: widget.transparent = value == 1;
			}
		} else {
			// Unhandled ops return 2 without invalidating the widget.
			return 2;
		}
		// Each handled op reaches this call before returning 1.
		MenuCallback.invalidate(widget);
		return 1;
	}
}
