/*
 * Orders NameableEntry objects by name with String.compareTo, which is case-sensitive; when
 * ascending is false the result is negated, reversing the order.
 */
package osrs;

public final class NameComparator extends SortComparatorBase {
	private boolean ascending;

	public NameComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public final int compare(Object first, Object second) {
		NameableEntry left = (NameableEntry)first;
		NameableEntry right = (NameableEntry)second;
		int result = left.name.compareTo(right.name);
		return this.ascending ? result : -result;
	}
}
