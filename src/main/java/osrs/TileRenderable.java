package osrs;

import java.util.Arrays;

import net.runelite.api.Renderable;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

// Something the scene can draw: a model, or an object that builds one when drawn.
@ObfuscatedName("hs")
public abstract class TileRenderable implements Renderable {
	// Height above the ground in fine units, used to place overhead text and icons.
	@ObfuscatedGetter(intValue = -370925785)
	int heightEncoded = 1000 * -452632425;

	public int getHeight() {
		return this.heightEncoded * -370925785;
	}

	// The model to draw; null for renderables that have none.
	FrameState toModel() {
		return null;
	}

	// Sorts indices into the order of names (case-insensitive, then as given).
	static void sortByName(String[] names, int[] indices) {
		// Boxed to Integer because Arrays.sort takes a comparator only for objects. That sort is
		// stable, so indices with identical names keep their input order.
		Integer[] order = new Integer[indices.length];
		for (int i = 0; i < order.length; ++i) {
			order[i] = indices[i];
		}

		Arrays.sort(order, (first, second) -> {
			// Every index must be a valid position in names. Example: "Bob" and "bob" tie ignoring
			// case, and then "Bob" sorts first because 'B' precedes 'b'.
			int result = names[first].compareToIgnoreCase(names[second]);
			return result != 0 ? result : names[first].compareTo(names[second]);
		});

		for (int i = 0; i < order.length; ++i) {
			indices[i] = order[i];
		}
	}
}
