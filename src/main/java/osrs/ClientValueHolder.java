package osrs;

// Holds the value taken from client.field739 once the fonts are loaded.
public final class ClientValueHolder {
	static Object value;
}
