package osrs;

/**
 * Cache value held by a plain (strong) reference.
 */
public final class HardReference extends CacheValue {
	final Object value;

	HardReference(Object value, int kind) {
		super(kind);
		this.value = value;
	}

	@Override
	final boolean isSoft() {
		return false;
	}

	@Override
	final Object get() {
		return this.value;
	}
}
