package osrs;

public final class DrawDistance {
	static int get() {
		throw new UnsupportedOperationException("3D scene: draw distance");
	}
}
