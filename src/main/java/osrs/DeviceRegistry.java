/*
 * Lists the six device options in code order, building a new array on each call.
 */
package osrs;

// Every device option.
public final class DeviceRegistry {
	static DeviceOption[] all() {
		return new DeviceOption[]{DeviceOption.DEFAULT, DeviceOption.FLAG_A, DeviceOption.FLAG_B, DeviceOption.FLAG_C, DeviceOption.LEVEL, DeviceOption.ALT};
	}
}
