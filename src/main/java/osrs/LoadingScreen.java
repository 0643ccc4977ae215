package osrs;

// The loading progress shown on the title screen: a percentage with a line of text, drawn as a bar.
public final class LoadingScreen {
	static int percent;
	static String text = "";
	// The font the loading text is drawn with, set once the fonts are loaded.
	static BitmapFont font;

	static void setProgress(int percent, String text) {
		LoadingScreen.percent = percent;
		LoadingScreen.text = text;
	}

	// Draws the bar, 304 by 34 pixels centred on centerX with its top at y, filled to the
	// percentage, with the text centred inside it and a line above it.
	static void draw(int centerX, int y) {
		int left = centerX - 152;
		// Three pixels per percent: 100 fills all 300 inner pixels, and 50 fills 150.
		int filled = percent * 3;
		drawRectangle(left, y, 304, 34, 9179409);
		// A black one-pixel inner frame separates the border from the fill.
		drawRectangle(left + 1, y + 1, 302, 32, 0);
		Painter2D.fillRect(left + 2, y + 2, filled, 30, 9179409);
		// The rest of the inner area is cleared to black.
		Painter2D.fillRect(left + 2 + filled, y + 2, 300 - filled, 30, 0);
		if (font != null) {
			// Without a font only the bar is drawn.
			font.drawCentered("Loading - please wait...", centerX, y - 8, 16777215, -1);
			font.drawCentered(text, centerX, y + 23, 16777215, -1);
		}
	}

	static void drawRectangle(int x, int y, int width, int height, int color) {
		Painter2D.drawHorizontalLine(x, y, width, color);
		Painter2D.drawHorizontalLine(x, y + height - 1, width, color);
		Painter2D.drawVerticalLine(x, y, height, color);
		Painter2D.drawVerticalLine(x + width - 1, y, height, color);
	}
}
