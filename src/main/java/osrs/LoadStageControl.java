package osrs;

// Moves the loader to another stage; the next call of GameLoader.advanceLoadState runs that stage.
public final class LoadStageControl {
	static void enter(LoadStage stage) {
		// Only records the stage; nothing runs until the next advance call.
		client.loadStage = stage;
	}
}
