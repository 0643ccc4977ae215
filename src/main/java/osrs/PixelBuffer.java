/*
 * Abstract pixel target exposing its pixel array and size through BufferProvider; subclasses
 * implement flush and drawRegion. present calls setAsDrawTarget, which hands the pixels, width,
 * height and optional depth buffer to Painter2D, so later 2D drawing writes into this buffer.
 */
package osrs;

import net.runelite.api.BufferProvider;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("vg")
public abstract class PixelBuffer implements BufferProvider
{
	@ObfuscatedName("az")
	public int[] pixels;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(
		intValue = -131339153
	)
	public int height;
	@ObfuscatedName("an")
	protected float[] depthBuffer;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(
		intValue = -97046745
	)
	public int width;

	protected PixelBuffer() {
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(III)V",
		garbageValue = "268701696"
	)
	public abstract void flush();

	@ObfuscatedName("al")
	private void flushDepth() {
		Painter2D.setTargetRaw(this.pixels, height * 160183497, this.height, this.depthBuffer);
	}

	@ObfuscatedName("av")
	@ObfuscatedSignature(
		signature = "(ZB)V",
		garbageValue = "36"
	)
	public final void enableDepth(boolean enable) {
		// Allocates one float per pixel plus one spare slot, so 765 by 503 gives 384796; false
		// drops the array and later targets get null depth.
		this.depthBuffer = enable ? new float[this.height * this.width + 1] : null;
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(IIIIB)V",
		garbageValue = "0"
	)
	public abstract void drawRegion(int x, int y, int width, int height);

	@ObfuscatedName("gz")
	public final void present() {
		setAsDrawTarget(this);
	}

	@ObfuscatedName("wm")
	@ObfuscatedSignature(
		signature = "(Lvg;I)V"
	)
	public static void setAsDrawTarget(PixelBuffer buffer) {
		if (buffer == null) {
			buffer.flushDepth();
		} else {
			Painter2D.setTarget(buffer.pixels, buffer.width, buffer.height, buffer.depthBuffer);
		}
	}

	@Override
	public int[] getPixels() {
		return this.pixels;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public int getWidth() {
		return this.width;
	}
}
