package osrs;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;

/**
 * The login connection. In game state 20 it connects to the game server and sends the login block:
 * its length, then the part encrypted with the login key (a check byte, the four session keys, the
 * PIN and the step that follow the PIN step), then the username and password XTEA-encrypted with the
 * session keys. The server's response code goes to ScrollRegion.handleLoginResponse.
 */
public final class LoginFlow {
	// The game server and the public login key (settings).
	static String host;
	static int port;
	static BigInteger modulus;
	static BigInteger exponent;

	static final SecureRandom random = new SecureRandom();

	// The connection being logged in on, the session keys sent on it, and the response code read
	// from it (-1 until one is read).
	static NetworkStream stream;
	static int[] keys;
	static int response = -1;
	// What follows response 1: the local player's index and the members flag.
	static final Buffer details = new Buffer(3);

	// One cycle in state 20: connect and send the login block, then wait for the response.
	static void process() {
		try {
			if (stream == null) {
				connect();
				return;
			}

			if (response == -1) {
				// The check waits for the byte without blocking, and the next cycle tries again.
				if (!stream.ready(1)) {
					return;
				}
				// The code is kept across cycles, so a 1 whose three detail bytes have not arrived
				// yet is not read a second time.
				response = stream.readByte();
			}

			if (response == 1) {
				if (!stream.ready(3)) {
					return;
				}
				// The offset is reset so that advance reads the index from the first byte.
				stream.read(details.data, 0, 3);
				details.offset = 0;
			}

			int code = response;
			// The code is cleared before the handler runs, so the next attempt waits for a new
			// response.
			response = -1;
			ScrollRegion.handleLoginResponse(code);
			// Response 1 keeps the connection for the game; every other one ends it.
			close();
		} catch (IOException e) {
			close();
			LoginMessages.setMessage("", "Error connecting to server.", "");
			GameState.set(10);
		}
	}

	static void connect() throws IOException {
		Socket socket = new Socket();
		try {
			// Connecting gives up after 5000 ms, and the IOException branch then returns to state
			// 10.
			socket.connect(new InetSocketAddress(host, port), 5000);
		} catch (IOException e) {
			socket.close();
			throw e;
		}

		stream = new BufferedSocket(socket, 40000, 5000);
		// New session keys are made for each connection, and they also seed both ISAAC ciphers in
		// advance.
		keys = new int[] {random.nextInt(), random.nextInt(), random.nextInt(), random.nextInt()};
		// Before encryption the block holds 22 bytes (1 + 4 * 4 + 4 + 1). A 1024-bit modulus gives
		// 131 bytes of room.
		Buffer secure = new Buffer(modulus.bitLength() / 8 + 3);
		secure.writeByte(1);
		for (int key : keys) {
			secure.writeInt(key);
		}
		// The PIN goes with the one login that follows the PIN step.
		secure.writeInt(client.loginStep == null ? -1 : LoginSession.pin);
		secure.writeByte(client.loginStep == null ? 0 : client.loginStep.ordinal() + 1);
		// Clearing the step here means the PIN and step go with one login only.
		client.loginStep = null;
		secure.encryptRsa(exponent, modulus);

		// The size allows three bytes per character, the two terminators and up to seven padding
		// bytes.
		Buffer names = new Buffer((LoginFields.username.length() + LoginFields.password.length()) * 3 + 10);
		names.writeCString(LoginFields.username);
		names.writeCString(LoginFields.password);
		// XTEA works on 8-byte blocks, so the names are padded with zeros to a multiple of 8.
		while (names.offset % 8 != 0) {
			names.writeByte(0);
		}
		Buffer.encipher(names, keys, 0, names.offset);

		Buffer block = new Buffer(2 + secure.offset + names.offset);
		// The length counts what follows it and not its own two bytes.
		block.writeShort(secure.offset + names.offset);
		block.writeBytes(secure.data, secure.offset);
		block.writeBytes(names.data, names.offset);
		stream.write(block.data, block.offset);
	}

	static void close() {
		if (stream != null) {
			stream.closeConnection();
			stream = null;
		}
		response = -1;
	}

	// Response 1, logged in: takes the player's index and the members flag, seeds the cipher of the
	// client's packets with the session keys and that of the server's with each key plus 50, and
	// keeps the connection for the game, whose first packets load the region.
	static void advance() {
		// Details are read in the order they arrive: a 2-byte index, then a 1-byte flag.
		client.localPlayerIndex = details.readUnsignedShort();
		client.membersFlag = Buffer.readUnsignedByte(details);
		OutgoingBuffer connection = new OutgoingBuffer();
		connection.networkStream = stream;
		connection.outgoingCipher = new IsaacRandom(keys);
		int[] serverKeys = new int[4];
		for (int i = 0; i < 4; ++i) {
			// The server's cipher must use these same keys plus 50, or every opcode after login
			// decodes wrongly.
			serverKeys[i] = keys[i] + 50;
		}
		connection.incomingPacket.cipher = new IsaacRandom(serverKeys);
		client.serverConnection = connection;
		// Nulling the stream means the close() that follows the handler leaves the game connection
		// open.
		stream = null;
		// A new session's friend and ignore lists, filled by the server's packets.
		SocialState.friendSystem = new FriendSystem(LoginTypes.current);
		ClanChat.current = null;
		// the name that logged in is remembered for the login screen
		ValueType.lookup.rememberedUsername = LoginFields.username;
		SettingsWriter.write();
		GameState.set(30);
	}
}
