package osrs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("mh")
public final class ClientQueues {
	@ObfuscatedName("ac")
	@ObfuscatedGetter(
		intValue = 1151624493
	)
	static int pendingCount;
	@ObfuscatedName("ad")
	public static LinkedList pendingRequests;
	@ObfuscatedName("ae")
	public static ArrayList activeList;
	@ObfuscatedName("an")
	public static ArrayList readyList;
	@ObfuscatedName("ao")
	public static ArrayList failedList;
	@ObfuscatedName("aq")
	@ObfuscatedGetter(
		intValue = 709477055
	)
	static int errorCount;
	@ObfuscatedName("as")
	@ObfuscatedGetter(
		intValue = 959714837
	)
	static int retryCount;
	@ObfuscatedName("at")
	public static final List listeners;
	@ObfuscatedName("au")
	@ObfuscatedGetter(
		intValue = 2077797037
	)
	static int busyCount;
	@ObfuscatedName("ax")
	public static ArrayList completedList;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lpq;"
	)
	static IndexStore primarySprite;
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Lpq;"
	)
	static IndexStore secondarySprite;
	// Music patches, samples and sound effects archives, and the music streams, set at start-up.
	static IndexChecker patchStore;
	static IndexChecker sampleStore;
	static IndexChecker sourceStore;
	static ArrayList outputMixer;

	static {
		pendingCount = 0;
		pendingRequests = new LinkedList();
		// activeList and readyList start with room for three entries, but that is not a limit.
		activeList = new ArrayList(3);
		readyList = new ArrayList(3);
		// failedList alone starts null, so callers must check it before use.
		failedList = null;
		errorCount = 0;
		retryCount = 0;
		// listeners is final; only its contents change.
		listeners = new ArrayList();
		busyCount = 0;
		completedList = new ArrayList();
	}
}
