package osrs;

// Script op 5017.
public final class TypeOps {
	static int get(int chatType) {
		throw new UnsupportedOperationException("script interpreter: message count of a chat type (op 5017)");
	}
}
