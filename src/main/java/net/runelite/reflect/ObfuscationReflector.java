package net.runelite.reflect;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

public final class ObfuscationReflector {
	/**
	 * Filled only by the static initializer and keyed by annotated class name; if two classes
	 * share a name, the one walked last wins.
	 */
	private static Map<String, Class<?>> classCache = new HashMap<>();

	static {
		try {
			URL url;
			for (Enumeration<URL> it = ObfuscationReflector.class.getClassLoader().getResources(""); it.hasMoreElements(); ) {
				url = it.nextElement();
				if (!url.toString().startsWith("jar:")) {
					Path path;

					try {
						path = new File(url.toURI()).toPath();
					} catch (URISyntaxException ex) {
						// Used when the URL is not a valid URI, for example when it holds
						// unescaped spaces, so the raw path is taken instead.
						path = new File(url.getPath()).toPath();
					}

					Path root = path;
					Stream<Path> files = Files.walk(path);
					files.filter(path1 -> Files.isRegularFile(path1)).forEach(path1 -> {
						// A file at a/b/C.class under the root becomes a.b.C.class here, then
						// a.b.C after the suffix is removed.
						String filename = root.relativize(path1).toString().replace(File.separatorChar, '.');
						String classname = filename.replace(".class", "");

						Class<?> clazz;
						try {
							clazz = Class.forName(classname);
						} catch (ClassNotFoundException ex) {
							// Files that do not name a loadable class, such as plain resources,
							// are skipped.
							return;
						}

						ObfuscatedName obfuscatedName;
						if ((obfuscatedName = clazz.getAnnotation(ObfuscatedName.class)) != null) {
							classCache.put(obfuscatedName.value(), clazz);
						}
					});
					files.close();
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public static Class<?> findClass(String name) throws ClassNotFoundException {
		Class<?> cached = classCache.get(name);
		if (cached != null) {
			return cached;
		}
		// A name with no cached class is treated as an ordinary binary class name.
		return Class.forName(name);
	}

	public static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
		for (Field f : cls.getDeclaredFields()) {
			ObfuscatedName obfuscatedName;
			if ((obfuscatedName = f.getAnnotation(ObfuscatedName.class)) != null) {
				if (obfuscatedName.value().equals(name)) {
					return f;
				}
			}
		}
		// Throws NoSuchFieldException when neither an annotated nor a declared name matches;
		// inherited fields are not searched.
		return cls.getDeclaredField(name);
	}

	public static String getObfuscatedName(Method m) {
		ObfuscatedName obfuscatedName;
		if ((obfuscatedName = m.getAnnotation(ObfuscatedName.class)) != null) {
			return obfuscatedName.value();
		}
		return m.getName();
	}

	public static Class<?>[] getParameterTypesWithSignature(Method m) {
		final ObfuscatedSignature obfuscatedSignature;
		final Class<?>[] oldparams = m.getParameterTypes();
		if ((obfuscatedSignature = m.getAnnotation(ObfuscatedSignature.class)) == null) {
			return oldparams;
		}

		/**
		 *  NOTE: THIS ONLY WORKS FOR THE LAST PARAMETER!
		 */

		final String sig = obfuscatedSignature.signature();
		// The character just before the last ')' is taken as the final parameter's descriptor, so
		// "(IB)V" yields byte.
		final int closeParen = sig.lastIndexOf(')');
		Class<?> lastType;
		switch (sig.charAt(closeParen - 1)) {
			case 'I':
				lastType = int.class;
		 		break;
			case 'B':
				lastType = byte.class;
				break;
			case 'S':
				lastType = short.class;
				break;
			default:
				// Any other final type, and an empty list such as "()V", where the character is
				// '(', is rejected.
				throw new IllegalStateException();
		}

		// The declared parameter types are kept and the decoded type is appended, so the result is
		// one longer than getParameterTypes.
		Class<?>[] newparams = Arrays.copyOf(oldparams, oldparams.length + 1);

		newparams[newparams.length - 1] = lastType;

		return newparams;
	}

	public static int getStaticInt(Field field) throws IllegalArgumentException, IllegalAccessException {
		int value;

		boolean setAccessible = false;
		if ((field.getModifiers() & Modifier.PRIVATE) == 0) {
			field.setAccessible(true);
			setAccessible = true;
		}

		try {
			value = field.getInt(null);
		} finally {
			if (setAccessible)
				field.setAccessible(false);
		}

		ObfuscatedGetter getter;
		if ((getter = field.getAnnotation(ObfuscatedGetter.class)) != null) {
			// With multiplier 3 the inverse mod 2^32 is 2863311531, so a stored 6 reads back as 2;
			// an even multiplier has no inverse and modInverse throws ArithmeticException.
			value *= BigInteger.valueOf(getter.intValue()).modInverse(BigInteger.ONE.shiftLeft(32)).intValue();
		}

		return value;
	}

	public static void setStaticInt(Field field, int value) throws IllegalArgumentException, IllegalAccessException {
		ObfuscatedGetter getter;
		if ((getter = field.getAnnotation(ObfuscatedGetter.class)) != null) {
			// With multiplier 3, the value 2 is stored as 6, and int overflow wraps modulo 2^32 to
			// match getStaticInt.
			value *= getter.intValue();
		}

		boolean setAccessible = false;
		if ((field.getModifiers() & Modifier.PRIVATE) == 0) {
			field.setAccessible(true);
			setAccessible = true;
		}

		try {
			field.setInt(null, value);
		} finally {
			if (setAccessible)
				field.setAccessible(false);
		}
	}

	public static Object invokeStatic(Method method, Object[] parameters) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// The receiver is null, so the method must be static or Method.invoke throws
		// NullPointerException.
		return method.invoke(null, parameters);
	}
}
