package osrs;

// The message box drawn over the viewport while map data is loading.
public final class LoadingMessage {
	// A black box with a white border and the white text, centred in the viewport.
	static void draw(String text) {
		BitmapFont font = LoadingScreen.font;
		// Six pixels of padding on each side: text 100 wide gives a box 112 wide.
		int width = font.stringWidth(text) + 12;
		int height = font.ascent + 12;
		int x = client.sceneViewportX + (client.sceneViewportWidth - width) / 2;
		int y = client.sceneViewportY + (client.sceneViewportHeight - height) / 2;
		Painter2D.fillRect(x, y, width, height, 0);
		Painter2D.drawHorizontalLine(x, y, width, 16777215);
		Painter2D.drawHorizontalLine(x, y + height - 1, width, 16777215);
		Painter2D.drawVerticalLine(x, y, height, 16777215);
		Painter2D.drawVerticalLine(x + width - 1, y, height, 16777215);
		// The baseline sits six pixels below the top, plus the font ascent.
		font.drawCentered(text, x + width / 2, y + 6 + font.ascent, 16777215, -1);
	}
}
