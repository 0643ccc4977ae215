/*
 * Builds reference tables byte by byte in formats 5, 6 and 7 and wraps each in an uncompressed
 * container. Each is decoded through an IndexChecker whose fetch hooks do nothing. The tests then
 * check group ids, CRCs, versions, file ids and counts, and name lookups. For format 6 they also
 * check the files split out of a group's data.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ReferenceTableTest {
	// Big-endian bytes; name hashes are String.hashCode, as the update-server stand-in writes them.
	private static final class Out extends ByteArrayOutputStream {
		Out b(int value) {
			write(value);
			return this;
		}

		Out s(int value) {
			return b(value >> 8).b(value);
		}

		Out i(int value) {
			return s(value >> 16).s(value);
		}

		// Format 7 ids: two bytes below 32768, else four with the top bit set.
		Out big(int value) {
			// For example, 39995 goes out as two bytes and 70000 as the four bytes 0x80011170.
			return value < 32768 ? s(value) : i(value | 0x80000000);
		}
	}

	// An uncompressed container.
	private static byte[] container(byte[] data) {
		// Type 0, then the length; an uncompressed container has no unpacked length.
		Out out = new Out().b(0).i(data.length);
		out.writeBytes(data);
		return out.toByteArray();
	}

	private static IndexChecker decode(Out table) {
		// The three group hooks are overridden to do nothing, so only decodeIndex's parsing is
		// exercised.
		IndexChecker checker = new IndexChecker(false, false) {
			int getGroupProgress(int group) {
				return 0;
			}

			void fetchGroup(int group) {
			}

			void prioritizeGroup(int group) {
			}
		};
		checker.decodeIndex(container(table.toByteArray()));
		return checker;
	}

	@Test
	public void namedFormat6TableAsTheUpdateServerServesIt() {
		// Groups 0, 3 and 7; group 3 holds files 1 and 4, named "a" and "b".
		Out table = new Out().b(6).i(1).b(1).s(3).s(0).s(3).s(4);
		table.i("huffman".hashCode()).i("title.jpg".hashCode()).i("details".hashCode());
		// CRCs 11, 33 and 77, versions 1, 2 and 3, then file counts 1, 2 and 1 per group.
		table.i(11).i(33).i(77).i(1).i(2).i(3).s(1).s(2).s(1);
		// File id deltas per group: group 0 has 0; group 3 has 1 then 3, giving 1 and 4; group 7
		// has 0.
		table.s(0).s(1).s(3).s(0);
		table.i(0).i("a".hashCode()).i("b".hashCode()).i(0);
		IndexChecker checker = decode(table);

		assertArrayEquals(new int[] {0, 3, 7}, checker.groupIds);
		assertEquals(33, checker.groupCrcs[3]);
		assertEquals(3, checker.groupVersions[7]);
		assertArrayEquals(new int[] {1, 4}, IndexChecker.getFileIds(checker, 3));
		// The file count is the highest file id plus one: 4 + 1 = 5.
		assertEquals(5, IndexChecker.getFileCount(checker, 3));
		// The table holds the hash of "title.jpg", so this expects the lookup to ignore case.
		assertEquals(3, IndexChecker.getGroupId(checker, "Title.jpg"));
		assertEquals(-1, IndexChecker.getGroupId(checker, "title.png"));
		assertEquals(4, IndexChecker.getFileId(checker, 3, "B"));

		// Group 3's data: both files in one chunk, then their sizes as running deltas and the
		// chunk count; file 4 is the second.
		Out group = new Out();
		group.writeBytes("first".getBytes(StandardCharsets.US_ASCII));
		group.writeBytes("second!".getBytes(StandardCharsets.US_ASCII));
		// Running sizes 5 and 2 give 5 and 7 bytes, matching "first" and "second!", in one chunk.
		group.i(5).i(2).b(1);
		checker.packedGroups[3] = container(group.toByteArray());
		assertArrayEquals("second!".getBytes(StandardCharsets.US_ASCII), checker.getFile(3, 4));
		assertArrayEquals("first".getBytes(StandardCharsets.US_ASCII), checker.getFile(3, 1));
	}

	@Test
	public void format5TableHasNoVersion() {
		// Format 5 with no version field, flags 0, two groups with id deltas 1 and 1, giving 1 and
		// 2.
		Out table = new Out().b(5).b(0).s(2).s(1).s(1);
		// CRCs, versions, one file in each group, then file id deltas 2 and 0.
		table.i(11).i(22).i(1).i(1).s(1).s(1).s(2).s(0);
		IndexChecker checker = decode(table);

		assertArrayEquals(new int[] {1, 2}, checker.groupIds);
		assertEquals(22, checker.groupCrcs[2]);
		assertArrayEquals(new int[] {2}, IndexChecker.getFileIds(checker, 1));
		assertNull(checker.groupNameHashTable);
	}

	@Test
	public void format7TableReadsBigIds() {
		// Groups 5 and 40000; group 40000 holds files 0 and 70000.
		Out table = new Out().b(7).i(1).b(0).big(2).big(5).big(39995);
		table.i(55).i(44).i(1).i(1).s(1).s(2);
		// Group 5 holds file 0; group 40000 has deltas 0 and 70000, and 70000 takes the four-byte
		// form.
		table.big(0).big(0).big(70000);
		IndexChecker checker = decode(table);

		assertArrayEquals(new int[] {5, 40000}, checker.groupIds);
		assertEquals(44, checker.groupCrcs[40000]);
		assertArrayEquals(new int[] {0, 70000}, IndexChecker.getFileIds(checker, 40000));
		// The highest file id is 70000, so the count is 70001.
		assertEquals(70001, IndexChecker.getFileCount(checker, 40000));
	}
}
