package osrs;

// The local player.
public final class ClientHolder
{
	/**
	 * Null until assigned; one shared static for the whole client.
	 */
	static ActorModel localPlayer;
}
