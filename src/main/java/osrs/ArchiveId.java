package osrs;

// The cache archives the loader creates, with their archive ids.
public enum ArchiveId {
	ANIMATIONS(0),
	SKELETONS(1),
	CONFIG(2),
	INTERFACES(3),
	SOUND_EFFECTS(4),
	MAPS(5),
	MUSIC_TRACKS(6),
	MODELS(7),
	SPRITES(8),
	TEXTURES(9),
	BINARY(10),
	MUSIC_JINGLES(11),
	CLIENT_DATA(12),
	FONTS(13),
	MUSIC_SAMPLES(14),
	MUSIC_PATCHES(15),
	DEFAULTS(17),
	WORLD_MAP_GEOGRAPHY(18),
	WORLD_MAP(19),
	WORLD_MAP_GROUND(20),
	EXTRA_CONFIG(21),
	EXTRA_INTERFACES(22);

	/**
	 * The archive number is this id, not the ordinal; 16 is not used.
	 */
	final int id;

	ArchiveId(int id) {
		this.id = id;
	}
}
