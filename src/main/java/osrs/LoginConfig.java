package osrs;

// Selects which login step follows the PIN.
public final class LoginConfig {
	/**
	 * It is static, so the choice holds for every login until it is changed.
	 */
	static boolean useAlternateStep;
}
