package osrs;

public final class FontMetrics2 {
	static int positionZ;
}
