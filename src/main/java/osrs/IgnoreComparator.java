/*
 * Orders world entries by whether their names are ignored, and uses the comparator chain when both
 * or neither are.
 */
package osrs;

public final class IgnoreComparator extends SortComparatorBase {
	private boolean ascending;

	public IgnoreComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public final int compare(Object first, Object second) {
		WorldEntry left = (WorldEntry)first;
		WorldEntry right = (WorldEntry)second;
		// Ignored names sort first when ascending.
		boolean leftIgnored = SocialState.friendSystem.isIgnored(left.name);
		boolean rightIgnored = SocialState.friendSystem.isIgnored(right.name);
		if (leftIgnored != rightIgnored) {
			// A left entry that is ignored while ascending gives -1, and so does one that is not
			// ignored while descending.
			return leftIgnored == this.ascending ? -1 : 1;
		} else {
			return SortComparatorBase.compareChain(this, left, right);
		}
	}
}
