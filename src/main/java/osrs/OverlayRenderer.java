package osrs;

// Draws overhead text, icons, hitsplats and bars of every actor in a view.
public final class OverlayRenderer {
	// Colours of the overhead text colour codes 0 to 5; other codes draw in the first colour.
	private static final int[] TEXT_COLORS = {0xFFFF00, 0xFF0000, 0x00FF00, 0x00FFFF, 0xFF00FF, 0xFFFFFF};

	// Players come first (actorIndex their place in client.field722), then npcs (actorIndex the
	// player count plus their place in view.indices), as OverlayType.drawOverlays reads it. The
	// overhead texts that it queues are drawn last, over everything else.
	static void drawOverlays(NpcDefinition view, int x, int y, int width, int height) {
		client.field628 = 0;
		int players = client.field722.count;
		for (int i = 0; i < players; ++i) {
			ActorModel player = view.models[client.field722.indices[i]];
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
		for (int i = 0; i < client.field628; ++i) {
			int textY = client.field723[i];
			for (boolean moved = true; moved; ) {
				moved = false;
				for (int j = 0; j < i; ++j) {
					if (textY > client.field723[j] - client.field633[j] && textY - client.field633[i] < client.field723[j]
							&& Math.abs(client.field631[i] - client.field631[j]) < client.field501[i] + client.field501[j]) {
						textY = client.field723[j] - client.field633[j];
						moved = true;
					}
				}
			}

			client.field723[i] = textY;
			int code = client.field635[i];
			int color;
			if (code < TEXT_COLORS.length) {
				color = TEXT_COLORS[code];
			} else {
				int[] colors = client.field688[i];
				color = colors != null && colors.length > 0 ? colors[0] : TEXT_COLORS[0];
			}

			font.drawCentered(client.field641[i], x + client.field631[i], y + textY, color, 0);
		}
	}
}
