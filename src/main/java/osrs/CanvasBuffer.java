package osrs;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

// The shell's pixel buffer: RGB pixels that an image over the same array shows on the canvas.
final class CanvasBuffer extends PixelBuffer {
	private final Canvas canvas;
	private final BufferedImage image;

	CanvasBuffer(Canvas canvas, int width, int height) {
		this.canvas = canvas;
		this.width = width;
		this.height = height;
		// The array has one int beyond the pixels; the raster's sample model covers only width *
		// height.
		this.pixels = new int[width * height + 1];
		// The masks give 0xRRGGBB pixels with no alpha, so the top byte is ignored.
		DirectColorModel model = new DirectColorModel(32, 16711680, 65280, 255);
		WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(width, height), new DataBufferInt(this.pixels, this.pixels.length), null);
		// The image wraps pixels without copying, so writes to pixels show at the next draw.
		this.image = new BufferedImage(model, raster, false, new Hashtable());
	}

	// Shows the whole buffer.
	@Override
	public void flush() {
		this.drawRegion(0, 0, this.width, this.height);
	}

	// Shows the given part of the buffer at the same place on the canvas.
	@Override
	public void drawRegion(int x, int y, int width, int height) {
		// getGraphics can be null when the canvas is not displayable; the draw is then skipped.
		Graphics graphics = this.canvas.getGraphics();
		if (graphics != null) {
			graphics.setClip(x, y, width, height);
			// The whole image is drawn at 0,0, and the clip limits the change to the region.
			graphics.drawImage(this.image, 0, 0, this.canvas);
			graphics.dispose();
		}
	}
}
