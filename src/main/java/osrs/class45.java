package osrs;

import java.awt.Graphics;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The applet-style shell that the client runs in: GameCanvas forwards AWT update and paint here.
 * It also holds a few statics of the original shell class.
 */
public abstract class class45
{
	// The top-level world view, created in the ENGINE load stage.
	static NpcDefinition field289;

	// The shell's task queue, which the INPUT_HANDLER stage attaches the input handler through.
	static TaskHandler field254;

	// Each checked archive with the name it is shown under while its groups load.
	static final Map<IndexStore, String> archiveNames = new LinkedHashMap<>();

	// The renderer settings that scene drawing applies.
	Object field273;

	// Set by paint: the whole frame must be drawn again, not just what changed.
	volatile boolean fullRedraw;

	public void update(Graphics graphics)
	{
		this.paint(graphics);
	}

	public void paint(Graphics graphics)
	{
		this.fullRedraw = true;
	}

	// Records an archive whose index is loaded, under the name its loading progress is shown with.
	static void method1080(IndexStore archive, String name, byte check)
	{
		archiveNames.put(archive, name);
	}

	// Script ops 7600-7699.
	static int method942(int opcode, Script script, boolean active, short check)
	{
		throw new UnsupportedOperationException("script interpreter: ops 7600-7699");
	}
}
