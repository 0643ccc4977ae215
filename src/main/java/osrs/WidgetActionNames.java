package osrs;

public final class WidgetActionNames {
	// The option name that a spell-type widget shows, or null when it targets nothing.
	static String getSelectActionName(Widget widget) {
		// The option name depends on both checks: the widget must target something and have a
		// non-blank action.
		if (TextFormatter.getSpellTargetMask(WidgetFlags.getFlags(widget)) == 0) {
			return null;
		}
		// A blank or whitespace-only action counts as none; otherwise the untrimmed text is
		// returned.
		return widget.selectAction != null && widget.selectAction.trim().length() != 0 ? widget.selectAction : null;
	}
}
