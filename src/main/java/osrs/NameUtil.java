package osrs;

final class NameUtil {
	// Drops a leading colour tag such as "<col=ffffff>" from a name.
	static String normalize(String name) {
		if (name != null && name.startsWith("<col=")) {
			// The first '>' ends the tag; a tag with no '>' leaves the name unchanged.
			int end = name.indexOf('>');
			if (end != -1) {
				return name.substring(end + 1);
			}
		}

		return name;
	}
}
