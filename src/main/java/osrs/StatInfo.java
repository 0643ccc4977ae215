package osrs;

// The values that widget ops 1617 to 1620 report.
public class StatInfo {
	int current;
	int base;
	int max;
}
