/*
 * Anything that reports an integer priority through getPriority.
 */
package osrs;

public interface Prioritized {
	int getPriority();
}
