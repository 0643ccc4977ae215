package osrs;

// Polynomial root finding for animation curves.
public final class CubicSolver {
	// Real roots of the polynomial with coefficients[0..degree] (constant first) within the
	// range min..max (ends included when the flags say so), written to roots; returns their count.
	// The roots of the derivative split the range into parts where the polynomial only rises or
	// only falls; each part holding a sign change is bisected to its root.
	static int findRoots(float[] coefficients, int degree, float min, boolean includeMin, float max, boolean includeMax, float[] roots) {
		// Drops zero leading coefficients, so degree is the true degree.
		while (degree > 0 && coefficients[degree] == 0.0F) {
			--degree;
		}

		// A nonzero constant has no roots, and neither, as counted here, does an all-zero
		// polynomial.
		if (degree == 0) {
			return 0;
		}

		// Example: x*x - 2 over 0..2. The derivative root 0 sits on the excluded min, so the only
		// part is 0..2, and it bisects to about 1.414.
		float[] ends = new float[degree + 1];
		int count = 0;
		if (degree > 1) {
			float[] derivative = new float[degree];
			for (int i = 1; i <= degree; ++i) {
				derivative[i - 1] = coefficients[i] * (float)i;
			}

			// Both ends are excluded, so the split points lie strictly inside the range.
			count = findRoots(derivative, degree - 1, min, false, max, false, ends);
		}

		// max closes the last part, so each part ends at ends[i].
		ends[count++] = max;
		int found = 0;
		float start = min;
		for (int i = 0; i < count; ++i) {
			float end = ends[i];
			float low = start;
			float high = end;
			double lowValue = evaluate(coefficients, degree, low);
			double highValue = evaluate(coefficients, degree, high);
			if (lowValue == 0.0D) {
				// Skips a repeat of the last root found, because two neighbouring parts share an
				// end.
				if ((low != min || includeMin) && (found == 0 || roots[found - 1] != low)) {
					roots[found++] = low;
				}
			} else if (highValue == 0.0D) {
				if (high != max || includeMax) {
					roots[found++] = high;
				}
			} else if (lowValue < 0.0D != highValue < 0.0D) {
				// Stops after 60 halvings, or earlier once floats can no longer split the gap.
				for (int step = 0; step < 60 && low < high; ++step) {
					float middle = (low + high) * 0.5F;
					if (middle == low || middle == high) {
						break;
					}

					if (evaluate(coefficients, degree, middle) < 0.0D == lowValue < 0.0D) {
						low = middle;
					} else {
						high = middle;
					}
				}

				roots[found++] = (low + high) * 0.5F;
			}

			start = end;
		}

		return found;
	}

	private static double evaluate(float[] coefficients, int degree, float x) {
		double value = 0.0D;
		for (int i = degree; i >= 0; --i) {
			value = value * (double)x + (double)coefficients[i];
		}

		return value;
	}

	static int dispatch(int opcode) {
		// No op of this range is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}
}
