/*
 * Holds two readers of server-sent buffers. readRecords applies a run of name records to a table
 * of at most 400 KeyedNode entries: each record either clears an ignore by name, or adds, renames
 * or merges an entry. readReflectionCheck parses a batch of reflection queries into parallel
 * arrays in a ReflectionData, resolving each named field or method by reflection. It records a
 * negative code for each failed query and pushes the batch onto ReflectionRequests.pending.
 */
package osrs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.runelite.reflect.ObfuscationReflector;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ru")
public final class ReflectionTable extends AbstractNameableRegistry {

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "Luo;")
	private Network source;

	@ObfuscatedSignature(signature = "(Luo;)V")
	public ReflectionTable(Network source) {
		// The capacity of 400 bounds how many entries readRecords can add.
		super(400);
		this.source = source;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(II)[Lso;", garbageValue = "-1808909632")
	final NameableEntry[] createEntryArray(int size) {
		return new KeyedNode[size];
	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(B)Lso;", garbageValue = "35")
	final NameableEntry createEntry() {
		return new KeyedNode();
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(Lvy;II)V", garbageValue = "815722454")
	public final void readRecords(Buffer buffer, int end) {
		// Records are read back to back until the offset reaches end, and the layout of each
		// depends on its first byte.
		while (buffer.offset < end) {
			int flags;
			if ((flags = Buffer.readUnsignedByte(buffer)) == 4) {
				ReflectionRef ref;
				// A record of kind 4 carries a single name; an invalid name stops parsing with an
				// IllegalStateException, leaving the buffer part way through.
				if (!ReflectionRef.isValid(ref = new ReflectionRef(buffer.readCString(), this.source))) {
					throw new IllegalStateException();
				}

				SocialState.friendSystem.removeIgnore(ReflectionRef.toDisplayName(ref), false);
			} else {
				// Bit 0 of the flags says whether the second name is a previous name to match; the
				// third string is read only to move past it.
				boolean hasPrevious = (flags & 1) != 0;
				ReflectionRef current = new ReflectionRef(buffer.readCString(), this.source);
				ReflectionRef previous = new ReflectionRef(buffer.readCString(), this.source);
				buffer.readCString();
				if (!ReflectionRef.isValid(current)) {
					throw new IllegalStateException();
				}

				KeyedNode entry = (KeyedNode)this.findEntry(current);
				KeyedNode previousEntry;
				// When both names find different entries, the previous one is removed and the
				// current one kept; when only the previous one exists, it is reused, which renames
				// it.
				if (hasPrevious && (previousEntry = (KeyedNode)this.findEntry(previous)) != null && entry != previousEntry) {
					if (entry != null) {
						this.removeEntry(previousEntry);
					} else {
						entry = previousEntry;
					}
				}

				if (entry != null) {
					// An existing entry gets its names replaced. A new one is added only while
					// room remains, taking the count before insertion as its sortKey; past
					// capacity the record is skipped.
					this.reinsertEntry(entry, current, previous);
				} else if (this.count < this.capacity) {
					int slot = this.count;
					((KeyedNode)this.addEntry(current, previous)).sortKey = slot;
				}
			}
		}

	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(Lvy;II)V", garbageValue = "1528495712")
	public static void readReflectionCheck(Buffer buffer) {
		ReflectionData data;
		(data = new ReflectionData()).count = Buffer.readUnsignedByte(buffer);
		data.requestId = buffer.readInt();
		// Every per-query array is sized to the count, which as an unsigned byte is 0 to 255.
		data.types = new int[data.count];
		data.errors = new int[data.count];
		data.fields = new Field[data.count];
		data.values = new int[data.count];
		data.methods = new Method[data.count];
		data.arguments = new byte[data.count][][];

		for (int index = 0; index < data.count; ++index) {
			try {
				int type;
				// Kinds 0 to 2 name a field, with kind 1 also carrying an int value, and kinds 3
				// and 4 name a method; any other kind leaves its slots at their default zeros and
				// nulls.
				if ((type = Buffer.readUnsignedByte(buffer)) == 0 || type == 1 || type == 2) {
					String className = buffer.readCString();
					String fieldName = buffer.readCString();
					int value = 0;
					if (type == 1) {
						value = buffer.readInt();
					}

					// The kind and value are stored before any class lookup, so they stay recorded
					// even when resolution fails below.
					data.types[index] = type;
					data.values[index] = value;
					// A class whose loader is null comes from the bootstrap loader, that is the
					// JDK's own classes; such a target is refused with SecurityException, recorded
					// as -2.
					if (ClassResolver.forName(className).getClassLoader() == null) {
						throw new SecurityException();
					}

					Class owner = ClassResolver.forName(className);
					data.fields[index] = ObfuscationReflector.findField(owner, fieldName);
				} else if (type == 3 || type == 4) {
					String className = buffer.readCString();
					String methodName = buffer.readCString();
					int argCount;
					String[] parameterNames = new String[argCount = Buffer.readUnsignedByte(buffer)];

					for (int i = 0; i < argCount; ++i) {
						parameterNames[i] = buffer.readCString();
					}

					String returnName = buffer.readCString();
					byte[][] args = new byte[argCount][];
					int j;
					// Only kind 3 carries argument bytes, each a length-prefixed block. All of the
					// query's bytes are consumed before any class is resolved, so a failed lookup
					// still leaves the buffer at the start of the next query.
					if (type == 3) {
						for (j = 0; j < argCount; ++j) {
							args[j] = new byte[buffer.readInt()];
							buffer.readBytes(args[j], 0, args[j].length);
						}
					}

					data.types[index] = type;
					Class[] parameterTypes = new Class[argCount];

					for (j = 0; j < argCount; ++j) {
						parameterTypes[j] = ClassResolver.forName(parameterNames[j]);
					}

					Class returnType = ClassResolver.forName(returnName);
					if (ClassResolver.forName(className).getClassLoader() == null) {
						throw new SecurityException();
					}

					Method[] declaredMethods = ClassResolver.forName(className).getDeclaredMethods();

					// Scans declared methods for one with the mapped name, the same parameter
					// classes in the same order and the same return type. If several match, the
					// last one found is kept; with none, the slot stays null.
					for (int k = 0; k < declaredMethods.length; ++k) {
						Method method;
						if (ObfuscationReflector.getObfuscatedName(method = declaredMethods[k]).equals(methodName)) {
							Class[] methodParameters = ObfuscationReflector.getParameterTypesWithSignature(method);
							if (parameterTypes.length == methodParameters.length) {
								boolean matches = true;

								for (j = 0; j < parameterTypes.length; ++j) {
									if (parameterTypes[j] != methodParameters[j]) {
										matches = false;
										break;
									}
								}

								if (matches && returnType == method.getReturnType()) {
									data.methods[index] = method;
								}
							}
						}
					}

					data.arguments[index] = args;
				}
			} catch (ClassNotFoundException e) {
				data.errors[index] = -1;
			} catch (SecurityException e) {
				data.errors[index] = -2;
			} catch (NullPointerException e) {
				data.errors[index] = -3;
			} catch (Exception e) {
				data.errors[index] = -4;
			} catch (Throwable e) {
				data.errors[index] = -5;
			}
		}

		// The batch is queued whole, with resolved entries and error codes side by side.
		ReflectionRequests.pending.push(data);
	}
}
