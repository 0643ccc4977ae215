package osrs;

// Models, recolours and retextures an update has set on an npc, with a unique id.
public final class ModelOverride {
	final long id;
	final int[] models;
	final short[] recolors;
	final short[] retextures;
	final boolean replaceAll;

	/**
	 * Holds the arrays it is given rather than copies, so a caller who changes them changes the
	 * override.
	 */
	ModelOverride(long id, int[] models, short[] recolors, short[] retextures, boolean replaceAll) {
		this.id = id;
		this.models = models;
		this.recolors = recolors;
		this.retextures = retextures;
		this.replaceAll = replaceAll;
	}
}
