/*
 * Orders WorldEntry values by the rank their name holds in the joined friends chat, ascending or
 * descending as constructed. Ties go on to SortComparatorBase.compareChain.
 */
package osrs;

public final class ClanRankComparator extends SortComparatorBase {
	private boolean ascending;

	public ClanRankComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public final int compare(Object first, Object second) {
		WorldEntry left = (WorldEntry)first;
		WorldEntry right = (WorldEntry)second;
		int leftRank = rankInChat(left);
		int rightRank = rankInChat(right);
		if (leftRank != rightRank) {
			// Ascending example: rank 2 against a non-member gives 2 - (-1) = 3. Non-members
			// therefore sort first.
			return this.ascending ? leftRank - rightRank : rightRank - leftRank;
		} else {
			return SortComparatorBase.compareChain(this, left, right);
		}
	}

	// The entry's rank in the joined friends chat, or -1 when it is not in it.
	private static int rankInChat(WorldEntry entry) {
		WorldEntry member;
		// When no friends chat is joined, every entry gets -1, so only the chain decides.
		if (ClanChat.current == null || (member = (WorldEntry)ClanChat.current.findEntry(entry.name)) == null) {
			return -1;
		} else {
			return member.slot * 364975233;
		}
	}
}
