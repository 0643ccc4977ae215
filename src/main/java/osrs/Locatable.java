package osrs;

// Something with a fine position (128 units a tile) in a world view.
public interface Locatable {
	int getX();

	int getY();

	int getZ();
}
