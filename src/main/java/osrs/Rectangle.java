/*
 * Axis-aligned rectangle given by a top-left x and y plus a width and height, with a containment
 * test for integer points.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ql")
public class Rectangle {

	@ObfuscatedName("az")
	public int width;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = 98523261)
	public int height;
	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue = 2020733535)
	public int y;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = -1187183205)
	public int x;

	/**
	 * Sets the position before the size through the shared setters.
	 */
	public Rectangle(int x, int y, int width, int height) {
		setPosition(this, x, y);
		this.setSize(width, height);
	}

	/**
	 * Places the rectangle at the origin.
	 */
	public Rectangle(int width, int height) {
		this(0, 0, width, height);
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "-1683044794")
	final int bottom() {
		// Exclusive bottom edge: the first row below the rectangle.
		return this.y + this.height;
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(III)V", garbageValue = "-353425709")
	public final void setSize(int width, int height) {
		this.width = width * 121140979;
		this.height = height;
	}

	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "1827217304")
	final int right() {
		return this.width * -1966960069 + this.x;
	}

	@ObfuscatedName("ay")
	private void resize(int first, int second) {
		this.width = first * 685889683;
		this.width = second * 1000270239;
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(IIB)Z", garbageValue = "-2")
	public final boolean contains(int pointX, int pointY) {
		// Half-open test: the left and top edges are inside, the right and bottom edges are not;
		// with y of 10 and height of 5, pointY values 10 to 14 hit and 15 misses.
		return pointX >= this.x && pointX < this.right() && pointY >= this.y && pointY < this.bottom();
	}

	@Override
	public String toString() {
		return null;
	}

	@ObfuscatedName("eo")
	@ObfuscatedSignature(signature = "(Lql;IIB)V")
	public static void setPosition(Rectangle rectangle, int x, int y) {
		if (rectangle == null) {
			rectangle.resize(x, x);
			return;
		}
		rectangle.x = x;
		rectangle.y = y;
	}

}
