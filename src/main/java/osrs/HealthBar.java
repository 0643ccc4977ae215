package osrs;

// One health bar over an actor: its definition and its queued states, oldest first.
public final class HealthBar extends Node {
	HealthBarDefinition definition;
	final LinkedNodeList updates = new LinkedNodeList();

	// The newest state that has started by cycle, dropping the older ones; null when none has
	// started, or when that state's lifetime has run out (it is then dropped too).
	final OverlayState stateAt(int cycle) {
		OverlayState state = null;
		// Walks the states that have started by cycle and unlinks each one passed over, so only
		// the newest started state stays.
		for (Node node = this.updates.sentinel.next; node != this.updates.sentinel && ((OverlayState)node).startCycle <= cycle; node = node.next) {
			if (state != null) {
				Node.unlink(state);
			}
			state = (OverlayState)node;
		}

		if (state == null) {
			return null;
		} else if (state.startCycle + state.transitionCycles + this.definition.lifetime > cycle) {
			return state;
		} else {
			Node.unlink(state);
			return null;
		}
	}
}
