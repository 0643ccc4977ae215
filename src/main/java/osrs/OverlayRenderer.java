package osrs;

// Draws overhead text, icons, hitsplats and bars of every actor in a view.
public final class OverlayRenderer {
	// Colours of the overhead text colour codes 0 to 5; other codes draw in the first colour.
	private static final int[] TEXT_COLORS = {0xFFFF00, 0xFF0000, 0x00FF00, 0x00FFFF, 0xFF00FF, 0xFFFFFF};

	// Players come first (actorIndex their place in client.playersInView), then npcs (actorIndex the
	// player count plus their place in view.indices), as OverlayType.drawOverlays reads it. The
	// overhead texts that it queues are drawn last, over everything else.
	static void drawOverlays(NpcDefinition view, int x, int y, int width, int height) {
		// This is reset first, so only texts queued by the overlays below are drawn.
		client.overheadTextCount = 0;
		int players = client.playersInView.count;
		for (int i = 0; i < players; ++i) {
			// playersInView spans every view. A slot with no model here is skipped but still uses
			// up its actorIndex.
			ActorModel player = view.models[client.playersInView.indices[i]];
			if (player != null) {
				OverlayType.drawOverlays(view, player, i, x, y, width, height);
			}
		}

		for (int i = 0; i < view.count; ++i) {
			ItemSlot npc = view.slots[view.indices[i]];
			if (npc != null) {
				OverlayType.drawOverlays(view, npc, players + i, x, y, width, height);
			}
		}

		drawOverheadTexts(x, y);
	}

	// Draws the queued texts centred on their points; a text that would overlap one drawn before
	// it moves up above that one.
	private static void drawOverheadTexts(int x, int y) {
		BitmapFont font = LoadingScreen.font;
		for (int i = 0; i < client.overheadTextCount; ++i) {
			int textY = client.overheadTextY[i];
			for (boolean moved = true; moved; ) {
				moved = false;
				for (int j = 0; j < i; ++j) {
					// Two texts overlap when their vertical spans cross and their centres are
					// closer than the sum of their half widths.
					if (textY > client.overheadTextY[j] - client.overheadTextHeight[j] && textY - client.overheadTextHeight[i] < client.overheadTextY[j]
							&& Math.abs(client.overheadTextX[i] - client.overheadTextX[j]) < client.overheadTextHalfWidth[i] + client.overheadTextHalfWidth[j]) {
						// The text moves above text j, and the scan repeats because the new spot
						// may hit an earlier text.
						textY = client.overheadTextY[j] - client.overheadTextHeight[j];
						moved = true;
					}
				}
			}

			// The position is stored so that later texts test against the moved one.
			client.overheadTextY[i] = textY;
			int code = client.overheadTextColorCode[i];
			int color;
			// Codes 6 and up take the first per-text colour, or TEXT_COLORS[0] when there is none.
			if (code < TEXT_COLORS.length) {
				color = TEXT_COLORS[code];
			} else {
				int[] colors = client.overheadTextColors[i];
				color = colors != null && colors.length > 0 ? colors[0] : TEXT_COLORS[0];
			}

			font.drawCentered(client.overheadTexts[i], x + client.overheadTextX[i], y + textY, color, 0);
		}
	}
}
