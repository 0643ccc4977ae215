package osrs;

import net.runelite.mapping.ObfuscatedName;

// The IIR filter of a synthesized instrument: pole pairs that move between two settings.
@ObfuscatedName("cp")
public class ReverbFilter {
	// Filter coefficients in 16.16 fixed point, forward in [0] and feedback in [1].
	static int[][] coefficients;
	static float[][] floatCoefficients;
	// Forward gain in 16.16 fixed point.
	static int gain;
	static float floatGain;
	// Pole pair count per direction.
	int[] taps;
	int[] gains;
	int[][][] phases;
	int[][][] magnitudes;

	static {
		floatCoefficients = new float[2][8];
		coefficients = new int[2][8];
	}

	ReverbFilter() {
		this.taps = new int[2];
		// By [direction][setting 0 or 1][pair]: at most 4 pairs, so at most 8 coefficients.
		this.phases = new int[2][2][4];
		this.magnitudes = new int[2][2][4];
		this.gains = new int[2];
	}

	float magnitude(int direction, int pair, float t) {
		float value = (float)this.magnitudes[direction][0][pair] + t * (float)(this.magnitudes[direction][1][pair] - this.magnitudes[direction][0][pair]);
		// 100/65536 dB per unit: 6554 is about 10 dB, giving 1 - 10^(-0.5), about 0.684.
		value *= 0.0015258789F;
		return 1.0F - (float)Math.pow(10.0D, (double)(-value / 20.0F));
	}

	float phase(int direction, int pair, float t) {
		float value = (float)this.phases[direction][0][pair] + t * (float)(this.phases[direction][1][pair] - this.phases[direction][0][pair]);
		// 1/8192 octave per unit: 8192 is one octave above C1.
		value *= 1.2207031E-4F;
		return octavesToAngle(value);
	}

	// Computes the coefficients for position t (0 to 1) between the two settings and returns the
	// filter order.
	int computeCoefficients(int direction, float t) {
		float value;
		// The results are static, so each call overwrites the coefficients and gain of any earlier
		// filter.
		if(direction == 0) {
			value = (float)this.gains[0] + (float)(this.gains[1] - this.gains[0]) * t;
			// 200/65536 dB per unit: 3277 is about 10 dB, giving floatGain about 0.316.
			value *= 0.0030517578F;
			floatGain = (float)Math.pow(0.1D, (double)(value / 20.0F));
			gain = (int)(floatGain * 65536.0F);
		}

		// With no pole pairs the coefficient arrays are left as they were.
		if(this.taps[direction] == 0) {
			return 0;
		} else {
			value = this.magnitude(direction, 0, t);
			floatCoefficients[direction][0] = -2.0F * value * (float)Math.cos((double)this.phase(direction, 0, t));
			floatCoefficients[direction][1] = value * value;

			int i;
			// Multiplies in each further pair's 1 + first z^-1 + second z^-2, expanding the
			// product in place; index k holds the z^-(k+1) term.
			for(i = 1; i < this.taps[direction]; ++i) {
				value = this.magnitude(direction, i, t);
				float first = -2.0F * value * (float)Math.cos((double)this.phase(direction, i, t));
				float second = value * value;
				// The two new top terms are written first, from values not yet changed this pass.
				floatCoefficients[direction][i * 2 + 1] = floatCoefficients[direction][i * 2 - 1] * second;
				floatCoefficients[direction][i * 2] = floatCoefficients[direction][i * 2 - 1] * first + floatCoefficients[direction][i * 2 - 2] * second;

				// Runs downward so each step still reads the lower terms from before this pair.
				for(int j = i * 2 - 1; j >= 2; --j) {
					floatCoefficients[direction][j] += floatCoefficients[direction][j - 1] * first + floatCoefficients[direction][j - 2] * second;
				}

				floatCoefficients[direction][1] += floatCoefficients[direction][0] * first + second;
				floatCoefficients[direction][0] += first;
			}

			if(direction == 0) {
				// Only the forward coefficients take the gain.
				for(i = 0; i < this.taps[0] * 2; ++i) {
					floatCoefficients[0][i] *= floatGain;
				}
			}

			for(i = 0; i < this.taps[direction] * 2; ++i) {
				// To 16.16, truncating toward zero: 0.5 becomes 32768.
				coefficients[direction][i] = (int)(floatCoefficients[direction][i] * 65536.0F);
			}

			return this.taps[direction] * 2;
		}
	}

	// Maps an octave offset from C1 (32.7 Hz) to an angle at 22050 Hz.
	static float octavesToAngle(float octaves) {
		float frequency = 32.703197F * (float)Math.pow(2.0D, (double)octaves);
		// 2 pi f / 22050 written as pi f / 11025: C1 gives about 0.00932 radians.
		return frequency * 3.1415927F / 11025.0F;
	}
}
