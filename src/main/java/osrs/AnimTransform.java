package osrs;

public final class AnimTransform {
	// The players' tile positions, rebuilt each cycle when present.
	static PositionList positions;
}
