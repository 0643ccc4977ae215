package osrs;

// Looks enums up by id.
public final class ConfigRegistry {
	static ConfigEntry find(int id) {
		throw new UnsupportedOperationException("script interpreter: enum lookup and decoding");
	}
}
