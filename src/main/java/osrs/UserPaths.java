package osrs;

/**
 * The user home directory, with a trailing slash.
 */
public final class UserPaths {
	/**
	 * Null until set; the trailing slash lets callers append a file name directly.
	 */
	public static String userHome;
}
