package osrs;

// The indices of the players in view, in update order.
public final class ActorList
{
	int count;
	/**
	 * Room for 2048 indices; only the first count entries are valid.
	 */
	int[] indices = new int[2048];
}
