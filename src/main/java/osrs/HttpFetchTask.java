/*
 * Downloads the body of a UrlRequest over HTTP or HTTPS and records the bytes and a resulting
 * state on the request. process picks the connection type by protocol, optionally installs a
 * shared SSL socket factory, and applies the common connection setup. It then reads either exactly
 * the declared content length or, when none is given, grows the result chunk by chunk. The state
 * comes from the response code even when the body read fails; any other protocol, or a failure
 * while opening the connection, marks the request failed.
 */
package osrs;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("eb")
public final class HttpFetchTask extends RequestWorker {

    /**
     * When true, HTTPS connections keep the platform's default socket factory instead of the
     * shared one.
     */
    @ObfuscatedName("ad")
    private boolean useDefaultSslFactory;

    public HttpFetchTask(boolean useDefaultSslFactory) {
        super(228);
        this.useDefaultSslFactory = useDefaultSslFactory;
    }

    @Override
    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "(Len;I)V",
            garbageValue = "-1821014649"
    )
    final void process(UrlRequest request) throws IOException {
        URLConnection connection = null;

        try {
            String protocol;
            URLConnection opened;
            if ((protocol = request.url.getProtocol()).equals("http")) {
                opened = request.url.openConnection();
            } else {
                // Any protocol other than http or https fails the request without opening a
                // connection.
                if (!protocol.equals("https")) {
                    request.state = UrlRequest.STATE_FAILED;
                    return;
                }

                opened = (HttpsURLConnection)request.url.openConnection();
                if (!this.useDefaultSslFactory) {
                    // The shared factory is created on first use and reused by later requests.
                    if (SslSocketFactoryHolder.instance == null) {
                        SslSocketFactoryHolder.instance = new SslSocketFactoryHolder();
                    }

                    ((HttpsURLConnection)opened).setSSLSocketFactory(SslSocketFactoryHolder.instance);
                }
            }

            RequestWorker.configureConnection(this, opened);
            connection = opened;
            DataInputStream stream = null;

            try {
                int contentLength = opened.getContentLength();
                stream = new DataInputStream(opened.getInputStream());
                byte[] data;
                // A declared length is read with readFully, which throws if the stream ends early;
                // the catch then leaves data null.
                if (contentLength >= 0) {
                    data = new byte[contentLength];
                    stream.readFully(data);
                } else {
                    // Unknown length: grow the result chunk by chunk
                    data = new byte[0];
                    byte[] chunk = OutgoingBuffer.allocateBuffer();

                    // Each chunk read makes a new array one read larger and copies both parts into
                    // it, until read returns -1.
                    for (int read = stream.read(chunk); read >= 0; read = stream.read(chunk)) {
                        byte[] grown = new byte[data.length + read];
                        System.arraycopy(data, 0, grown, 0, data.length);
                        System.arraycopy(chunk, 0, grown, data.length, read);
                        data = grown;
                    }

                    // The chunk array goes back to the pool once the stream ends.
                    ByteArrayPool.release(chunk);
                }

                request.data = data;
            } catch (IOException e) {
                request.data = null;
            } finally {
                // This runs even after a failed body read, so the request's state still comes from
                // the response code.
                request.state = RequestWorker.responseCodeOf(opened);
            }

            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        } catch (IOException e) {
            // Failing to open or configure the connection, or to read its response code, marks the
            // request failed.
            request.state = UrlRequest.STATE_FAILED;
        } finally {
            // Only HTTP-type connections are disconnected; this runs on every path once a
            // connection was configured.
            if (connection != null && connection instanceof HttpURLConnection) {
                ((HttpURLConnection)connection).disconnect();
            }
        }
    }

    @ObfuscatedName("hl")
    @ObfuscatedSignature(
            signature = "(IB)I",
            garbageValue = "2"
    )
    static final int unwrapAngle(int angle) {
        // When the angle is more than 1024 from AngleReference.angle, it is shifted by 2048 toward
        // that reference. With a reference of 100 and an angle of 2000, the difference is 1900 and
        // the angle is larger, so the result is -48.
        return Math.abs(angle - AngleReference.angle) > 1024 ? angle + ((angle < AngleReference.angle ? 1 : -1) << 11) : angle;
    }
}
