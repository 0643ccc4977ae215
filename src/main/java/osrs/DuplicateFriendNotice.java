/*
 * Logs, under type 30, that the name is already a friend.
 */
package osrs;

final class DuplicateFriendNotice {
	static void show(String name) {
		Logger.log(30, "", name + " is already on your friend list");
	}
}
