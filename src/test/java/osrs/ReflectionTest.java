package osrs;

import static org.junit.Assert.assertEquals;

import java.awt.Canvas;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import net.runelite.reflect.ObfuscationReflector;

public class ReflectionTest {
	@Test
	public void theReflectorFindsTheClientsMembersByTheirObfuscatedNames() throws Exception {
		// The checks below use these short names, so the lookup of both must hold first.
		assertEquals(SceneObjectImpl.class, ObfuscationReflector.findClass("ha"));
		assertEquals(MouseHandler.class.getDeclaredField("currentX"), ObfuscationReflector.findField(MouseHandler.class, "au"));
	}

	// The stand-in's checks of MouseHandler's fields after a move and a press, of ByteArrayPool.limit100
	// ("ry"."as"), of a method (SceneObjectImpl.bitCount, "ha"."az" with its extra byte argument) and of
	// unknown names: the client answers each field in the getter's encoding and the stand-in, decoding
	// it as the game server does, prints the value that the client holds.
	@Test
	public void checksAnswerTheFieldsValuesTheMethodsResultAndErrors() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		WorldTest.enterWorld(null);
		Canvas source = new Canvas();
		// The press comes first at (400, 230) and the move follows to (300, 220), so press fields
		// and position fields hold different values.
		MouseHandler.instance.mousePressed(new MouseEvent(source, MouseEvent.MOUSE_PRESSED, 0L, 0, 400, 230, 1, false, MouseEvent.BUTTON1));
		MouseHandler.instance.mouseMoved(new MouseEvent(source, MouseEvent.MOUSE_MOVED, 0L, 0, 300, 220, 0, false));
		WorldTest.shell.doCycle();

		String[][] checks = {{"bf ae", "300"}, {"bf ax", "220"}, {"bf aa", "400"}, {"bf ak", "230"}, {"bf au", "300"}, {"bf aw", "220"}, {"ry as", "100"}};
		for (String[] check : checks) {
			// Each reply is searched only after this offset. Otherwise an earlier reply would
			// satisfy every later wait.
			int start = printed.size();
			WorldTest.command("check " + check[0] + " ha az I I:255 B:-57");
			WorldTest.cycleUntil(() -> printed.toString().indexOf("REFLECTION_CHECK_REPLY request 1:", start) >= 0);
			// The field's name is the failure message.
			assertEquals(check[0], " " + check[1] + " 8", printed.toString().substring(start).split("request 1:")[1].split("\n")[0]);
		}
		WorldTest.command("check zz zz ha zz I");
		// Both checks of this request name something unknown, so the reply holds two errors.
		WorldTest.cycleUntil(() -> printed.toString().contains("REFLECTION_CHECK_REPLY request 1: error -1 error -3"));
	}
}
