package osrs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IntHashTableTest {
	@Test
	public void findsEachKeyPastCollisionsAndMissesAbsentOnes() {
		// 1, 9 and 17 share a slot in a table of 8, so the later ones are probed past the first.
		IntHashTable table = new IntHashTable(new int[] {1, 9, 17, 4});
		assertEquals(0, table.lookup(1));
		assertEquals(1, table.lookup(9));
		assertEquals(2, table.lookup(17));
		assertEquals(3, table.lookup(4));
		assertEquals(-1, table.lookup(25));
		assertEquals(-1, table.lookup(2));
	}
}
