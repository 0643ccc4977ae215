/*
 * run queues a script event for its widget when that widget has listener1437 set. readSlotUpdates
 * decodes a bit-packed NPC update: it walks the slots already tracked, keeping, moving or queueing
 * each for removal, then adds slots until a 65535 terminator or too few bits remain. It then
 * passes the byte-aligned rest to applyNpcUpdates and frees each queued slot not refreshed this
 * cycle. It throws when the counts or the consumed length don't match.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("et")
final class SceneSyncTask implements Task {
	@ObfuscatedSignature(signature = "Lna;")
	private Widget entry;

	@ObfuscatedSignature(signature = "(Lna;)V")
	SceneSyncTask(Widget entry) {
		this.entry = entry;
	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "1894647927")
	public final void run() {
		if (this.entry.extraListeners.listener1437 != null) {
			ClientScriptEvent builder = new ClientScriptEvent();
			builder.source = this.entry;
			ClientScriptEvent.setArgs(builder, this.entry.extraListeners.listener1437);
			ScriptQueue.get().add(builder);
		}

	}

	@ObfuscatedName("ky")
	@ObfuscatedSignature(signature = "(Ldz;ZLvv;I)V", garbageValue = "850337230")
	static final void readSlotUpdates(NpcDefinition npcs, boolean extended, Packet packet) {
		client.beforeNpcUpdate(npcs, extended, packet);
		// Both queues restart empty on each update, since entries are written with a pre-increment
		// from index 0.
		client.removedNpcCount = 0;
		client.updatedNpcCount = 0;
		// Bit-packed: first the known slots, then new ones until the 65535 terminator
		Packet.startBitAccess(packet);
		// The first 8 bits give how many known slots this update covers. Entries from there up to
		// npcs.count are queued for removal, and a count above npcs.count throws.
		int value = packet.readBits(8);
		int index;
		if (value < npcs.count) {
			for (index = value; index < npcs.count; ++index) {
				client.removedNpcIndices[++client.removedNpcCount - 1] = npcs.indices[index];
			}
		}

		if (value > npcs.count) {
			throw new RuntimeException("");
		} else {
			int current;
			// npcs.count restarts at 0 and grows only as slots are kept, so it never passes index
			// and indices[index] is read before any write can overwrite it.
			for (npcs.count = 0, index = 0; index < value; ++index) {
				current = npcs.indices[index];
				ItemSlot slot = npcs.slots[current];
				// Flag 0 keeps the slot unchanged. Otherwise 2 bits select: 0 keeps it and queues
				// it in updatedNpcIndices, 1 adds one step, 2 adds one or two steps, 3 queues it for
				// removal without keeping it.
				if (packet.readBits(1) == 0) {
					npcs.indices[++npcs.count - 1] = current;
					slot.lastUpdateCycle = client.gameCycle;
				} else {
					int mode = packet.readBits(2);
					if (mode == 0) {
						npcs.indices[++npcs.count - 1] = current;
						slot.lastUpdateCycle = client.gameCycle;
						client.updatedNpcIndices[++client.updatedNpcCount - 1] = current;
					} else if (mode == 1) {
						npcs.indices[++npcs.count - 1] = current;
						slot.lastUpdateCycle = client.gameCycle;
						slot.addStep(packet.readBits(3), MovementType.ONE);
						if (packet.readBits(1) == 1) {
							client.updatedNpcIndices[++client.updatedNpcCount - 1] = current;
						}
					} else if (mode == 2) {
						npcs.indices[++npcs.count - 1] = current;
						slot.lastUpdateCycle = client.gameCycle;
						if (packet.readBits(1) == 1) {
							slot.addStep(packet.readBits(3), MovementType.TWO);
							slot.addStep(packet.readBits(3), MovementType.TWO);
						} else {
							slot.addStep(packet.readBits(3), MovementType.ZERO);
						}

						if (packet.readBits(1) == 1) {
							client.updatedNpcIndices[++client.updatedNpcCount - 1] = current;
						}
					} else if (mode == 3) {
						client.removedNpcIndices[++client.removedNpcCount - 1] = current;
					}
				}
			}

			// Continues only while at least 28 bits remain, counted as the incoming length times 8
			// minus the bits already read.
			while ((client.serverConnection.incomingLength << 3) - packet.bitPosition >= 28) {
				value = packet.readBits(16);
				if (value == 65535) {
					break;
				}

				// index is reused here to hold SharedState.value, which each added slot stores as
				// its stateValue.
				index = SharedState.value;
				boolean created = false;
				// Only a slot seen for the first time gets a new ItemSlot and, further down, its
				// spawn orientation; an existing slot keeps its orientation.
				if (npcs.slots[value] == null) {
					npcs.slots[value] = new ItemSlot();
					npcs.updateNpcSlot(value);
					created = true;
				}

				ItemSlot added = npcs.slots[value];
				added.stateValue = index;
				npcs.indices[++npcs.count - 1] = value;
				added.lastUpdateCycle = client.gameCycle;
				int firstOffset;
				// Offsets are signed, 8 bits when extended and 6 otherwise, converted from two's
				// complement: the 6-bit value 40 is above 31 and becomes 40 - 64 = -24, and the
				// 8-bit value 200 becomes -56.
				if (extended) {
					firstOffset = packet.readBits(8);
					if (firstOffset > 127) {
						firstOffset -= 256;
					}
				} else {
					firstOffset = packet.readBits(6);
					if (firstOffset > 31) {
						firstOffset -= 64;
					}
				}

				int secondOffset;
				if (extended) {
					secondOffset = packet.readBits(8);
					if (secondOffset > 127) {
						secondOffset -= 256;
					}
				} else {
					secondOffset = packet.readBits(6);
					if (secondOffset > 31) {
						secondOffset -= 64;
					}
				}

				// When set, 32 more bits follow and are read only to skip them.
				boolean hasExtra = packet.readBits(1) == 1;
				if (hasExtra) {
					packet.readBits(32);
				}

				int definitionId = packet.readBits(14);
				WidgetDef definition = WidgetDefs.lookup(definitionId);
				added.beforeDefinitionSet(definition);
				added.definition = definition;
				// current now holds the one-bit flag later passed to moveTo, not a slot index.
				current = packet.readBits(1);
				int direction = client.npcSpawnOrientations[packet.readBits(3)];
				if (created) {
					added.orientation = direction;
					added.targetOrientation = direction;
				}

				if (packet.readBits(1) == 1) {
					client.updatedNpcIndices[++client.updatedNpcCount - 1] = value;
				}

				WidgetList.update(added);
				// A slot with turnSpeed 0 has its orientation reset after WidgetList.update,
				// whether or not it was just created.
				if (added.turnSpeed == 0) {
					added.orientation = 0;
				}

				// The second offset read is added to baseX and the first to baseY.
				ItemSlot.moveTo(added, secondOffset + SceneBase.baseX, firstOffset + DataStore.baseY, current == 1);
			}

			packet.endBitAccess();
			// Runs after endBitAccess, so it reads the rest of the payload from the byte offset.
			SortComparatorBase.applyNpcUpdates(npcs, packet);

			for (index = 0; index < client.removedNpcCount; ++index) {
				current = client.removedNpcIndices[index];
				// A slot queued for removal but refreshed this cycle, for example re-added later
				// in the same packet, is kept.
				if (npcs.slots[current].lastUpdateCycle != client.gameCycle) {
					ItemSlot removed = npcs.slots[current];
					npcs.slots[current].beforeDefinitionSet((WidgetDef)null);
					removed.definition = null;
					npcs.slots[current] = null;
					npcs.updateNpcSlot(current);
				}
			}

			// The whole payload must be consumed; a length mismatch throws with both values, and
			// so does any kept index whose slot is null.
			if (packet.offset != client.serverConnection.incomingLength) {
				throw new RuntimeException(packet.offset + "," + client.serverConnection.incomingLength);
			} else {
				for (index = 0; index < npcs.count; ++index) {
					if (npcs.slots[npcs.indices[index]] == null) {
						throw new RuntimeException(index + "," + npcs.count);
					}
				}

				client.afterNpcUpdate(npcs, extended, packet);
			}
		}
	}
}
