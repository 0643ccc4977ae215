/*
 * Orders OrderedEntry objects by ascending order value and also holds two static helpers that work
 * independently of it. decodeScript rebuilds a Script from its byte form. It reads the metadata
 * and switch tables from the end of the array first, then decodes instructions from the start up
 * to that metadata. defaultEntries returns a one-element array holding the default entry type.
 */
package osrs;

import java.util.Comparator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pb")
final class ScriptComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		OrderedEntry left = (OrderedEntry)first;
		OrderedEntry right = (OrderedEntry)second;
		if(left.order < right.order) {
			return -1;
		} else {
			return right.order == left.order?0:1;
		}
	}

	@Override
	public final boolean equals(Object other) {
		return super.equals(other);
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "([BB)Ldm;",
		garbageValue = "67"
	)
	static Script decodeScript(byte[] bytes) {
		Script script = new Script();
		Buffer buffer = new Buffer(bytes);
		// the trailer length sits in the last two bytes
		buffer.offset = buffer.data.length - 2;
		int trailerLength = buffer.readUnsignedShort();
		int end = buffer.data.length - 2 - trailerLength - 12;
		buffer.offset = end;
		int instructionCount = buffer.readInt();
		script.localIntCount = buffer.readUnsignedShort();
		script.localStringCount = buffer.readUnsignedShort();
		script.intArgCount = buffer.readUnsignedShort();
		script.stringArgCount = buffer.readUnsignedShort();
		int switchCount;
		if((switchCount = Buffer.readUnsignedByte(buffer)) > 0) {
			script.switches = Script.newSwitchArray(switchCount);

			for(int s = 0; s < switchCount; ++s) {
				int caseCount = buffer.readUnsignedShort();
				// Each table is sized to the next power of two of its case count, with at least
				// one bucket, and maps each case value to its jump target.
				HashTable table = new HashTable(caseCount > 0?IntMath.nextPowerOfTwo(caseCount):1);
				script.switches[s] = table;

				while(caseCount-- > 0) {
					int value = buffer.readInt();
					int target = buffer.readInt();
					table.put(new IntNode(target), value);
				}
			}
		}

		buffer.offset = 0;
		script.name = buffer.readNullableString();
		script.opcodes = new int[instructionCount];
		script.intOperands = new int[instructionCount];
		script.stringOperands = new String[instructionCount];

		int pc;
		int opcode;
		// The opcode is stored only after its operand has been read. A stream holding more
		// instructions than instructionCount makes the array store throw.
		for(pc = 0; buffer.offset < end; script.opcodes[pc++] = opcode) {
			if((opcode = buffer.readUnsignedShort()) == 3) {
				script.stringOperands[pc] = buffer.readCString();
			} else if(opcode < 100 && opcode != 21 && opcode != 38 && opcode != 39) {
				script.intOperands[pc] = buffer.readInt();
			} else {
				script.intOperands[pc] = Buffer.readUnsignedByte(buffer);
			}
		}

		return script;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(I)[Lae;",
		garbageValue = "-787562554"
	)
	public static EntryType[] defaultEntries() {
		return new EntryType[]{EntryType.DEFAULT};
	}
}
