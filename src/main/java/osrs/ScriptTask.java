package osrs;

// A deferred action that queues script events when executed.
public interface ScriptTask {
	void execute();
}
