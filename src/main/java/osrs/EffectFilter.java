package osrs;

/**
 * Asks the host whether an actor's 2D overlays may be drawn.
 */
public final class EffectFilter {
	/**
	 * The host's callbacks decide. True means the actor's overlays may be drawn for this pass.
	 */
	static boolean accepts(Npc actor, boolean drawingUI) {
		return client.clientInstance.getCallbacks().draw(actor, drawingUI);
	}
}
