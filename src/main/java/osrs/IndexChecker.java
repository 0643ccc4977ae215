package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * One cache archive: its decoded index (group ids, CRCs, versions, file ids and name hashes), the
 * packed group data and the files unpacked from it. Subclasses fetch the group data.
 */
@ObfuscatedName("pq")
public abstract class IndexChecker {
	// ids of the groups present, in index order
	int[] groupIds;
	// the following arrays are indexed by group id
	int[] groupCrcs;
	int[] groupVersions;
	int[] groupFileCounts;
	int[][] groupFileIds;
	int[][] fileNameHashes;
	IntHashTable[] fileNameHashTables;
	int[] groupNameHashes;
	IntHashTable groupNameHashTable;
	// packed group data (a byte[] or a Disposable), then the files unpacked from each group
	Object[] packedGroups;
	Object[][] unpackedFiles;
	// releaseGroups drops a group's packed data once its files are unpacked; shallowFiles hands
	// each file out once and drops it
	boolean releaseGroups;
	boolean shallowFiles;

	IndexChecker(boolean releaseGroups, boolean shallowFiles) {
		this.releaseGroups = releaseGroups;
		this.shallowFiles = shallowFiles;
	}

	abstract int getGroupProgress(int group);

	abstract void fetchGroup(int group);

	abstract void prioritizeGroup(int group);

	// Decodes a compressed index container: formats 5 to 7, 7 with big smart ids.
	void decodeIndex(byte[] data) {
		Buffer buffer = new Buffer(Compression.decompress(data));
		int format = Buffer.readUnsignedByte(buffer);
		// Only formats 5 to 7 are accepted; any other throws.
		if (format < 5 || format > 7) {
			throw new RuntimeException("");
		}
		// Formats 6 and up carry an int here that is read and not kept.
		if (format >= 6) {
			buffer.readInt();
		}
		// Any nonzero flags value means name hashes follow. Without them the name lookups below
		// cannot be used.
		int flags = Buffer.readUnsignedByte(buffer);
		int groupCount = format >= 7 ? buffer.readSmartInt() : buffer.readUnsignedShort();
		int id = 0;
		int maxId = -1;
		this.groupIds = new int[groupCount];
		for (int i = 0; i < groupCount; ++i) {
			// Group ids are stored as deltas, e.g. 0, 2, 3 give groups 0, 2, 5.
			this.groupIds[i] = id += format >= 7 ? buffer.readSmartInt() : buffer.readUnsignedShort();
			if (this.groupIds[i] > maxId) {
				maxId = this.groupIds[i];
			}
		}
		// These arrays are indexed by group id. Ids missing from the index leave gaps, and for
		// those unpackedFiles stays null.
		this.groupCrcs = new int[maxId + 1];
		this.groupVersions = new int[maxId + 1];
		this.groupFileCounts = new int[maxId + 1];
		this.groupFileIds = new int[maxId + 1][];
		this.packedGroups = new Object[maxId + 1];
		this.unpackedFiles = new Object[maxId + 1][];
		if (flags != 0) {
			this.groupNameHashes = new int[maxId + 1];
			for (int i = 0; i < groupCount; ++i) {
				this.groupNameHashes[this.groupIds[i]] = buffer.readInt();
			}
			this.groupNameHashTable = new IntHashTable(this.groupNameHashes);
		}
		// The reads must follow the stored order: name hashes, CRCs, versions, file counts, file
		// ids, then file name hashes.
		for (int i = 0; i < groupCount; ++i) {
			this.groupCrcs[this.groupIds[i]] = buffer.readInt();
		}
		for (int i = 0; i < groupCount; ++i) {
			this.groupVersions[this.groupIds[i]] = buffer.readInt();
		}
		for (int i = 0; i < groupCount; ++i) {
			this.groupFileCounts[this.groupIds[i]] = buffer.readUnsignedShort();
		}
		for (int i = 0; i < groupCount; ++i) {
			int group = this.groupIds[i];
			int count = this.groupFileCounts[group];
			// File ids are deltas too, restarting from 0 in each group.
			id = 0;
			int maxFile = -1;
			this.groupFileIds[group] = new int[count];
			for (int j = 0; j < count; ++j) {
				int file = this.groupFileIds[group][j] = id += format >= 7 ? buffer.readSmartInt() : buffer.readUnsignedShort();
				if (file > maxFile) {
					maxFile = file;
				}
			}
			// There is one slot per file id up to the highest, so a group with no files gets an
			// empty array.
			this.unpackedFiles[group] = new Object[maxFile + 1];
		}
		if (flags != 0) {
			this.fileNameHashes = new int[maxId + 1][];
			this.fileNameHashTables = new IntHashTable[maxId + 1];
			for (int i = 0; i < groupCount; ++i) {
				int group = this.groupIds[i];
				int count = this.groupFileCounts[group];
				// File name hashes are indexed by file id, not by position in the index.
				this.fileNameHashes[group] = new int[this.unpackedFiles[group].length];
				for (int j = 0; j < count; ++j) {
					this.fileNameHashes[group][this.groupFileIds[group][j]] = buffer.readInt();
				}
				this.fileNameHashTables[group] = new IntHashTable(this.fileNameHashes[group]);
			}
		}
	}

