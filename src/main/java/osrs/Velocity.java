/*
 * Moves a PositionState from a start point to an end point over a span of time. decode records the
 * start position, the target from slot.position and the time window. readInto writes the
 * in-between position and facing into a target and reports when the move is done, and apply shifts
 * both points by the same offset.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sf")
public final class Velocity extends BlockDecoder
{

	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 511137801)
	private static int baseOffset;
	@ObfuscatedName("cf")
	@ObfuscatedGetter(intValue = -1809519995)
	static int timeScale;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = -1218565273)
	private int startTime;
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lks;")
	private PositionState startPoint;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = 434863069)
	private int endTime;
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lks;")
	private PositionState endPoint;

	Velocity()
	{
		this.startTime = 0;
		this.startPoint = new PositionState();
		this.endTime = 0;
		this.endPoint = new PositionState();
	}

	/**
	 * Interpolates between the start and end points; returns true once the end time is reached.
	 */
	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(Lks;IIB)Z", garbageValue = "-65")
	final boolean readInto(PositionState target, int time)
	{
		// A window with no length jumps straight to the end point, which also keeps the division
		// below from dividing by zero.
		if (this.startTime >= this.endTime) {
			target.copyFrom(this.endPoint);
			return true;
		} else {
			int start = this.startTime;
			// Start 10, end 20 and time 15 give 0.5; with from x 100 and to x 200 the target x
			// becomes 150, and the int cast truncates toward zero.
			float progress = (float) (time - start) / (float) (this.endTime - start);
			PositionState from = this.startPoint;
			PositionState to = this.endPoint;
			float eased = FileArchive.clamp01(progress);
			int dx = PositionState.getX(to) - PositionState.getX(from);
			int dy = PositionState.getY(to) - PositionState.getY(from);
			dx = (int) (eased * dx);
			dy = (int) (dy * eased);
			int x = PositionState.getX(from) + dx;
			int y = PositionState.getY(from) + dy;
			target.x = x;
			target.y = y;
			int turn = (int) (eased * ObjectDefinitions.angleDifference(from.facing, to.facing));
			target.setFacing(from.facing + turn);
			// Finishing is judged on progress as computed, not on the value from
			// FileArchive.clamp01.
			return progress >= 1.0F;
		}
	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Lks;Lsm;II)V", garbageValue = "-1318895003")
	final void decode(PositionState from, BufferState slot, int time)
	{
		this.startPoint.copyFrom(from);
		this.endPoint.copyFrom(slot.position);
		// Starting one tick back makes progress already positive at the decode time: with endTime
		// 10 ticks later, it is 1/11.
		this.startTime = time - 1;
		this.endTime = slot.cycle * -449024203 + baseOffset;
	}

	@Override
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(III)V", garbageValue = "1212488341")
	final void apply(int dx, int dy)
	{
		PositionState.translate(this.startPoint, dx, dy);
		PositionState.translate(this.endPoint, dx, dy);
	}

	static
	{
		// baseOffset is fixed once, when the class initialises, from client.tickBase.
		baseOffset = client.tickBase + 3;
	}
}
