/*
 * Logs, under type 30, that the name is already ignored.
 */
package osrs;

final class DuplicateIgnoreNotice {
	static void show(String name) {
		Logger.log(30, "", name + " is already on your ignore list");
	}
}
