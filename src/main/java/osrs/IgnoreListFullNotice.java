/*
 * Logs the ignore-list-full message as type 30 with an empty name.
 */
package osrs;

final class IgnoreListFullNotice {
	static void show() {
		Logger.log(30, "", "Your ignore list is full. Max of 100 for free users, and 400 for members");
	}
}
