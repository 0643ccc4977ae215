/*
 * Decodes a colour definition from an opcode stream and converts packed RGB into hue, saturation
 * and lightness on a 0 to 255 scale. read passes each opcode byte to readOpcode until a zero byte,
 * setting a base colour, an override colour, a saturation override or clearing the smooth flag.
 * update runs setFromRgb to fill the target fields, and for an override also copies them into the
 * current fields. One 64-entry LruCache is shared by the class.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kh")
public final class ColorTransform extends CacheableNode {
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Lmi;"
	)
	public static LruCache modelCache;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lpq;"
	)
	public static IndexStore loadedSprite;
	@ObfuscatedName("ac")
	@ObfuscatedGetter(
		intValue = 1813568943
	)
	public int hue;
	@ObfuscatedName("ad")
	private boolean smooth;
	@ObfuscatedName("ae")
	@ObfuscatedGetter(
		intValue = 1268256995
	)
	public int targetHue;
	@ObfuscatedName("an")
	@ObfuscatedGetter(
		intValue = 1188899257
	)
	public int overrideRgb;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(
		intValue = -1608774715
	)
	public int overrideSaturation;
	@ObfuscatedName("as")
	@ObfuscatedGetter(
		intValue = -1827749161
	)
	public int lightness;
	@ObfuscatedName("at")
	@ObfuscatedGetter(
		intValue = 790799761
	)
	public int targetLightness;
	@ObfuscatedName("au")
	@ObfuscatedGetter(
		intValue = -756026487
	)
	public int saturation;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(
		intValue = 1591346701
	)
	public int targetSaturation;
	@ObfuscatedName("az")
	@ObfuscatedGetter(
		intValue = 723339769
	)
	public int baseRgb;

	static {
		modelCache = new LruCache(64);
	}

	public ColorTransform() {
		this.smooth = true;
		this.overrideRgb = -1;
		this.overrideSaturation = -1;
		this.baseRgb = 0;
	}

	/**
	 * RGB to HSL with each channel divided by 256, so 255 becomes about 0.996. Example: 0xFF0000
	 * gives red 0.996, green and blue 0, lightness 0.498, saturation 1 and hue 0, stored as
	 * targetHue 0, targetSaturation 256 clamped to 255 and targetLightness 127.
	 */
	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "(IB)V",
		garbageValue = "92"
	)
	private void setFromRgb(int rgb) {
		double red = (double)(rgb >> 16 & 255) / 256.0D;
		double green = (double)(rgb >> 8 & 255) / 256.0D;
		double blue = (double)(rgb & 255) / 256.0D;
		double min = red;
		if(green < red) {
			min = green;
		}

		if(blue < min) {
			min = blue;
		}

		double max = red;
		if(green > red) {
			max = green;
		}

		if(blue > max) {
			max = blue;
		}

		double hueValue = 0.0D;
		double saturationValue = 0.0D;
		double lightnessValue = (max + min) / 2.0D;
		// A grey (max equal to min) keeps hue and saturation at 0.
		if(max != min) {
			if(lightnessValue < 0.5D) {
				saturationValue = (max - min) / (min + max);
			}

			if(lightnessValue >= 0.5D) {
				saturationValue = (max - min) / (2.0D - max - min);
			}

			if(red == max) {
				hueValue = (green - blue) / (max - min);
			} else if(green == max) {
				hueValue = (blue - red) / (max - min) + 2.0D;
			} else if(max == blue) {
				hueValue = (red - green) / (max - min) + 4.0D;
			}
		}

		hueValue /= 6.0D;
		this.targetHue = (int)(hueValue * 256.0D);
		this.targetSaturation = (int)(saturationValue * 256.0D);
		this.targetLightness = (int)(lightnessValue * 256.0D);
		// Only saturation and lightness are clamped to 0..255; a full saturation of 1.0 gives 256
		// and is stored as 255.
		if(this.targetSaturation < 0) {
			this.targetSaturation = 0;
		} else if(this.targetSaturation > 255) {
			this.targetSaturation = 255;
		}

		if(this.targetLightness < 0) {
			this.targetLightness = 0;
		} else if(this.targetLightness > 255) {
			this.targetLightness = 255;
		}

	}

	/**
	 * Opcodes 1 and 7 read a 3-byte value, 2 reads one byte and 5 reads nothing; any other opcode
	 * consumes no bytes.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "(Lvy;III)V",
		garbageValue = "-2100971127"
	)
	private void readOpcode(Buffer buffer, int opcode) {
		if(opcode == 1) {
			this.baseRgb = buffer.readMedium();
		} else if(opcode == 2) {
			this.overrideSaturation = Buffer.readUnsignedByte(buffer);
		} else if(opcode == 5) {
			this.smooth = false;
		} else if(opcode == 7) {
			this.overrideRgb = buffer.readMedium();
		}

	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(Lvy;IB)V",
		garbageValue = "92"
	)
	public final void read(Buffer buffer) {
		// Opcode 0 ends the record; every other byte value goes to readOpcode.
		while(true) {
			int opcode = Buffer.readUnsignedByte(buffer);
			if(opcode == 0) {
				return;
			}

			this.readOpcode(buffer, opcode);
		}
	}

	/**
	 * With overrideRgb set, check must exceed 4 or the method returns with nothing changed;
	 * otherwise the current hue, saturation and lightness jump to the override's values before the
	 * targets are overwritten from baseRgb. With no override, only the base targets are computed
	 * and the current fields are left alone.
	 */
	@ObfuscatedName("rv")
	@ObfuscatedSignature(
		signature = "(Lkh;B)V"
	)
	public static void update(ColorTransform transform, byte check) {
		if(transform.overrideRgb != -1) {
			if(check <= 4) {
				return;
			}

			// overrideRgb is packed RGB, and the current values jump straight to its
			// targets.
			transform.setFromRgb(transform.overrideRgb);
			transform.hue = transform.targetHue;
			transform.saturation = transform.targetSaturation;
			transform.lightness = transform.targetLightness;
		}

		transform.setFromRgb(transform.baseRgb);
	}
}
