/*
 * Fetches the world list as text from listUrl, parses each line into a GameWorld in the static
 * worlds array, and sorts it by a four-key order held in sortFields and sortAscending. Callers
 * poll loadWorldList until it returns true, and sortWorlds(int, int) re-sorts after the order
 * changes. Each instance exposes its fields through the World getters and setters, with its types
 * bitmask converted to and from WorldType sets and tested by single-mask helpers. Other static
 * helpers reset shared state and drop every ambient sound along with its streams.
 */
package osrs;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.EnumSet;

import net.runelite.api.World;
import net.runelite.api.WorldType;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cx")
public class GameWorld implements World {
	@ObfuscatedName("aa")
	String activity;
	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "[Lcx;"
	)
	static GameWorld[] worlds;
	@ObfuscatedName("ae")
	@ObfuscatedGetter(
		intValue = 972925949
	)
	static int nextWorldIndex = 0;
	@ObfuscatedName("af")
	String address;
	@ObfuscatedName("ak")
	@ObfuscatedGetter(
		intValue = -419021337
	)
	int location;
	@ObfuscatedName("al")
	@ObfuscatedGetter(
		intValue = -384975721
	)
	int index;
	/**
	 * Number of leading entries in worlds that get sorted; loadWorldList sets it to the full list
	 * length.
	 */
	@ObfuscatedName("an")
	@ObfuscatedGetter(
		intValue = -661025249
	)
	static int loadedWorldCount = 0;
	@ObfuscatedName("aq")
	@ObfuscatedGetter(
		intValue = -785393975
	)
	int playerCount;
	/**
	 * Bitmask of world types: WorldType.toMask and fromMask convert it to and from a set, and each
	 * hasWorldType or isWorldType helper tests one mask against it.
	 */
	@ObfuscatedName("as")
	@ObfuscatedGetter(
		intValue = 950082965
	)
	int types;
	/**
	 * Sort keys in priority order; sortWorlds(int, int) moves a key to the front and keeps the
	 * others in order, so the array stays a permutation of 0 to 3 while the key given is one of
	 * them.
	 */
	@ObfuscatedName("at")
	static int[] sortFields = new int[]{0, 1, 2, 3};
	@ObfuscatedName("au")
	@ObfuscatedGetter(
		intValue = -32054383
	)
	int id;
	@ObfuscatedName("av")
	String name;
	/**
	 * One flag per slot of sortFields: 1 sorts that key ascending, and compareWorlds is told to
	 * reverse the key when the flag is 0.
	 */
	@ObfuscatedName("ax")
	static int[] sortAscending = new int[]{1, 1, 1, 1};
	@ObfuscatedName("fz")
	@ObfuscatedSignature(
		signature = "Lok;"
	)
	static IndexStore soundEffectsArchive;
	// The world list's address (setting worldlist.url) and its request.
	static String listUrl;
	/**
	 * Non-null only while a fetch is in flight, from the first loadWorldList call until the call
	 * that sees it loaded.
	 */
	static UrlRequest listRequest;
	
	GameWorld() {
	}

	// Loads the world list from listUrl on the client's web worker: the first call requests it, and
	// the call that finds it fetched decodes and sorts it and returns true. A failed fetch is asked
	// again on the next call. The list is text, a world a line:
	// ID TYPES ADDRESS LOCATION PLAYERS ACTIVITY (PLAYERS -1 when the world is off; ACTIVITY "-" for none).
	static boolean loadWorldList() {
		if (listRequest == null) {
			try {
				// A malformed listUrl returns false without storing a request, so every later call
				// tries to build the URL again.
				listRequest = client.webWorker.request(new URL(listUrl));
			} catch (MalformedURLException e) {
				return false;
			}
		}

		if (!listRequest.isLoaded()) {
			return false;
		}

		byte[] data = listRequest.data;
		// The request is dropped before data is checked, so a fetch that yields no data makes the
		// next call request the list afresh.
		listRequest = null;
		if (data == null) {
			return false;
		}

		// Trimming drops the final newline so no empty last line is parsed. Splitting on
		// whitespace into at most six fields keeps the spaces inside the activity: "5 1 host 0 120
		// Trade - Free" gives activity "Trade - Free". A line with under six fields throws
		// ArrayIndexOutOfBoundsException, and a non-numeric number field throws
		// NumberFormatException, out of this method.
		String[] lines = new String(data, StandardCharsets.UTF_8).trim().split("\n");
		worlds = new GameWorld[lines.length];
		for (int i = 0; i < lines.length; ++i) {
			String[] fields = lines[i].trim().split("\\s+", 6);
			GameWorld world = worlds[i] = new GameWorld();
			world.id = Integer.parseInt(fields[0]);
			world.types = Integer.parseInt(fields[1]);
			world.address = fields[2];
			world.location = Integer.parseInt(fields[3]);
			world.playerCount = Integer.parseInt(fields[4]);
			world.activity = fields[5];
			// index keeps the line's position in the fetched text, which the sort below leaves
			// unchanged.
			world.index = i;
		}

		loadedWorldCount = worlds.length;
		sortWorlds();
		return true;
	}

	// Sorts the loaded worlds by the fields of playerTypeOrder in turn (0 id, 1 players, 2 location,
	// 3 activity), each ascending where playerTypeFlags holds 1, and starts nextWorld from the first.
	static void sortWorlds() {
		// The first two keys are compared together, and the last two only break a tie.
		Arrays.sort(worlds, 0, loadedWorldCount, (first, second) -> {
			int result = MouseHandler.compareWorlds(first, second, sortFields[0], sortAscending[0] == 0, sortFields[1], sortAscending[1] == 0);
			return result != 0 ? result : MouseHandler.compareWorlds(first, second, sortFields[2], sortAscending[2] == 0, sortFields[3], sortAscending[3] == 0);
		});
		nextWorldIndex = 0;
	}

	// Makes field the first sort order (ascending when 1), the other fields following in their order,
	// and sorts.
	static void sortWorlds(int field, int ascending) {
		int at = 0;
		while (at < 3 && sortFields[at] != field) {
			++at;
		}

		// Shifts the keys before the found slot one place right, overwriting that slot, then puts
		// the key first. With sortFields {0, 1, 2, 3} and field 2: at is 2, the copy gives {0, 0,
		// 1, 3}, and the result is {2, 0, 1, 3}.
		System.arraycopy(sortFields, 0, sortFields, 1, at);
		System.arraycopy(sortAscending, 0, sortAscending, 1, at);
		sortFields[0] = field;
		sortAscending[0] = ascending;
		sortWorlds();
	}
	
	@ObfuscatedName("ac")
	@ObfuscatedSignature(
		signature = "(I)Z",
		garbageValue = "-646232155"
	)
	final boolean hasWorldTypeG() {
		return (WorldTypes.worldTypeG.mask & this.types) != 0;
	}
	
	@ObfuscatedName("as")
	@ObfuscatedSignature(
		signature = "(I)Z",
		garbageValue = "848046499"
	)
	final boolean hasWorldTypeA() {
		return (WorldTypes.worldTypeA.mask & this.types) != 0;
	}
	
	@ObfuscatedName("au")
	@ObfuscatedSignature(
		signature = "(I)Z",
		garbageValue = "-1734303995"
	)
	final boolean hasWorldTypeC() {
		return (WorldTypes.worldTypeC.mask & this.types) != 0;
	}
	
	@Override
	public String getActivity() {
		return this.activity;
	}
	
	@Override
	public void setAddress(String address) {
		this.address = address;
	}
	
	@Override
	public void setTypes(EnumSet set) {
		this.types = WorldType.toMask(set);
	}
	
	@Override
	public void setPlayerCount(int playerCount) {
		this.playerCount = playerCount;
	}
	
	@Override
	public int getPlayerCount() {
		return this.playerCount;
	}
	
	@Override
	public void setIndex(int index) {
		this.index = index;
	}
	
	@Override
	public String getAddress() {
		return this.address;
	}
	
	@Override
	public void setLocation(int location) {
		this.location = location;
	}
	
	@Override
	public int getId() {
		return this.id;
	}
	
	@Override
	public int getIndex() {
		return this.index;
	}
	
	@Override
	public int getLocation() {
		return this.location;
	}
	
	@Override
	public void setId(int id) {
		this.id = id;
	}
	
	@Override
	public void setActivity(String activity) {
		this.activity = activity;
	}
	
	@ObfuscatedName("zf")
	@ObfuscatedSignature(
		signature = "(Lcx;I)Z"
	)
	public static boolean isWorldTypeH(GameWorld world) {
		if (world == null) {
			// reading the fields of a null world throws NullPointerException
			int mask = WorldTypes.worldTypeH.mask;
			int index = world.index;
		}
		return (WorldTypes.worldTypeH.mask & world.types) != 0;
	}
	
	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "1610335580"
	)
	public static void resetPrimaryState() {
		PrimaryState.instance.reset();
	}
	
	@ObfuscatedName("at")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "712989272"
	)
	public static void resetSecondaryState() {
		SecondaryState.instance.reset();
	}
	
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "-513921621"
	)
	static void releaseWorldSounds() {
		// Unlike the fade that AmbientSoundNode.stop uses, each stream here is taken out of the
		// mixer at once.
		for (AmbientSoundNode node = (AmbientSoundNode) NodeList.first(AmbientSoundNode.ambientSounds); node != null; node = (AmbientSoundNode) AmbientSoundNode.ambientSounds.next()) {
			if (node.secondaryStream != null) {
				AbstractNameableRegistry.soundEffectMixer.removeStream(node.secondaryStream);
				node.secondaryStream = null;
			}
			
			if (node.primaryStream != null) {
				AbstractNameableRegistry.soundEffectMixer.removeStream(node.primaryStream);
				node.primaryStream = null;
			}
		}
		
		// The list is emptied only after the loop, since its nodes are the only path used here to
		// reach their streams.
		AmbientSoundNode.ambientSounds.clear();
	}
	
	@ObfuscatedName("ob")
	@ObfuscatedSignature(
		signature = "(Lcx;B)Z"
	)
	public static boolean isWorldTypeD(GameWorld world) {
		if (world == null) {
			// reading the fields of a null world throws NullPointerException
			int mask = WorldTypes.worldTypeD.mask;
			int index = world.index;
		}
		return (WorldTypes.worldTypeD.mask & world.types) != 0;
	}
	
	@ObfuscatedName("tr")
	@ObfuscatedSignature(
		signature = "(Lcx;I)Z"
	)
	public static boolean isWorldTypeB(GameWorld world) {
		if (world == null) {
			return (WorldTypes.worldTypeB.mask & world.types) != 0;
		} else {
			return (WorldTypes.worldTypeB.mask & world.types) != 0;
		}
	}
	
	@Override
	public EnumSet getTypes() {
		return WorldType.fromMask(this.types);
	}
}
