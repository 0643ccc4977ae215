package osrs;

// Polynomial root finding for animation curves.
public final class CubicSolver {
	// Real roots of the polynomial with coefficients[0..degree] (constant first) within the
	// range min..max (ends included when the flags say so), written to roots; returns their count.
	static int findRoots(float[] coefficients, int degree, float min, boolean includeMin, float max, boolean includeMax, float[] roots) {
		throw new UnsupportedOperationException("3D scene: maya curve solving");
	}

	static int dispatch(int opcode) {
		throw new UnsupportedOperationException("script interpreter: opcode group");
	}
}
