package osrs;

/**
 * The two archives set up together by PriorityType.setStreams.
 */
public final class ArchiveSet {
	public static IndexChecker primary;
	public static IndexChecker secondary;
}
