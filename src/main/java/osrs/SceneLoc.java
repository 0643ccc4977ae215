package osrs;

// A loc placed in the scene.
public final class SceneLoc {
	int objectId;
	int animationId = -1;
}
