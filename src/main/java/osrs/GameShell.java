package osrs;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The applet-style shell that the client runs in: GameCanvas forwards AWT update and paint here.
 * It also holds the top-level world view, the task handler, the archives' names and the wheel handler.
 */
public abstract class GameShell implements Runnable
{
	// The top-level world view, created in the ENGINE load stage.
	static NpcDefinition topLevelWorldView;

	// The shell's task queue, which the INPUT_HANDLER stage attaches the input handler through.
	static TaskHandler shellTasks;

	// Each checked archive with the name it is shown under while its groups load.
	static final Map<IndexStore, String> archiveNames = new LinkedHashMap<>();

	// The canvas's mouse wheel listener, whose notches each cycle takes.
	static final MouseWheelHandler wheel = new MouseWheelHandler();

	// The renderer settings that scene drawing applies.
	Object rendererSettings;

	// The window, the canvas in it, and the pixel buffer that is drawn and then shown on the canvas.
	Frame frame;
	GameCanvas canvas;
	PixelBuffer buffer;
	/**
	 * Volatile because the AWT event thread clears it while the loop thread reads it.
	 */
	volatile boolean running;

	// Opens a window holding a canvas of the given size, with the input handlers on the canvas, and
	// starts the loop on its own thread.
	final void startShell(int width, int height) {
		this.frame = new Frame("Client");
		this.canvas = new GameCanvas(this);
		this.canvas.setSize(width, height);
		// Lets Tab reach the key listener instead of moving focus.
		this.canvas.setFocusTraversalKeysEnabled(false);
		this.canvas.addMouseListener(MouseHandler.instance);
		this.canvas.addMouseMotionListener(MouseHandler.instance);
		this.canvas.addFocusListener(MouseHandler.instance);
		this.canvas.addMouseWheelListener(wheel);
		this.canvas.addKeyListener(KeyHandler.instance);
		this.frame.add(this.canvas);
		// window mode 2 (the preferences) is resizable
		this.frame.setResizable(ValueType.lookup.mode == 2);
		this.frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				// Only ends the loop. The loop thread disposes the frame after its current cycle.
				GameShell.this.running = false;
			}
		});
		this.frame.pack();
		this.frame.setLocationRelativeTo(null);
		this.frame.setVisible(true);
		this.canvas.requestFocus();
		BufferPool.instance = this.buffer = new CanvasBuffer(this.canvas, width, height);
		// Set before the thread starts, so the loop's first check passes.
		this.running = true;
		new Thread(this, "client").start();
	}

	// The loop: one cycle and one frame 50 times a second, until the window is closed or a cycle
	// fails. A loop that falls more than a second behind does not try to catch up.
	@Override
	public final void run() {
		long next = Clock.millis();
		try {
			while (this.running) {
				this.doCycle();
				this.draw();
				// A fixed 20 ms schedule, so short sleeps make up for slow cycles.
				next += 20L;
				long wait = next - Clock.millis();
				if (wait > 0L) {
					Thread.sleep(wait);
				} else if (wait < -1000L) {
					next = Clock.millis();
				}
			}
		} catch (Exception e) {
			ErrorReporter.report("client loop stopped", e);
		}
		// Runs both after a normal stop and after a failed cycle.
		this.frame.dispose();
	}

	abstract void doCycle();

	abstract void draw();

	public void update(Graphics graphics)
	{
		this.paint(graphics);
	}

	// Every frame is drawn whole, so a paint has nothing more to ask for.
	public void paint(Graphics graphics)
	{
	}

	// Records an archive whose index is loaded, under the name its loading progress is shown with.
	static void recordArchiveName(IndexStore archive, String name, byte check)
	{
		archiveNames.put(archive, name);
	}

	// Script ops 7600-7699.
	static int dispatchOps7600To7699(int opcode, Script script, boolean active, short check)
	{
		// No op of this range is pinned down in the client: each ends the running script through
		// the interpreter's unknown-opcode path (ScriptRunner.run logs it, the client goes on).
		return 2;
	}
}
