package osrs;

public final class DecodeHelper {
	static int absHalfX;

	// Decodes the sprite file into the shared sprite arrays; false when the file is missing.
	static boolean decode(IndexChecker archive, int group, int file) {
		byte[] data = archive.getFile(group, file);
		if (data == null) {
			return false;
		}
		ClearRequestTask.decodeTextureData(data);
		return true;
	}
}
