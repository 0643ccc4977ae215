package osrs;

// A client option kept per device; code selects the setting in the option script ops.
public final class DeviceOption implements ValueHolder {
	// Marks that no device option was chosen.
	static final DeviceOption DEFAULT;
	static final DeviceOption FLAG_A;
	static final DeviceOption FLAG_B;
	static final DeviceOption FLAG_C;
	static final DeviceOption LEVEL;
	static final DeviceOption ALT;
	final int code;
	/**
	 * -1 for DEFAULT; the others run 2 to 6.
	 */
	private final int id;

	static {
		// Each code equals the option's position in DeviceRegistry.all(); id is what getValue and
		// toString give.
		DEFAULT = new DeviceOption(0, -1);
		FLAG_A = new DeviceOption(1, 2);
		FLAG_B = new DeviceOption(2, 3);
		FLAG_C = new DeviceOption(3, 4);
		LEVEL = new DeviceOption(4, 5);
		ALT = new DeviceOption(5, 6);
	}

	private DeviceOption(int code, int id) {
		this.code = code;
		this.id = id;
	}

	@Override
	public final int getValue() {
		return this.id;
	}

	@Override
	public final String toString() {
		return Integer.toString(this.id);
	}
}
