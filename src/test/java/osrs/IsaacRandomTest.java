package osrs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IsaacRandomTest {
	@Test
	public void zeroSeedGivesTheReferenceSecondBatchTopDown() {
		IsaacRandom random = new IsaacRandom(new int[256]);
		int[] drawn = new int[512];
		for(int i = 0; i < drawn.length; ++i) {
			drawn[i] = IsaacRandom.nextInt(random);
		}

		// The reference generator's second batch starts f650e4c8 e448e96d; draws run from the top down.
		assertEquals(0xf650e4c8, drawn[511]);
		assertEquals(0xe448e96d, drawn[510]);
	}
}
