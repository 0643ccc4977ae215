package osrs;

// Number of scheduled tasks.
public final class ScheduledTasks {
	static int count;
}
