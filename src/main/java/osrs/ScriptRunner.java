package osrs;

public final class ScriptRunner {
	// The deepest chain of script calls.
	static final int MAX_CALLS = 50;
	// Changed player variables since the last interface cycle, for the variable-change listeners.
	static final int[] changedVarps = new int[32];
	/**
	 * Keeps growing and is not capped at 32. Only its low five bits pick the slot.
	 */
	static int changedVarpCount;
	// The op that the interpreter runs, for the op groups that are not handed it (IndexedArrays.runClanOps).
	static int opcode;

	/**
	 * Runs a script for an event: the interpreter loop. The event's arguments fill the first int and
	 * string locals; an int argument Integer.MIN_VALUE + 1 stands for the event's option number and
	 * Integer.MIN_VALUE + 2 for its sub-option, the string "event_target" for its target. The
	 * component that raised the event is the one the ops address without their active flag.
	 *
	 * Opcodes below 100 are the core and run here (operands as ScriptComparator.decodeScript reads
	 * them): 0 push the int operand, 1 push player variable [operand], 2 pop into it, 3 push the
	 * string operand, 6 jump by the operand, 7/8/9/10/31/32 pop b then a and jump by the operand when
	 * a != b, a == b, a < b, a > b, a <= b, a >= b, 21 return, 33/34 push/pop int local [operand],
	 * 35/36 push/pop string local [operand], 37 join the top operand strings, 38/39 drop an int / a
	 * string, 40 call script [operand] with its arguments from the stacks, 60 pop a key and jump by
	 * its target in switch table [operand]. Higher opcodes go to SoundStep.executeOp with the active
	 * flag set by an operand of 1. An unknown opcode, a fault on the stacks or more than limit
	 * instructions end the script, and with it the calls it made: the fault is logged and the
	 * client goes on. A script still running after warnAt instructions is logged as slow.
	 */
	static void run(ClientScriptEvent event, Script script, int limit, int warnAt) {
		// args[0] is not an argument: the copy loop starts at 1, and the fault log prints args[0].
		Object[] args = event.args;
		IntStackSize.size = 0;
		StringStackSize.size = 0;
		DefaultWidgets.widget = event.source;
		ActiveWidgets.widget = null;
		// Arguments fill the int and string locals separately, each from 0. This runs before the
		// try, so more arguments than locals throws to the caller instead of being logged.
		int[] intLocals = new int[script.localIntCount];
		String[] stringLocals = new String[script.localStringCount];
		int intArg = 0;
		int stringArg = 0;
		for (int i = 1; i < args.length; ++i) {
			if (args[i] instanceof Integer) {
				int value = (Integer) args[i];
				if (value == Integer.MIN_VALUE + 1) {
					value = event.identifier;
				} else if (value == Integer.MIN_VALUE + 2) {
					value = event.subOption;
				}
				intLocals[intArg++] = value;
			} else if (args[i] instanceof String) {
				String value = (String) args[i];
				stringLocals[stringArg++] = "event_target".equals(value) ? event.target : value;
			}
		}

		// The callers' frames. depth counts them, up to MAX_CALLS.
		Frame[] frames = new Frame[MAX_CALLS];
		int depth = 0;
		// Starts at -1 because pc is advanced before each fetch, so the first instruction run is
		// 0.
		int pc = -1;
		opcode = -1;
		int count = 0;
		try {
			while (true) {
				if (++count > limit) {
					throw new RuntimeException("more than " + limit + " instructions");
				}
				// The test is equality, not at-least, so the slow warning is logged once.
				if (count == warnAt) {
					client.logger.warn("script {} is slow", script.name);
				}

				opcode = script.opcodes[++pc];
				// Every instruction has an int operand slot, even the ops that ignore it.
				int operand = script.intOperands[pc];
				int[] ints = ChatManager.intStack;
				String[] strings = ChatManager.stringStack;
				if (opcode >= 100) {
					// executeOp returns 2 for an opcode it does not know.
					if (SoundStep.executeOp(opcode, script, operand == 1) == 2) {
						throw new IllegalStateException("unknown opcode");
					}
				} else if (opcode == 0) {
					ints[IntStackSize.size++] = operand;
				} else if (opcode == 1) {
					ints[IntStackSize.size++] = VarpState.values[operand];
				} else if (opcode == 2) {
					setVarp(operand, ints[--IntStackSize.size]);
				} else if (opcode == 3) {
					strings[StringStackSize.size++] = script.stringOperands[pc];
				} else if (opcode == 6) {
					// The loop's ++pc adds one more, so a jump of 2 at pc 5 runs pc 8 next.
					pc += operand;
				} else if (opcode >= 7 && opcode <= 10 || opcode == 31 || opcode == 32) {
					// b is popped first, so a is the value pushed earlier.
					int b = ints[--IntStackSize.size];
					int a = ints[--IntStackSize.size];
					if (opcode == 7 ? a != b : opcode == 8 ? a == b : opcode == 9 ? a < b : opcode == 10 ? a > b : opcode == 31 ? a <= b : a >= b) {
						pc += operand;
					}
				} else if (opcode == 21) {
					// A return from the outermost script ends the run without logging anything.
					if (depth == 0) {
						return;
					}
					Frame frame = frames[--depth];
					script = frame.script;
					// The saved pc is that of the call, so the loop's ++pc resumes right after it.
					pc = frame.pc;
					intLocals = frame.intLocals;
					stringLocals = frame.stringLocals;
				} else if (opcode == 33) {
					ints[IntStackSize.size++] = intLocals[operand];
				} else if (opcode == 34) {
					intLocals[operand] = ints[--IntStackSize.size];
				} else if (opcode == 35) {
					strings[StringStackSize.size++] = stringLocals[operand];
				} else if (opcode == 36) {
					stringLocals[operand] = strings[--StringStackSize.size];
				} else if (opcode == 37) {
					// The strings are joined oldest first: pushing "a" then "b" with operand 2
					// gives "ab".
					StringStackSize.size -= operand;
					StringBuilder joined = new StringBuilder();
					for (int i = 0; i < operand; ++i) {
						joined.append(strings[StringStackSize.size + i]);
					}
					strings[StringStackSize.size++] = joined.toString();
				} else if (opcode == 38) {
					--IntStackSize.size;
				} else if (opcode == 39) {
					--StringStackSize.size;
				} else if (opcode == 40) {
					// The script is loaded before the depth check, so an absent script faults
					// first.
					Script called = ClanLeaveEntry.loadDefinition(operand);
					if (called == null) {
						throw new IllegalStateException("no script " + operand);
					}
					// frames holds MAX_CALLS callers, and one more call would not fit.
					if (depth >= MAX_CALLS) {
						throw new IllegalStateException("calls nested too deep");
					}
					int[] calledInts = new int[called.localIntCount];
					String[] calledStrings = new String[called.localStringCount];
					// The arguments are the top stack entries in push order: pushing 5 then 7 for
					// two int arguments gives locals [5, 7].
					IntStackSize.size -= called.intArgCount;
					System.arraycopy(ints, IntStackSize.size, calledInts, 0, called.intArgCount);
					StringStackSize.size -= called.stringArgCount;
					System.arraycopy(strings, StringStackSize.size, calledStrings, 0, called.stringArgCount);
					frames[depth++] = new Frame(script, pc, intLocals, stringLocals);
					script = called;
					pc = -1;
					intLocals = calledInts;
					stringLocals = calledStrings;
				} else if (opcode == 60) {
					IntNode target = (IntNode) HashTable.get(script.switches[operand], ints[--IntStackSize.size]);
					// A key not in the table falls through to the next instruction.
					if (target != null) {
						pc += target.value;
					}
				} else {
					throw new IllegalStateException("unknown opcode");
				}
			}
		} catch (Exception e) {
			// Stack under- and overflows arrive here as array index exceptions, like the explicit
			// faults. Nothing is rethrown.
			client.logger.warn("script {} ended at {} (opcode {}): {}", args[0], pc, opcode, e.toString());
		}
	}

