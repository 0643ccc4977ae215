package osrs;

// Script op 3200: plays a sound effect (id, loops, delay in cycles), as op 3201 beside it plays a
// song with the values of the song packet. It queues the sound as the sound effect packet does.
public final class DrawOps {
	static void apply(int id, int loops, int delay) {
		if (Lookup.getCurveLevel(ValueType.lookup) != 0 && loops > 0 && client.field824 < 50) {
			client.field753[client.field824] = id;
			client.field832[client.field824] = null;
			client.field828[client.field824] = 0;
			client.field826[client.field824] = loops;
			client.field827[client.field824] = delay;
			client.field830[client.field824] = 0;
			++client.field824;
		}
	}
}
