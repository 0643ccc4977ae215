package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A player name as shown, with the cleaned form that names are compared by: lower case, spaces,
 * underscores, hyphens and non-breaking spaces as '_', other symbols dropped. A name that cleans
 * to nothing, or is longer than 12 characters once trimmed, has no cleaned form.
 */
@ObfuscatedName("wb")
public final class ReflectionRef implements Comparable {
	public final String displayName;
	public final String name;

	public ReflectionRef(String displayName, Network network) {
		this.displayName = displayName;
		this.name = clean(displayName);
	}

	public ReflectionRef(String displayName) {
		this(displayName, (Network)null);
	}

	public static boolean isValid(ReflectionRef ref) {
		return ref != null && ref.name != null;
	}

	public static String toDisplayName(ReflectionRef ref) {
		return ref.displayName;
	}

	private static boolean isSpaceLike(char c) {
		// 160 is the non-breaking space.
		return c == ' ' || c == 160 || c == '_' || c == '-';
	}

	static String clean(CharSequence text) {
		if (text == null) {
			return null;
		}
		int start = 0;
		int end = text.length();
		while (start < end && isSpaceLike(text.charAt(start))) {
			++start;
		}
		while (end > start && isSpaceLike(text.charAt(end - 1))) {
			--end;
		}
		int length = end - start;
		// The length limit applies to the trimmed text, before symbols are dropped: "__Ab-c__"
		// trims to "Ab-c" and cleans to "ab_c".
		if (length < 1 || length > 12) {
			return null;
		}
		StringBuilder cleaned = new StringBuilder(length);
		for (int i = start; i < end; ++i) {
			char c = text.charAt(i);
			if (isSpaceLike(c)) {
				cleaned.append('_');
			} else if (Character.isLetterOrDigit(c)) {
				cleaned.append(Character.toLowerCase(c));
			}
		}
		// Text of symbols only, such as "!!", passes the length check but cleans to nothing, so it
		// gives null.
		return cleaned.length() == 0 ? null : cleaned.toString();
	}

	@Override
	public int compareTo(Object other) {
		ReflectionRef ref = (ReflectionRef)other;
		// Refs without a cleaned form sort after all others and compare equal among themselves.
		if (this.name == null) {
			return ref.name == null ? 0 : 1;
		}
		return ref.name == null ? -1 : this.name.compareTo(ref.name);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ReflectionRef)) {
			return false;
		}
		ReflectionRef ref = (ReflectionRef)other;
		return this.name == null ? ref.name == null : this.name.equals(ref.name);
	}

	@Override
	public int hashCode() {
		// Agrees with equals: every ref without a cleaned form hashes to 0.
		return this.name == null ? 0 : this.name.hashCode();
	}

	@Override
	public String toString() {
		return this.displayName;
	}
}
