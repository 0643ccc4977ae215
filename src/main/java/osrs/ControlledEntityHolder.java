package osrs;

// The entity the camera follows.
public final class ControlledEntityHolder {
	// What the camera follows: the local player, or the world entity it controls.
	static Locatable entity;
}
