package osrs;

// The minimap: the top-level view's minimap image (ScratchSprite.image, which
// IndexStore.buildScene fills at 4 pixels a tile), turned with the camera yaw and zoomed by
// client.minimapZoom pixels a tile around the camera focus, inside the circle that fits the
// rectangle; then the map icons and dots for ground items (red), npcs (yellow), other players
// (white), the local player (a white square at its place) and the hint arrow.
public final class MinimapRenderer {
	private static int sine;
	private static int cosine;
	private static int centreX;
	private static int centreY;
	private static int radius;
	// The minimap as a component for its clicks (TileImpl.handleCameraDrag): its rectangle, and as
	// its mask the circle that it is drawn in.
	static final Widget widget = new Widget();
	static SpriteMask mask;
	private static final Viewport square = new Viewport();

	// Draws the minimap into the rectangle, once a frame.
	static void draw(int x, int y, int width, int height) {
		NpcDefinition view = GameShell.topLevelWorldView;
		Sized3D focus = SoundStep.cameraFocus;
		int yaw = client.cameraYawTarget & 2047;
		sine = Rasterizer3D.SINE[yaw];
		cosine = Rasterizer3D.COSINE[yaw];
		centreX = x + width / 2;
		centreY = y + height / 2;
		radius = Math.min(width, height) / 2;
		// The mask is rebuilt only when the size changes; otherwise the cached one is reused.
		if (mask == null || mask.width != width || mask.height != height) {
			int[] rowWidths = new int[height];
			int[] rowStarts = new int[height];
			for (int row = 0; row < height; ++row) {
				int dy = row - height / 2;
				// Rows beyond the radius get half = -1. With radius 50 and dy 30, half is 40, so
				// the row starts at width/2 - 40 and is 80 wide.
				int half = dy * dy <= radius * radius ? (int)Math.sqrt(radius * radius - dy * dy) : -1;
				rowStarts[row] = width / 2 - half;
				rowWidths[row] = half * 2;
			}

			widget.width = width;
			widget.height = height * 2037764145;
			mask = new SpriteMask(width, height, rowWidths, rowStarts);
		}

		// Image pixels per screen pixel: zoom 4 is 1:1, and zoom 8 shows each image pixel twice as
		// wide.
		double scale = 4.0D / client.minimapZoom;
		// The image point under the centre: tile x starts 48 + 4x pixels in, tile y 48 + 4(103 - y).
		double imageX = 48.0D + focus.getX() / 32.0D;
		// 464 is 48 + 4 × 104, and y is flipped because image rows grow down.
		double imageY = 464.0D - focus.getY() / 32.0D;
		int[] image = ScratchSprite.image.pixels;
		for (int row = Math.max(y, Painter2D.clipTop); row < Math.min(y + height, Painter2D.clipBottom); ++row) {
			for (int col = Math.max(x, Painter2D.clipLeft); col < Math.min(x + width, Painter2D.clipRight); ++col) {
				int relX = col - centreX;
				int relY = row - centreY;
				if (relX * relX + relY * relY <= radius * radius) {
					// The screen offset is turned back by the yaw, then scaled into image pixels.
					int sourceX = (int) (imageX + (cosine * relX + sine * relY >> 16) * scale);
					int sourceY = (int) (imageY + (cosine * relY - sine * relX >> 16) * scale);
					// Points off the 512 × 512 image draw as 0; << 9 is the row stride of 512.
					int pixel = sourceX >= 0 && sourceX < 512 && sourceY >= 0 && sourceY < 512 ? image[sourceX + (sourceY << 9)] : 0;
					Painter2D.pixels[col + row * Painter2D.width] = pixel;
				}
			}
		}

		for (int i = 0; i < client.minimapIconCount; ++i) {
			MapIcons icon = client.minimapIcons[i];
			// The icon sits at the tile centre: 128 fine units a tile, plus 64.
			int[] point = toScreen(focus, client.minimapIconTileX[i] * 128 + 64, client.minimapIconTileY[i] * 128 + 64);
			if (icon != null && point != null) {
				MapIcons.draw(icon, point[0] - icon.width / 2, point[1] - icon.height / 2);
			}
		}

		int plane = view.plane;
		for (int tileX = 0; tileX < 104; ++tileX) {
			for (int tileY = 0; tileY < 104; ++tileY) {
				NodeList items = view.groundItems[plane][tileX][tileY];
				// A list whose sentinel points at itself is empty.
				if (items != null && items.sentinel.next != items.sentinel) {
					dot(focus, tileX * 128 + 64, tileY * 128 + 64, 0xFF0000);
				}
			}
		}

		for (int i = 0; i < view.count; ++i) {
			ItemSlot npc = view.slots[view.indices[i]];
			if (npc != null && npc.definition != null) {
				dot(focus, npc.x, npc.y, 0xFFFF00);
			}
		}

		for (int i = 0; i < client.playersInView.count; ++i) {
			ActorModel player = view.models[client.playersInView.indices[i]];
			if (player != null && player != ClientHolder.localPlayer) {
				dot(focus, player.x, player.y, 0xFFFFFF);
			}
		}

		// The local player is drawn last, so it sits on top of the other dots.
		dot(focus, ClientHolder.localPlayer.x, ClientHolder.localPlayer.y, 0xFFFFFF);
		// the walk's destination flag, until the player reaches it
		if (client.destinationX != 0) {
			dot(focus, client.destinationX * 128 + 64, client.destinationY * 128 + 64, 0xFF00FF);
		}

		// the hint arrow's target: its marker on the minimap, or an arrow inside the circle's edge
		// towards it (SoundStep.drawMinimapArrow), in the square that the circle fits
		ItemSlot npc = client.hintArrowType == 1 ? view.slots[client.hintArrowNpcIndex] : null;
		ActorModel player = client.hintArrowType == 10 ? view.models[client.hintArrowPlayerIndex] : null;
		// The tile target is relative to the view's base, in fine units (<< 7), plus its offset.
		int hintX = npc != null ? npc.x : player != null ? player.x : (client.hintArrowTileX - view.baseX << 7) + client.hintArrowOffsetX;
		int hintY = npc != null ? npc.y : player != null ? player.y : (client.hintArrowTileY - view.baseY << 7) + client.hintArrowOffsetY;
		if (npc != null || player != null || client.hintArrowType == 2) {
			square.width = radius * 2;
			square.height = radius * 2;
			// The offset is only scaled here; drawMinimapArrow applies the turn.
			SoundStep.drawMinimapArrow(centreX - radius, centreY - radius, (int) ((hintX - focus.getX()) * client.minimapZoom / 128.0D),
				(int) ((hintY - focus.getY()) * client.minimapZoom / 128.0D), ThirdSheetHolder.sprites[0], square);
		}
	}

	private static void dot(Sized3D focus, int fineX, int fineY, int color) {
		int[] point = toScreen(focus, fineX, fineY);
		if (point != null) {
			Painter2D.fillRect(point[0] - 1, point[1] - 1, 3, 3, color);
		}
	}

	// The screen point of a fine position, the inverse of the turn and zoom of the image; null
	// outside the circle.
	static int[] toScreen(Sized3D focus, int fineX, int fineY) {
		int turnedX = (int) ((fineX - focus.getX()) * client.minimapZoom / 128.0D);
		// The y difference is reversed because fine y grows north while screen y grows down.
		int turnedY = (int) ((focus.getY() - fineY) * client.minimapZoom / 128.0D);
		// This is the transpose of the turn in draw, which is its inverse.
		int relX = cosine * turnedX - sine * turnedY >> 16;
		int relY = sine * turnedX + cosine * turnedY >> 16;
		return relX * relX + relY * relY > radius * radius ? null : new int[] {centreX + relX, centreY + relY};
	}
}
