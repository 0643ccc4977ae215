package osrs;

import net.runelite.reflect.ObfuscationReflector;

final class ClassResolver {
	// Resolves a type name from a reflection check: a primitive descriptor or "void", else a class.
	static Class forName(String name) throws ClassNotFoundException {
		if (name.equals("B")) {
			return Byte.TYPE;
		} else if (name.equals("I")) {
			return Integer.TYPE;
		} else if (name.equals("S")) {
			return Short.TYPE;
		} else if (name.equals("J")) {
			return Long.TYPE;
		} else if (name.equals("Z")) {
			return Boolean.TYPE;
		} else if (name.equals("F")) {
			return Float.TYPE;
		} else if (name.equals("D")) {
			return Double.TYPE;
		} else if (name.equals("C")) {
			return Character.TYPE;
		} else {
			// Only single-letter descriptors are mapped here; void comes as the word "void", not
			// "V".
			return name.equals("void") ? Void.TYPE : ObfuscationReflector.findClass(name);
		}
	}
}
