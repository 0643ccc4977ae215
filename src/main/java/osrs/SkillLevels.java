package osrs;

// The experience needed for each level, and which skills count towards the total level.
public final class SkillLevels {
	static final boolean[] enabled = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false};
	static int[] thresholds = new int[99];

	static {
		int points = 0;
		for (int level = 0; level < 99; ++level) {
			int next = level + 1;
			int gain = (int) (next + 300.0D * Math.pow(2.0D, next / 7.0D));
			points += gain;
			// The sum is kept whole and divided only on storing: thresholds[0] = 332 / 4 = 83,
			// thresholds[1] = 699 / 4 = 174.
			thresholds[level] = points / 4;
		}
	}
}
