/*
 * Keeps 2048 entity slots and applies a bit-packed update block to them each cycle.
 * initLocalPlayer seeds the table: the local slot is placed with a new model, and every other slot
 * gets a region position and joins the inactive list. applyUpdate runs four bit-level passes over
 * the active and inactive lists. In those passes readUpdate, readMovement and readSkipCount move
 * tiles, mark slots dirty, queue slots for extended info and record removals. After the passes it
 * rebuilds the lists, frees removed slots' models, attaches or detaches per-region models, reads
 * queued extended info, moves dirty models and checks the consumed length.
 */
package osrs;

import java.util.ArrayList;
import java.util.Arrays;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ec")
public class EntityTable {

	@ObfuscatedName("ak")
	@ObfuscatedSignature(signature = "Lvi;")
	static SceneObject registry;

	/**
	 * One Actor per slot id 0 to 2047, created in the constructor and reused for the table's
	 * lifetime; every other per-slot array here is indexed by the same slot id.
	 */
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "[Lcs;")
	private Actor[] entities;

	/**
	 * Slot ids queued for an extended-info block, in the order their queue bits were read;
	 * applyUpdate reads the blocks in that same order, so the order must match the stream.
	 */
	@ObfuscatedName("aa")
	private int[] deferredIndices;

	/**
	 * Scratch buffer for the variable-length payloads of mask bits 32 and 32768, whose lengths
	 * come from one-byte reads.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "Lvy;")
	private Buffer buffer;

	/**
	 * Number of entries used in deferredIndices; reset at the start of applyUpdate and only
	 * touched through paired multipliers, so the appends and the loop bound must stay matched.
	 */
	@ObfuscatedName("af")
	@ObfuscatedGetter(intValue = 359829427)
	int deferredCount;

	/**
	 * Number of entries used in removedIds for the current update; reset together with
	 * deferredCount.
	 */
	@ObfuscatedName("as")
	int removedCount;

	/**
	 * Length of activeIds, rebuilt after the bit-level passes.
	 */
	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue = -424710833)
	int activeCount;

	/**
	 * Slots whose Actor reports isActive(), rebuilt in ascending slot order after each update from
	 * slots 1 to 2047; slot 0 never appears here.
	 */
	@ObfuscatedName("at")
	final int[] activeIds;

	/**
	 * The remaining slots from 1 to 2047 that are not active, also in ascending order.
	 */
	@ObfuscatedName("au")
	final int[] inactiveIds;

	/**
	 * Movement type per slot for this update: step and jump updates copy actor.moveType, and mask
	 * bit 2048 can override the entry before the models are moved.
	 */
	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "[Lkq;")
	private MovementType[] moveTypes;

	/**
	 * Slots that readUpdate removed with update type 0; releaseRemovedEntities frees their region
	 * models.
	 */
	@ObfuscatedName("aq")
	final int[] removedIds;

	/**
	 * Holds the three strings of a mask bit 1024 block; the actor and each model receive their own
	 * copy, so the next block can overwrite this array.
	 */
	@ObfuscatedName("ae")
	private String[] nameBuffer;

	/**
	 * True when a slot's tile changed in this update; applyUpdate moves that slot's models and
	 * then clears the entry.
	 */
	@ObfuscatedName("ao")
	private boolean[] dirty;

	/**
	 * Length of inactiveIds.
	 */
	@ObfuscatedName("ac")
	@ObfuscatedGetter(intValue = 354342637)
	private int inactiveCount;

	/**
	 * Allocates every per-slot array at 2048 entries and fills entities, so no slot in entities is
	 * null once the table exists.
	 */
	EntityTable() {
		this.deferredIndices = new int[2048];
		this.inactiveCount = 0;
		this.moveTypes = new MovementType[2048];
		this.nameBuffer = new String[3];
		this.deferredCount = 0;
		this.buffer = new Buffer(new byte[5000]);
		this.dirty = new boolean[2048];
		this.removedIds = new int[2048];
		this.removedCount = 0;
		this.activeIds = new int[2048];
		this.inactiveIds = new int[2048];
		this.activeCount = 0;
		this.entities = new Actor[2048];
		for (int i = 0; i < 2048; ++i) {
			this.entities[i] = new Actor(i);
		}
	}

	/**
	 * Runs one full update. The stream holds four bit-level sections, each realigned to a byte
	 * before the next, followed by the byte-level extended-info blocks. The passes visit active
	 * slots with flag bit 0 clear, then active slots with it set, then inactive slots with it set,
	 * then inactive slots with it clear. The sender must emit slots in exactly that order, and a
	 * pass that ends with an unfinished skip run throws RuntimeException.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(Lvv;IB)V",
		garbageValue = "95"
	)
	final void applyUpdate(Packet packet, int length) { // the decoded block must span exactly length bytes
		// Stays true while models are updated piecemeal; it is cleared only after the length check
		// passes, just before every active model is refreshed.
		Npc.batchUpdate = true;

		// Byte offset where the block starts, compared against length once every section has been
		// read.
		int startOffset = packet.offset;
		this.deferredCount = 0;
		this.removedCount = 0;

		int skipCount;
		int i;
		int index;
		Actor actor;
		skipCount = 0;
		Packet.startBitAccess(packet);
		for (i = 0; i < this.activeCount; ++i) {
			index = this.activeIds[i];
			actor = this.entities[index];
			// Flag bit 0 splits the slots into those skipped last update and those not; this pass
			// takes the ones not skipped.
			if ((actor.flags & 1) == 0) {
				// A pending skip run covers this slot: mark it skipped with bit 1 and read no bits
				// for it.
				if (skipCount > 0) {
					--skipCount;
					actor = this.entities[index];
					actor.flags |= 2;
				} else {
					// A 0 bit means this slot and the next skipCount slots of the same pass are
					// unchanged; a 1 bit means an update record follows.
					if (packet.readBits(1) == 0) {
						skipCount = readSkipCount(packet);
						actor = this.entities[index];
						actor.flags |= 2;
						continue;
					}

					this.readUpdate(packet, index);
				}
			}
		}

		// endBitAccess realigns to a byte boundary. A skip run may not carry over into the next
		// pass, so a nonzero count here is a malformed block.
		packet.endBitAccess();
		if (skipCount != 0) {
			throw new RuntimeException();
		} else {
			Packet.startBitAccess(packet);

			for (i = 0; i < this.activeCount; ++i) {
				index = this.activeIds[i];
				actor = this.entities[index];
				// Second pass: active slots that were skipped last update.
				if ((actor.flags & 1) != 0) {
					if (skipCount > 0) {
						--skipCount;
						actor = this.entities[index];
						actor.flags |= 2;
					} else {
						if (packet.readBits(1) == 0) {
							skipCount = readSkipCount(packet);
							actor = this.entities[index];
							actor.flags |= 2;
							continue;
						}

						this.readUpdate(packet, index);
					}
				}
			}

			packet.endBitAccess();
			if (skipCount != 0) {
				throw new RuntimeException();
			} else {
				Packet.startBitAccess(packet);

				// Inactive slots go through readMovement, which only places a slot when it reads
				// record type 0.
				for (i = 0; i < this.inactiveCount; ++i) {
					index = this.inactiveIds[i];
					actor = this.entities[index];
					if ((actor.flags & 1) != 0) {
						if (skipCount > 0) {
							--skipCount;
							actor = this.entities[index];
							actor.flags |= 2;
						} else {
							if ((packet.readBits(1)) == 0) {
								skipCount = readSkipCount(packet);
								actor = this.entities[index];
								actor.flags |= 2;
								continue;
							}

							// A true return means the slot was placed this update; setting bit 1
							// gives it flag bit 0 in the next update.
							if (this.readMovement(packet, index)) {
								actor = this.entities[index];
								actor.flags |= 2;
							}
						}
					}
				}

				packet.endBitAccess();
				if (skipCount != 0) {
					throw new RuntimeException();
				} else {
					Packet.startBitAccess(packet);
					// Last pass: inactive slots that were not skipped last update.
					for (i = 0; i < this.inactiveCount; ++i) {
						index = this.inactiveIds[i];
						actor = this.entities[index];
						if ((actor.flags & 1) == 0) {
							if (skipCount > 0) {
								--skipCount;
								actor = this.entities[index];
								actor.flags |= 2;
							} else {
								if (packet.readBits(1) == 0) {
									skipCount = readSkipCount(packet);
									actor = this.entities[index];
									actor.flags |= 2;
									continue;
								}

								if (this.readMovement(packet, index)) {
									actor = this.entities[index];
									actor.flags |= 2;
								}
							}
						}
					}

					packet.endBitAccess();
					if (skipCount != 0) {
						throw new RuntimeException();
					} else {
						// The lists are rebuilt from scratch rather than patched, so slots placed
						// or removed above move between them here.
						this.activeCount = 0;
						this.inactiveCount = 0;

						for (i = 1; i < 2048; ++i) {
							actor = this.entities[i];
							// The shift moves this update's skip mark from bit 1 into bit 0, which
							// picks each slot's pass next time. Example: a slot skipped now has
							// flags 2, becomes 1, and is read in the second or third pass of the
							// next update.
							actor.flags >>= 1;
							// isActive alone decides list membership; slot 0 is left out of both
							// lists because the loop starts at 1.
							if (this.entities[i].isActive()) {
								this.activeIds[++this.activeCount - 1] = i;
							} else {
								this.inactiveIds[++this.inactiveCount - 1] = i;
							}
						}

						// Drops every region model of the slots that readUpdate recorded in removedIds
						// with update type 0.
						this.releaseRemovedEntities();

						// attach or detach models depending on which regions contain each active entity
						AreaTracker.currentAreaId = -1;
						// For every active slot, each world view gets a model while the slot's
						// tile lies inside it, and loses that model once the tile is outside.
						for (i = 0; i < this.activeCount; ++i) {
							index = this.activeIds[i];
							actor = this.entities[index];
							Tile tile = actor.tile;

							for (NpcDefinition region : (Iterable<NpcDefinition>) client.worldViews) {
								ActorModel model = region.models[index];
								// The bounds are strict on every side, so a tile on a region's
								// base row or column, or at base plus size, counts as outside.
								boolean inside = tile.x * -556958301 > region.baseX && tile.y > region.baseY
										&& tile.x * -556958301 < region.sizeX + region.baseX && tile.y < region.baseY + region.sizeY;
								// Only the local slot can set the area; because currentAreaId was
								// reset just above, it stays -1 when the local slot lies in no
								// region that has an area.
								if (index == client.localPlayerIndex && inside && region.areaId != -1) {
									AreaTracker.currentAreaId = region.areaId;
								}

								// createModel, attach and the region slot write happen together so
								// the actor's model list and region.models agree; updatePlayerSlot
								// then refreshes the region's view of that slot.
								if (inside && model == null) {
									ActorModel created = actor.createModel(index, region);
									Actor.attach(actor, created);
									region.models[index] = created;
									region.updatePlayerSlot(index);
									continue;
								}

								// The model held in ClientHolder.localPlayer is never released
								// here, even when it lies outside the region.
								if (!inside && model != null && model != ClientHolder.localPlayer) {
									actor.release(model);
									region.models[index] = null;
									region.updatePlayerSlot(index);
								}
							}
						}

						// extended info of every entity flagged during the bit-level pass
						for (i = 0; i < this.deferredCount * 359829427; ++i) {
							// Blocks are read in queue order, one per queued entry, so a slot
							// queued twice gets two blocks.
							index = this.deferredIndices[i];
							// The mask spans up to three bytes: bit 4 of the first decoded byte
							// announces a second byte, and bit 256, which lies in that second
							// byte, announces a third. Example: decoded bytes 4, 1 and 2 give 4 +
							// 256 + 131072 = 131332.
							int mask = packet.readUnsignedByteSub();
							if ((mask & 4) != 0) {
								mask += packet.readUnsignedByteSub() << 8;
							}

							if ((mask & 256) != 0) {
								mask += packet.readUnsignedByteSub() << 16;
							}

							actor = this.entities[index];
							// The blocks below are read in a fixed bit order that does not follow
							// bit value; the stream must list the present blocks in this same
							// order, or every later field is misread.
							if ((mask & 1024) != 0) {
								for (int part = 0; part < 3; ++part) {
									this.nameBuffer[part] = packet.readCString();
								}

								String[] names = this.nameBuffer;
								// Each model gets its own copy, so a later block that writes
								// nameBuffer leaves them untouched.
								actor.nameParts = Arrays.copyOf(names, names.length);
								for (int k = 0; k < actor.models.size(); ++k) {
									((ActorModel) actor.models.get(k)).nameParts = Arrays.copyOf(names, names.length);
								}
							}

							if ((mask & 8) != 0) {
								// A 24-bit id built from a little-endian short plus a high byte;
								// all 24 bits set means no graphic, stored as -1.
								int graphic = Buffer.readUnsignedShortAddLE(packet) + (Buffer.readUnsignedByte(packet) << 16);
								if (graphic == 16777215) {
									graphic = -1;
								}

								actor.graphicId = graphic;
								for (int k = 0; k < actor.models.size(); ++k) {
									((Npc) actor.models.get(k)).graphicId = graphic;
									((Npc) actor.models.get(k)).updateGraphic();
								}
							}

							if ((mask & 512) != 0) {
								// The signed byte selects one of the listed movement types through
								// ArrayUtils.find; actor.moveType feeds later step updates, and
								// moveTypes feeds this update's move.
								actor.moveType = (MovementType) ArrayUtils.find(new MovementType[]{MovementType.MINUS_ONE, MovementType.ZERO, MovementType.THREE, MovementType.ONE, MovementType.TWO, MovementType.FOUR, MovementType.FIVE, MovementType.SIX, MovementType.SEVEN}, packet.readByte());
								this.moveTypes[index] = actor.moveType;
							}

							if ((mask & 16) != 0) {
								// The appearance payload is copied into a fresh buffer that the
								// actor keeps, and each attached model parses that buffer.
								int size = packet.readUnsignedByteSub();
								byte[] data = new byte[size];
								Buffer extBuffer = new Buffer(data);
								packet.readBytes(data, 0, size);
								if (actor == null) {
									actor.appearanceBuffer = extBuffer;
									for (int k = 0; k < actor.models.size(); ++k) {
										((ActorModel) actor.models.get(k)).readAppearance(actor.appearanceBuffer);
									}
								} else {
									actor.appearanceBuffer = extBuffer;
									for (int k = 0; k < actor.models.size(); ++k) {
										((ActorModel) actor.models.get(k)).readAppearance(actor.appearanceBuffer);
									}
								}
							}

							if ((mask & 2) != 0) {
								// Hitsplats: 32767 introduces a two-part splat with four values,
								// 32766 a splat with no damage and its type stored as -1, and any
								// other value a type followed by its damage; every splat ends with
								// a delay.
								int hitCount = packet.readUnsignedByteSub();
								if (hitCount > 0) {
									for (int h = 0; h < hitCount; ++h) {
										int secondaryType = -1;
										int damage = -1;
										int secondaryDamage = -1;
										int hitType = packet.readShortSmart();
										if (hitType == 32767) {
											hitType = packet.readShortSmart();
											damage = packet.readShortSmart();
											secondaryType = packet.readShortSmart();
											secondaryDamage = packet.readShortSmart();
										} else if (hitType != 32766) {
											damage = packet.readShortSmart();
										} else {
											hitType = -1;
										}

										int delay = packet.readShortSmart();
										for (int k = 0; k < actor.models.size(); ++k) {
											((Npc) actor.models.get(k)).addHitsplat(hitType, damage, secondaryType, secondaryDamage, client.gameCycle, delay);
										}
									}
								}

								// Health bars: a duration of 32767 removes that bar type from each
								// model; otherwise a delay and start follow, and end is read only
								// when duration is positive, else it equals start.
								int barCount = packet.readUnsignedSmart();
								if (barCount > 0) {
									for (int h = 0; h < barCount; ++h) {
										int barType = packet.readShortSmart();
										int duration = packet.readShortSmart();
										if (duration != 32767) {
											int delay = packet.readShortSmart();
											int start = Buffer.readUnsignedByte(packet);
											int end = duration > 0 ? packet.readUnsignedSmart() : start;
											for (int k = 0; k < actor.models.size(); ++k) {
												((Npc) actor.models.get(k)).addHealthBar(barType, client.gameCycle, duration, delay, start, end);
											}
										} else {
											for (int k = 0; k < actor.models.size(); ++k) {
												Npc.removeHealthBar((Npc) actor.models.get(k), barType);
											}
										}
									}
								}
							}

							if ((mask & 32) != 0) {
								Buffer.readUnsignedShortAddLE(packet);
								Buffer.readUnsignedByte(packet);
								packet.readUnsignedByteNeg();
								int size = Buffer.readUnsignedByte(packet);
								this.buffer.offset = 0;
								packet.readBytes(this.buffer.data, 0, size);
								this.buffer.offset = 0;
							}

							if ((mask & 32768) != 0) {
								// The high byte of effects is the text colour code and the low
								// byte the effect. Codes 13 to 20 carry 1 to 8 palette indices
								// after the text; for example, code 15 gives 3 indices.
								int effects = packet.readUnsignedShortA();
								int colorCode = effects >> 8;
								int colorCount = colorCode >= 13 && colorCode <= 20 ? colorCode - 12 : 0;
								IconType type = (IconType) ArrayUtils.find(CurrentScene.getAll(), Buffer.readUnsignedByte(packet));
								boolean autoChat = Buffer.readUnsignedByte(packet) == 1;
								int size = packet.readUnsignedByteNeg();
								// The length-prefixed text is copied into the scratch buffer,
								// whose offset is set to 0 so TextCodec.decode reads from its
								// start.
								this.buffer.offset = 0;
								packet.readBytes(this.buffer.data, 0, size);
								this.buffer.offset = 0;
								String text = TextFormatter.format(ChatFilter.apply(TextCodec.decode(this.buffer)));
								byte[] colorIds = null;
								// Colour indices are read whenever the code asks for them, even if
								// no model ends up showing the text, which keeps the stream
								// aligned.
								if (colorCount > 0 && colorCount <= 8) {
									colorIds = new byte[colorCount];
									for (int c = 0; c < colorCount; ++c) {
										colorIds[c] = packet.readByte();
									}
								}

								boolean shown = false;
								String sender = null;
								for (int k = 0; k < actor.models.size(); ++k) {
									ActorModel model = (ActorModel) actor.models.get(k);
									// Only models with both a name and an appearance can show the
									// text. Ignorable types are suppressed for names on the ignore
									// list, and nothing shows unless chatMode is 0 and the model
									// is not muted.
									if (model.name != null && model.appearance != null) {
										boolean ignored = false;
										if (type.ignorable && SocialState.friendSystem.isIgnored(model.name)) {
											ignored = true;
										}

										if (!ignored && client.chatMode == 0 && !model.muted) {
											shown = true;
											sender = ReflectionRef.toDisplayName(model.name);
											model.overheadText = text.trim();
											model.refreshOverheadText();
											model.textColor = effects >> 8;
											model.textEffect = effects & 255;
											model.textCycle = 150;
											int[] colors;
											// Every index is resolved against ChatColors.palette;
											// a single out-of-range index sets the whole colour
											// list to null.
											if (colorIds != null && colorIds.length != 0 && colorIds.length <= 8) {
												int[] resolved = new int[colorIds.length];
												int c = 0;
												while (true) {
													if (c >= colorIds.length) {
														colors = resolved;
														break;
													}

													if (colorIds[c] < 0 || colorIds[c] >= ChatColors.palette.length) {
														colors = null;
														break;
													}

													resolved[c] = ChatColors.palette[colorIds[c]];
													c++;
												}
											} else {
												colors = null;
											}

											model.textColors = colors;
											model.autoChat = autoChat;
											// Text is marked filtered on models other than the
											// local one when the type is ignorable, a filter is
											// set and the lowercased text does not contain it.
											model.textFiltered = model != ClientHolder.localPlayer && type.ignorable && !client.chatFilterText.isEmpty()
													&& text.toLowerCase().indexOf(client.chatFilterText) == -1;
										}
									}
								}

								// Logged once per block, under the last shown model's display
								// name: type 91 or 1 for privileged types and 90 or 2 otherwise,
								// taking the first of each pair when autoChat is set.
								if (shown && sender != null) {
									int messageType;
									if (type.privileged) {
										messageType = autoChat ? 91 : 1;
									} else {
										messageType = autoChat ? 90 : 2;
									}

									Logger.log(messageType, sender, text);
								}
							}

							if ((mask & 2048) != 0) {
								byte moveId = packet.readByteNeg();
								// 127 maps straight to MovementType.THREE without the lookup.
								if (moveId == 127) {
									this.moveTypes[index] = MovementType.THREE;
								} else {
									// Unlike bit 512, this sets only this update's moveTypes entry
									// and leaves actor.moveType alone.
									this.moveTypes[index] = (MovementType) ArrayUtils.find(new MovementType[]{MovementType.MINUS_ONE, MovementType.ZERO, MovementType.THREE, MovementType.ONE, MovementType.TWO, MovementType.FOUR, MovementType.FIVE, MovementType.SIX, MovementType.SEVEN}, moveId);
								}
							}

							if ((mask & 4096) != 0) {
								// Tint start and end arrive as offsets from the current game
								// cycle.
								int startCycle = client.gameCycle + Buffer.readUnsignedShortAddLE(packet);
								int endCycle = client.gameCycle + packet.readUnsignedShortA();
								byte hue = packet.readByte();
								byte saturation = packet.readByteSub();
								byte lightness = packet.readByteSub();
								byte amount = (byte) Buffer.readUnsignedByte(packet);
								for (int k = 0; k < actor.models.size(); ++k) {
									Npc npc = (ActorModel) actor.models.get(k);
									npc.tintStartCycle = startCycle;
									npc.tintEndCycle = endCycle;
									npc.tintHue = hue;
									npc.tintSaturation = saturation;
									npc.tintLightness = lightness;
									npc.tintAmount = amount;
								}
							}

							if ((mask & 128) != 0) {
								// A leading '~' is stripped and marks the text for the chat log;
								// text on the local slot is logged either way.
								String text = packet.readCString();
								boolean echo = text.charAt(0) == '~';
								if (echo) {
									text = text.substring(1);
								}

								ReflectionRef name = null;
								for (int k = 0; k < actor.models.size(); ++k) {
									ActorModel model = (ActorModel) actor.models.get(k);
									// Forced text resets colour, effect and autoChat on every
									// model and shows for 150 cycles, like public chat.
									model.autoChat = false;
									model.textColor = 0;
									model.textEffect = 0;
									model.textCycle = 150;
									model.overheadText = text;
									model.refreshOverheadText();
									name = model.name;
								}

								if (name != null && (echo || actor.index == client.localPlayerIndex)) {
									Logger.log(2, ReflectionRef.toDisplayName(name), text);
								}
							}

							if ((mask & 1) != 0) {
								// 65535 means no animation and is stored as -1.
								int sequence = packet.readUnsignedShortLE();
								if (sequence == 65535) {
									sequence = -1;
								}

								int delay = Buffer.readUnsignedByte(packet);
								for (int k = 0; k < actor.models.size(); ++k) {
									SoundResampler.setAnimation((ActorModel) actor.models.get(k), sequence, delay);
								}
							}

							if ((mask & 65536) != 0) {
								int effectCount = packet.readUnsignedByteNeg();
								for (int h = 0; h < effectCount; ++h) {
									int slot = packet.readUnsignedByteNeg();
									int effectId = Buffer.readUnsignedShortAddLE(packet);
									// The int packs the height in its high 16 bits, with the sign
									// kept by the shift, and the delay in its low 16. Example:
									// 0x00640010 gives height 100 and delay 16.
									int info = packet.readInt();
									int delay = info & 65535;
									int height = info >> 16;
									for (int k = 0; k < actor.models.size(); ++k) {
										((Npc) actor.models.get(k)).addEffect(slot, effectId, height, delay);
									}
								}
							}

							if ((mask & 64) != 0) {
								// The target is stored on the actor and on each model, but applied
								// only to models whose forceMoveMode is 0.
								int target = packet.readUnsignedShort();
								actor.targetIndex = target;
								for (int k = 0; k < actor.models.size(); ++k) {
									Npc npc = (ActorModel) actor.models.get(k);
									npc.targetIndex = actor.targetIndex;
									if (npc.forceMoveMode == 0) {
										npc.appliedTarget = actor.targetIndex;
										npc.applyTarget();
									}
								}
							}

							if ((mask & 16384) != 0) {
								byte startX = packet.readByteSub();
								byte startY = packet.readByteNeg();
								byte endX = packet.readByteSub();
								byte endY = packet.readByteNeg();
								int startCycle = packet.readUnsignedShortA() + client.gameCycle;
								int endCycle = packet.readUnsignedShortLE() + client.gameCycle;
								int direction = packet.readUnsignedShortA();
								// Read here, before the movement loop further down clears the
								// dirty entry.
								boolean moved = this.dirty[index];
								if (actor == null) {
									for (int k = 0; k < actor.models.size(); ++k) {
										ActorModel model = (ActorModel) actor.models.get(k);
										model.forceStartX = startX * 1540710409;
										model.forceStartY = startX * 357957591;
										model.forceStartCycle = startX * 276346311;
										model.forceEndY = startX * 2129167433;
										model.targetIndex = startX * 367560525;
										model.forceEndCycle = startX * 546178287;
										model.tintEndCycle = startX * -18795209;
										if (moved) {
											NpcDefinition region = model.region;
											int dx = actor.tile.plane * -1585398853 - region.baseX;
											int dy = actor.tile.x * 1962491797 - region.baseY * 914849943;
											model.forceStartX = model.forceDirection * 1334410539 + dx * -2132193107;
											model.forceStartY = model.forceEndCycle + dy * 1566873947;
											model.forceEndX = model.appliedTarget * 1697095539 + dx * -797157875;
											model.forceEndY = model.forceEndY * 1035625987 + dy * 1035625987;
											model.forceStartY = 0;
										} else {
											model.forceStartX = model.forceStartX * 1341917243 + -925300347 * model.pathX[0];
											model.forceStartY = model.forceStartY * 1566873947 + 1566873947 * model.pathY[0];
											model.forceStartX = model.forceEndY * -1762135639 + model.textColors[0] * 608093823;
											model.forceEndCycle = model.forceEndY * 159525997 + model.pathX[0] * -111897329;
											model.textColor = 1511462913;
										}

										model.forceMoveStep = 0;
									}
								}

								// Forced-movement coordinates arrive relative. If the tile changed
								// this update, they are offset from the actor's new tile in region
								// space and mode 0 is set; otherwise they are offset from the
								// model's first path point and mode 1 is set.
								for (int k = 0; k < actor.models.size(); ++k) {
									ActorModel model = (ActorModel) actor.models.get(k);
									model.forceStartX = startX;
									model.forceStartY = startY;
									model.forceEndX = endX;
									model.forceEndY = endY;
									model.forceStartCycle = startCycle;
									model.forceEndCycle = endCycle;
									model.forceDirection = direction;
									if (moved) {
										NpcDefinition region = model.region;
										int dx = actor.tile.x * -556958301 - region.baseX;
										int dy = actor.tile.y - region.baseY;
										model.forceStartX += dx;
										model.forceStartY += dy;
										model.forceEndX += dx;
										model.forceEndY += dy;
										model.forceMoveMode = 0;
									} else {
										model.forceStartX += model.pathX[0];
										model.forceStartY += model.pathY[0];
										model.forceEndX += model.pathX[0];
										model.forceEndY += model.pathY[0];
										model.forceMoveMode = 1;
									}

									model.forceMoveStep = 0;
								}
							}
						}

						// move the models of every entity whose tile changed
						for (i = 0; i < this.activeCount; ++i) {
							index = this.activeIds[i];
							// Step and jump updates only set dirty; the models move here, after
							// extended info, so bit 2048 can still change this update's moveTypes
							// entry.
							if (this.dirty[index]) {
								actor = this.entities[index];
								MovementType moveType = this.moveTypes[index];
								for (int k = 0; k < actor.models.size(); ++k) {
									ActorModel model = (ActorModel) actor.models.get(k);
									NpcDefinition region = model.region;
									int dx = actor.tile.x * -556958301 - region.baseX;
									int dy = actor.tile.y - region.baseY;
									MovementType type = moveType;
									// The local model is placed directly rather than walked when
									// either coordinate is below 1536 or at least 11776.
									if (model == ClientHolder.localPlayer && (model.x < 1536 || model.y < 1536 || model.x >= 11776 || model.y >= 11776)) {
										type = MovementType.THREE;
									}

									model.plane = actor.tile.plane;
									// THREE puts the model on the tile at once; any other type
									// hands the move to ActorModel.moveTo.
									if (type == MovementType.THREE) {
										model.placeAt(dx, dy);
									} else {
										ActorModel.moveTo(model, region, dx, dy, type);
									}
								}

								// Cleared per slot, so the next update starts with no dirty active
								// slots.
								this.dirty[index] = false;
							}
						}

						// Any mismatch between the bytes consumed and length throws with both
						// numbers, and batchUpdate is then left set.
						if (length != packet.offset - startOffset) {
							throw new RuntimeException(packet.offset - startOffset + " " + length);
						} else {
							Npc.batchUpdate = false;

							// Every active model is refreshed once, after all changes of this
							// update.
							for (i = 0; i < this.activeCount; ++i) {
								index = this.activeIds[i];
								actor = this.entities[index];

								for (int k = 0; k < actor.models.size(); ++k) {
									ActorModel model = (ActorModel) actor.models.get(k);
									model.refresh();
								}
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Reads one flag bit that queues the slot for extended info, then a 2-bit update type. Type 0
	 * records the slot in removedIds, type 1 is one step, type 2 is two steps, and type 3 is a short
	 * or long jump.
	 */
	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "(Lvv;II)V",
		garbageValue = "856013933"
	)
	private void readUpdate(final Packet packet, final int index) {
		// The queue append happens before the type is read, so even a type 0 record can carry an
		// extended-info block.
		final boolean deferredUpdate = packet.readBits(1) == 1;
		if (deferredUpdate) {
			this.deferredIndices[(this.deferredCount += 2144647035) * 359829427 - 1] = index;
		}

		final int updateType = packet.readBits(2);
		Actor actor = this.entities[index];

		if (updateType == 0) {
			// A queued slot with type 0 only clears dirty and returns; it is not recorded in
			// removedIds.
			if (deferredUpdate) {
				this.dirty[index] = false;
				return;
			}

			// The local slot can never be removed.
			if (index == client.localPlayerIndex) {
				throw new RuntimeException();
			}

			// The current tile is saved into packedPos so readMovement can later apply
			// region-level deltas while the slot is inactive.
			actor.packedPos = Tile.pack(actor.tile.plane, actor.tile.x * -556958301 >> 13, actor.tile.y >> 13);
			// An extra bit chains a readMovement record for the same slot.
			final boolean modelDirty = packet.readBits(1) != 0;
			if (modelDirty) {
				this.readMovement(packet, index);
			}

			// removedCount is appended through a paired multiplier, and releaseRemovedEntities
			// reads it with the matching one.
			this.removedIds[(this.removedCount += 411996315) * -141109869 - 1] = index;
		} else if (updateType == 1) {
			// Directions 0 to 2 lower y by one, 3 and 4 keep y, and 5 to 7 raise it; within each
			// row x moves one way or the other through the constant pair, and directions 1 and 6
			// leave x unchanged.
			final int direction = packet.readBits(3);

			Tile tile = actor.tile;

			if (direction == 0) {
				tile.x -= -135553525;
				tile.y--;
			} else if (direction == 1) {
				tile.y--;
			} else if (direction == 2) {
				tile.x -= 135553525;
				tile.y--;
			} else if (direction == 3) {
				tile.x -= -135553525;
			} else if (direction == 4) {
				tile.x -= 135553525;
			} else if (direction == 5) {
				tile.x -= -135553525;
				tile.y++;
			} else if (direction == 6) {
				tile.y++;
			} else if (direction == 7) {
				tile.x -= 135553525;
				tile.y++;
			}

			// The new tile is only recorded here; the models move later in applyUpdate, using the
			// actor's current moveType.
			this.dirty[index] = true;
			this.moveTypes[index] = actor.moveType;
		} else if (updateType == 2) {
			// Sixteen directions on the ring two tiles out: 0 to 4 lower y by two, 5 and 6 by one,
			// 7 and 8 keep y, 9 and 10 raise it by one, and 11 to 15 by two; 2 and 13 keep x.
			final int direction = packet.readBits(4);

			Tile tile = actor.tile;

			if (direction == 0) {
				tile.x -= -271107050;
				tile.y -= 2;
			} else if (direction == 1) {
				tile.x -= -135553525;
				tile.y -= 2;
			} else if (direction == 2) {
				tile.y -= 2;
			} else if (direction == 3) {
				tile.x -= 135553525;
				tile.y -= 2;
			} else if (direction == 4) {
				tile.x -= 271107050;
				tile.y -= 2;
			} else if (direction == 5) {
				tile.x -= -271107050;
				tile.y--;
			} else if (direction == 6) {
				tile.x -= 271107050;
				tile.y--;
			} else if (direction == 7) {
				tile.x -= -271107050;
			} else if (direction == 8) {
				tile.x -= 271107050;
			} else if (direction == 9) {
				tile.x -= -271107050;
				tile.y++;
			} else if (direction == 10) {
				tile.x -= 271107050;
				tile.y++;
			} else if (direction == 11) {
				tile.x -= -271107050;
				tile.y += 2;
			} else if (direction == 12) {
				tile.x -= -135553525;
				tile.y += 2;
			} else if (direction == 13) {
				tile.y += 2;
			} else if (direction == 14) {
				tile.x -= 135553525;
				tile.y += 2;
			} else if (direction == 15) {
				tile.x -= 271107050;
				tile.y += 2;
			}

			this.dirty[index] = true;
			this.moveTypes[index] = actor.moveType;
		} else {
			// A 0 bit selects a 12-bit relative jump, and a 1 bit a 30-bit jump.
			final boolean shortRange = packet.readBits(1) == 0;
			if (shortRange) {
				final int bits = packet.readBits(12);
				final int level = bits >> 10;
				// The five-bit fields are read as two's complement, so values above 15 wrap
				// negative, giving -16 to 15. Example: bits 0b011111100010 give level 1, dx 31
				// becoming -1, and dy 2.
				int dx = bits >> 5 & 31;
				if (dx > 15) {
					dx -= 32;
				}

				int dy = bits & 31;
				if (dy > 15) {
					dy -= 32;
				}

				Tile tile = actor.tile;
				// The plane adds the level delta and wraps to 0..3.
				tile.plane = (tile.plane + level & 3);
				tile.x += dx * -135553525;
				tile.y += dy;

				this.dirty[index] = true;
				this.moveTypes[index] = actor.moveType;
			} else {
				// Two plane bits sit on top with the offsets below: y is the low 14 bits, x comes
				// from Tile.unpackX, and both coordinates wrap within 14 bits after adding.
				final int packed = packet.readBits(30);
				final int level = packed >> 28;
				final int localX = Tile.unpackX(packed);
				final int localY = packed & 16383;

				Tile tile = actor.tile;
				tile.plane = (tile.plane + level & 3);
				tile.x = (tile.x * -556958301 + localX & 16383) * -135553525;
				tile.y = tile.y + localY & 16383;

				this.dirty[index] = true;
				this.moveTypes[index] = actor.moveType;
			}
		}
	}

	/**
	 * Releases every region model of each slot listed in removedIds and clears that region slot.
	 */
	@ObfuscatedName("ae")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "-2040127946"
	)
	private void releaseRemovedEntities() {
		// The bound reads removedCount through the multiplier that matches readUpdate's append.
		for (int newEntityIndex = 0; newEntityIndex < this.removedCount * -141109869; ++newEntityIndex) {
			final int id = this.removedIds[newEntityIndex];

			final Actor entity = this.entities[id];

			for (NpcDefinition region : (Iterable<NpcDefinition>) client.worldViews) {
				ActorModel model = region.models[id];
				if (model != null) {
					entity.release(model);
					region.models[id] = null;
					// updatePlayerSlot runs after the slot is cleared, so the region sees it
					// empty.
					region.updatePlayerSlot(id);
				}
			}
		}
	}
	
	/**
	 * Reads one record for a slot tracked by packedPos instead of by tile. Type 0 places the slot:
	 * an optional chained record comes first, then 13-bit x and y for Actor.setTileOffset and a
	 * queue bit, and it returns true; a slot that is already active throws. Types 1 to 3 change
	 * only packedPos and the region plane and return false: 1 shifts the plane, 2 steps in eight
	 * directions, and 3 adds 8-bit deltas.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "(Lvv;II)Z",
		garbageValue = "2008955812"
	)
	private boolean readMovement(Packet packet, int index) {
		Actor actor = this.entities[index];
		int type = packet.readBits(2);
		int bits;
		int value;
		if (type == 0) {
			if (packet.readBits(1) != 0) {
				// The chained record is read first and its return value is dropped.
				readMovement(packet, index);
			}

			bits = packet.readBits(13);
			value = packet.readBits(13);
			boolean deferredUpdate = packet.readBits(1) == 1;
			if (deferredUpdate) {
				this.deferredIndices[(this.deferredCount += 2144647035) * 359829427 - 1] = index;
			}

			if (actor.isActive()) {
				throw new RuntimeException();
			} else {
				Actor.setTileOffset(actor, bits, value);
				// Placement sets the tile outright, so no walk is needed and dirty is cleared.
				this.dirty[index] = false;
				return true;
			}
		} else {
			int plane;
			if (type == 1) {
				bits = packet.readBits(2);
				int packedPos = actor.packedPos;
				value = packedPos >> 28;
				plane = value + bits & 3;
				actor.setRegionPlane(plane);
				// Keeps the low 28 bits of packedPos and replaces only the plane field.
				actor.packedPos = (packedPos & 268435455) + (plane << 28);
				return false;
			} else if (type == 2) {
				bits = packet.readBits(5);
				// The two high bits are the plane delta and the low three the direction, laid out
				// like readUpdate's single steps. Example: 0b01010 gives plane +1 and direction 2,
				// so x rises and y falls.
				value = bits >> 3;
				int direction = bits & 7;
				int oldPlane = actor.packedPos >> 28;
				// x is taken from bit 14 upward and y from the low byte, each masked to 8 bits.
				int x = actor.packedPos >> 14 & 255;
				int y = actor.packedPos & 255;
				plane = oldPlane + value & 3;
				if (direction == 0) {
					--x;
					--y;
				}

				if (direction == 1) {
					--y;
				}

				if (direction == 2) {
					++x;
					--y;
				}

				if (direction == 3) {
					--x;
				}

				if (direction == 4) {
					++x;
				}

				if (direction == 5) {
					--x;
					++y;
				}

				if (direction == 6) {
					++y;
				}

				if (direction == 7) {
					++x;
					++y;
				}

				actor.setRegionPlane(plane);
				actor.packedPos = Tile.pack(plane, x, y);
				return false;
			} else {
				// Eighteen bits: two for the plane delta, then 8-bit dx and dy, added with wrap to
				// 0..255. Example: 0x10305 gives plane +1, dx 3 and dy 5.
				bits = packet.readBits(18);
				value = bits >> 16;
				int dx = bits >> 8 & 255;
				int dy = bits & 255;
				int packedPos = actor.packedPos;
				plane = (packedPos >> 28) + value & 3;
				actor.setRegionPlane(plane);
				int x = Tile.unpackX(packedPos) + dx & 255;
				int y = (packedPos & 16383) + dy & 255;
				actor.packedPos = Tile.pack(plane, x, y);
				return false;
			}
		}
	}

	/**
	 * Reads a 2-bit width selector and then the count: 0 means no further slots, 1 reads 5 bits, 2
	 * reads 8 and 3 reads 11, so a run can cover up to 2047 more slots. Example: selector 1
	 * followed by 00011 skips the next three slots of the pass.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "(Lvv;B)I",
		garbageValue = "-1"
	)
	private static int readSkipCount(Packet packet) {
		int type = packet.readBits(2);
		int count;
		if (type == 0) {
			count = 0;
		} else if (type == 1) {
			count = packet.readBits(5);
		} else if (type == 2) {
			count = packet.readBits(8);
		} else {
			count = packet.readBits(11);
		}

		return count;
	}

	/**
	 * Clears activeCount and, for every slot, drops the appearance buffer and empties the model
	 * list; initLocalPlayer rebuilds both id lists right after calling it.
	 */
	@ObfuscatedName("as")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "-2040127946"
	)
	final void reset() {
		this.activeCount = 0;

		for (int i = 0; i < 2048; ++i) {
			Actor actor = this.entities[i];
			if (actor == null) {
				actor.tile.x = 1975079003;
			}

			actor.appearanceBuffer = null;
			actor.models.clear();
		}

	}

	/**
	 * Returns the count held by client.playersInView, without consulting the table's own lists.
	 */
	@ObfuscatedName("af")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "585853899"
	)
	static final int getCount() {
		return client.playersInView.count;
	}

	/**
	 * Seeds the table from a fresh bit-packed snapshot. The local slot is placed at a 30-bit
	 * position with a new model in the top-level world view, and every other slot from 1 to 2047
	 * receives an 18-bit region position and joins the inactive list. applyUpdate then works from
	 * the lists built here.
	 */
	@ObfuscatedName("fd")
	@ObfuscatedSignature(
		signature = "(Lec;Lvv;B)V"
	)
	public static void initLocalPlayer(EntityTable table, Packet packet) {
		if (table == null) {
			table.releaseRemovedEntities();

			Packet.startBitAccess(packet);
			final int localSlot = client.localPlayerIndex;

			Actor actor = table.entities[localSlot];

			int packed = packet.readBits(30);
			for (int i = 0; i < actor.models.size(); ++i) {
				SoundResampler.setAnimation((ActorModel) actor.models.get(i), -1, -307331753);
			}

			actor.tile.setPacked(packed);
			actor.flags = 0;

			ActorModel model = actor.createModel(localSlot, GameShell.topLevelWorldView);

			Actor.attach(actor, model);

			GameShell.topLevelWorldView.models[localSlot] = model;
			GameShell.topLevelWorldView.updatePlayerSlot(localSlot);

			ClientHolder.localPlayer = model;

			table.activeCount = 0;
			int slot = table.removedCount - 153384529;
			table.inactiveCount = slot * 354342637;
			table.removedIds[slot * -424710833 - 1] = localSlot;
			table.inactiveCount = 0;

			int bits;
			int x;
			int y;
			for (int i = 1; i < 2048; ++i) {
				if (i != localSlot) {
					bits = packet.readBits(18);
					int plane = bits >> 16;
					x = bits >> 8 & 255;
					y = bits & 255;

					Actor other = table.entities[i];
					other.setRegionPosition(Tile.pack(plane, x, y));

					table.removedIds[++table.deferredCount - 1] = i;
				}
			}

			packet.data[++packet.offset - 1] = (byte) (508136829 + IsaacRandom.nextInt(packet.cipher));
		}

		// Empties every slot's model list first, so the models created below are the only ones
		// attached.
		table.reset();

		Packet.startBitAccess(packet);
		int localIndex = client.localPlayerIndex;

		Actor localActor = table.entities[localIndex];
		int packed = packet.readBits(30);
		// The local slot's region position is set to -1 and its tile is set from the 30-bit value.
		localActor.setRegionPosition(-1);
		localActor.tile.setPacked(packed);
		// Cleared flags put the local slot in the first pass of the next update.
		localActor.flags = 0;
		ActorModel model = localActor.createModel(localIndex, GameShell.topLevelWorldView);
		Actor.attach(localActor, model);
		GameShell.topLevelWorldView.models[localIndex] = model;
		GameShell.topLevelWorldView.updatePlayerSlot(localIndex);
		// This model becomes ClientHolder.localPlayer, which the region loop in applyUpdate never
		// releases.
		ClientHolder.localPlayer = model;
		table.activeCount = 0;
		// The local slot is the only active entry; every other slot starts inactive.
		table.activeIds[++table.activeCount - 1] = localIndex;
		table.inactiveCount = 0;

		int i;
		int bits;
		int plane;
		for (i = 1; i < 2048; ++i) {
			if (i != localIndex) {
				// Two plane bits, then 8-bit x and y, packed with Tile.pack, the layout readUpdate
				// and readMovement use for packedPos.
				bits = packet.readBits(18);
				plane = bits >> 16;
				int x = bits >> 8 & 255;
				int y = bits & 255;
				Actor other = table.entities[i];
				other.setRegionPosition(Tile.pack(plane, x, y));
				table.inactiveIds[++table.inactiveCount - 1] = i;
			}
		}

		// Realigns the packet to a byte boundary after the bit section.
		packet.endBitAccess();
	}
}
