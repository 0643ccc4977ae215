/*
 * Decodes interface widget definitions on demand from an interfaces archive into entries, one row
 * per group. getEntry splits an id into group and file, calls loadGroup to decode a whole group
 * once the archive has it ready, then reads the slot; loadGroup records finished groups in the
 * static loaded array. An optional extra archive adds a second decode pass and fills keyToGroup.
 * unload releases a group so it is decoded again, and clearCaches empties the LRU caches sized in
 * the constructor.
 */
package osrs;

import java.util.HashMap;
import java.util.Map;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nq")
public final class DefinitionStore {

	/**
	 * Static and shared by every store; each constructor replaces it with an array sized to its
	 * own group count.
	 */
	@ObfuscatedName("ae")
	private static boolean[] loaded;

	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature = "Lmi;")
	LruCache primaryCache;

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "Lpq;")
	IndexChecker fontsArchive;

	@ObfuscatedName("af")
	@ObfuscatedSignature(signature = "Lro;")
	LruList lruA;

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lpq;")
	private IndexChecker extraInterfacesArchive;

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "[[Lna;")
	public Widget[][] entries;

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lpq;")
	IndexChecker spritesArchive;

	@ObfuscatedName("aq")
	@ObfuscatedSignature(signature = "Lro;")
	LruList lruB;

	@ObfuscatedName("as")
	@ObfuscatedSignature(signature = "Lmi;")
	LruCache tinyCache;

	@ObfuscatedName("at")
	@ObfuscatedSignature(signature = "Lmi;")
	LruCache interfaceSpriteCache;

	@ObfuscatedName("au")
	@ObfuscatedSignature(signature = "Lmi;")
	LruCache spriteMaskCache;

	/**
	 * Maps each key set by decodeExtra to its group; a later widget with the same key replaces the
	 * entry, and unload keeps it.
	 */
	@ObfuscatedName("ax")
	private Map keyToGroup;

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lpq;")
	private IndexChecker interfacesArchive;

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lpq;")
	IndexChecker modelsArchive;

	@ObfuscatedSignature(signature = "(Lpq;Lpq;Lpq;Lpq;Lpq;)V")
	public DefinitionStore(IndexChecker interfacesArchive, IndexChecker modelsArchive, IndexChecker spritesArchive, IndexChecker fontsArchive, IndexChecker extraInterfacesArchive) {
		this.primaryCache = new LruCache(50);
		this.tinyCache = new LruCache(8);
		this.interfaceSpriteCache = new LruCache(200);
		this.spriteMaskCache = new LruCache(20);
		this.keyToGroup = new HashMap();
		this.lruB = new LruList(10, ModeFlag.DEFAULT);
		this.lruA = new LruList(10, ModeFlag.DEFAULT);
		int groupCount = 0;
		if(interfacesArchive != null) {
			this.interfacesArchive = interfacesArchive;
			this.modelsArchive = modelsArchive;
			this.spritesArchive = spritesArchive;
			this.fontsArchive = fontsArchive;
			this.extraInterfacesArchive = extraInterfacesArchive;
			groupCount = IndexChecker.getGroupCount(this.interfacesArchive);
		}

		// Without an interfaces archive there are zero groups, and every lookup ends up returning null.
		this.entries = new Widget[groupCount][];
		loaded = new boolean[groupCount];
	}

	@ObfuscatedName("ad")
	private void reset() {
		this.interfaceSpriteCache.clear();
		this.spriteMaskCache.clear();
		this.primaryCache.clear();
		LruCache cache;
		// Beyond clear(), the primary cache's table and queue are emptied directly, the queue is
		// replaced and the free count is reset to capacity; tinyCache is left alone.
		HashTable.clear((cache = this.primaryCache).hashTable);
		DoublyLinkedList.clear(cache.queue);
		cache.queue = new DoublyLinkedList();
		cache.remaining = cache.capacity;
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(III)Lna;", garbageValue = "727152564")
	public final Widget getSubEntry(int id, int childIndex) {
		Widget entry = this.getEntry(id);
		// A childIndex of -1 returns the widget itself; otherwise the child, or null when the
		// widget is missing, has no children or the index is past the end.
		if(childIndex == -1) {
			return entry;
		} else if(entry != null && entry.children != null && childIndex < entry.children.length) {
			return entry.children[childIndex];
		} else {
			return null;
		}
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(II)V", garbageValue = "540618314")
	public final void unload(int group) {
		// loaded is cleared only when a row existed, so the next getEntry decodes the group again.
		if(group != -1 && loaded[group]) {
			this.interfacesArchive.unloadGroup(group);
			if(this.entries[group] != null) {
				for(int index = 0; index < this.entries[group].length; ++index) {
					if(this.entries[group][index] != null) {
						this.entries[group][index] = null;
					}
				}

				this.entries[group] = null;
				loaded[group] = false;
			}

		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(II)Lna;", garbageValue = "1962524701")
	public final Widget getEntry(int id) {
		// the high 16 bits select the group, the low 16 bits the file in it
		int group = id >> 16;
		// Example: id 0x00A30005 gives group 163 and file 5.
		int index = id & '\uffff';

		try {
			// A row with an empty slot retries loadGroup, which returns at once for a group
			// already marked loaded, so the slot may stay null.
			if(this.entries[group] == null) {
				if(!this.loadGroup(group)) {
					return null;
				}
			} else if(this.entries[group][index] == null && !this.loadGroup(group)) {
				return null;
			}

			return this.entries[group][index];
		} catch (Exception e) {
			return null;
		}
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(II)Z", garbageValue = "-490173554")
	public final boolean loadGroup(int group) {
		if(loaded[group]) {
			return true;
		} else if(!this.interfacesArchive.isGroupReady(group)) {
			return false;
		} else {
			int fileCount = IndexChecker.getFileCount(this.interfacesArchive, group);
			// The group is marked loaded with no row, so getEntry for it reaches its catch and
			// returns null.
			if(fileCount == 0) {
				loaded[group] = true;
				return true;
			} else {
				if(this.entries[group] == null) {
					this.entries[group] = new Widget[fileCount];
				}

				for(int file = 0; file < fileCount; ++file) {
					// Only empty slots are decoded, so a partly filled row is completed; null data
					// leaves the slot empty yet the group still counts as loaded.
					if(this.entries[group][file] == null) {
						byte[] data = this.interfacesArchive.getFile(group, file);
						if(data != null) {
							this.entries[group][file] = new Widget();
							// The inverse of getEntry's split: group 163, file 5 gives 0x00A30005.
							this.entries[group][file].id = file + (group << 16);
							byte[] extraData;
							// A first byte of -1 selects the extended format.
							if(data[0] == -1) {
								this.entries[group][file].decodeExtended(new Buffer(data));
							} else {
								this.entries[group][file].decode(new Buffer(data));
							}

							if(this.extraInterfacesArchive != null) {
								extraData = this.extraInterfacesArchive.getFile(group, file);
								if(extraData != null && extraData.length > 0) {
									this.entries[group][file].decodeExtra(new Buffer(extraData));
									this.keyToGroup.put(this.entries[group][file].key, group);
								}
							}
						}
					}
				}

				loaded[group] = true;
				return true;
			}
		}
	}

	@ObfuscatedName("ly")
	@ObfuscatedSignature(signature = "(Lnq;B)V")
	public static void clearCaches(DefinitionStore store) {
		if(store == null) {
			store.reset();
		}

		store.interfaceSpriteCache.clear();
		store.primaryCache.clear();
		store.spriteMaskCache.clear();
		store.tinyCache.clear();
	}
}
