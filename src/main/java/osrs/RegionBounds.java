package osrs;

import java.awt.Desktop;
import java.net.URI;

import net.runelite.mapping.ObfuscatedName;

// A clipped rectangle of region cells in a region map.
@ObfuscatedName("la")
public final class RegionBounds {
	final RegionMapManager owner;
	int startX;
	int startY;
	int width;
	int height;

	RegionBounds(RegionMapManager owner) {
		this.owner = owner;
	}

	// Script ops in this handler's range. The world list ops: 6500 loads the list (pushes 1 once it
	// is loaded, else 0), 6501 and 6502 push the first and the next world (id, types, activity,
	// location, players; an id of -1 past the last), 6503 sorts by a field (0 id, 1 players,
	// 2 location, 3 activity) ascending or not (1 or 0), the earlier orders following.
	static int dispatch(int opcode) {
		if (opcode == 6500) {
			// The stack size is raised before each write, so values land in push order.
			ChatManager.intStack[++IntStackSize.size - 1] = GameWorld.loadWorldList() ? 1 : 0;
			return 1;
		} else if (opcode == 6501 || opcode == 6502) {
			if (opcode == 6501) {
				// Only 6501 restarts at the first world; 6502 continues from the current index.
				GameWorld.nextWorldIndex = 0;
			}

			GameWorld world = WorldQueue.nextWorld();
			// Four ints and one string are pushed even past the last world, so scripts always pop
			// a fixed layout.
			ChatManager.intStack[++IntStackSize.size - 1] = world != null ? world.id : -1;
			ChatManager.intStack[++IntStackSize.size - 1] = world != null ? world.types : 0;
			ChatManager.stringStack[++StringStackSize.size - 1] = world != null ? world.activity : "";
			ChatManager.intStack[++IntStackSize.size - 1] = world != null ? world.location : 0;
			ChatManager.intStack[++IntStackSize.size - 1] = world != null ? world.playerCount : 0;
			return 1;
		} else if (opcode == 6503) {
			// Pops two ints, handed to sortWorlds in the order they were pushed.
			IntStackSize.size -= 2;
			GameWorld.sortWorlds(ChatManager.intStack[IntStackSize.size], ChatManager.intStack[IntStackSize.size + 1]);
			return 1;
		}

		// No other op of this range is pinned down in the client: each ends the running script
		// through the interpreter's unknown-opcode path.
		return 2;
	}

	// Runs a content component's click action here: its target is a web page, opened in the
	// desktop's browser where there is one.
	static void dispatchAction(String target) {
		try {
			// Without browse support the target is ignored.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(target));
			}
		} catch (Exception e) {
			// A bad URI or a failed browse is reported, not thrown.
			ErrorReporter.report(target, e);
		}
	}
}
