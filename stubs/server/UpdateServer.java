// Stand-in for the game's update server: serves a blank placeholder cache that it builds in memory at start,
// with flat placeholder map squares, and the files of a content folder in place of placeholders.
package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import javax.imageio.ImageIO;

public final class UpdateServer {
	// Font group names (osrs.FontType) with their point sizes, and the title screen's sprite groups
	// (osrs.TitleAssets) with their frame counts.
	static final String[] FONTS = {"p11_full", "p12_full", "b12_full", "verdana_11pt_regular", "verdana_13pt_regular",
		"verdana_15pt_regular"};
	static final int[] FONT_SIZES = {11, 12, 12, 11, 13, 15};
	static final String[] TITLE_SPRITES = {"logo", "titlebox", "titlebutton", "runes", "title_mute", "options_radio_buttons",
		"sl_back", "sl_flags", "sl_arrows", "sl_stars", "sl_button"};
	static final int[] TITLE_FRAMES = {1, 1, 1, 12, 4, 4, 1, 8, 4, 2, 1};
	// Frame counts of the eleven sprite groups that defaults group 3 names (osrs.SpriteIdConfig), in
	// its order.
	static final int[] DEFAULT_SPRITE_FRAMES = {1, 1, 1, 1, 1, 2, 2, 8, 6, 2, 1};

	// The regions (x and y alike) that get a placeholder map square: tiles 2048 to 4095 on both axes.
	static final int FIRST_REGION = 32;
	static final int LAST_REGION = 63;

	// archive -> group -> {name or null, its files by file id}
	static final TreeMap<Integer, TreeMap<Integer, Object[]>> archives = new TreeMap<>();
	// index << 16 | group -> container (compression 0, length, data); index 255 holds the reference
	// tables and, as group 255, the master table
	static final Map<Integer, byte[]> containers = new HashMap<>();

