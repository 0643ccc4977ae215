package osrs;

// Chat messages that the client adds itself.
public final class Logger
{
	// Adds a message of the given chat type to the chat history.
	static void log(int type, String sender, String text)
	{
		throw new UnsupportedOperationException("chat: message history");
	}

	// Marks every chat message for a new friend/ignore check after the lists change.
	static void refresh()
	{
		throw new UnsupportedOperationException("chat: message history");
	}
}
