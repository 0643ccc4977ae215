/*
 * Samples MouseHandler's position and move time into three parallel arrays, guarded by lock so a
 * reader holding it sees count matching complete entries.
 */
package osrs;

// Records the mouse position every 50 ms, up to 500 samples, until stopped.
public final class InputHandler implements Runnable {
	boolean running = true;
	final Object lock = new Object();
	int count = 0;
	final int[] xs = new int[500];
	final int[] ys = new int[500];
	final long[] times = new long[500];

	@Override
	public void run() {
		while (this.running) {
			synchronized (this.lock) {
				// Once full, nothing more is stored, but the loop keeps sleeping until running is
				// cleared or the thread is interrupted.
				if (this.count < 500) {
					this.xs[this.count] = MouseHandler.x;
					this.ys[this.count] = MouseHandler.y;
					this.times[this.count] = MouseHandler.moveTime;
					++this.count;
				}
			}

			try {
				Thread.sleep(50L);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}
}
