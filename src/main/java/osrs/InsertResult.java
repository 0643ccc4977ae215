package osrs;

/**
 * The outcome of TextBuffer.insert: the index just after the inserted text.
 */
public final class InsertResult {
	/**
	 * For example, inserting 3 characters at index 5 gives 8.
	 */
	public final int position;

	InsertResult(int position) {
		this.position = position;
	}
}
