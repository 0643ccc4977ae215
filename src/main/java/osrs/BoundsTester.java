package osrs;

import net.runelite.mapping.ObfuscatedName;

// Tests four values against bounds that the tester holds; WorldIndexComparator.testBounds passes it
// its own bounds. The client's files give no kind of tester, so the test is left to subclasses.
@ObfuscatedName("hj")
public abstract class BoundsTester {
	Object bounds;

	abstract boolean test(Object bounds, int first, int second, int third, int fourth);
}
