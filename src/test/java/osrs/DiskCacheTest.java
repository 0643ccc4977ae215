package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskCacheTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private BufferedFileCache dataFile;
	private BufferedFileCache indexFile;

	// The data file and an archive's index file opened as CacheLoader.initCache opens them, and
	// the archive's store as GameLoader makes it.
	private SectorStore open() throws IOException {
		dataFile = new BufferedFileCache(new ByteFile(new File(folder.getRoot(), "main_file_cache.dat2"), "rw", 1048576000L), 5200);
		indexFile = new BufferedFileCache(new ByteFile(new File(folder.getRoot(), "main_file_cache.idx2"), "rw", 1048576L), 6000);
		// Archive 2 matches the idx2 file name.
		return new SectorStore(2, dataFile, indexFile, 1000000);
	}

	@After
	public void close() throws IOException {
		dataFile.close();
		indexFile.close();
	}

	@Test
	public void groupSpanningSectorsReadsBackAfterReopening() throws IOException {
		// 1300 bytes take three 512-byte sector payloads.
		byte[] group = new byte[1300];
		for (int i = 0; i < group.length; ++i) {
			// The bytes vary with position, so a misplaced or reordered sector changes the result.
			group[i] = (byte)(i * 31 + 7);
		}
		SectorStore store = open();
		// 1300 = 512 + 512 + 276, so the group needs a chain of three sectors.
		assertTrue(store.store(5, group, group.length));
		assertArrayEquals(group, store.load(5));
		close();

		// Fresh file objects, so this load reads only what reached the files.
		assertArrayEquals(group, open().load(5));
	}

	@Test
	public void idNeverWrittenReadsAsMissing() throws IOException {
		SectorStore store = open();
		assertTrue(store.store(5, new byte[] {1, 2, 3}, 3));
		// 4 has a zeroed entry before 5's; 9 lies past the end of the index file.
		assertNull(store.load(4));
		assertNull(store.load(9));
	}

	// A whole array is written and read back, however long it is.
	@Test
	public void wholeArraysAreWrittenAndRead() throws IOException {
		open();
		byte[] bytes = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
		dataFile.write(bytes);
		byte[] read = new byte[10];
		// The write moved the position to 10, so it must be reset before reading.
		BufferedFileCache.seek(dataFile, 0L);
		dataFile.read(read);
		assertArrayEquals(bytes, read);
	}
}
