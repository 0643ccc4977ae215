/*
 * Holds one clan channel decoded from a server packet. The constructor reads the header fields and
 * then the member list in wire order. findMember looks names up by binary search over a
 * name-sorted index array, which getSortedMemberIndices builds on first use and caches in
 * sortedMemberIndices. The class also carries static helpers. loadMapRegion decodes a dynamic
 * region packet into chunk values, key sets and archive group ids, then builds the scene between
 * the client's before and after hooks; dispatch routes script opcodes, and setVolume clamps and
 * applies the sound effect volume.
 */
package osrs;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import net.runelite.api.clan.ClanChannel;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gk")
public class ClanChannelImpl extends Node implements ClanChannel {

	@ObfuscatedName("ek")
	@ObfuscatedSignature(signature = "Lnq;")
	static DefinitionStore widgetDefinitions;

	@ObfuscatedName("ad")
	@ObfuscatedGetter(longValue = 5804263768996706621L)
	public long changeSequence;

	@ObfuscatedName("ae")
	public byte joinRank;

	@ObfuscatedName("ah")
	boolean hasNames = true;

	@ObfuscatedName("an")
	public String name = null;

	/**
	 * A permutation of member indices in name order, null until getSortedMemberIndices first runs.
	 */
	@ObfuscatedName("ao")
	int[] sortedMemberIndices;

	@ObfuscatedName("ax")
	public byte talkRank;

	@ObfuscatedName("ay")
	private boolean hasMemberLongs;

	@ObfuscatedName("az")
	public List members;

	static {
		new BitSet(65536);
	}

