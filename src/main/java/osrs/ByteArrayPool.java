/*
 * Recycles byte arrays of four exact lengths (100, 5000, 10000 and 30000 bytes) through four
 * array-backed stacks that hold at most 1000, 250, 100 and 50 free arrays. getByteArray pops from
 * a stack and release pushes back onto one, both under a single lock, so the stacks and their
 * counts always change together. Arrays that fit no stack are simply allocated or dropped.
 * updateGroundItemPile only forwards its arguments, together with the current world view, to
 * SoundLock.showGroundItemPile.
 */
package osrs;

import java.util.ArrayList;
import java.util.HashMap;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ry")
public final class ByteArrayPool {

	/**
	 * Free 5000-byte arrays, capped by limit250; the name gives the capacity, not the array
	 * length.
	 */
	@ObfuscatedName("aa")
	static byte[][] pool250;

	@ObfuscatedName("ac")
	@ObfuscatedGetter(intValue = 2009584221)
	static int limit1000;

	/**
	 * Monitor held for every read and write of the stacks and their counts.
	 */
	@ObfuscatedName("ad")
	static final Object lock;

	/**
	 * Number of free arrays in pool1000, which is also the index of the next empty slot.
	 */
	@ObfuscatedName("ae")
	@ObfuscatedGetter(intValue = 49520447)
	static int pool1000Count;

	/**
	 * Free 100-byte arrays, up to limit1000 of them.
	 */
	@ObfuscatedName("af")
	static byte[][] pool1000;

	/**
	 * The four pooled lengths in ascending order.
	 */
	@ObfuscatedName("ai")
	static ArrayList sizes;

	@ObfuscatedName("ak")
	static byte[][] pool100;

	@ObfuscatedName("al")
	static byte[][] pool50;

	@ObfuscatedName("an")
	@ObfuscatedGetter(intValue = 1072448991)
	static int pool250Count;

	@ObfuscatedName("aq")
	@ObfuscatedGetter(intValue = 49303355)
	static int limit50;

	@ObfuscatedName("as")
	@ObfuscatedGetter(intValue = 1006502431)
	static int limit100;

	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue = -119502557)
	static int pool100Count;

	@ObfuscatedName("au")
	@ObfuscatedGetter(intValue = 86893819)
	static int limit250;

	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue = 246252667)
	static int pool50Count;

	static {
		pool250 = new byte[250][];
		limit1000 = 1000;
		lock = new Object();
		pool1000Count = 0;
		pool1000 = new byte[1000][];
		sizes = new ArrayList();
		pool100 = new byte[100][];
		pool50 = new byte[50][];
		pool250Count = 0;
		limit50 = 50;
		limit100 = 100;
		pool100Count = 0;
		limit250 = 250;
		pool50Count = 0;
		sizes.clear();
		sizes.add(100);
		sizes.add(5000);
		sizes.add(10000);
		sizes.add(30000);
		new HashMap();
	}

	@ObfuscatedName("kc")
	@ObfuscatedSignature(signature = "(IIII)V", garbageValue = "-1433067969")
	static final void updateGroundItemPile(int plane, int x, int y) {
		SoundLock.showGroundItemPile(CacheLoader.currentWorldView, plane, x, y);
	}

	// Takes an array of exactly size bytes from its pool (100, 5000, 10000 or 30000 bytes), or
	// with anySize set the smallest pooled size that holds size; otherwise a new array.
	public static byte[] getByteArray(int size, boolean anySize) {
		synchronized (lock) {
			// With anySize, a request of 40 bytes is served a 100-byte array. One of 4000 bytes
			// skips the 100 stack and takes a 5000-byte array, or falls through to the 10000 stack
			// if that one is empty, so the caller may get more bytes than it asked for.
			if ((size == 100 || anySize && size < 100) && pool1000Count > 0) {
				byte[] array = pool1000[--pool1000Count];
				// Clearing the popped slot drops the stack's reference, so an array handed out is
				// held only by the caller.
				pool1000[pool1000Count] = null;
				return array;
			}
			if ((size == 5000 || anySize && size < 5000) && pool250Count > 0) {
				byte[] array = pool250[--pool250Count];
				pool250[pool250Count] = null;
				return array;
			}
			if ((size == 10000 || anySize && size < 10000) && pool100Count > 0) {
				byte[] array = pool100[--pool100Count];
				pool100[pool100Count] = null;
				return array;
			}
			if ((size == 30000 || anySize && size < 30000) && pool50Count > 0) {
				byte[] array = pool50[--pool50Count];
				pool50[pool50Count] = null;
				return array;
			}
		}
		// Reached when the matching stacks are empty or the size is not pooled; any request above
		// 30000 bytes always lands here, and the allocation runs outside the lock.
		return new byte[size];
	}

	// Gives an array back to the pool of its size; other sizes, and arrays beyond a full pool,
	// are left to the collector.
	public static void release(byte[] array) {
		synchronized (lock) {
			if (array.length == 100 && pool1000Count < limit1000) {
				// Writes at the old count and then leaves the count one higher, the reverse of the
				// pop in getByteArray.
				pool1000[++pool1000Count - 1] = array;
			} else if (array.length == 5000 && pool250Count < limit250) {
				pool250[++pool250Count - 1] = array;
			} else if (array.length == 10000 && pool100Count < limit100) {
				pool100[++pool100Count - 1] = array;
			} else if (array.length == 30000 && pool50Count < limit50) {
				pool50[++pool50Count - 1] = array;
			}
		}
	}
}
