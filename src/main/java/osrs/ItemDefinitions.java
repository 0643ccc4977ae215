/*
 * Builds an item definition by decoding its config file. For each template id that is set, it
 * loads the template and the paired item through this same method and copies their fields over, so
 * noted, bought and placeholder variants are complete before caching.
 */
package osrs;

/**
 * Item definitions by id, decoded from group 10 of the config archive and kept in a cache.
 */
public final class ItemDefinitions {
	static final LruCache cache = new LruCache(64);

	public static ItemDefinition get(int id) {
		ItemDefinition definition = (ItemDefinition)cache.get(id);
		if (definition != null) {
			return definition;
		}

		byte[] data = SharedData.primaryStore.getFile(10, id);
		definition = new ItemDefinition();
		// An id without a file still yields a default definition, which is cached like any other.
		if (data != null) {
			definition.decode(new Buffer(data));
		}

		if (definition.noteTemplate != -1) {
			definition.copyFrom(get(definition.noteTemplate), get(definition.note), true);
		}

		if (definition.boughtTemplate != -1) {
			definition.copyFrom(get(definition.boughtTemplate), get(definition.bought), false);
		}

		if (definition.placeholderTemplate != -1) {
			definition.copyFrom(get(definition.placeholderTemplate), get(definition.placeholder), false);
		}

		cache.put(definition, id);
		return definition;
	}
}
