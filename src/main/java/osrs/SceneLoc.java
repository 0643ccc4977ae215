package osrs;

// A loc placed in the scene.
public final class SceneLoc {
	int objectId;
	int animationId = -1;
	// Its type (0-22) and rotation (0-3).
	int type;
	int rotation;
}
