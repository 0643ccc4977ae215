package osrs;

// Holds the binary archive (title image, huffman table).
public final class BinaryHolder {
	static IndexStore archive;
}