	// Returns the file, unpacking its group first (and fetching the group when it is missing).
	public byte[] getFile(int group, int file) {
		return this.getFile(group, file, null);
	}

	// The same for a group whose packed data is enciphered with the XTEA keys (the map squares);
	// null or all-zero keys mean the group is not enciphered.
	public byte[] getFile(int group, int file, int[] keys) {
		// A group or file out of range returns null without a fetch.
		if (group >= 0 && group < this.unpackedFiles.length && this.unpackedFiles[group] != null && file >= 0 && file < this.unpackedFiles[group].length) {
			if (this.unpackedFiles[group][file] == null) {
				// The group is fetched only when unpacking fails, and only one retry follows; null
				// means the data is still missing.
				if (!this.unpackGroup(group, keys)) {
					this.fetchGroup(group);
					if (!this.unpackGroup(group, keys)) {
						return null;
					}
				}
			}
			byte[] data = unwrap(this.unpackedFiles[group][file], false);
			// With shallowFiles set, each file is handed out once, and the next call unpacks the
			// group again.
			if (this.shallowFiles) {
				this.unpackedFiles[group][file] = null;
			}
			return data;
		}
		return null;
	}

	// True once the group's packed data is held, requesting it when it is not.
	public boolean isGroupReady(int group) {
		// The group must be a valid index into packedGroups; this method does not check it.
		if (this.packedGroups[group] != null) {
			return true;
		}
		this.fetchGroup(group);
		return this.packedGroups[group] != null;
	}

	// True once every group's packed data is held; missing groups are requested.
	public boolean isFullyLoaded() {
		boolean loaded = true;
		for (int i = 0; i < this.groupIds.length; ++i) {
			int group = this.groupIds[i];
			if (this.packedGroups[group] == null) {
				this.fetchGroup(group);
				if (this.packedGroups[group] == null) {
					loaded = false;
				}
			}
		}
		return loaded;
	}

	public void unloadGroup(int group) {
		for (int i = 0; i < this.unpackedFiles[group].length; ++i) {
			this.unpackedFiles[group][i] = null;
		}
	}

	// Drops every unpacked file.
	public void resetCache() {
		for (int i = 0; i < this.unpackedFiles.length; ++i) {
			if (this.unpackedFiles[i] != null) {
				for (int j = 0; j < this.unpackedFiles[i].length; ++j) {
					this.unpackedFiles[i][j] = null;
				}
			}
		}
	}

	public boolean containsFile(String groupName, String fileName) {
		groupName = groupName.toLowerCase();
		fileName = fileName.toLowerCase();
		// This needs an index decoded with name hashes. An unknown group name gives false.
		int group = this.groupNameHashTable.lookup(hashString(groupName));
		if (group < 0) {
			return false;
		}
		return this.fileNameHashTables[group].lookup(hashString(fileName)) >= 0;
	}

	public byte[] getFileByName(String groupName, String fileName) {
		groupName = groupName.toLowerCase();
		fileName = fileName.toLowerCase();
		int group = this.groupNameHashTable.lookup(hashString(groupName));
		int file = this.fileNameHashTables[group].lookup(hashString(fileName));
		return this.getFile(group, file);
	}

	public boolean tryLoadFile(String groupName, String fileName) {
		groupName = groupName.toLowerCase();
		fileName = fileName.toLowerCase();
		int group = this.groupNameHashTable.lookup(hashString(groupName));
		int file = this.fileNameHashTables[group].lookup(hashString(fileName));
		return isFileLoaded(this, group, file);
	}

	// True when the file is unpacked or its group's packed data is held; requests it otherwise.
	public static boolean isFileLoaded(IndexChecker checker, int group, int file) {
		if (group >= 0 && group < checker.unpackedFiles.length && checker.unpackedFiles[group] != null && file >= 0 && file < checker.unpackedFiles[group].length) {
			if (checker.unpackedFiles[group][file] != null) {
				return true;
			}
			if (checker.packedGroups[group] != null) {
				return true;
			}
			checker.fetchGroup(group);
			return checker.packedGroups[group] != null;
		}
		return false;
	}

	public static int getGroupCount(IndexChecker checker) {
		return checker.unpackedFiles.length;
	}

	// The number of file slots in the group, which is one more than its highest file id.
	public static int getFileCount(IndexChecker checker, int group) {
		return checker.unpackedFiles[group].length;
	}

	public static int getGroupId(IndexChecker checker, String name) {
		name = name.toLowerCase();
		return checker.groupNameHashTable.lookup(hashString(name));
	}

