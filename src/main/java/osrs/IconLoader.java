package osrs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class IconLoader {
	// Per map region being loaded, the archive group of its landscape ("l") file.
	static int[] landscapeGroupIds;

	// Decodes the world map's icon sprite data: an image file (PNG or JPEG, as ImageIO reads it),
	// its clear pixels left transparent; null when the data is no image.
	static MapIcons decode(byte[] data) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			if (image == null) {
				return null;
			}

			MapIcons sprite = new MapIcons(image.getWidth(), image.getHeight());
			// Reads ARGB pixels row by row, with the image width as the stride.
			image.getRGB(0, 0, sprite.width, sprite.height, sprite.pixels, 0, sprite.width);
			for (int i = 0; i < sprite.pixels.length; ++i) {
				// Every pixel with alpha 0 becomes exactly 0, whatever its colour bits were.
				if (sprite.pixels[i] >>> 24 == 0) {
					sprite.pixels[i] = 0;
				}
			}

			return sprite;
		} catch (IOException e) {
			return null;
		}
	}
}
