package osrs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// A reflection check request read from the server, queued until its reply is written; its static
// holds the disk store of the master index that every archive is given.
public final class ReflectionData extends Node {
	// The master index (archive 255) store on disk.
	static SectorStore store;
	/**
	 * Entries 0 to count - 1; every per-entry array needs at least that many.
	 */
	int count;
	/**
	 * Written first in the reply, ahead of every entry.
	 */
	int requestId;
	// Per entry: the check type (0-2 field checks, 3-4 method checks), an error code, and what it names.
	int[] types;
	int[] errors;
	Field[] fields;
	int[] values;
	Method[] methods;
	byte[][][] arguments;
}
