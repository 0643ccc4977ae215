package osrs;

public final class StateCheck {
	// Whether content components are in use: the registry holds some.
	static boolean isActive() {
		// An empty registry means off; nothing else is consulted.
		return !CrmRegistry.instance.entries.isEmpty();
	}
}
