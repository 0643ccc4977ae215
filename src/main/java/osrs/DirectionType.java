/*
 * Five fixed constants, each pairing an index with the option id that getValue reports; the
 * private constructor keeps the set closed. The class also holds separate static helpers: decoding
 * a base-37 long into a string, opening an archive store that is backed by the cache data file
 * when one is open, clearing the identity kit archive references, and pushing the current position
 * and orientation to the scene, then resetting a group of client counters and fields when those
 * values equal the last recorded ones.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("dw")
public final class DirectionType implements ValueHolder {
	// Per map region being loaded, the archive group of its map ("m") file.
	static int[] mapGroupIds;
	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "Ldw;"
	)
	static final DirectionType areaSoundVolumeOption;
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Ldw;"
	)
	static final DirectionType enabledOption;
	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "Ldw;"
	)
	static final DirectionType soundEffectVolumeOption;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Ldw;"
	)
	static final DirectionType noGameOption;
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Ldw;"
	)
	static final DirectionType musicVolumeOption;
	@ObfuscatedName("jn")
	static int[] indexTable;
	@ObfuscatedName("ae")
	@ObfuscatedGetter(
		intValue = 532784169
	)
	private int gameOptionId;
	@ObfuscatedName("an")
	@ObfuscatedGetter(
		intValue = 1023890417
	)
	final int index;

	static {
		// Each constant pairs an index with the game option id that getValue returns. noGameOption
		// has no id and reports -1.
		areaSoundVolumeOption = new DirectionType(4, 9);
		enabledOption = new DirectionType(1, 1);
		soundEffectVolumeOption = new DirectionType(3, 8);
		noGameOption = new DirectionType(0, -1);
		musicVolumeOption = new DirectionType(2, 7);
	}

	private DirectionType(int index, int gameOptionId) {
		this.index = index;
		this.gameOptionId = gameOptionId;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(B)I",
		garbageValue = "118"
	)
	public final int getValue() {
		return this.gameOptionId;
	}

	/**
	 * Only 0 < encoded < the upper constant is decoded; zero, negatives and larger values give
	 * null, as does any multiple of 37, whose lowest digit is 0. Digits come out least significant
	 * first, so the builder is reversed: 40 yields digit 3 then 1, and the result reads
	 * characters[1] then characters[3].
	 */
	@ObfuscatedName("ah")
	public static String decodeBase37(long encoded) {
		if(encoded > 0L && encoded < 6582952005840035281L) {
			if(encoded % 37L == 0L) {
				return null;
			} else {
				int length = 0;

				// First pass only counts base-37 digits to size the builder.
				for(long remaining = encoded; remaining != 0L; remaining /= 37L) {
					++length;
				}

				StringBuilder builder = new StringBuilder(length);

				while(0L != encoded) {
					long previous = encoded;
					encoded /= 37L;
					// previous - 37 * encoded is previous mod 37, the digit just removed.
					builder.append(Base37.characters[(int)(previous - 37L * encoded)]);
				}

				return builder.reverse().toString();
			}
		} else {
			return null;
		}
	}

	/**
	 * A disk-backed SectorStore is made only when CacheFiles.dataFile is open, otherwise the
	 * IndexStore gets null for it; archive also indexes CacheIndexes.files, so it must be in that
	 * array's range.
	 */
	@ObfuscatedName("gs")
	@ObfuscatedSignature(
		signature = "(IZZZZI)Lok;",
		garbageValue = "2090910213"
	)
	static IndexStore openArchive(int archive, boolean releaseGroups, boolean shallowFiles) {
		SectorStore store = null;
		if(CacheFiles.dataFile != null) {
			store = new SectorStore(archive, CacheFiles.dataFile, CacheIndexes.files[archive], 1000000);
		}

		return new IndexStore(store, ReflectionData.store, ExtraConfigHolder.onDemandLoader, archive, releaseGroups, shallowFiles, true, false, false);
	}

	/**
	 * Both archive references are dropped and kitCount is reset with them.
	 */
	@ObfuscatedName("hj")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "686864867"
	)
	static final void clearIdentityKitArchives() {
		IdentityKit.kitArchive = null;
		IdentityKit.modelsArchive = null;
		IdentityKit.kitCount = 0;
	}

	/**
	 * Position and orientation are always pushed to RegionTiles and Orientation first; the flags,
	 * counters and three fields are cleared only if all five values equal their last recorded
	 * ones, so any change of position or angle leaves that state as it was.
	 */
	@ObfuscatedName("hm")
	@ObfuscatedSignature(
		signature = "(B)V",
		garbageValue = "5"
	)
	static final void resetClientState() {
		RegionTiles.setPosition(PositionX.value, PositionY.value, PositionZ.value);
		Orientation.set(OrientationPitch.value, OrientationYaw.value);
		if(WorldEntry.lastPositionX == PositionX.value && PositionY.value == LastPositionY.value && PositionZ.value == LastPositionZ.value && OrientationPitch.value == LastPitch.value && LastYaw.value == OrientationYaw.value) {
			client.field841 = false;
			client.altCameraMode = false;
			client.field718 = false;
			client.field836 = false;
			PendingMoves.count = 0;
			client.field893 = 0;
			QueuedActions.count = 0;
			TextCodec.f = 0;
			ActiveHints.count = 0;
			ValueType.serial = 0;
			WorldMapSectionType.stateCounter = 0;
			RecentEvents.count = 0;
			SpawnGroup.groupCount = 0;
			ScheduledTasks.count = 0;
			client.field699 = null;
			client.field840 = null;
			client.field793 = null;
		}

	}
}
