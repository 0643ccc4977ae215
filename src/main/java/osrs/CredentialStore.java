/*
 * Holds three shared static strings: recoveryDays, unread and ids.
 */
package osrs;

public final class CredentialStore {
	static String recoveryDays;
	static String unread;
	static String ids;
}