	public static int getFileId(IndexChecker checker, int group, String name) {
		name = name.toLowerCase();
		return checker.fileNameHashTables[group].lookup(hashString(name));
	}

	public static int[] getFileIds(IndexChecker checker, int group) {
		return group >= 0 && group < checker.groupFileIds.length ? checker.groupFileIds[group] : null;
	}

	// A file by one id: the file of that id when the archive has one group, else file 0 of the
	// group of that id, which must hold a single file.
	public static byte[] getFlatFile(IndexChecker checker, int id) {
		// A single-group archive is addressed by file id; any other archive is addressed by group
		// id.
		if (checker.unpackedFiles.length == 1) {
			return checker.getFile(0, id);
		} else if (checker.unpackedFiles[id].length == 1) {
			return checker.getFile(id, 0);
		} else {
			throw new RuntimeException();
		}
	}

	// The name hash the index stores: the string's characters hashed like String.hashCode.
	static int hashString(CharSequence name) {
		int hash = 0;
		for (int i = 0; i < name.length(); ++i) {
			// Hashes each character like String.hashCode, e.g. "ab" is 97 * 31 + 98 = 3105.
			hash = (hash << 5) - hash + name.charAt(i);
		}
		return hash;
	}

	// Splits a group's packed data into its files. A group of several files ends with a chunk
	// count, preceded by each chunk's file sizes as running deltas.
	boolean unpackGroup(int group, int[] keys) {
		int count = this.groupFileCounts[group];
		int[] ids = this.groupFileIds[group];
		Object[] files = this.unpackedFiles[group];
		boolean complete = true;
		// When every file is already unpacked, this returns true without needing the packed data.
		for (int i = 0; i < count; ++i) {
			if (files[ids[i]] == null) {
				complete = false;
				break;
			}
		}
		if (complete) {
			return true;
		}
		if (this.packedGroups[group] == null) {
			return false;
		}
		byte[] packed = unwrap(this.packedGroups[group], false);
		// Null keys or all-zero keys mean the group is not enciphered.
		if (keys != null && (keys[0] != 0 || keys[1] != 0 || keys[2] != 0 || keys[3] != 0)) {
			// The container is enciphered after its compression type and length: up to the end of
			// the data, whose length the plain header gives.
			Buffer buffer = new Buffer(unwrap(this.packedGroups[group], true));
			// Offset 1 skips the compression type byte. After the 4-byte length, a compressed type
			// has 4 more header bytes, e.g. length 100 with type 0 ends at 105, otherwise at 109.
			buffer.offset = 1;
			int length = buffer.readInt() + (packed[0] == 0 ? 5 : 9);
			buffer.decipher(keys, length);
			packed = buffer.data;
		}
		byte[] data = Compression.decompress(packed);
		// The packed data is dropped only after decompression, so a failed decompress leaves it in
		// place.
		if (this.releaseGroups) {
			this.packedGroups[group] = null;
		}
		// The trailer is the last byte holding the chunk count, preceded by chunks * count ints of
		// sizes. For example, 2 files in 1 chunk take 8 bytes before it.
		if (count > 1) {
			int position = data.length - 1;
			int chunks = data[position] & 255;
			position -= chunks * count * 4;
			Buffer buffer = new Buffer(data);
			int[] sizes = new int[count];
			buffer.offset = position;
			for (int chunk = 0; chunk < chunks; ++chunk) {
				int size = 0;
				// Within a chunk the sizes are running deltas. sizes[i] totals file i across all
				// chunks.
				for (int i = 0; i < count; ++i) {
					size += buffer.readInt();
					sizes[i] += size;
				}
			}
			byte[][] contents = new byte[count][];
			for (int i = 0; i < count; ++i) {
				contents[i] = new byte[sizes[i]];
				// The totals are reset so they can serve as write offsets in the second pass.
				sizes[i] = 0;
			}
			buffer.offset = position;
			int source = 0;
			// File data lies from offset 0, chunk by chunk and file by file within each chunk, in
			// the same order as the sizes.
			for (int chunk = 0; chunk < chunks; ++chunk) {
				int size = 0;
				for (int i = 0; i < count; ++i) {
					size += buffer.readInt();
					System.arraycopy(data, source, contents[i], sizes[i], size);
					sizes[i] += size;
					source += size;
				}
			}
			for (int i = 0; i < count; ++i) {
				files[ids[i]] = contents[i];
			}
		} else {
			// A single-file group takes the whole data and has no trailer.
			files[ids[0]] = data;
		}
		return true;
	}

	// The bytes of a stored entry: a byte[] as it is (or a copy), or a Disposable's contents.
	static byte[] unwrap(Object entry, boolean copy) {
		if (entry == null) {
			return null;
		} else if (entry instanceof byte[]) {
			byte[] bytes = (byte[])entry;
			return copy ? bytes.clone() : bytes;
		} else {
			return ((Disposable)entry).get();
		}
	}
}