	// Sets a player variable from a script and records it for the variable-change listeners.
	static void setVarp(int varpId, int value) {
		// Stored first, so the listeners called next read the new value.
		VarpState.values[varpId] = value;
		client.onVarpSet(varpId);
		WidgetRefresh.onVarpChanged(varpId);
		// A ring of 32 slots: the 33rd change since the last read overwrites the oldest one.
		changedVarps[changedVarpCount++ & 31] = varpId;
	}

	// The caller's place while a called script runs.
	static final class Frame {
		final Script script;
		/**
		 * The pc of the call instruction.
		 */
		final int pc;
		final int[] intLocals;
		final String[] stringLocals;

		Frame(Script script, int pc, int[] intLocals, String[] stringLocals) {
			this.script = script;
			this.pc = pc;
			this.intLocals = intLocals;
			this.stringLocals = stringLocals;
		}
	}

	// World map menu ops 1008 to 1012, options 1 to 5 of map element id at the two tiles: event types
	// 10 to 14, whose script is the element's or its category's (BaseHandler.runCallback) and reads
	// the element and tiles with ops 6697-6699.
	static void run(int op, int id, Tile first, Tile second) {
		ClientScriptEvent event = new ClientScriptEvent();
		// Ops 1008 to 1012 become event types 10 to 14.
		event.scriptEventType = op - 998;
		// args[0] is the target here, as types 10 to 17 take one (ScriptTypes.needsTarget).
		event.args = new Object[] {new InteractionHandler(id, first, second)};
		FriendEntry.runScriptEvent(event);
	}
}
