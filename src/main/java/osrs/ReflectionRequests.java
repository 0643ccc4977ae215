package osrs;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Arrays;

import net.runelite.reflect.ObfuscationReflector;

final class ReflectionRequests {
	// Reflection checks read from the server, newest first, waiting for their replies.
	static final ArrayDeque pending = new ArrayDeque();

	// Answers the waiting checks, oldest first, each in one packet (see write).
	static void answer() {
		// The deque holds newest first, so removeLast answers the oldest check first.
		while (!pending.isEmpty()) {
			OutgoingPacket packet = PacketBuilder.create(ClientPacket.REFLECTION_CHECK_REPLY, client.serverConnection.outgoingCipher);
			// A two-byte length placeholder; writeLengthShort fills it with the payload size once
			// write has finished.
			packet.buffer.writeShort(0);
			int start = packet.buffer.offset;
			write((ReflectionData)pending.removeLast(), packet.buffer);
			packet.buffer.writeLengthShort(packet.buffer.offset - start);
			client.serverConnection.enqueue(packet);
		}
	}

	/**
	 * A check's reply: its request id, then for each entry a byte: its error code (-1 class not found,
	 * -2 refused, -3 null, -4 another exception, -5 another error), else what follows: 0 nothing,
	 * 1 a long, 2 a string, 3 an object of another type. Type 0 gives the static int field's value
	 * times the inverse of its getter's multiplier (the game server multiplies it back), 1 sets it to
	 * the value sent times that multiplier, 2 gives its modifiers; 3
	 * calls the static method with the arguments sent (serialized objects; the extra argument of its
	 * obfuscated signature is dropped) and gives what it returns, 4 gives its modifiers.
	 */
	static void write(ReflectionData data, Buffer out) {
		out.writeInt(data.requestId);
		for (int index = 0; index < data.count; ++index) {
			// An entry that failed when the request was read sends only its error code.
			if (data.errors[index] != 0) {
				out.writeByte(data.errors[index]);
				continue;
			}

			try {
				int type = data.types[index];
				Object result = null;
				if (type == 0) {
					result = ObfuscationReflector.getStaticInt(data.fields[index]);
				} else if (type == 1) {
					ObfuscationReflector.setStaticInt(data.fields[index], data.values[index]);
				} else if (type == 2) {
					// Modifiers are an int, so they take the Number path and are sent as a long.
					result = data.fields[index].getModifiers();
				} else if (type == 3) {
					Method method = data.methods[index];
					byte[][] args = data.arguments[index];
					Object[] values = new Object[args.length];
					for (int i = 0; i < args.length; ++i) {
						values[i] = new ObjectInputStream(new ByteArrayInputStream(args[i])).readObject();
					}

					// Lets a non-public method be invoked.
					method.setAccessible(true);
					// copyOf pads the decoded arguments with nulls, or cuts them, to the method's
					// parameter count.
					result = ObfuscationReflector.invokeStatic(method, Arrays.copyOf(values, method.getParameterCount()));
				} else if (type == 4) {
					result = data.methods[index].getModifiers();
				}

				if (result == null) {
					out.writeByte(0);
				} else if (result instanceof Number) {
					out.writeByte(1);
					out.writeLong(((Number)result).longValue());
				} else if (result instanceof String) {
					out.writeByte(2);
					out.writeCString((String)result);
				} else {
					// For any other result type only the tag byte is sent, never the value.
					out.writeByte(3);
				}
			} catch (Throwable e) {
				// The specific exception types are tested before the general Exception; anything
				// else thrown, such as an Error, gives -5.
				out.writeByte(e instanceof ClassNotFoundException ? -1 : e instanceof SecurityException ? -2 : e instanceof NullPointerException ? -3 : e instanceof Exception ? -4 : -5);
			}
		}
	}
}
