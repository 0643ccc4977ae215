/*
 * Compares world entries by whether their name is on the friend list, deferring to the shared
 * comparator chain when both or neither are.
 */
package osrs;

public final class FriendshipComparator extends SortComparatorBase {
	private boolean ascending;

	public FriendshipComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public final int compare(Object first, Object second) {
		WorldEntry left = (WorldEntry)first;
		WorldEntry right = (WorldEntry)second;
		// Friends of the local player sort first when ascending.
		boolean leftFriend = SocialState.friendSystem.isFriend(left.name, false);
		boolean rightFriend = SocialState.friendSystem.isFriend(right.name, false);
		if (leftFriend != rightFriend) {
			// With ascending false, a friend on the left returns 1, so friends move to the end.
			return leftFriend == this.ascending ? -1 : 1;
		} else {
			return SortComparatorBase.compareChain(this, left, right);
		}
	}
}
