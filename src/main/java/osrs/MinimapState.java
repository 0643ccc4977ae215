package osrs;

// Holds the arrow sprite drawn on the minimap edge toward a far target.
public final class MinimapState {
	static MapIcons arrowIcon;
}
