package osrs;

// The archives animation sequences and their frames are read from.
public final class AnimationDefinitions {
	static IndexStore configArchive;

	static void init(IndexStore config, IndexStore animations, IndexStore skeletons) {
		configArchive = config;
		AnimSequence.animationsArchive = animations;
		AnimSequence.skeletonsArchive = skeletons;
	}
}
