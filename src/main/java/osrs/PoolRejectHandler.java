package osrs;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

// Drops a load task that the full pool cannot queue.
final class PoolRejectHandler implements RejectedExecutionHandler {
	/**
	 * Doing nothing drops the task, so execute returns without throwing.
	 */
	@Override
	public final void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
	}
}
