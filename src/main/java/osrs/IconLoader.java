package osrs;

final class IconLoader {
	// Per map region being loaded, the archive group of its landscape ("l") file.
	static int[] landscapeGroupIds;

	// Decodes the world map's icon sprite data.
	static MapIcons decode(byte[] data) {
		throw new UnsupportedOperationException("world map: icon sprite data");
	}
}
