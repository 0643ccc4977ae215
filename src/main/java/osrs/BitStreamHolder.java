package osrs;

// Holds the bit reader that Vorbis header decoding reads from.
public final class BitStreamHolder {
	static BitStream current;
}
