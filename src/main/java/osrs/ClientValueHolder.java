package osrs;

// Holds the value taken from client.platformInfo once the fonts are loaded.
public final class ClientValueHolder {
	static Object platformText;
}
