package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gm")
public final class SlotCursor extends BaseHandler {
	@ObfuscatedName("aq")
	public static short[] shortTable;
	@ObfuscatedName("as")
	@ObfuscatedSignature(signature = "[Lvi;")
	static SceneObject[] slotArray;
	@ObfuscatedName("bl")
	@ObfuscatedSignature(signature = "Lql;")
	static Rectangle cacheLoader;
	@ObfuscatedName("ae")
	@ObfuscatedGetter(intValue = 875404857)
	static int pendingCount;
	@ObfuscatedSignature(signature = "Lfv;")
	private ScriptInstructions source;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = -722365081)
	private int slotIndex;

	@ObfuscatedSignature(signature = "(Lfv;)V")
	SlotCursor(ScriptInstructions source) {
		this.source = source;
		// Stays -1 until readPayload stores a slot index read from the packet.
		this.slotIndex = -1;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(Lgq;B)V", garbageValue = "0")
	final void applyTo(IndexedArrays arrays) {
		int index = this.slotIndex;
		// Moves the 126 marker from the current slot to this cursor's slot
		if (arrays.ownerIndex != index && arrays.memberRanks[index] != 126) {
			// The old slot must be tagged 125 while arrays.slot still names it. Nothing changes
			// when the cursor already is the current slot or its slot is already tagged 126.
			arrays.memberRanks[arrays.ownerIndex] = 125;
			arrays.heirIndex = arrays.ownerIndex * -397072791;
			arrays.memberRanks[index] = 126;
			arrays.ownerIndex = index;
		}
	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Lvy;I)V", garbageValue = "-1355269794")
	final void readPayload(Buffer packet) {
		this.slotIndex = packet.readInt();
	}
}
