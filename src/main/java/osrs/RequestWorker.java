/*
 * Runs a background thread at minimum priority that takes UrlRequests from a FIFO queue one at a
 * time and hands each to the subclass's process method. request enqueues a request and wakes the
 * thread; shutdown sets a stop flag, wakes the thread and waits for it to end. The queue is
 * guarded by the worker's own monitor, which is also the one the thread waits on. Static helpers
 * configure a URLConnection with this worker's version, read a response code, send interface
 * option packets for a chosen menu action, and look up event scripts.
 */
package osrs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.Queue;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ez")
public abstract class RequestWorker implements Runnable {

	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "Lpq;")
	static IndexStore itemModelArchive;
	// the MIDI player that music plays on
	static MidiPcmStream musicPlayer;

	@ObfuscatedName("cs")
	@ObfuscatedGetter(intValue = 2081606281)
	static int counter;

	/**
	 * Volatile so the worker thread sees a stop request made from another thread outside the lock.
	 */
	@ObfuscatedName("ah")
	private volatile boolean stopRequested;

	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = -731538215)
	private int version;

	@ObfuscatedName("ay")
	private Thread thread;

	/**
	 * Requests waiting for the worker; read and written only while holding this object's monitor.
	 */
	@ObfuscatedName("az")
	private Queue pending;

	RequestWorker(int buildVersion) {
		this.stopRequested = false;
		// The thread starts inside the constructor, so it may already be polling the queue before
		// the constructor returns.
		this.thread = new Thread(this);
		this.pending = new LinkedList();
		this.thread.setPriority(Thread.MIN_PRIORITY);
		this.thread.start();
		this.version = buildVersion;
	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "(Ljava/net/URL;B)Len;", garbageValue = "-108")
	public final UrlRequest request(URL url) {
		// Returns at once with the queued request; the work happens later on the worker thread.
		UrlRequest request = new UrlRequest(url);
		synchronized (this) {
			this.pending.add(request);
			// Wakes the worker if it is waiting on an empty queue.
			this.notify();
		}

		return request;
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-184934019")
	public final void shutdown() {
		// The flag is set before the wake-up so that the woken thread's loop test sees it and
		// exits.
		this.stopRequested = true;

		try {
			synchronized (this) {
				this.notify();
			}

			// Waits until the current process call, if any, returns and the thread ends; an
			// interrupt ends the wait early.
			this.thread.join();
		} catch (InterruptedException e) {
			;
		}

	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Len;I)V", garbageValue = "-1821014649")
	abstract void process(UrlRequest request) throws IOException;

	@Override
	public void run() {
		while (!this.stopRequested) {
			try {
				UrlRequest request;
				synchronized (this) {
					// poll does not block; an empty queue leads to a wait instead.
					if ((request = (UrlRequest)this.pending.poll()) == null) {
						try {
							// Checking the flag again under the lock means a worker that finds the
							// queue empty after shutdown began will not wait. shutdown's notify
							// needs the same lock, so the wake-up cannot be lost between this test
							// and the wait.
							if (!this.stopRequested) {
								this.wait();
							}
						} catch (InterruptedException e) {
							;
						}
						// Continuing re-tests the stop flag and polls again, which also absorbs
						// spurious wake-ups and interrupts.
						continue;
					}
				}

				// process runs outside the lock, so other threads can queue requests meanwhile.
				this.process(request);
			} catch (Exception e) {
				// A failing request is reported and the loop goes on to the next one.
				ErrorReporter.report(null, e);
			}
		}

	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Lpq;I)V", garbageValue = "-1781265223")
	public static void setHandler(IndexStore handler) {
		// Stores into a static shared by every caller; the last call wins.
		StoreRegistry.store = handler;
	}

	@ObfuscatedName("hd")
	@ObfuscatedSignature(signature = "(Lez;Ljava/net/URLConnection;B)V")
	public static void configureConnection(RequestWorker context, URLConnection connection) {
		// Connect and read each time out after 5000 ms.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.setUseCaches(false);
		connection.setRequestProperty("Connection", "close");
		// The header names the client, followed by a slash and the build version given to this
		// worker's constructor.
		connection.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + context.version);
	}

	@ObfuscatedName("lf")
	@ObfuscatedSignature(signature = "(IIIILjava/lang/String;B)V", garbageValue = "-67")
	static void queueMenuAction(int action, int widgetId, int childIndex, int itemId, String targetName) {
		// The low 16 bits hold the option number, the high bits the sub-option.
		int subOption = action >>> 16;
		int option = action & 65535;
		Widget widget;
		// Nothing happens when the widget's child cannot be found.
		if ((widget = ClanChannelImpl.widgetDefinitions.getSubEntry(widgetId, childIndex)) != null) {
			// The widget's script fires before, and regardless of, the permission checks below.
			if (widget.actionArgs != null) {
				ClientScriptEvent event = new ClientScriptEvent();
				event.source = widget;
				event.identifier = option;
				event.subOption = subOption;
				event.target = targetName;
				event.args = widget.actionArgs;
				FriendEntry.runScriptEvent(event);
			}

			boolean allowed = true;
			// Widgets with a special type have to pass an extra check first.
			if (widget.specialType > 0) {
				allowed = FriendList.handleSpecialWidget(widget);
			}

			// Flag bits are numbered from 0 while options start at 1, so option 1 checks bit 0.
			if (allowed && WidgetFlags.isOptionEnabled(WidgetFlags.getFlags(widget), option - 1)) {
				OutgoingPacket packet;
				// These tests compare the whole action, so an IF_OPTION packet is sent only when
				// the sub-option half is 0. For action 0x20003 none of them match, and only the
				// sub-option packet below goes out, carrying option 3 and sub-option 1.
				if (action == 1) {
					(packet = PacketBuilder.create(ClientPacket.IF_OPTION_1, client.serverConnection.outgoingCipher)).buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.serverConnection.enqueue(packet);
				}

				if (action == 2) {
					(packet = PacketBuilder.create(ClientPacket.IF_OPTION_2, client.serverConnection.outgoingCipher)).buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.serverConnection.enqueue(packet);
				}

				if (action == 3) {
					(packet = PacketBuilder.create(ClientPacket.IF_OPTION_3, client.serverConnection.outgoingCipher)).buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.serverConnection.enqueue(packet);
				}

				if (action == 4) {
					(packet = PacketBuilder.create(ClientPacket.IF_OPTION_4, client.serverConnection.outgoingCipher)).buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.serverConnection.enqueue(packet);
				}

				if (action == 5) {
					(packet = PacketBuilder.create(ClientPacket.IF_OPTION_5, client.serverConnection.outgoingCipher)).buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.serverConnection.enqueue(packet);
				}

				if (action == 6) {
					(packet = PacketBuilder.create(ClientPacket.IF_OPTION_6, client.serverConnection.outgoingCipher)).buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.serverConnection.enqueue(packet);
				}

				if (action == 7) {
					(packet = PacketBuilder.create(ClientPacket.IF_OPTION_7, client.serverConnection.outgoingCipher)).buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.serverConnection.enqueue(packet);
				}

				if (action == 8) {
					(packet = PacketBuilder.create(ClientPacket.IF_OPTION_8, client.serverConnection.outgoingCipher)).buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.serverConnection.enqueue(packet);
				}

				if (action == 9) {
					(packet = PacketBuilder.create(ClientPacket.IF_OPTION_9, client.serverConnection.outgoingCipher)).buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.serverConnection.enqueue(packet);
				}

				if (action == 10) {
					(packet = PacketBuilder.create(ClientPacket.IF_OPTION_10, client.serverConnection.outgoingCipher)).buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.serverConnection.enqueue(packet);
				}

				// The sub-option travels with 1 subtracted, so sub-option 2 is sent as 1.
				if (subOption != 0) {
					(packet = PacketBuilder.create(ClientPacket.IF_SUB_OPTION, client.serverConnection.outgoingCipher)).buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					packet.buffer.writeShortAdd(option);
					packet.buffer.writeShortAdd(subOption - 1);
					client.serverConnection.enqueue(packet);
				}

			}
		}
	}

	@ObfuscatedName("qu")
	@ObfuscatedSignature(signature = "(Lez;Ljava/net/URLConnection;B)I")
	// The script for a targeted event: first the one keyed by the element id, then the one keyed
	// by its category.
	static Script loadScript(int type, int elementId, int category) {
		// Element keys pack the element id above an 8-bit type: element 5 with type 2 gives (5 <<
		// 8) + 2 = 1282.
		Script script = ClanLeaveEntry.loadDefinition((elementId << 8) + type);
		if (script != null) {
			return script;
		}
		// Category keys add 40000 before the shift, so category 3 with type 2 gives (40003 << 8) +
		// 2 = 10240770.
		return ClanLeaveEntry.loadDefinition((category + 40000 << 8) + type);
	}

	public static int responseCodeOf(URLConnection connection) {
		// A null connection, a non-HTTP connection, or an IOException while reading the code all
		// return UrlRequest.STATE_FAILED.
		int responseCode = UrlRequest.STATE_FAILED;
		if (connection != null) {
			try {
				if (connection instanceof HttpURLConnection) {
					HttpURLConnection httpConnection = (HttpURLConnection)connection;
					responseCode = httpConnection.getResponseCode();
				}
			} catch (IOException e) {
				;
			}
		}

		return responseCode;
	}

}
