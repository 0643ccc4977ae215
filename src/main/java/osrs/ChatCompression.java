package osrs;

// Holds the Huffman code that chat text is packed with.
public final class ChatCompression {
	static Huffman huffman;

	static void setHuffman(Huffman huffman) {
		ChatCompression.huffman = huffman;
	}
}
