/*
 * Keeps one cache archive in step with its expected contents. An index listing each group's CRC
 * and version is read from a local SectorStore or requested through the OnDemandLoader, checked
 * and decoded; then, when a primary store exists, every group with files is queued for a disk read
 * and checked in turn. requestIndex starts this flow, onDataReceived handles disk results,
 * receiveFile takes fetched bytes and writes them to disk through IoWorker, and scheduleFiles sets
 * state to 1 once the disk pass is done. The static helpers beside them run world map script
 * opcodes, redraw the minimap from the scene, and unpack bzip2 blocks.
 */
package osrs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.CRC32;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Fills the group tables kept by IndexChecker (groupCrcs, groupVersions, groupFileCounts,
 * packedGroups and the rest) through decodeIndex, and supplies the loading hooks it overrides:
 * getGroupProgress, fetchGroup and prioritizeGroup.
 */
@ObfuscatedName("ok")
public class IndexStore extends IndexChecker {
	/**
	 * Taken from desiredAssertionStatus in the static block; when true, onDataReceived skips its
	 * check that a group slot is still empty before filling it.
	 */
	@ObfuscatedName("we")
	private static boolean assertionsDisabled;
	/**
	 * One CRC32 shared by every instance, so each use locks on it: reset, update and getValue must
	 * run as one unit or two threads would mix their checksums.
	 */
	@ObfuscatedName("as")
	private static CRC32 crc;
	/**
	 * Last group queued for a disk read by scheduleFiles, or -1 when none was queued; the
	 * non-urgent result for this group is what moves state to 1.
	 */
	@ObfuscatedName("aa")
	@ObfuscatedGetter(intValue=1727520787)
	private int pendingIndex;
	/**
	 * When true, a non-urgent group that fails its check is re-requested through the loader; the
	 * constructor sets it to true and nothing else here changes it.
	 */
	@ObfuscatedName("ac")
	private boolean needsResend;
	/**
	 * Disk copy of this archive's index, stored under archiveNumber; when null, requestIndex goes
	 * straight to the loader and receiveFile does not write the index to disk.
	 */
	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature="Lsh;")
	private SectorStore secondaryStore;
	/**
	 * Version the index must carry, set by requestIndex and compared in onDataReceived against the
	 * version read from the decompressed index.
	 */
	@ObfuscatedName("af")
	@ObfuscatedGetter(intValue=2065943831)
	private int expectedVersion;
	/**
	 * When set, getDisplayProgress also reports 100 for state 2, the state left by reset.
	 */
	@ObfuscatedName("ak")
	boolean allowMissing;
	@ObfuscatedName("al")
	private boolean reverse;
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature="Lsh;")
	private SectorStore primaryStore;
	/**
	 * CRC the raw index bytes must match, set by requestIndex; it is also sent with every index
	 * request to the loader.
	 */
	@ObfuscatedName("aq")
	@ObfuscatedGetter(intValue=-1014943143)
	private int expectedCrc;
	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue=1662195143)
	volatile int state;
	/**
	 * One flag per group, true when the disk copy passed its CRC and version check or has just
	 * been written; stays null until scheduleFiles first allocates it.
	 */
	@ObfuscatedName("au")
	volatile boolean[] loaded;
	@ObfuscatedName("av")
	@ObfuscatedSignature(signature="Lpa;")
	private OnDemandLoader manager;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue=2139342699)
	int archiveNumber;

	static {
		// Read once per class load, so the assertion check in onDataReceived is on or off for
		// every instance alike.
		assertionsDisabled = !IndexStore.class.desiredAssertionStatus();
		crc = new CRC32();
	}

	/**
	 * Either store may be null, and each null changes the flow: no secondaryStore sends index
	 * requests to the loader, no primaryStore skips the disk pass over the groups. releaseGroups
	 * and shallowFiles go to IndexChecker unchanged.
	 */
	@ObfuscatedSignature(signature="(Lsh;Lsh;Lpa;IZZZZZ)V")
	public IndexStore(SectorStore primaryStore, SectorStore secondaryStore, OnDemandLoader manager, int archiveNumber, boolean releaseGroups, boolean shallowFiles, boolean flag3, boolean allowMissing,
			boolean reverse) {
		super(releaseGroups, shallowFiles);
		// The defaults here are assigned first, and several are then overwritten below with the
		// argument values.
		this.pendingIndex = -1;
		this.needsResend = false;
		this.state = 0;
		this.allowMissing = false;
		this.reverse = false;
		this.primaryStore = primaryStore;
		this.secondaryStore = secondaryStore;
		this.archiveNumber = archiveNumber;
		this.needsResend = true;
		this.allowMissing = allowMissing;
		this.reverse = reverse;
		this.manager = manager;
		if (manager == null) {
			if (this.reverse && !this.allowMissing) {
				if (archiveNumber <= manager.urgentQueued * -286631903) {
					throw new RuntimeException("");
				}
				if (archiveNumber < manager.inFlight * 1612998259) {
					manager.timeout = archiveNumber * 247682171;
				}
			} else {
				if (archiveNumber >= manager.inFlight * 1612998259) {
					throw new RuntimeException("");
				}
				if (archiveNumber > manager.inFlight * 709231641) {
					manager.blockOffset = archiveNumber * -15769751;
				}
			}
			if (manager.fileData != null) {
				manager.dispatchResponse(this, archiveNumber);
			} else {
				OnDemandLoader.queueRequest(manager, null, UpdateProtocol.instance.masterIndex, 255, 0, (byte) 0, true);
				manager.archiveStores[archiveNumber] = this;
			}
		}

		if (this.allowMissing && !this.reverse) {
			if (archiveNumber <= manager.timeout * 1230184665) {
				throw new RuntimeException("");
			} else {
				if (archiveNumber < manager.state * -1123849549) {
					manager.state = archiveNumber * 247682171;
				}
			}
		} else if (archiveNumber >= manager.state * -1123849549) {
			throw new RuntimeException("");
		} else {
			if (archiveNumber > manager.timeout * 1230184665) {
				manager.timeout = archiveNumber * -15769751;
			}
		}

		// If the master index is already loaded, the callback runs now. Otherwise this store waits
		// in callbacks[archiveNumber] while group 0 of archive 255 is requested.
		if (manager.fileData != null) {
			manager.dispatchResponse(this, archiveNumber);
		} else {
			OnDemandLoader.queueRequest(manager, null, UpdateProtocol.instance.masterIndex, 255, 0, (byte) 0, true);
			manager.archiveStores[archiveNumber] = this;
		}

		// Only group ids 0 to 20 are recorded in client.archivesById.
		if (archiveNumber >= 0 && archiveNumber < 21) {
			client.archivesById[archiveNumber] = this;
		}

	}

	/**
	 * A group counts as finished when its bytes are held in packedGroups or its disk copy was
	 * found valid; only otherwise is the loader asked for the progress of that group's request.
	 */
	@Override
	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature="(IB)I", garbageValue="-78")
	final int getGroupProgress(int group) {
		if (this.packedGroups[group] != null) {
			return 100;
		} else {
			return this.loaded[group] ? 100 : OnDemandLoader.getProgressOf(this.manager, this.archiveNumber, group);
		}
	}

	/**
	 * Empties every group table to a zero-length array and sets state to 2, so later loops over
	 * the groups do nothing and getDisplayProgress may report the store as complete.
	 */
	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature="(S)V", garbageValue="9665")
	final void reset() {
		this.state = 2;
		this.groupIds = new int[0];
		this.groupCrcs = new int[0];
		this.groupVersions = new int[0];
		this.groupFileCounts = new int[0];
		this.groupFileIds = new int[0][];
		this.packedGroups = new Object[0];
		this.unpackedFiles = new Object[0][];
	}

	/**
	 * Takes bytes fetched for this archive. With isIndexData set, index is not read: the bytes are
	 * queued for writing to secondaryStore, decoded and the disk pass starts. Otherwise index is
	 * the group id and the bytes are group data.
	 */
	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature="(I[BZZI)V", garbageValue="-954013354")
	final void receiveFile(int index, byte[] data, boolean isIndexData, boolean keepInMemory) {
		if (isIndexData) {
			// An index arriving after the disk pass has finished is refused with a
			// RuntimeException.
			if(state == 1) {
				throw new RuntimeException();
			} else {
				SectorStore sectorStore = this.secondaryStore;
				if(sectorStore != null) {
					// type 0 writes the payload to disk on the io thread
					IoRequest req = new IoRequest();
					req.type = 0;
					req.hash = archiveNumber;
					req.data = data;
					req.store = sectorStore;
					synchronized(IoWorker.requests) {
						IoWorker.requests.addLast(req);
					}
					synchronized(IoWorker.lock) {
						// An idleCycles of 0 means no worker thread is running, so a new daemon
						// thread is started; setting idleCycles to 600 afterwards keeps the thread
						// alive for a while after this request.
						if(IoWorker.idleCycles == 0) {
							IoWorker.thread = new Thread(new IoWorker());
							client.onIoThreadCreated(-1);
							IoWorker.thread.setDaemon(true);
							IoWorker.thread.start();
							IoWorker.thread.setPriority(Thread.NORM_PRIORITY);
						}

						IoWorker.idleCycles = 600;
					}
				}

				// The index is decoded from the same array handed to the write request, and
				// scheduleFiles then rebuilds loaded from the newly decoded group tables.
				this.decodeIndex(data);
				scheduleFiles(this, -2000674557);
			}
		} else {
			// the file version is stored in the last two bytes
			data[data.length - 2] = (byte)(this.groupVersions[index] >> 8);
			data[data.length - 1] = (byte)this.groupVersions[index];
			if(this.primaryStore != null) {
				IoWorker.write(index, data, this.primaryStore);
				this.loaded[index] = true;
			}

			// Arrays longer than 136 bytes are wrapped in a Disposable before being kept; shorter
			// ones are kept as the raw array.
			if(keepInMemory) {
				Object entry;
				if (data == null) {
					entry = null;
				} else if (data.length > 136) {
					Disposable holder = new Disposable();
					holder.set(data);
					entry = holder;
				} else {
					entry = data;
				}
				this.packedGroups[index] = entry;
			}
		}
	}

	/**
	 * Reports progress of this archive's index: 100 once the disk pass has finished (or after
	 * reset when allowMissing is set), 99 once the group tables exist, and otherwise the loader's
	 * progress on the index request, capped at 99 so that 100 only ever means the disk pass is
	 * done.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature="(B)I", garbageValue="0")
	public final int getDisplayProgress() {
		if (this.state != 1 && (!this.allowMissing || this.state != 2)) {
			if (this.packedGroups != null) {
				return 99;
			} else {
				int percentage = OnDemandLoader.getProgressOf(this.manager, UpdateProtocol.instance.masterIndex, this.archiveNumber);
				if (percentage >= 100) {
					percentage = 99;
				}

				return percentage;
			}
		} else {
			return 100;
		}
	}

	/**
	 * Records the expected CRC and version for onDataReceived to check, then reads the index from
	 * disk if there is a secondary store, or else queues a request for group archiveNumber of the
	 * master-index archive.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature="(III)V", garbageValue="-2080316251")
	final void requestIndex(int crc, int version) {
		this.expectedCrc = crc;
		this.expectedVersion = version;
		if (this.secondaryStore != null) {
			IoWorker.read(this.archiveNumber, this.secondaryStore, this);
		} else {
			OnDemandLoader.queueRequest(this.manager, this, UpdateProtocol.instance.masterIndex, this.archiveNumber, this.expectedCrc, (byte) 0, true);
		}
	}

	/**
	 * Loads one group: from primaryStore when its disk copy was already found valid, otherwise
	 * through the loader with that group's expected CRC. The null check on loaded covers calls
	 * made before scheduleFiles has run.
	 */
	@Override
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature="(IS)V", garbageValue="20201")
	final void fetchGroup(int group) {
		if (this.primaryStore != null && this.loaded != null && this.loaded[group]) {
			IoWorker.read(group, this.primaryStore, this);
		} else {
			OnDemandLoader.queueRequest(this.manager, this, this.archiveNumber, group, this.groupCrcs[group], (byte) 2, true);
		}
	}

	/**
	 * Averages getGroupProgress over groups that have files, each worth 100. For file counts [2,
	 * 0, 5] with progress 100 and 40 on the two counted groups, total is 200 and progress 140,
	 * giving 70. With no counted groups it returns 100. groupFileCounts must be at least as long
	 * as packedGroups.
	 */
	@ObfuscatedName("aq")
	@ObfuscatedSignature(signature="(I)I", garbageValue="187981839")
	public final int getWeightedProgress() {
		int total = 0;
		int progress = 0;
		for (int index = 0; index < this.packedGroups.length; index++) {
			if (this.groupFileCounts[index] > 0) {
				total += 100;
				progress += this.getGroupProgress(index);
			}
		}

		if (total == 0) {
			return 100;
		} else {
			return progress * 100 / total;
		}
	}

	/**
	 * Handles a disk read result: bytes from secondaryStore are this archive's index, anything
	 * else is group data from the primary store. urgent marks a read whose bytes are wanted in
	 * memory now, and it also forces a re-request when the check fails.
	 */
	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature="(Lsh;I[BZB)V", garbageValue="-61")
	final void onDataReceived(SectorStore source, int group, byte[] data, boolean urgent) {
		if(source == this.secondaryStore) {
			if(this.state == 1) {
				throw new RuntimeException();
			} else if(data == null) {
				// A missing index on disk falls back to requesting it through the loader with the
				// expected CRC.
				this.manager.requestFile(this, UpdateProtocol.instance.masterIndex, this.archiveNumber, this.expectedCrc, (byte)0, true);
			} else {
				int checksum;
				synchronized(crc) {
					crc.reset();
					crc.update(data, 0, data.length);
					checksum = (int)crc.getValue();
				}

				if(checksum != this.expectedCrc) {
					this.manager.requestFile(this, UpdateProtocol.instance.masterIndex, this.archiveNumber, this.expectedCrc, (byte)0, true);
				} else {
					// The CRC is taken over the compressed bytes, but the format and version are
					// read after decompression; only formats 5 to 7 are accepted, and format 5
					// carries no version, so it matches only an expectedVersion of 0.
					Buffer buffer = new Buffer(Compression.decompress(data));
					int format = Buffer.readUnsignedByte(buffer);
					if(format >= 5 && format <= 7) {
						int version = 0;
						if(format >= 6) {
							version = buffer.readInt();
						}

						if(version != this.expectedVersion) {
							this.manager.requestFile(this, UpdateProtocol.instance.masterIndex, this.archiveNumber, this.expectedCrc, (byte)0, true);
						} else {
							// decodeIndex receives the original compressed array, as it does in
							// receiveFile.
							this.decodeIndex(data);
							scheduleFiles(this, -914427665);
						}
					} else {
						// Any other format is fatal; the message carries the format, archive
						// number and group.
						throw new RuntimeException(format + "," + this.archiveNumber + "," + group);
					}
				}
			}
		} else {
			// The result for the last group queued by scheduleFiles ends the disk pass, whether or
			// not its bytes pass the check below.
			if(!urgent && group == this.pendingIndex) {
				this.state = 1;
			}

			// Two bytes or fewer cannot hold a version, so such data is handled like missing data
			// in the else branch.
			if(data != null && data.length > 2) {
				int checksum;
				synchronized(crc) {
					crc.reset();
					crc.update(data, 0, data.length - 2);
					checksum = (int)crc.getValue();
				}

				// the last two bytes hold the file version and are not part of the checksum
				int version = (data[data.length - 2] & 255) << 8 | data[data.length - 1] & 255;
				if(checksum != this.groupCrcs[group] || version != this.groupVersions[group]) {
					this.loaded[group] = false;
					if(this.needsResend || urgent) {
						this.manager.requestFile(this, this.archiveNumber, group, this.groupCrcs[group], (byte)2, urgent);
					}

				} else {
					this.loaded[group] = true;
					// Only urgent reads are kept in memory, using the same 136-byte rule as
					// receiveFile.
					if(urgent) {
						if(assertionsDisabled || this.packedGroups[group] == null) {
							Object entry;
							if (data == null) {
								entry = null;
							} else if (data.length > 136) {
								Disposable holder = new Disposable();
								holder.set(data);
								entry = holder;
							} else {
								entry = data;
							}
							this.packedGroups[group] = entry;
						} else {
							throw new AssertionError();
						}
					}

				}
			} else {
				this.loaded[group] = false;
				if(this.needsResend || urgent) {
					this.manager.requestFile(this, this.archiveNumber, group, this.groupCrcs[group], (byte)2, urgent);
				}

			}
		}
	}

	/**
	 * Moves a group that is already waiting in the loader to the front of its request queue. The
	 * lookup key puts the archive number in the high bits and the group in the low 16 bits:
	 * archive 7, group 12 gives 7 * 65536 + 12 = 458764.
	 */
	@Override
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature="(II)V", garbageValue="1455866633")
	final void prioritizeGroup(int fileIndex) {
		OnDemandLoader manager0 = this.manager;
		int groupId0 = this.archiveNumber;
		int index = fileIndex;
		int group = groupId0;
		OnDemandLoader loader = manager0;
		if(manager0 == null) {
			int groupCopy = group;
			int groupCopy2 = group;
			OnDemandLoader loader2 = loader;
			synchronized(loader) {
				long key = groupCopy + (groupCopy2 << 16);
				NodeHashTable inFlightMap = loader2.urgentInFlightMap;
				long key2 = key;
				CacheableNode node;
				if((node = (CacheableNode) inFlightMap.get(key)) != null) {
					CacheableNode node2 = node;
					NodeQueue linker = loader2.requestQueue;
					CacheableNode node3 = node2;
					NodeQueue linker2 = linker;
					if(node3.previous != null) {
						Node.unlink(node3);
					}

					node3.previous = linker2.sentinel;
					node3.next = linker2.sentinel.next;
					node3.previous.next = node3;
					node3.next.previous = node3;
				}
			}
		}

		// Locking on the loader keeps the lookup and the queue move together, so no other thread
		// changes pendingMap or requestQueue between them.
		synchronized(loader) {
			CacheableNode cached;
			if((cached = (CacheableNode) loader.pendingMap.get(index + (group << 16))) != null) {
				loader.requestQueue.addFirst(cached);
			}
		}
	}

	/**
	 * Names are matched case-insensitively by lowercasing before hashing; a negative lookup result
	 * means no group has that name hash, and the call does nothing.
	 */
	@ObfuscatedName("bx")
	public final void prioritizeGroupByName(String name) {
		String lower = name.toLowerCase();

		int index;
		if ((index = this.groupNameHashTable.lookup(IndexChecker.hashString(lower))) >= 0) {
			this.prioritizeGroup(index);
		}
	}

	/**
	 * Runs one world-map or map-label script opcode against the shared stacks in ChatManager.
	 * Values are popped with intStack[--size] and pushed with intStack[++size - 1]. Each handled
	 * opcode returns 1; any opcode not listed returns 2 with the stacks untouched.
	 */
	@ObfuscatedName("bk")
	@ObfuscatedSignature(signature="(ILdm;ZB)I", garbageValue="1")
	static int executeOpcode(int opcode) {
		if(opcode == 6600) {
			int plane = GameShell.topLevelWorldView.plane;
			// Positions are shifted right by 7, so 128 units make one tile: an x of 3200 becomes
			// tile 25, to which the scene's baseX is added.
			int x = (ClientHolder.localPlayer.x >> 7) + GameShell.topLevelWorldView.baseX;
			int y = (ClientHolder.localPlayer.y >> 7) + GameShell.topLevelWorldView.baseY;
			GameCanvas.getWorldMap().centerOn(plane, x, y, true);
			return 1;
		} else if(opcode == 6601) {
			int slot = ChatManager.intStack[--IntStackSize.size];
			String s = "";
			WorldMap world;
			BufferRecycler region;
			if((region = (world = GameCanvas.getWorldMap()).getRegion(slot)) != null) {
				s = BufferRecycler.getLabel(region);
			}

			// StringStackSize.size is the string stack's size, so this pushes one string.
			ChatManager.stringStack[++StringStackSize.size - 1] = s;
			return 1;
		} else if(opcode == 6602) {
			int slot = ChatManager.intStack[--IntStackSize.size];
			WorldMap world = GameCanvas.getWorldMap();
			BufferRecycler region;
			if((region = world.getRegion(slot)) != null) {
				world.setRegion(region);
			}

			return 1;
		} else if(opcode == 6603) {
			int[] stack = ChatManager.intStack;
			int slot = ++IntStackSize.size - 1;
			WorldMap world = GameCanvas.getWorldMap();
			// zoom factor as a percentage
			stack[slot] = 1.0F == world.zoom?25:(world.zoom == 1.5F?37:(2.0F == world.zoom?50:(3.0F == world.zoom?75:(4.0F == world.zoom?100:200))));
			return 1;
		} else if(opcode == 6604) {
			int slot = ChatManager.intStack[--IntStackSize.size];
			WorldMap world = GameCanvas.getWorldMap();
			world.zoom = WorldMap.zoomFromPercent(slot);
			return 1;
		} else if(opcode == 6605) {
			ChatManager.intStack[++IntStackSize.size - 1] = GameCanvas.getWorldMap().loader.ready?1:0;
			return 1;
		} else if(opcode == 6606) {
			Tile tile = new Tile(ChatManager.intStack[--IntStackSize.size]);
			WorldMap.scrollTo(GameCanvas.getWorldMap(), tile.x * -556958301, tile.y);
			return 1;
		} else if(opcode == 6607) {
			Tile tile = new Tile(ChatManager.intStack[--IntStackSize.size]);
			WorldMap.jumpTo(GameCanvas.getWorldMap(), tile.x * -556958301, tile.y);
			return 1;
		} else if(opcode == 6608) {
			Tile tile = new Tile(ChatManager.intStack[--IntStackSize.size]);
			WorldMap.scrollToTile(GameCanvas.getWorldMap(), tile.plane, tile.x * -556958301, tile.y);
			return 1;
		} else if(opcode == 6609) {
			Tile tile = new Tile(ChatManager.intStack[--IntStackSize.size]);
			WorldMap.jumpToTile(GameCanvas.getWorldMap(), tile.plane, tile.x * -556958301, tile.y);
			return 1;
		} else if(opcode == 6610) {
			ChatManager.intStack[++IntStackSize.size - 1] = GameCanvas.getWorldMap().getDisplayX();
			ChatManager.intStack[++IntStackSize.size - 1] = GameCanvas.getWorldMap().getDisplayY();
			return 1;
		} else {
			WorldMap world;
			int slot;
			BufferRecycler region;
			if(opcode == 6611) {
				slot = ChatManager.intStack[--IntStackSize.size];
				if((region = (world = GameCanvas.getWorldMap()).getRegion(slot)) == null) {
					ChatManager.intStack[++IntStackSize.size - 1] = 0;
				} else {
					ChatManager.intStack[++IntStackSize.size - 1] = BufferRecycler.getOrigin(region).packed();
				}

				return 1;
			} else if(opcode == 6612) {
				slot = ChatManager.intStack[--IntStackSize.size];
				if((region = (world = GameCanvas.getWorldMap()).getRegion(slot)) == null) {
					ChatManager.intStack[++IntStackSize.size - 1] = 0;
					ChatManager.intStack[++IntStackSize.size - 1] = 0;
				} else {
					ChatManager.intStack[++IntStackSize.size - 1] = region.maxX - region.minX * -706980989 + 1 << 6;
					// Size is (max - min + 1) tiles times 64 units, since + binds tighter than <<:
					// maxY 50 and minY 48 give 3 << 6 = 192.
					ChatManager.intStack[++IntStackSize.size - 1] = region.maxY - region.minY + 1 << 6;
				}

				return 1;
			} else if(opcode == 6613) {
				slot = ChatManager.intStack[--IntStackSize.size];
				if((region = (world = GameCanvas.getWorldMap()).getRegion(slot)) == null) {
					ChatManager.intStack[++IntStackSize.size - 1] = 0;
					ChatManager.intStack[++IntStackSize.size - 1] = 0;
					ChatManager.intStack[++IntStackSize.size - 1] = 0;
					ChatManager.intStack[++IntStackSize.size - 1] = 0;
				} else {
					ChatManager.intStack[++IntStackSize.size - 1] = region.minX * -706980989 << 6;
					ChatManager.intStack[++IntStackSize.size - 1] = region.minY << 6;
					ChatManager.intStack[++IntStackSize.size - 1] = (region.maxX << 6) + 64 - 1;
					// The upper bounds point at the last unit of the last tile: maxY 50 gives (50
					// << 6) + 63 = 3263. A missing region pushes four zeros, so the stack depth is
					// the same either way.
					ChatManager.intStack[++IntStackSize.size - 1] = (region.maxY << 6) + 64 - 1;
				}

				return 1;
			} else if(opcode == 6614) {
				slot = ChatManager.intStack[--IntStackSize.size];
				if((region = (world = GameCanvas.getWorldMap()).getRegion(slot)) == null) {
					ChatManager.intStack[++IntStackSize.size - 1] = -1;
				} else {
					ChatManager.intStack[++IntStackSize.size - 1] = region.plane;
				}

				return 1;
			} else {
				Tile tile;
				if(opcode == 6615) {
					if((tile = WorldMap.getFocusTile(GameCanvas.getWorldMap())) == null) {
						ChatManager.intStack[++IntStackSize.size - 1] = -1;
						ChatManager.intStack[++IntStackSize.size - 1] = -1;
					} else {
						ChatManager.intStack[++IntStackSize.size - 1] = tile.x * -556958301;
						ChatManager.intStack[++IntStackSize.size - 1] = tile.y;
					}

					return 1;
				} else if(opcode == 6616) {
					ChatManager.intStack[++IntStackSize.size - 1] = WorldMap.getCurrentRegionId(GameCanvas.getWorldMap());
					return 1;
				} else if(opcode == 6617) {
					tile = new Tile(ChatManager.intStack[--IntStackSize.size]);
					if((region = WorldMap.getCurrentRegion(GameCanvas.getWorldMap())) == null) {
						ChatManager.intStack[++IntStackSize.size - 1] = -1;
						ChatManager.intStack[++IntStackSize.size - 1] = -1;
						return 1;
					} else {
						int[] coords;
						if((coords = region.getMapPosition(tile.plane, tile.x * -556958301, tile.y)) == null) {
							ChatManager.intStack[++IntStackSize.size - 1] = -1;
							ChatManager.intStack[++IntStackSize.size - 1] = -1;
						} else {
							ChatManager.intStack[++IntStackSize.size - 1] = coords[0];
							ChatManager.intStack[++IntStackSize.size - 1] = coords[1];
						}

						return 1;
					}
				} else if(opcode == 6618) {
					tile = new Tile(ChatManager.intStack[--IntStackSize.size]);
					if((region = WorldMap.getCurrentRegion(GameCanvas.getWorldMap())) == null) {
						ChatManager.intStack[++IntStackSize.size - 1] = -1;
						ChatManager.intStack[++IntStackSize.size - 1] = -1;
						return 1;
					} else {
						Tile result;
						if((result = region.getTileCoord(tile.x * -556958301, tile.y)) == null) {
							ChatManager.intStack[++IntStackSize.size - 1] = -1;
						} else {
							ChatManager.intStack[++IntStackSize.size - 1] = result.packed();
						}

						return 1;
					}
				} else if(opcode == 6619) {
					// Two values are taken at once by lowering size by 2 and reading the slots at
					// size and size + 1; 6619 and 6620 differ only in the final flag passed to
					// openAt.
					IntStackSize.size -= 2;
					MapNavigator.openAt(ChatManager.intStack[IntStackSize.size], new Tile(ChatManager.intStack[IntStackSize.size + 1]), false);
					return 1;
				} else if(opcode == 6620) {
					IntStackSize.size -= 2;
					MapNavigator.openAt(ChatManager.intStack[IntStackSize.size], new Tile(ChatManager.intStack[IntStackSize.size + 1]), true);
					return 1;
				} else if(opcode == 6621) {
					IntStackSize.size -= 2;
					slot = ChatManager.intStack[IntStackSize.size];
					tile = new Tile(ChatManager.intStack[IntStackSize.size + 1]);
					if((region = (world = GameCanvas.getWorldMap()).getRegion(slot)) == null) {
						ChatManager.intStack[++IntStackSize.size - 1] = 0;
						return 1;
					} else {
						ChatManager.intStack[++IntStackSize.size - 1] = region.hasElementAt(tile.plane, tile.x * -556958301, tile.y)?1:0;
						return 1;
					}
				} else if(opcode == 6622) {
					ChatManager.intStack[++IntStackSize.size - 1] = WorldMap.getWidth(GameCanvas.getWorldMap());
					ChatManager.intStack[++IntStackSize.size - 1] = GameCanvas.getWorldMap().height;
					return 1;
				} else if(opcode == 6623) {
					tile = new Tile(ChatManager.intStack[--IntStackSize.size]);
					if((region = GameCanvas.getWorldMap().findRegionAt(tile.plane, tile.x * -556958301, tile.y)) == null) {
						ChatManager.intStack[++IntStackSize.size - 1] = -1;
					} else {
						ChatManager.intStack[++IntStackSize.size - 1] = BufferRecycler.getAreaFileId(region);
					}

					return 1;
				} else if(opcode == 6624) {
					world = GameCanvas.getWorldMap();
					slot = ChatManager.intStack[--IntStackSize.size];
					// Zero or negative values are ignored and the previous setting stays.
					if(slot > 0) {
						world.highlightRepeats = slot;
					}

					return 1;
				} else if(opcode == 6625) {
					// Resets the repeat count to 3, whatever value 6624 set before.
					GameCanvas.getWorldMap().highlightRepeats = 3;
					return 1;
				} else if(opcode == 6626) {
					world = GameCanvas.getWorldMap();
					slot = ChatManager.intStack[--IntStackSize.size];
					if(slot > 0) {
						world.highlightDuration = slot;
					}

					return 1;
				} else if(opcode == 6627) {
					WorldMap.clearHighlight(GameCanvas.getWorldMap());
					return 1;
				} else if(opcode == 6628) {
					boolean flag = ChatManager.intStack[--IntStackSize.size] == 1;
					world = GameCanvas.getWorldMap();
					world.highlightLoop = flag;
					return 1;
				} else if(opcode == 6629) {
					slot = ChatManager.intStack[--IntStackSize.size];
					world = GameCanvas.getWorldMap();
					// A fresh set highlights only this one element; zeroing the cycle and timer
					// restarts the highlight.
					world.highlightedElements = new HashSet();
					world.highlightedElements.add(Integer.valueOf(slot));
					world.highlightCycle = 0;
					world.highlightTimer = 0;
					return 1;
				} else if(opcode == 6630) {
					slot = ChatManager.intStack[--IntStackSize.size];
					world = GameCanvas.getWorldMap();
					world.highlightedElements = new HashSet();
					world.highlightCycle = 0;
					world.highlightTimer = 0;

					// highlight every element of the given category
					for(int index = 0; index < Group35Definition.count; ++index) {
						if(Group35Definition.get(index) != null && Group35Definition.get(index).category == slot) {
							world.highlightedElements.add(Integer.valueOf(Group35Definition.get(index).id));
						}
					}

					return 1;
				} else if(opcode == 6631) {
					GameCanvas.getWorldMap().highlightedElements = null;
					return 1;
				} else if(opcode == 6632) {
					int flag = ChatManager.intStack[--IntStackSize.size] == 1 ? 1 : 0;
					world = GameCanvas.getWorldMap();
					// Icons are shown only when the popped value is exactly 1; any other value
					// hides them.
					world.iconsHidden = flag == 0;
					return 1;
				} else if(opcode == 6633) {
					IntStackSize.size -= 2;
					slot = ChatManager.intStack[IntStackSize.size];
					boolean flag = ChatManager.intStack[IntStackSize.size + 1] == 1;
					WorldMap.setCategoryHidden(GameCanvas.getWorldMap(), slot, flag);
					return 1;
				} else if(opcode == 6634) {
					IntStackSize.size -= 2;
					slot = ChatManager.intStack[IntStackSize.size];
					boolean flag = ChatManager.intStack[IntStackSize.size + 1] == 1;
					WorldMap.setElementHidden(GameCanvas.getWorldMap(), slot, flag);
					return 1;
				} else if(opcode == 6635) {
					ChatManager.intStack[++IntStackSize.size - 1] = WorldMap.isHighlightActive(GameCanvas.getWorldMap())?1:0;
					return 1;
				} else if(opcode == 6636) {
					slot = ChatManager.intStack[--IntStackSize.size];
					// Pushes 1 when the category is not in hiddenCategories and 0 when it is; 6637
					// does the same for single elements.
					ChatManager.intStack[++IntStackSize.size - 1] = (!GameCanvas.getWorldMap().hiddenCategories.contains(Integer.valueOf(slot))?1:0) != 0?1:0;
					return 1;
				} else if(opcode == 6637) {
					slot = ChatManager.intStack[--IntStackSize.size];
					ChatManager.intStack[++IntStackSize.size - 1] = (!GameCanvas.getWorldMap().hiddenElements.contains(Integer.valueOf(slot))?1:0) != 0?1:0;
					return 1;
				} else {
					Tile best;
					if(opcode == 6638) {
						IntStackSize.size -= 2;
						slot = ChatManager.intStack[IntStackSize.size];
						tile = new Tile(ChatManager.intStack[IntStackSize.size + 1]);
						world = GameCanvas.getWorldMap();
						List candidates;
						Tile result;
						// All conditions are checked before the search, and the list must be
						// non-empty, so bestEntry is set on the first pass and is never null when
						// the iterator runs out.
						if(world.loader.ready && RegionMapManager.isRegionLoaded(world.regionManager) && world.bounds.contains(tile.x * -556958301, tile.y) && (candidates = (List)world.regionManager.getElementsByType().get(Integer.valueOf(slot))) != null && !candidates.isEmpty()) {
							// nearest entry by squared distance, an exact match ends the search
							MapElement bestEntry = null;
							int bestDist = -1;
							Iterator iterator = candidates.iterator();

							while(true) {
								if(!iterator.hasNext()) {
									result = bestEntry.position;
									break;
								}

								MapElement entry;
								int dx = (entry = (MapElement)iterator.next()).position.x * -556958301 - tile.x * -556958301;
								int dy = entry.position.y - tile.y;
								int dist;
								// Squared distance avoids a square root: dx 3 and dy 4 give 25. A
								// distance of 0 stops at once with that element.
								if((dist = dx * dx + dy * dy) == 0) {
									result = entry.position;
									break;
								}

								if(dist < bestDist || bestEntry == null) {
									bestEntry = entry;
									bestDist = dist;
								}
							}
						} else {
							result = null;
						}

						best = result;
						if(result == null) {
							ChatManager.intStack[++IntStackSize.size - 1] = -1;
						} else {
							ChatManager.intStack[++IntStackSize.size - 1] = best.packed();
						}

						return 1;
					} else if(opcode == 6639) {
						world = GameCanvas.getWorldMap();
						MapElement entry;
						if(!world.loader.ready) {
							entry = null;
						} else if(!RegionMapManager.isRegionLoaded(world.regionManager)) {
							entry = null;
						} else {
							HashMap map = world.regionManager.getElementsByType();
							// Flattens every element list into a new queue and starts an iterator
							// on it; 6640 keeps drawing from the same iterator until it returns
							// null, which pushes two -1 values.
							world.elementQueue = new LinkedList();
							Iterator groups = map.values().iterator();

							while(groups.hasNext()) {
								List queue = (List)groups.next();
								world.elementQueue.addAll(queue);
							}

							world.elementIterator = world.elementQueue.iterator();
							entry = WorldMap.nextElement(world);
						}

						if(entry == null) {
							ChatManager.intStack[++IntStackSize.size - 1] = -1;
							ChatManager.intStack[++IntStackSize.size - 1] = -1;
						} else {
							ChatManager.intStack[++IntStackSize.size - 1] = entry.getElementId();
							ChatManager.intStack[++IntStackSize.size - 1] = entry.position.packed();
						}

						return 1;
					} else if(opcode == 6640) {
						MapElement entry;
						if((entry = WorldMap.nextElement(GameCanvas.getWorldMap())) == null) {
							ChatManager.intStack[++IntStackSize.size - 1] = -1;
							ChatManager.intStack[++IntStackSize.size - 1] = -1;
						} else {
							ChatManager.intStack[++IntStackSize.size - 1] = entry.getElementId();
							ChatManager.intStack[++IntStackSize.size - 1] = entry.position.packed();
						}

						return 1;
					} else {
						Label def;
						if(opcode == 6693) {
							// A definition with no text pushes an empty string, so one string is
							// always pushed.
							if((def = Group35Definition.get(ChatManager.intStack[--IntStackSize.size])).text == null) {
								ChatManager.stringStack[++StringStackSize.size - 1] = "";
							} else {
								ChatManager.stringStack[++StringStackSize.size - 1] = def.text;
							}

							return 1;
						} else if(opcode == 6694) {
							def = Group35Definition.get(ChatManager.intStack[--IntStackSize.size]);
							ChatManager.intStack[++IntStackSize.size - 1] = def.color;
							return 1;
						} else if(opcode == 6695) {
							// A missing definition pushes -1 here and in 6696.
							if((def = Group35Definition.get(ChatManager.intStack[--IntStackSize.size])) == null) {
								ChatManager.intStack[++IntStackSize.size - 1] = -1;
							} else {
								ChatManager.intStack[++IntStackSize.size - 1] = def.category;
							}

							return 1;
						} else if(opcode == 6696) {
							if((def = Group35Definition.get(ChatManager.intStack[--IntStackSize.size])) == null) {
								ChatManager.intStack[++IntStackSize.size - 1] = -1;
							} else {
								ChatManager.intStack[++IntStackSize.size - 1] = def.fontTypeId;
							}

							return 1;
						} else if(opcode == 6697) {
							// 6697 to 6699 push the mode of the current script target and its two
							// target tiles in packed form.
							ChatManager.intStack[++IntStackSize.size - 1] = OrderComparator.scriptTarget.mode;
							return 1;
						} else if(opcode == 6698) {
							ChatManager.intStack[++IntStackSize.size - 1] = OrderComparator.scriptTarget.primaryTarget.packed();
							return 1;
						} else if(opcode == 6699) {
							ChatManager.intStack[++IntStackSize.size - 1] = OrderComparator.scriptTarget.secondaryTarget.packed();
							return 1;
						} else {
							return 2;
						}
					}
				}
			}
		}
	}

	/**
	 * Allocates loaded with every group unchecked, then, when primaryStore exists, queues one disk
	 * read (type 1) per group with files. pendingIndex ends as the last group queued, and its
	 * result later sets state to 1. When no read is queued, or there is no primary store, state
	 * becomes 1 here.
	 */
	@ObfuscatedName("ca")
	@ObfuscatedSignature(signature="(Lok;I)V")
	private static void scheduleFiles(IndexStore store, int budget) {
		store.loaded = new boolean[store.packedGroups.length];

		for(int index = 0; index < store.loaded.length; ++index) {
			store.loaded[index] = false;
		}

		if(store.primaryStore == null) {
			store.state = 1;
		} else {
			store.pendingIndex = -1;

			for(int index = 0; index < store.loaded.length; ++index) {
				if(store.groupFileCounts[index] <= 0) {
					continue;
				}

				// Both calls in this class pass negative values, so this early return does not
				// trigger for them.
				if(budget >= 92727506) {
					return;
				}

				// type 1 reads the file from disk on the io thread
				IoRequest req = new IoRequest();
				req.type = 1;
				req.hash = index;
				req.store = store.primaryStore;
				req.owner = store;
				synchronized(IoWorker.requests) {
					IoWorker.requests.addLast(req);
				}

				synchronized(IoWorker.lock) {
					// Same worker start-up as in receiveFile: a new daemon thread when none is
					// running, and the idle countdown refilled on every request.
					if(IoWorker.idleCycles == 0) {
						IoWorker.thread = new Thread(new IoWorker());
						client.onIoThreadCreated(-1);
						IoWorker.thread.setDaemon(true);
						IoWorker.thread.start();
						IoWorker.thread.setPriority(Thread.NORM_PRIORITY);
					}

					IoWorker.idleCycles = 600;
				}

				store.pendingIndex = index;
			}

			if(store.pendingIndex == -1) {
				store.state = 1;
			}
		}
	}

	/**
	 * Redraws the minimap for one plane into ScratchSprite.image: clears it, draws each tile, adds
	 * decorations with a random light colour, then collects the map icons of objects in the scene.
	 * The draw target is set back to BufferPool.instance at the end.
	 */
	@ObfuscatedName("js")
	@ObfuscatedSignature(signature="(II)V", garbageValue="789896050")
	static final void buildMinimap(int plane) {
		int[] buffer;
		int length = (buffer = ScratchSprite.image.pixels).length;
		for (int index = 0; index < length; index++) {
			buffer[index] = 0;
		}

		// The outer ring of tiles, 0 and 103, is not drawn. Each step in x moves 4 pixels to the
		// right, and each step in y moves the start up by 2048 pixels, so higher y ends up nearer
		// the top of the image.
		for (int y = 1; y < 103; y++) {
			int offset = 24628 + (103 - y << 11);
			for (int x = 1; x < 103; x++) {
				// Tiles with either flag bit in 24 set are skipped on this plane, while a tile on
				// the plane above with bit 8 set is drawn on top of it.
				if ((GameShell.topLevelWorldView.tileFlags[plane][x][y] & 24) == 0) {
					SceneGraph.drawTile(GameShell.topLevelWorldView.scene, buffer, offset, plane, x, y);
				}

				if (plane < 3 && (GameShell.topLevelWorldView.tileFlags[plane + 1][x][y] & 8) != 0) {
					SceneGraph.drawTile(GameShell.topLevelWorldView.scene, buffer, offset, plane + 1, x, y);
				}

				offset += 4;
			}
		}

		// Each channel is 238 plus a value from -10 to 9, so 228 to 247; tint uses the same range
		// for the red channel only.
		int colour = (238 + (int) (Math.random() * 20.0D) - 10 << 16) + (238 + (int) (Math.random() * 20.0D) - 10 << 8) + (238 + (int) (Math.random() * 20.0D) - 10);

		int tint = 238 + (int) (Math.random() * 20.0D) - 10 << 16;
		ScratchSprite.image.activate();

		for (int y = 1; y < 103; y++) {
			for (int x = 1; x < 103; x++) {
				if ((GameShell.topLevelWorldView.tileFlags[plane][x][y] & 24) == 0) {
					FriendSystem.decorateTile(plane, x, y, colour, tint);
				}

				if (plane < 3 && (GameShell.topLevelWorldView.tileFlags[plane + 1][x][y] & 8) != 0) {
					FriendSystem.decorateTile(plane + 1, x, y, colour, tint);
				}
			}
		}

		// The icon count is reset before the scan, so icons left from the last build are
		// overwritten from slot 0.
		client.minimapIconCount = 0;

		for (int x = 0; x < 104; x++) {
			for (int y = 0; y < 104; y++) {
				long packed;
				int objectId;
				// The object lookup uses the scene's current plane rather than the plane argument;
				// an object counts only if it has a tag, a mapIconId of 0 or more, and a
				// definition marked minimapVisible.
				if ((packed = SceneGraph.getObjectTag(GameShell.topLevelWorldView.scene, GameShell.topLevelWorldView.plane, x, y)) != 0L && (objectId = ObjectDefs.get(KeyCodec.idFromTag(packed)).mapIconId) >= 0 && Group35Definition.get(objectId).minimapVisible) {
					client.minimapIcons[client.minimapIconCount] = Group35Definition.get(objectId).getSprite(false);
					client.minimapIconTileX[client.minimapIconCount] = x;
					client.minimapIconTileY[client.minimapIconCount] = y;
					client.minimapIconCount++;
				}
			}
		}

		PixelBuffer.setAsDrawTarget(BufferPool.instance);
	}

	/**
	 * Unpacks in into out with Bzip2Decompressor and returns its result.
	 */
	@ObfuscatedName("oa")
	public static int decodeBlock(byte[] out, int length, byte[] in) {
		return Bzip2Decompressor.decompress(out, length, in, 9);
	}
}
