package osrs;

/**
 * The tile-data format byte that WholeRegionData.decode accepts.
 */
public final class CompressionType {
	/**
	 * The only instance; the private constructor allows no other format.
	 */
	static final CompressionType TILES = new CompressionType(0);
	final int id;

	private CompressionType(int id) {
		this.id = id;
	}
}
