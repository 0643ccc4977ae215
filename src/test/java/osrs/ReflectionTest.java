package osrs;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import net.runelite.reflect.ObfuscationReflector;

public class ReflectionTest {
	static byte[] serialize(Object value) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		}
		return bytes.toByteArray();
	}

	@Test
	public void theReflectorFindsTheClientsMembersByTheirObfuscatedNames() throws Exception {
		assertEquals(SceneObjectImpl.class, ObfuscationReflector.findClass("ha"));
		assertEquals(MouseHandler.class.getDeclaredField("currentX"), ObfuscationReflector.findField(MouseHandler.class, "au"));
	}

	// A check of an encoded field (MouseHandler.currentX, "bf"."au"), a method (SceneObjectImpl.bitCount,
	// "ha"."az" with its extra byte argument) and an unknown class, read and answered by the client.
	@Test
	public void aCheckIsAnsweredWithTheFieldsValueTheMethodsResultAndAnError() throws Exception {
		MouseHandler.currentX = 37 * 1967021041;
		Buffer check = new Buffer(500);
		check.writeByte(3);
		check.writeInt(9);
		check.writeByte(0);
		check.writeCString("bf");
		check.writeCString("au");
		check.writeByte(3);
		check.writeCString("ha");
		check.writeCString("az");
		check.writeByte(2);
		check.writeCString("I");
		check.writeCString("B");
		check.writeCString("I");
		for (byte[] arg : new byte[][] {serialize(0xF0F), serialize((byte)-57)}) {
			check.writeInt(arg.length);
			check.writeBytes(arg, arg.length);
		}
		check.writeByte(0);
		check.writeCString("zz");
		check.writeCString("x");
		check.offset = 0;
		ReflectionTable.readReflectionRefs(check);

		Buffer reply = new Buffer(500);
		ReflectionRequests.write((ReflectionData)ReflectionRequests.pending.removeLast(), reply);
		reply.offset = 0;
		assertEquals(9, reply.readInt());
		assertEquals(1, reply.readByte());
		assertEquals(37L, reply.readLong());
		assertEquals(1, reply.readByte());
		assertEquals(8L, reply.readLong());
		assertEquals(-1, reply.readByte());
	}
}