	@ObfuscatedSignature(signature = "(Lvy;)V")
	public ClanChannelImpl(Buffer packet) {
		int flags;
		// Flag bit 1 means each member record starts with a long, which is read and discarded;
		// e.g. flags 5 sets bits 1 and 4, so member longs are skipped and a version byte follows.
		if(((flags = Buffer.readUnsignedByte(packet)) & 1) != 0) {
			this.hasMemberLongs = true;
		}

		if((flags & 2) != 0) {
			this.hasNames = true;
		}

		// Without flag bit 4 the version stays 2, so the extra per-member boolean, read only at
		// version 3 or above, is absent.
		int version = 2;
		if((flags & 4) != 0) {
			version = Buffer.readUnsignedByte(packet);
		}

		// These reads must keep this order: hash, change sequence, name, a discarded boolean, talk
		// rank, join rank, then the member count.
		this.hash = packet.readLong();
		this.changeSequence = packet.readLong();
		this.name = packet.readCString();
		packet.readBoolean();
		this.talkRank = packet.readByte();
		this.joinRank = packet.readByte();
		int memberCount;
		// With a count of zero, members is never assigned and stays null.
		if((memberCount = packet.readUnsignedShort()) > 0) {
			this.members = new ArrayList(memberCount);

			for(int index = 0; index < memberCount; ++index) {
				ClanMember member = new ClanMember();
				if(this.hasMemberLongs) {
					packet.readLong();
				}

				if(this.hasNames) {
					member.displayName = new ReflectionRef(packet.readCString());
				}

				member.rank = packet.readByte();
				member.world = packet.readUnsignedShort();
				if(version >= 3) {
					packet.readBoolean();
				}

				// Adding at index while counting up from 0 appends, so list position equals wire
				// order, and the sorted index array refers to these positions.
				this.members.add(index, member);
			}
		}
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "-730358534")
	public final int memberCount() {
		return members.size();
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(I)[I", garbageValue = "-338552712")
	public final int[] getSortedMemberIndices() {
		// The order is built once and cached; the changes that add, remove or rename members drop it.
		if(this.sortedMemberIndices == null) {
			// The names and the identity order 0..n-1 are handed together to sortByName;
			// afterwards sorted[i] is read as the index into members of the i-th name, e.g. names
			// b, a, c give 1, 0, 2 when sorted ascending.
			String[] names = new String[members.size()];
			this.sortedMemberIndices = new int[members.size()];

			for(int index = 0; index < members.size(); ++index) {
				names[index] = ((ClanMember)members.get(index)).displayName.name;
				this.sortedMemberIndices[index] = index;
			}

			TileRenderable.sortByName(names, this.sortedMemberIndices);
		}

		// The cached array itself is returned, so every caller shares it.
		return this.sortedMemberIndices;
	}

	@Override
	public List getMembers() {
		return members;
	}

	@Override
	public ClanChannelMember findMember(String memberName) {
		String target;
		// The given name is first normalised through ReflectionRef with the current login type; if
		// that yields a null name, the method returns null without searching.
		if((target = (new ReflectionRef(memberName, LoginTypes.current)).name) == null) {
			return null;
		}

		List memberList = this.getMembers();
		int[] sorted = this.getSortedMemberIndices();
		int low = 0;
		// An empty order gives high -1, so the loop never runs and null is returned.
		int high = sorted.length - 1;

		// Binary search over the name-sorted member order.
		while(low <= high) {
			// Addition binds before >>>, so this is (low + high) >>> 1, and the unsigned shift
			// keeps mid non-negative even if the sum overflows; e.g. low 0 and high 4 give 2.
			int mid = low + high >>> 1;
			ClanMember member;
			int comparison;
			// This only finds a member if the names were sorted in the order String.compareTo
			// uses: a negative result searches right, a positive one searches left, and zero
			// returns the member.
			if((comparison = (member = (ClanMember)memberList.get(sorted[mid])).displayName.name.compareTo(target)) < 0) {
				low = mid + 1;
			} else {
				if(comparison <= 0) {
					return member;
				}

				high = mid - 1;
			}
		}

		return null;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@ObfuscatedName("kv")
	@ObfuscatedSignature(signature = "(Ldz;Lvv;I)V", garbageValue = "433669662")
	static void loadMapRegion(NpcDefinition scene, Packet packet) {
		// The before hook runs ahead of any packet read, and the after hook runs only once the
		// scene is built.
		client.beforeWorldViewRegionLoad(scene, packet);
		int viewIndex = packet.readUnsignedShort();
		NpcDefinition view;
		(view = scene.entities[viewIndex].worldView).baseX = packet.readUnsignedShort();
		view.baseY = packet.readUnsignedShort();
		// Sizes are counted in chunks of 8 tiles, e.g. a size of 104 gives 13 chunks per axis.
		int chunksX = view.sizeX / 8;
		int chunksY = view.sizeY / 8;
		int regionCount = packet.readUnsignedShort();
		// The chunk entries are packed bit by bit; endBitAccess must come before the byte-aligned
		// key reads below.
		Packet.startBitAccess(packet);

		for(int plane = 0; plane < 4; ++plane) {
			for(int chunkX = 0; chunkX < chunksX; ++chunkX) {
				for(int chunkY = 0; chunkY < chunksY; ++chunkY) {
					// Each chunk is a 1-bit present flag followed, when set, by a 26-bit value;
					// absent chunks are stored as -1.
					if(packet.readBits(1) == 1) {
						client.worldViewRegionChunks[plane][chunkX][chunkY] = packet.readBits(26);
					} else {
						client.worldViewRegionChunks[plane][chunkX][chunkY] = -1;
					}
				}
			}
		}

		packet.endBitAccess();
		// regionCount key sets of four ints each follow the bit block, in packet order.
		VoiceMixer.xteaKeys = new int[regionCount][4];

		for(int region = 0; region < regionCount; ++region) {
			for(int part = 0; part < 4; ++part) {
				VoiceMixer.xteaKeys[region][part] = packet.readInt();
			}
		}

		TextureManager.regionIds = new int[regionCount];
		DirectionType.mapGroupIds = new int[regionCount];
		IconLoader.landscapeGroupIds = new int[regionCount];
		// Map and landscape data rows are allocated per region but left null here.
		Maps.mapData = new byte[regionCount][];
		ArchiveGroups.landscapeData = new byte[regionCount][];
		int found = 0;

		for(int plane = 0; plane < 4; ++plane) {
			for(int chunkX = 0; chunkX < chunksX; ++chunkX) {
				for(int chunkY = 0; chunkY < chunksY; ++chunkY) {
					int chunk;
					if((chunk = client.worldViewRegionChunks[plane][chunkX][chunkY]) != -1) {
						// The chunk's x field (bits 14 to 23) and y field (bits 3 to 13) are each
						// divided by 8 and packed as x << 8 plus y; e.g. fields 400 and 800 give
						// region x 50, y 100, id 12900.
						int regionXPart = (chunk >> 14 & 1023) / 8 << 8;
						int regionId = (chunk >> 3 & 2047) / 8 + regionXPart;

						// Skip regions that were already collected.
						for(int seen = 0; seen < found; ++seen) {
							if(TextureManager.regionIds[seen] == regionId) {
								regionId = -1;
								break;
							}
						}

						if(regionId != -1) {
							TextureManager.regionIds[found] = regionId;
							// Unpacking the id gives back the coordinates that name the archive
							// groups, e.g. m50_100 and l50_100.
							int regionX = regionId >> 8 & 255;
							int regionY = regionId & 255;
							DirectionType.mapGroupIds[found] = IndexChecker.getGroupId(MapsHolder.archive, "m" + regionX + "_" + regionY);
							IconLoader.landscapeGroupIds[found] = IndexChecker.getGroupId(MapsHolder.archive, "l" + regionX + "_" + regionY);
							++found;
						}
					}
				}
			}
		}

		GameState.set(25);
		client.dynamicRegionLoaded = true;
		// The view is made the current scene before it is built.
		CurrentScene.scene = view;
		SceneBuilder.build(view);
		client.afterWorldViewRegionLoad(scene, packet);
	}

	// Script ops 5100 to 5399.
	static int dispatch(int opcode) {
		// Every opcode from 5300 up, including any past 5399, goes to runScriptOp; any lower one,
		// even below 5100, returns 2.
		if (opcode >= 5300) {
			return GameCanvas.runScriptOp(opcode);
		}
		// No op of 5100 to 5299 is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}

	@ObfuscatedName("nv")
	@ObfuscatedSignature(signature = "(II)V", garbageValue = "1899065248")
	static final void setVolume(int volume) {
		// Clamps to 0 through 127, e.g. 200 gives 127 and -5 gives 0.
		int clamped = Math.min(Math.max(volume, 0), 127);
		Lookup.setSoundEffectVolume(ValueType.lookup, clamped);
	}
}
