/*
 * Shared static state, with no methods, for music playback: pending requests, requested and
 * playing songs, failures, listeners, music tasks, fade timings and archive handles. The static
 * block creates the lists and zeroes the fade timings before first use of the class. failedList
 * starts null, and the archive handle and stream fields stay unset until assigned.
 */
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
	static int fadeOutDelay;
	@ObfuscatedName("ad")
	public static LinkedList pendingRequests;
	@ObfuscatedName("ae")
	public static ArrayList requestedSongs;
	@ObfuscatedName("an")
	public static ArrayList playingSongs;
	@ObfuscatedName("ao")
	public static ArrayList failedList;
	@ObfuscatedName("aq")
	@ObfuscatedGetter(
		intValue = 709477055
	)
	static int fadeInLength;
	@ObfuscatedName("as")
	@ObfuscatedGetter(
		intValue = 959714837
	)
	static int fadeInDelay;
	/**
	 * Final fixes the list object only; its contents can still change.
	 */
	@ObfuscatedName("at")
	public static final List listeners;
	@ObfuscatedName("au")
	@ObfuscatedGetter(
		intValue = 2077797037
	)
	static int fadeOutLength;
	@ObfuscatedName("ax")
	public static ArrayList musicTasks;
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
	static IndexChecker soundEffectStore;
	static ArrayList musicStreams;

	static {
		fadeOutDelay = 0;
		pendingRequests = new LinkedList();
		// requestedSongs and playingSongs start with room for three entries, but that is not a limit.
		requestedSongs = new ArrayList(3);
		playingSongs = new ArrayList(3);
		// failedList alone among the lists starts null, so readers must check it before use.
		failedList = null;
		fadeInLength = 0;
		fadeInDelay = 0;
		listeners = new ArrayList();
		fadeOutLength = 0;
		musicTasks = new ArrayList();
	}
}
