package osrs;

// Mouse picking in the 3D viewport: the mouse position and the ray it casts, built once a frame.
public final class Picking {
	/**
	 * Tells whether this frame's ray has been built yet.
	 */
	static boolean ready;
	static int mouseX;
	static int mouseY;
	static int midX;
	static int halfX;
	static final Bounds bounds = new Bounds();

	// The ray's box extents.
	static final class Bounds {
		int sizeX;
		int sizeY;
		int sizeZ;

		/**
		 * Replaces all three extents together; refresh then has nothing to update.
		 */
		final void setSize(int sizeX, int sizeY, int sizeZ) {
			this.sizeX = sizeX;
			this.sizeY = sizeY;
			this.sizeZ = sizeZ;
		}

		// The extents that setSize keeps are the whole box: nothing in the client derives more from
		// them, so there is nothing to refresh.
		final void refresh() {
		}
	}
}
