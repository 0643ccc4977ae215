package osrs;

/**
 * The io thread: runs queued disk jobs in order, and exits after 600 idle cycles of 100 ms.
 * Reads of a single entry run at once on the caller's thread.
 */
public final class IoWorker implements Runnable {
	public static final LinkedNodeList requests = new LinkedNodeList();
	public static final Object lock = new Object();
	public static int idleCycles = 0;
	public static Thread thread;

	@Override
	public void run() {
		try {
			while (true) {
				IoRequest request;
				synchronized (requests) {
					// Takes the front job without removing it; only the io thread removes jobs.
					request = (IoRequest)LinkedNodeList.first(requests, null);
				}
				if (request != null) {
					// A write stays queued until it is done, so that read can find its data.
					if (request.type == 0) {
						request.store.store((int)request.hash, request.data, request.data.length);
						synchronized (requests) {
							Node.unlink(request);
						}
					} else if (request.type == 1) {
						synchronized (requests) {
							Node.unlink(request);
						}
						// A read leaves the queue before loading; the owner gets the data outside
						// the lock.
						request.data = request.store.load((int)request.hash);
						request.owner.onDataReceived(request.store, (int)request.hash, request.data, false);
					}
					synchronized (lock) {
						// A count of 1 or less ends the thread; 0 then tells write to start a new
						// one.
						if (idleCycles <= 1) {
							idleCycles = 0;
							lock.notifyAll();
							return;
						}
						// Any job resets the idle count, so the thread lives about 60 s past its
						// last job.
						idleCycles = 600;
					}
				} else {
					Thread.sleep(100L);
					synchronized (lock) {
						if (idleCycles <= 1) {
							idleCycles = 0;
							lock.notifyAll();
							return;
						}
						--idleCycles;
					}
				}
			}
		} catch (Exception e) {
			// Any exception is reported and ends the thread.
			ErrorReporter.report(null, e);
		}
	}

	// Reads entry id from store now and hands it to owner as an urgent reply. A write of that
	// entry still queued gives its data instead.
	public static void read(int id, SectorStore store, IndexStore owner) {
		byte[] data = null;
		synchronized (requests) {
			// Walks from the newest job back, so the latest queued write of the entry wins.
			for (Node node = requests.sentinel.previous; node != requests.sentinel; node = node.previous) {
				IoRequest request = (IoRequest)node;
				if (request.hash == id && request.store == store && request.type == 0) {
					data = request.data;
					break;
				}
			}
		}
		if (data == null) {
			data = store.load(id);
		}
		owner.onDataReceived(store, id, data, true);
	}

	// Queues a write of data to store under entry id, starting the io thread when none runs.
	public static void write(int id, byte[] data, SectorStore store) {
		IoRequest request = new IoRequest();
		request.type = 0;
		request.hash = id;
		request.data = data;
		request.store = store;
		synchronized (requests) {
			requests.addLast(request);
		}
		synchronized (lock) {
			// A count of 0 means no io thread is running.
			if (idleCycles == 0) {
				thread = new Thread(new IoWorker());
				thread.setDaemon(true);
				thread.start();
				thread.setPriority(Thread.NORM_PRIORITY);
			}
			// 600 cycles of 100 ms give about 60 s before an idle thread exits.
			idleCycles = 600;
		}
	}
}
