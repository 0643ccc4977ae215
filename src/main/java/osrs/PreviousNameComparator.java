package osrs;

public final class PreviousNameComparator extends SortComparatorBase {
	private boolean ascending;

	public PreviousNameComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public final int compare(Object first, Object second) {
		NameableEntry left = (NameableEntry)first;
		NameableEntry right = (NameableEntry)second;
		// Entries without a previous name go after those with one; two without fall to the chain.
		if (left.prevName != null && right.prevName != null) {
			int result = left.prevName.compareTo(right.prevName);
			// ascending flips only named pairs; entries without a name stay last either way.
			return this.ascending ? result : -result;
		} else if (left.prevName != null) {
			return -1;
		} else if (right.prevName != null) {
			return 1;
		} else {
			return SortComparatorBase.compareChain(this, left, right);
		}
	}
}
