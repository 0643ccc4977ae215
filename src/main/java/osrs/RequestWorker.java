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
	static IndexStore sharedHandler;

	@ObfuscatedName("cs")
	@ObfuscatedGetter(intValue = 2081606281)
	static int counter;

	@ObfuscatedName("ah")
	private volatile boolean stopRequested;

	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = -731538215)
	private int version;

	@ObfuscatedName("ay")
	private Thread thread;

	@ObfuscatedName("az")
	private Queue pending;

	RequestWorker(int buildVersion) {
		this.stopRequested = false;
		this.thread = new Thread(this);
		this.pending = new LinkedList();
		this.thread.setPriority(1);
		this.thread.start();
		this.version = 228;
	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "(Ljava/net/URL;B)Len;", garbageValue = "-108")
	public final HttpRequest request(URL url) {
		HttpRequest request = new HttpRequest(url);
		synchronized (this) {
			this.pending.add(request);
			this.notify();
		}

		return request;
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-184934019")
	public final void shutdown() {
		this.stopRequested = true;

		try {
			synchronized (this) {
				this.notify();
			}

			this.thread.join();
		} catch (InterruptedException e) {
			;
		}

	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Len;I)V", garbageValue = "-1821014649")
	abstract void process(HttpRequest request) throws IOException;

	@Override
	public void run() {
		while (!this.stopRequested) {
			try {
				HttpRequest request;
				synchronized (this) {
					if ((request = (HttpRequest)this.pending.poll()) == null) {
						try {
							this.wait();
						} catch (InterruptedException e) {
							;
						}
						continue;
					}
				}

				this.process(request);
			} catch (Exception e) {
				ErrorReporter.report((String)null, e);
			}
		}

	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Lpq;I)V", garbageValue = "-1781265223")
	public static void setHandler(IndexStore handler) {
		StoreRegistry.store = handler;
	}

	@ObfuscatedName("hd")
	@ObfuscatedSignature(signature = "(Lez;Ljava/net/URLConnection;B)V")
	public static void configureConnection(ClientContext context, URLConnection connection) {
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.setUseCaches(false);
		connection.setRequestProperty("Connection", "close");
		connection.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + ((RequestWorker)context).version);
	}

	@ObfuscatedName("lf")
	@ObfuscatedSignature(signature = "(IIIILjava/lang/String;B)V", garbageValue = "-67")
	static void queueMenuAction(int action, int widgetId, int childIndex, int itemId, String targetName) {
		// The low 16 bits hold the option number, the high bits the sub-option.
		int subOption = action >>> 16;
		int option = action & 65535;
		Widget widget;
		if ((widget = Widgets.loader.lookup(widgetId, childIndex)) != null) {
			if (widget.actionArgs != null) {
				WidgetEvent event = new WidgetEvent();
				event.widget = widget;
				event.option = option;
				event.subOption = subOption;
				event.targetName = targetName;
				event.args = widget.actionArgs;
				FriendEntry.initBuffers(event);
			}

			boolean allowed = true;
			if (widget.specialType > 0) {
				allowed = FriendList.handleKeyEvent(widget);
			}

			if (allowed && WidgetFlags.isOptionEnabled(WidgetConfig.flagsOf(widget), option - 1)) {
				OutgoingPacket packet;
				if (action == 1) {
					(packet = WidgetEvent.obtainPacket(ClientPacket.IF_OPTION_1, client.field573.cipher)).buffer.putInt(widgetId);
					packet.buffer.putShort(childIndex);
					packet.buffer.putShort(itemId);
					client.field573.addPacket(packet);
				}

				if (action == 2) {
					(packet = WidgetEvent.obtainPacket(ClientPacket.IF_OPTION_2, client.field573.cipher)).buffer.putInt(widgetId);
					packet.buffer.putShort(childIndex);
					packet.buffer.putShort(itemId);
					client.field573.addPacket(packet);
				}

				if (action == 3) {
					(packet = WidgetEvent.obtainPacket(ClientPacket.IF_OPTION_3, client.field573.cipher)).buffer.putInt(widgetId);
					packet.buffer.putShort(childIndex);
					packet.buffer.putShort(itemId);
					client.field573.addPacket(packet);
				}

				if (action == 4) {
					(packet = WidgetEvent.obtainPacket(ClientPacket.IF_OPTION_4, client.field573.cipher)).buffer.putInt(widgetId);
					packet.buffer.putShort(childIndex);
					packet.buffer.putShort(itemId);
					client.field573.addPacket(packet);
				}

				if (action == 5) {
					(packet = WidgetEvent.obtainPacket(ClientPacket.IF_OPTION_5, client.field573.cipher)).buffer.putInt(widgetId);
					packet.buffer.putShort(childIndex);
					packet.buffer.putShort(itemId);
					client.field573.addPacket(packet);
				}

				if (action == 6) {
					(packet = WidgetEvent.obtainPacket(ClientPacket.IF_OPTION_6, client.field573.cipher)).buffer.putInt(widgetId);
					packet.buffer.putShort(childIndex);
					packet.buffer.putShort(itemId);
					client.field573.addPacket(packet);
				}

				if (action == 7) {
					(packet = WidgetEvent.obtainPacket(ClientPacket.IF_OPTION_7, client.field573.cipher)).buffer.putInt(widgetId);
					packet.buffer.putShort(childIndex);
					packet.buffer.putShort(itemId);
					client.field573.addPacket(packet);
				}

				if (action == 8) {
					(packet = WidgetEvent.obtainPacket(ClientPacket.IF_OPTION_8, client.field573.cipher)).buffer.putInt(widgetId);
					packet.buffer.putShort(childIndex);
					packet.buffer.putShort(itemId);
					client.field573.addPacket(packet);
				}

				if (action == 9) {
					(packet = WidgetEvent.obtainPacket(ClientPacket.IF_OPTION_9, client.field573.cipher)).buffer.putInt(widgetId);
					packet.buffer.putShort(childIndex);
					packet.buffer.putShort(itemId);
					client.field573.addPacket(packet);
				}

				if (action == 10) {
					(packet = WidgetEvent.obtainPacket(ClientPacket.IF_OPTION_10, client.field573.cipher)).buffer.putInt(widgetId);
					packet.buffer.putShort(childIndex);
					packet.buffer.putShort(itemId);
					client.field573.addPacket(packet);
				}

				if (subOption != 0) {
					(packet = WidgetEvent.obtainPacket(ClientPacket.IF_SUB_OPTION, client.field573.cipher)).buffer.putInt(widgetId);
					packet.buffer.putShort(childIndex);
					packet.buffer.putShort(itemId);
					packet.buffer.putShortAlt(option);
					packet.buffer.putShortAlt(subOption - 1);
					client.field573.addPacket(packet);
				}

			}
		}
	}

	@ObfuscatedName("qu")
	@ObfuscatedSignature(signature = "(Lez;Ljava/net/URLConnection;B)I")
	public static int getResponseCode2(URLConnection connection) {
		int responseCode = HttpRequest.STATE_FAILED;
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
