/*
 * Accumulates wheel rotation from AWT events until takeWheelDelta returns the total and resets it
 * to zero. Both methods synchronize on the handler, so an addition from the event thread and a
 * take by the reader can't interleave.
 */
package osrs;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ar")
public final class MouseWheelHandler implements MouseWheelListener, WheelInput {
	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = -2069138689)
	private int rotation;

	MouseWheelHandler() {
		this.rotation = 0;
	}

	@Override
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "38")
	public final synchronized int takeWheelDelta() {
		int delta = this.rotation;
		this.rotation = 0;
		return delta;
	}

	@Override
	public final synchronized void mouseWheelMoved(MouseWheelEvent event) {
		// Each event passes through the client callbacks first, and a consumed event adds nothing
		// to the total.
		event = client.clientInstance.getCallbacks().mouseWheelMoved(event);
		if (!event.isConsumed()) {
			this.rotation += event.getWheelRotation();
		}
	}
}
