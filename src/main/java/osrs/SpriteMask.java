package osrs;

// The opaque shape of a sprite as one span per row, used to test whether a click hits it.
public final class SpriteMask extends CacheableNode {
	final int width;
	final int height;
	// Per row: the span's width and where it starts.
	final int[] rowWidths;
	final int[] rowStarts;

	SpriteMask(int width, int height, int[] rowWidths, int[] rowStarts) {
		this.width = width;
		this.height = height;
		this.rowWidths = rowWidths;
		this.rowStarts = rowStarts;
	}
}
