package osrs;

// Starts the input handler on its own thread.
public final class ClientShell {
	// Runs the handler on a daemon thread of the given priority; the task type and handler are
	// those of the shell's task queue.
	static void attachInput(TaskHandler tasks, int type, int priority, InputHandler handler) {
		Thread thread = new Thread(handler, "input");
		// Daemon, so this thread does not keep the JVM alive at exit.
		thread.setDaemon(true);
		thread.setPriority(priority);
		thread.start();
	}
}
