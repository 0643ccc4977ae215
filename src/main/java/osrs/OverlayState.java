package osrs;

/**
 * One health bar change: the cycle it starts, the new and previous fill, and how many cycles the
 * bar takes to slide between them.
 */
public final class OverlayState extends Node {
	int startCycle;
	int health;
	int previousHealth;
	int transitionCycles;

	/**
	 * The values are stored as given; health and cycles are not clamped.
	 */
	OverlayState(int startCycle, int health, int previousHealth, int transitionCycles) {
		this.startCycle = startCycle;
		this.health = health;
		this.previousHealth = previousHealth;
		this.transitionCycles = transitionCycles;
	}
}
