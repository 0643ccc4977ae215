package osrs;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import host.HostCallbacks;

public class ScriptTest {
	// Encodes a script as ScriptComparator.decodeScript reads it; ops are {opcode, operand}, with a
	// String operand for op 3; each switch is {value, target, ...}.
	static byte[] encode(int intLocals, int stringLocals, int intArgs, int stringArgs, int[][] switches, Object[]... ops) {
		Buffer out = new Buffer(1000);
		out.writeByte(0);
		for (Object[] op : ops) {
			int opcode = (Integer) op[0];
			out.writeShort(opcode);
			if (opcode == 3) {
				out.writeCString((String) op[1]);
			} else if (opcode < 100 && opcode != 21 && opcode != 38 && opcode != 39) {
				out.writeInt((Integer) op[1]);
			} else {
				out.writeByte((Integer) op[1]);
			}
		}
		out.writeInt(ops.length);
		out.writeShort(intLocals);
		out.writeShort(stringLocals);
		out.writeShort(intArgs);
		out.writeShort(stringArgs);
		int start = out.offset;
		out.writeByte(switches.length);
		for (int[] cases : switches) {
			out.writeShort(cases.length / 2);
			for (int value : cases) {
				out.writeInt(value);
			}
		}
		out.writeShort(out.offset - start);
		return Arrays.copyOf(out.data, out.offset);
	}

	static Object[] op(int opcode, Object operand) {
		return new Object[] {opcode, operand};
	}

	static void put(int id, byte[] bytes) {
		Script.cache.put(ScriptComparator.decodeScript(bytes), (long) id << 16);
	}

	static void run(Widget source, Object... args) {
		ClientScriptEvent event = new ClientScriptEvent();
		event.source = source;
		event.args = args;
		FriendEntry.initBuffers(event);
	}

	@Test
	public void runsADecodedScriptWithBranchesCallsAndSwitches() {
		new client(new HostCallbacks());
		// Script 7 (one int argument) pushes "five" for 5 through its switch, else "other".
		put(7, encode(1, 0, 1, 0, new int[][] {{5, 2}},
				op(33, 0), op(60, 0), op(3, "other"), op(21, 0), op(3, "five"), op(21, 0)));
		// Script 8 takes 5 as argument: skips an unknown op when it equals 5, calls 7, appends "!",
		// sets its component's text and player variable 3.
		put(8, encode(1, 1, 1, 0, new int[0][],
				op(33, 0), op(0, 5), op(8, 1), op(99, 0), op(33, 0), op(40, 7), op(36, 0), op(35, 0), op(3, "!"), op(37, 2),
				op(1102, 0), op(0, 42), op(2, 3), op(21, 0)));
		// Script 9 stops at its unknown op before it changes the text.
		put(9, encode(0, 0, 0, 0, new int[0][], op(99, 0), op(3, "late"), op(1102, 0), op(21, 0)));

		Widget source = new Widget();
		run(source, 8, 5);
		assertEquals("five!", source.text);
		assertEquals(42, VarpState.values[3]);
		run(source, 9);
		assertEquals("five!", source.text);
	}

	@Test
	public void queuesASoundEffectAndEndsAtAnOpNothingPinsDown() {
		new client(new HostCallbacks());
		ValueType.lookup = new Lookup();
		// Script 10 plays sound effect 7 twice after 3 cycles (op 3200), then stops at op 6800.
		put(10, encode(0, 0, 0, 0, new int[0][],
				op(0, 7), op(0, 2), op(0, 3), op(3200, 0), op(6800, 0), op(3, "late"), op(1102, 0), op(21, 0)));
		Widget source = new Widget();
		run(source, 10);
		assertEquals(1, client.field824);
		assertEquals(7, client.field753[0]);
		assertEquals(2, client.field826[0]);
		assertEquals(3, client.field827[0]);
		assertEquals("", source.text);
	}
}
