package osrs;

import java.util.HashMap;

// The chat history: every message by id (NodeKinds.MAIN), all of them in order (NodeKinds.NONE),
// and each chat type's latest messages, newest first.
public final class Logger
{
	// The messages kept per chat type.
	static final int HISTORY = 128;
	static final HashMap<Integer, ChatEntry[]> byType = new HashMap<>();
	static int nextId;

	// Adds a message of the given chat type to the chat history.
	static void log(int type, String sender, String text)
	{
		// A type's array is made on its first message and starts with every slot null.
		ChatEntry[] lines = byType.computeIfAbsent(type, t -> new ChatEntry[HISTORY]);
		// The last slot is about to be shifted out, so its entry is first taken out of the by-id
		// table and the queue. That keeps both at no more than HISTORY entries per type.
		ChatEntry oldest = lines[HISTORY - 1];
		if (oldest != null)
		{
			Node.unlink(oldest);
			oldest.unlinkSecondary();
		}

		// This shifts everything down one so that slot 0 always holds the newest message.
		System.arraycopy(lines, 0, lines, 1, HISTORY - 1);
		ChatEntry entry = new ChatEntry();
		entry.messageId = nextId++;
		entry.messageCycle = client.gameCycle;
		entry.name = sender;
		entry.messageText = text;
		entry.type = type;
		lines[0] = entry;
		NodeHashTable.put(NodeKinds.MESSAGES_BY_ID, entry, entry.messageId);
		// The entry is linked just before the sentinel, so the queue runs from oldest to newest.
		CacheableNode sentinel = NodeKinds.MESSAGE_QUEUE.sentinel;
		entry.previousQueued = sentinel.previousQueued;
		entry.nextQueued = sentinel;
		entry.previousQueued.nextQueued = entry;
		sentinel.previousQueued = entry;
		ClientState.markChatChanged();
	}

	// Marks every chat message for a new friend/ignore check after the lists change: ChatEntry looks
	// its sender up in the lists when read, so the chat is marked changed and read again.
	static void refresh()
	{
		ClientState.markChatChanged();
	}

	// The chat box: the newest messages at the bottom, each with its prefix and sender; public chat
	// and private messages are shown as the chat modes say.
	static void draw(int x, int y, int width, int height)
	{
		BitmapFont font = FontType.defaultFont;
		Painter2D.fillRect(x, y, width, height, 0);
		Painter2D.setClip(x, y, x + width, y + height);
		int line = y + height - 4;
		// The walk goes back from the newest entry and stops once a line would be drawn above the
		// box.
		for (CacheableNode node = NodeKinds.MESSAGE_QUEUE.sentinel.previousQueued; node != NodeKinds.MESSAGE_QUEUE.sentinel && line > y; node = node.previousQueued)
		{
			ChatEntry entry = (ChatEntry)node;
			String sender = entry.name == null ? "" : entry.name;
			int type = entry.type;
			boolean isPublic = type == 1 || type == 2 || type == 90 || type == 91;
			// Mode 2 hides every message of that kind, and mode 1 shows only messages from
			// friends.
			if (isPublic && (client.publicChatMode == 2 || client.publicChatMode == 1 && !entry.isFromFriend()) || type == 3 && Cache.privateChatMode != null && (Cache.privateChatMode.value == 2 || Cache.privateChatMode.value == 1 && !entry.isFromFriend()))
			{
				continue;
			}

			String text = (entry.prefix != null ? "[" + entry.prefix + "] " : "") + (type == 3 ? "From " : type == 6 ? "To " : "") + (sender.isEmpty() ? "" : sender + ": ") + entry.messageText;
			// The colours are 0x00FFFF for private messages, 0xFFFFFF for public chat and 0xFFFF00
			// for everything else.
			font.draw(text, x + 4, line, type == 3 || type == 6 ? 65535 : isPublic ? 16777215 : 16776960, 0);
			// Lines are 14 pixels apart, and the newest message sits at the bottom.
			line -= 14;
		}

		Painter2D.resetClip();
	}
}
