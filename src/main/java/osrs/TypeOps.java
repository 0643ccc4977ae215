/*
 * Counts a chat type's messages by probing entries from index 0 until one is null.
 */
package osrs;

// Script op 5017.
public final class TypeOps {
	static int countChatMessages(int chatType) {
		int count = 0;
		while (NameFormatter.findEntry(chatType, count) != null) {
			++count;
		}

		return count;
	}
}
