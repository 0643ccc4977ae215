/*
 * Orders world entries by whether ClanChat.current finds their name; pairs where both or neither
 * are found go to SortComparatorBase.compareChain.
 */
package osrs;

public final class MemberComparator extends SortComparatorBase {
	private boolean ascending;

	public MemberComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public final int compare(Object first, Object second) {
		WorldEntry left = (WorldEntry)first;
		WorldEntry right = (WorldEntry)second;
		// Members of the joined friends chat sort first when ascending.
		boolean leftMember = ClanChat.current != null && ClanChat.current.findEntry(left.name) != null;
		boolean rightMember = ClanChat.current != null && ClanChat.current.findEntry(right.name) != null;
		if (leftMember != rightMember) {
			// With ascending false the sign flips, so a found entry gets 1 and sorts after one not
			// found.
			return leftMember == this.ascending ? -1 : 1;
		} else {
			// With no current chat both flags are false, so every pair lands here.
			return SortComparatorBase.compareChain(this, left, right);
		}
	}
}
