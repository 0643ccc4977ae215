/*
 * Passes the fixed refusal text to Logger.log with code 30.
 */
package osrs;

final class SelfFriendNotice {
	static void show() {
		Logger.log(30, "", "You can't add yourself to your own friend list");
	}
}
