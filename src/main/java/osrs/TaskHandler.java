package osrs;

// The shell's task queue, which input and other helper threads are attached through.
public final class TaskHandler
{
}
