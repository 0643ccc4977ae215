package osrs;

/**
 * The operating system name.
 */
public final class SystemInfo {
	public static String osName;
}
