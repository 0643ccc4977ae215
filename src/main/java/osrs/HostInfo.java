package osrs;

/**
 * The operating system name in lower case.
 */
public final class HostInfo {
	public static String lowerOsName;
}
