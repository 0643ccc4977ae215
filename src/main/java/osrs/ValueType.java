/*
 * Defines three value kinds, STRING, INTEGER and LONG, each pairing a typeId, a sizeCode returned
 * by getValue, a Java class and a codec. decode reads through the instance's own codec, while
 * encode picks the kind by the value's exact runtime class through forClass. The class also
 * carries static helpers for script lookup, a range test and a ready flag.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ud")
public final class ValueType implements ValueHolder
{

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lud;")
	public static final ValueType LONG = new ValueType(1, 1, Long.class, new LongCodec());
	@ObfuscatedName("ar")
	static String label;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lud;")
	public static final ValueType INTEGER = new ValueType(2, 0, Integer.class, new IntCodec());
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lud;")
	public static final ValueType STRING = new ValueType(0, 2, String.class, new StringCodec());
	@ObfuscatedName("fd")
	@ObfuscatedSignature(signature = "Lok;")
	static IndexStore musicTracksArchive;
	@ObfuscatedName("uh")
	@ObfuscatedGetter(intValue = 1101882757)
	static int serial;
	@ObfuscatedName("vp")
	@ObfuscatedSignature(signature = "Ldq;")
	static Lookup lookup;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = -1822348369)
	public final int sizeCode;
	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "Luj;")
	private Codec codec;
	@ObfuscatedName("an")
	public final Class javaType;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = -1468080595)
	public final int typeId;

	@ObfuscatedSignature(signature = "(IILjava/lang/Class;Luj;)V")
	private ValueType(int typeId, int sizeCode, Class javaType, Codec codec)
	{
		this.typeId = typeId;
		this.sizeCode = sizeCode;
		this.javaType = javaType;
		this.codec = codec;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "118")
	public final int getValue()
	{
		return this.sizeCode;
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "(Lvy;B)Ljava/lang/Object;", garbageValue = "35")
	public final Object decode(Buffer buffer)
	{
		return this.codec.decode(buffer);
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(IIIB)Ldm;", garbageValue = "1")
	static Script findScript(int base, int group, int offset)
	{
		Script first;
		// Tries three keys and returns the first definition found, or null: Packing.pack(group,
		// base), then base + (-3 - offset) * 256, then base - 512.
		if ((first = ClanLeaveEntry.loadDefinition(Packing.pack(group, base))) != null) {
			return first;
		} else {
			Script second;
			// Multiplication binds before the shift, so offset 2 gives base + (-5 << 8) = base -
			// 1280.
			if ((second = ClanLeaveEntry.loadDefinition(base + ((-3 - offset) * 1 << 8))) != null) {
				return second;
			} else {
				Script third;
				return (third = ClanLeaveEntry.loadDefinition(base - 512)) != null ? third : null;
			}
		}
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(Ljava/lang/Object;Lvy;B)V", garbageValue = "1")
	public static void encode(Object value, Buffer buffer)
	{
		ValueType type;
		// A value of any other class, such as a Short, throws IllegalArgumentException; a null
		// value fails on getClass.
		if ((type = forClass(value.getClass())) == null) {
			throw new IllegalArgumentException();
		} else {
			type.codec.encode(value, buffer);
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(I)[Lud;", garbageValue = "-595778478")
	public static ValueType[] values()
	{
		// Builds a new array on each call, in the order forClass scans.
		return new ValueType[]{STRING, INTEGER, LONG};
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(Ljava/lang/Class;B)Lud;", garbageValue = "46")
	public static ValueType forClass(Class type)
	{
		ValueType[] types = values();

		for (int i = 0; i < types.length; ++i) {
			ValueType candidate;
			// Matches by class identity, which is enough because Long, Integer and String are
			// final classes.
			if ((candidate = types[i]).javaType == type) {
				return candidate;
			}
		}

		return null;
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(IB)Z", garbageValue = "119")
	static final boolean isRangeType(int value)
	{
		// True for 16 through 22 inclusive.
		return value == 16 || value == 17 || value >= 18 && value <= 22;
	}

	@ObfuscatedName("mm")
	@ObfuscatedSignature(signature = "(B)Z", garbageValue = "109")
	static boolean isReady()
	{
		return client.ready;
	}
}
