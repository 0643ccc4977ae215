package osrs;

import java.util.ArrayList;
import java.util.HashMap;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ry")
public final class ByteArrayPool {

	@ObfuscatedName("aa")
	static byte[][] pool250;

	@ObfuscatedName("ac")
	@ObfuscatedGetter(intValue = 2009584221)
	static int limit1000;

	@ObfuscatedName("ad")
	static final Object lock;

	@ObfuscatedName("ae")
	@ObfuscatedGetter(intValue = 49520447)
	static int count;

	@ObfuscatedName("af")
	static byte[][] pool1000;

	@ObfuscatedName("ai")
	static ArrayList sizes;

	@ObfuscatedName("ak")
	static byte[][] pool100;

	@ObfuscatedName("al")
	static byte[][] pool50;

	@ObfuscatedName("an")
	@ObfuscatedGetter(intValue = 1072448991)
	static int index;

	@ObfuscatedName("aq")
	@ObfuscatedGetter(intValue = 49303355)
	static int limit50;

	@ObfuscatedName("as")
	@ObfuscatedGetter(intValue = 1006502431)
	static int limit100;

	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue = -119502557)
	static int spare;

	@ObfuscatedName("au")
	@ObfuscatedGetter(intValue = 86893819)
	static int limit250;

	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue = 246252667)
	static int spareIndex;

	static {
		pool250 = new byte[250][];
		limit1000 = 1000;
		lock = new Object();
		count = 0;
		pool1000 = new byte[1000][];
		sizes = new ArrayList();
		pool100 = new byte[100][];
		pool50 = new byte[50][];
		index = 0;
		limit50 = 50;
		limit100 = 100;
		spare = 0;
		limit250 = 250;
		spareIndex = 0;
		sizes.clear();
		sizes.add(100);
		sizes.add(5000);
		sizes.add(10000);
		sizes.add(30000);
		new HashMap();
	}

	@ObfuscatedName("kc")
	@ObfuscatedSignature(signature = "(IIII)V", garbageValue = "-1433067969")
	static final void dispatchFrame(int first, int second, int third) {
		SoundLock.dispatch(CacheLoader.currentStore, first, second, third);
	}
}
