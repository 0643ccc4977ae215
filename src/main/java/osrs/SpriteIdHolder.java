package osrs;

// Holds the decoded sprite ids, and the top-level world view made when the engine starts.
public final class SpriteIdHolder {
	/**
	 * Both stay null until assigned.
	 */
	static SpriteIdConfig spriteIds;
	static NpcDefinition topLevelView;
}
