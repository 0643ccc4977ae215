package osrs;

// The stages of GameLoader.advanceLoadState, in the order they run; client.loadStage holds the current one.
public enum LoadStage {
	INIT_ARCHIVES,
	CHECK_ARCHIVES,
	SOUND_ENGINE,
	FONTS,
	TITLE_SCREEN,
	TITLE_WAIT,
	INIT_GAME_ARCHIVES,
	CHECK_GAME_ARCHIVES,
	ENGINE,
	CONFIG,
	SPRITES,
	TEXTURE_PROVIDER,
	TEXTURES,
	INPUT_HANDLER,
	WORDPACK,
	INTERFACES,
	WORLD_MAP,
	/**
	 * FINISHED comes last; no stage follows it.
	 */
	FINISHED;
}
