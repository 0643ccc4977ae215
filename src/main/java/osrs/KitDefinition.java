package osrs;

// An identity kit (config group 3): one selectable body-part look.
final class KitDefinition extends CacheableNode {
	static LruCache cache = new LruCache(64);
	int bodyPart = -1;
	int[] models;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	int[] headModels = new int[]{-1, -1, -1, -1, -1};
	// Set for kits that the player cannot pick.
	boolean flagged = false;

	KitDefinition() {
	}

	void decode(Buffer buffer) {
		while (true) {
			int opcode = Buffer.readUnsignedByte(buffer);
			if (opcode == 0) {
				return;
			}

			this.decodeOpcode(buffer, opcode);
		}
	}

	private void decodeOpcode(Buffer buffer, int opcode) {
		if (opcode == 1) {
			this.bodyPart = Buffer.readUnsignedByte(buffer);
		} else if (opcode == 2) {
			int count = Buffer.readUnsignedByte(buffer);
			this.models = new int[count];

			for (int i = 0; i < count; ++i) {
				this.models[i] = buffer.readUnsignedShort();
			}
		} else if (opcode == 3) {
			this.flagged = true;
		} else if (opcode == 40) {
			int count = Buffer.readUnsignedByte(buffer);
			this.recolorFrom = new short[count];
			this.recolorTo = new short[count];

			for (int i = 0; i < count; ++i) {
				this.recolorFrom[i] = (short)buffer.readUnsignedShort();
				this.recolorTo[i] = (short)buffer.readUnsignedShort();
			}
		} else if (opcode == 41) {
			int count = Buffer.readUnsignedByte(buffer);
			this.retextureFrom = new short[count];
			this.retextureTo = new short[count];

			for (int i = 0; i < count; ++i) {
				this.retextureFrom[i] = (short)buffer.readUnsignedShort();
				this.retextureTo[i] = (short)buffer.readUnsignedShort();
			}
		} else if (opcode >= 60 && opcode < 70) {
			this.headModels[opcode - 60] = buffer.readUnsignedShort();
		}

	}

	// Female kits use body parts 7 to 13, so gender 1 adds 7 to the part.
	boolean matches(int part, int gender) {
		return this.bodyPart == part + (gender == 1 ? 7 : 0);
	}
}