	public static void main(String[] args) throws IOException {
		build();
		ServerSocket server = new ServerSocket(Integer.getInteger("update.port", 43595), 50, InetAddress.getLoopbackAddress());
		System.out.println("Update server listening on " + server.getLocalSocketAddress());
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> serve(socket)).start();
		}
	}

	// Reads the 4-byte requests (opcode, archive, group) and answers 0 and 1 with the group; 2 and 3
	// (the priority mode) change nothing here, 4 sets the xor key.
	static void serve(Socket socket) {
		try (socket) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = new BufferedOutputStream(socket.getOutputStream());
			int xor = 0;
			while (true) {
				int opcode = in.readUnsignedByte();
				int key = in.readUnsignedByte() << 16 | in.readUnsignedShort();
				if (opcode == 4) {
					xor = key >> 16;
				} else if (opcode == 0 || opcode == 1) {
					byte[] container = containers.get(key);
					if (container == null) {
						System.err.println("No group " + (key >> 16) + "/" + (key & 0xFFFF));
						continue;
					}
					// The index and group, then the container; every 512-byte block after the first
					// starts with 0xFF.
					byte[] response = new byte[3 + container.length];
					response[0] = (byte)(key >> 16);
					response[1] = (byte)(key >> 8);
					response[2] = (byte)key;
					System.arraycopy(container, 0, response, 3, container.length);
					for (int i = 0, block = 0; i < response.length; i++, block++) {
						if (block == 512) {
							out.write(0xFF ^ xor);
							block = 1;
						}
						out.write(response[i] ^ xor);
					}
					out.flush();
				} else if (opcode != 2 && opcode != 3) {
					return;
				}
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	static void build() throws IOException {
		for (int archive = 0; archive <= 22; archive++) {
			if (archive != 16) {
				archives.put(archive, new TreeMap<>());
			}
		}

		// Config: empty definitions in the groups that the config stage counts or decodes (identity
		// kits, items, group 16, map elements).
		for (int group : new int[] {3, 10, 16, 35}) {
			put(2, group, null, new byte[1]);
		}

		// Sprites 0-10: the groups that defaults group 3 names; 11: the texture's sprite; then the font
		// glyphs and the title screen.
		Out ids = new Out().putByte(2);
		for (int i = 0; i < DEFAULT_SPRITE_FRAMES.length; i++) {
			put(8, i, null, sprites(DEFAULT_SPRITE_FRAMES[i], 1, 1));
			ids.putShort(i);
		}
		put(17, 3, null, ids.putByte(0).toByteArray());
		put(8, 11, null, sprites(1, 128, 128));
		// One texture (osrs.TextureDefinition): colour, available, one sprite, its tint, direction, speed.
		put(9, 0, null, new Out().putShort(0).putByte(1).putByte(1).putShort(11).putInt(0).putByte(0).putByte(0).toByteArray());
		for (int i = 0; i < FONTS.length; i++) {
			font(12 + i, FONTS[i], new Font(Font.SANS_SERIF, i == 2 ? Font.BOLD : Font.PLAIN, FONT_SIZES[i]));
		}
		for (int i = 0; i < TITLE_SPRITES.length; i++) {
			put(8, 18 + i, TITLE_SPRITES[i], sprites(TITLE_FRAMES[i], 1, 1));
		}

		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(765, 503, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		put(10, 0, "title.jpg", jpeg.toByteArray());
		// The huffman code lengths: 8 bits for every byte value.
		byte[] huffman = new byte[256];
		Arrays.fill(huffman, (byte)8);
		put(10, 1, "huffman", huffman);

		// The world map's "details" group: one area (osrs.BufferRecycler) marked as the default.
		put(19, 0, "details", new Out().putString("main").putString("Main").putInt(3232 << 14 | 3232).putInt(0).putInt(0).putByte(0).putByte(1).putByte(0).putByte(0)
			.toByteArray());

		// Map squares in the layout of osrs.SceneBuilder: the ground "m{x}_{y}" is flat grass on plane 0
		// (one tile record: height 0, no flags, the colour) and no ground above; the locs "l{x}_{y}" are none.
		byte[] ground = new Out().putByte(1).putShort(0).putByte(0).putByte(0x4A).putByte(0x7A).putByte(0x2F).putByte(0).putByte(0).putByte(0).toByteArray();
		int mapGroup = 0;
		for (int x = FIRST_REGION; x <= LAST_REGION; x++) {
			for (int y = FIRST_REGION; y <= LAST_REGION; y++) {
				put(5, mapGroup++, "m" + x + "_" + y, ground);
				put(5, mapGroup++, "l" + x + "_" + y, new byte[2]);
			}
		}

		// The content folder (setting content.dir): a file DIR/ARCHIVE/GROUP is that group's one file, a folder
		// DIR/ARCHIVE/GROUP holds the group's files by file id. GROUP is a group id, or a group name (as the maps'
		// "m50_50"), which replaces the group of that name or is added after the last group; a name that is a
		// number (a client script's, e.g. "8") is written with a leading '=' ("=8").
		String contentDir = System.getProperty("content.dir", "");
		File[] archiveDirs = contentDir.isEmpty() ? null : new File(contentDir).listFiles();
		for (File archiveDir : archiveDirs == null ? new File[0] : archiveDirs) {
			TreeMap<Integer, Object[]> groups = archiveDir.getName().matches("\\d+") ? archives.get(Integer.parseInt(archiveDir.getName())) : null;
			File[] groupFiles = groups == null ? null : archiveDir.listFiles();
			for (File groupFile : groupFiles == null ? new File[0] : groupFiles) {
				String name = groupFile.getName().replaceFirst("^=", "");
				boolean numbered = groupFile.getName().matches("\\d+");
				Integer group = numbered ? Integer.valueOf(name) : null;
				for (Map.Entry<Integer, Object[]> entry : groups.entrySet()) {
					if (!numbered && name.equals(entry.getValue()[0])) {
						group = entry.getKey();
					}
				}
				if (group == null) {
					group = groups.isEmpty() ? 0 : groups.lastKey() + 1;
				}
				if (numbered) {
					name = groups.containsKey(group) ? (String)groups.get(group)[0] : null;
				}
				TreeMap<Integer, byte[]> files = new TreeMap<>();
				TreeMap<Integer, String> fileNames = new TreeMap<>();
				File[] parts = groupFile.isDirectory() ? groupFile.listFiles() : new File[] {groupFile};
				Arrays.sort(parts == null ? new File[0] : parts);
				for (File part : parts == null ? new File[0] : parts) {
					if (!groupFile.isDirectory() || part.getName().matches("\\d+")) {
						files.put(groupFile.isDirectory() ? Integer.parseInt(part.getName()) : 0, Files.readAllBytes(part.toPath()));
					}
				}
				// A file of a folder named otherwise is a named file (as the world map's areas), after the numbered ones.
				for (File part : parts == null || !groupFile.isDirectory() ? new File[0] : parts) {
					if (!part.getName().matches("\\d+")) {
						int file = files.isEmpty() ? 0 : files.lastKey() + 1;
						files.put(file, Files.readAllBytes(part.toPath()));
						fileNames.put(file, part.getName());
					}
				}
				groups.put(group, new Object[] {name, files, fileNames});
			}
		}

		// Every group and every archive's reference table (format 6, version 1, named), then the master
		// table: each archive's reference table CRC and version.
		Out master = new Out();
		for (int archive = 0; archive <= 22; archive++) {
			TreeMap<Integer, Object[]> groups = archives.get(archive);
			if (groups == null) {
				master.putInt(0).putInt(0);
				continue;
			}
			Out table = new Out().putByte(6).putInt(1).putByte(1).putShort(groups.size());
			int last = 0;
			for (int group : groups.keySet()) {
				table.putShort(group - last);
				last = group;
			}
			for (Object[] entry : groups.values()) {
				table.putInt(entry[0] == null ? 0 : ((String)entry[0]).hashCode());
			}
			for (Map.Entry<Integer, Object[]> entry : groups.entrySet()) {
				byte[] container = container(pack(files(entry.getValue())));
				containers.put(archive << 16 | entry.getKey(), container);
				table.putInt(crc(container));
			}
			// versions, file counts, file ids (as deltas) and file name hashes (0, the hash of "", for unnamed files)
			for (int i = 0; i < groups.size(); i++) {
				table.putInt(1);
			}
			for (Object[] entry : groups.values()) {
				table.putShort(files(entry).size());
			}
			for (Object[] entry : groups.values()) {
				int lastFile = 0;
				for (int file : files(entry).keySet()) {
					table.putShort(file - lastFile);
					lastFile = file;
				}
			}
			for (Object[] entry : groups.values()) {
				for (int file : files(entry).keySet()) {
					Object fileName = entry.length > 2 ? ((TreeMap<?, ?>)entry[2]).get(file) : null;
					table.putInt(fileName == null ? 0 : fileName.toString().toLowerCase().hashCode());
				}
			}
			byte[] container = container(table.toByteArray());
			containers.put(255 << 16 | archive, container);
			master.putInt(crc(container)).putInt(1);
		}
		containers.put(255 << 16 | 255, container(master.toByteArray()));
	}

	static void put(int archive, int group, String name, byte[] file) {
		TreeMap<Integer, byte[]> files = new TreeMap<>();
		files.put(0, file);
		archives.get(archive).put(group, new Object[] {name, files});
	}

	@SuppressWarnings("unchecked")
	static TreeMap<Integer, byte[]> files(Object[] entry) {
		return (TreeMap<Integer, byte[]>)entry[1];
	}

	// A group's data: one file as it is; several files one after another, then each file's size (as the
	// change from the size before it) and 1, the chunk count.
	static byte[] pack(TreeMap<Integer, byte[]> files) {
		if (files.size() == 1) {
			return files.firstEntry().getValue();
		}
		Out out = new Out();
		for (byte[] file : files.values()) {
			out.writeBytes(file);
		}
		int last = 0;
		for (byte[] file : files.values()) {
			out.putInt(file.length - last);
			last = file.length;
		}
		return out.putByte(1).toByteArray();
	}

	// Blank frames in the layout of the client's sprite decoder (osrs.ClearRequestTask.decodeTextureData):
	// each frame's pixels, then the full size, the colour count (none), the offsets, widths and heights,
	// and the frame count.
	static byte[] sprites(int count, int width, int height) {
		Out out = new Out();
		for (int i = 0; i < count; i++) {
			out.putByte(0).writeBytes(new byte[width * height]);
		}
		out.putShort(width).putShort(height).putByte(0);
		for (int part = 0; part < 4; part++) {
			for (int i = 0; i < count; i++) {
				out.putShort(part == 2 ? width : part == 3 ? height : 0);
			}
		}
		return out.putShort(count).toByteArray();
	}

	// A font's 256 glyphs drawn with the AWT font (characters it cannot show stay blank): the sprite
	// group, with glyph pixels at palette index 1 (white), and the metrics (osrs.BitmapFont: 256
	// advances, then the ascent).
	static void font(int group, String name, Font font) {
		int size = font.getSize();
		int originX = size;
		int baseline = size * 3;
		BufferedImage image = new BufferedImage(size * 4, size * 4, BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		byte[] metrics = new byte[257];
		int ascent = fm.getAscent();
		// per glyph: left and top from the pen position and baseline, width, height
		int[][] boxes = new int[256][4];
		byte[][] pixels = new byte[256][0];
		for (int c = 0; c < 256; c++) {
			if (c < 32 || c >= 127 && c < 160 || !font.canDisplay(c)) {
				continue;
			}
			metrics[c] = (byte)fm.charWidth(c);
			g.setColor(Color.BLACK);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.setColor(Color.WHITE);
			g.drawString(String.valueOf((char)c), originX, baseline);
			// the bounds of the lit pixels, cut at the pen position (offsets cannot be negative)
			int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = -1, bottom = -1;
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = originX; x < image.getWidth(); x++) {
					if (image.getRaster().getSample(x, y, 0) != 0) {
						left = Math.min(left, x);
						right = Math.max(right, x);
						top = Math.min(top, y);
						bottom = Math.max(bottom, y);
					}
				}
			}
			if (right < 0) {
				continue;
			}
			int width = right - left + 1;
			int height = bottom - top + 1;
			boxes[c] = new int[] {left - originX, top - baseline, width, height};
			pixels[c] = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[c][x + y * width] = (byte)image.getRaster().getSample(left + x, top + y, 0);
				}
			}
			ascent = Math.max(ascent, baseline - top);
		}
		g.dispose();
		metrics[256] = (byte)ascent;

		// The sprite layout of osrs.ClearRequestTask.decodeTextureData: each glyph's pixels (row
		// order), the palette's colours after index 0, the full size, the colour count less one, the
		// offsets, widths and heights, and the count.
		Out out = new Out();
		for (byte[] glyph : pixels) {
			out.putByte(0).writeBytes(glyph);
		}
		out.putByte(0xFF).putByte(0xFF).putByte(0xFF);
		out.putShort(size * 2).putShort(size * 2).putByte(1);
		for (int part = 0; part < 4; part++) {
			for (int[] box : boxes) {
				out.putShort(part == 1 ? ascent + box[1] : box[part]);
			}
		}
		put(8, group, name, out.putShort(256).toByteArray());
		put(13, group, name, metrics);
	}

	// An uncompressed container: compression 0, the length, the data.
	static byte[] container(byte[] data) {
		// Every container here is stored uncompressed (compression 0), unlike the game's own
		// cache, which holds most groups compressed.
		Out out = new Out().putByte(0).putInt(data.length);
		out.writeBytes(data);
		return out.toByteArray();
	}

	static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return (int)crc.getValue();
	}

	// Big-endian writer.
	static final class Out extends ByteArrayOutputStream {
		Out putByte(int value) {
			write(value);
			return this;
		}

		Out putShort(int value) {
			return putByte(value >> 8).putByte(value);
		}

		Out putInt(int value) {
			return putShort(value >> 16).putShort(value);
		}

		Out putString(String value) {
			writeBytes(value.getBytes(StandardCharsets.ISO_8859_1));
			return putByte(0);
		}
	}
}
