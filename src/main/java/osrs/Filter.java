package osrs;

final class Filter {
	// Sprites drawn above a player's head for the secondary head icon.
	static MapIcons[] secondaryIcons;

	// Script ops 1708 and 2708 on a widget.
	static int handleWidget(Widget widget) {
		throw new UnsupportedOperationException("script interpreter: widget ops 1708/2708");
	}
}
