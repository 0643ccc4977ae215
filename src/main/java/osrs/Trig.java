package osrs;

// Angle conversions for the client's 2048-step circle.
public final class Trig {
	static float toRadians(int angle) {
		// The step is 2π/2048 and the mask wraps the angle first. Example: 512 gives π/2 (about
		// 1.5708), -1 becomes 2047, and 2048 becomes 0.
		return (float) ((angle & 2047) * 3.0679615757712823E-3D);
	}
}
