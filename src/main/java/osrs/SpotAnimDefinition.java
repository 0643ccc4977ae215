package osrs;

/**
 * A spot animation definition (config group 13, file = id): a model and the sequence it plays.
 * The format is this client's own plain one, opcodes until 0 as the other definitions:
 * 1 u16 model; 2 u16 sequence; 40 u8 count, count x (u16 from, u16 to) recolours.
 */
final class SpotAnimDefinition extends CacheableNode {
	static final LruCache cache = new LruCache(64);
	int model = -1;
	int sequence = -1;
	short[] recolorFrom;
	short[] recolorTo;
	// The lit model, once loaded.
	private FrameState lit;

	static SpotAnimDefinition get(int id) {
		SpotAnimDefinition definition = (SpotAnimDefinition)cache.get(id);
		if (definition == null) {
			definition = new SpotAnimDefinition();
			byte[] data = ModelBackedDefinitions.configArchive.getFile(13, id);
			// A missing file decodes as a lone 0 opcode, giving the defaults (no model, no
			// sequence). That result is cached like any other.
			Buffer buffer = new Buffer(data == null ? new byte[1] : data);
			for (int opcode; (opcode = Buffer.readUnsignedByte(buffer)) != 0;) {
				if (opcode == 1) {
					definition.model = buffer.readUnsignedShort();
				} else if (opcode == 2) {
					definition.sequence = buffer.readUnsignedShort();
				} else if (opcode == 40) {
					int count = Buffer.readUnsignedByte(buffer);
					definition.recolorFrom = new short[count];
					definition.recolorTo = new short[count];
					for (int i = 0; i < count; ++i) {
						// The cast keeps all 16 bits, so a colour above 32767 is passed to recolor
						// as a negative short.
						definition.recolorFrom[i] = (short)buffer.readUnsignedShort();
						definition.recolorTo[i] = (short)buffer.readUnsignedShort();
					}
				}
			}

			cache.put(definition, id);
		}

		return definition;
	}

	// The model posed for a frame of the sequence, in the derived buffer (so that an actor posed
	// in the template buffer can take it on); null while the model is not loaded.
	final FrameState getModel(int frame) {
		// The lit model is built once and shared by every frame. Recolours must come before
		// lighting.
		if (this.lit == null) {
			Model model = this.model == -1 ? null : Model.load(ModelBackedDefinitions.modelArchive, this.model, 0);
			if (model == null) {
				return null;
			}

			for (int i = 0; this.recolorFrom != null && i < this.recolorFrom.length; ++i) {
				model.recolor(this.recolorFrom[i], this.recolorTo[i]);
			}

			this.lit = model.light(64, 768);
		}

		// With no sequence, the lit model is returned unposed.
		return this.sequence == -1 ? FrameState.derive(this.lit, true) : AnimSequence.applyFrameStatic(ClickFlags.getSequence(this.sequence), this.lit, frame);
	}
}
