package osrs;

// World types that GameWorld tests against its types bitmask. Which host WorldType each stands for
// is not known from the client's files; each type's bit is given by its place in the declaration.
public enum WorldTypes {
	worldTypeA,
	worldTypeB,
	worldTypeC,
	worldTypeD,
	worldTypeE,
	worldTypeF,
	worldTypeG,
	worldTypeH;

	/**
	 * Each bit follows declaration order; for example, worldTypeA is 1 and worldTypeD is 8.
	 * Reordering the constants changes every mask.
	 */
	final int mask = 1 << this.ordinal();
}
