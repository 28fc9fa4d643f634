package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.tn5250.TN5250Device;
import com.evtenia.tn5250.TN5250Port;

/** A 5250 session against a small peer on the loopback address that plays the host. */
class TN5250PanelTest {

	/** An instance whose constructor has not run: Main's reads and writes the preferences folder. */
	@SuppressWarnings("unchecked")
	static <T> T bare(Class<T> type) throws Exception {
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object unsafe = f.get(null);
		return (T) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
	}

	/** A 5250 record (Put/Get) around the given commands, ended by IAC EOR. */
	static byte[] record(byte[] commands) {
		ByteArrayOutputStream r = new ByteArrayOutputStream();
		int len = commands.length + 10;
		r.write(len >> 8);
		r.write(len);
		r.writeBytes(new byte[] { 0x12, (byte) 0xA0, 0, 0, 4, 0, 0, 3 });
		r.writeBytes(commands);
		r.writeBytes(new byte[] { (byte) 255, (byte) 239 });
		return r.toByteArray();
	}

	/** Clear unit, then write to display with the given orders. */
	static byte[] screen(byte[]... orders) {
		ByteArrayOutputStream r = new ByteArrayOutputStream();
		r.writeBytes(new byte[] { 4, 0x40, 4, 0x11, 0, 0x18 });
		for (byte[] o : orders) {
			r.writeBytes(o);
		}
		return record(r.toByteArray());
	}

	static byte[] at(int row, int col) {
		return new byte[] { 0x11, (byte) row, (byte) col };
	}

	static byte[] text(String s) throws Exception {
		return s.getBytes("IBM037");
	}

	/** An input field of the given length holding the text, closed by a normal attribute. */
	static byte[] field(int length, String s) throws Exception {
		ByteArrayOutputStream r = new ByteArrayOutputStream();
		r.writeBytes(new byte[] { 0x1D, 0x40, 0, 0x20, 0, (byte) length });
		r.writeBytes(text(String.format("%-" + length + "s", s)));
		r.write(0x20);
		return r.toByteArray();
	}

	static void readUntil(InputStream in, int last) throws Exception {
		for (int b = 0; b != last; b = in.read()) {
			if (b < 0) {
				throw new IllegalStateException("closed");
			}
		}
	}

	/** The host's side of the telnet negotiation for a *AUTO device, up to the first screen. */
	static void negotiate(InputStream in, OutputStream out) throws Exception {
		out.write(new byte[] { (byte) 255, (byte) 253, 24 }); // DO TERMINAL-TYPE
		readUntil(in, 24);
		out.write(new byte[] { (byte) 255, (byte) 250, 24, 1, (byte) 255, (byte) 240 }); // SB TERMINAL-TYPE SEND
		readUntil(in, 240);
		out.write(new byte[] { (byte) 255, (byte) 253, 25, (byte) 255, (byte) 251, 25 }); // DO EOR, WILL EOR
		in.readNBytes(6);
	}

	/** A session on a peer that negotiates, sends the given screen and then runs the given end. */
	static TN5250Panel session(ServerSocket server, byte[] first, boolean hangUp) throws Exception {
		new Thread(() -> {
			try (Socket s = server.accept()) {
				negotiate(s.getInputStream(), s.getOutputStream());
				s.getOutputStream().write(first);
				if (!hangUp) {
					s.getInputStream().read();
				}
			} catch (Exception e) {
			}
		}).start();
		TN5250Device device = new TN5250Device();
		device.setDeviceName("*AUTO");
		return new TN5250Panel(new VDSystem("PROD", server.getInetAddress().getHostAddress()), device, null,
				new TN5250Port("PROD", "NONE", "" + server.getLocalPort()));
	}

	@Test
	void aLineRepeatedOntoTheNextRowEndsAtTheColumnTheHostGave() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// '-' repeated from row 1, column 2 up to row 2, column 5
			TN5250Panel panel = session(server, screen(at(1, 2), new byte[] { 2, 2, 5, 0x60 }), false);
			try {
				assertEquals('-', panel.terminal.getCharAt(0, 79));
				assertEquals('-', panel.terminal.getCharAt(1, 4));
				assertEquals(' ', panel.terminal.getCharAt(1, 5));
			} finally {
				panel.terminal.connect();
			}
		}
	}

	@Test
	void theSessionStopsListeningWhenTheHostEndsTheConnection() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			TN5250Panel panel = session(server, screen(at(1, 2), text("SIGN ON")), true);
			try {
				Thread listener = panel.terminal.session.listener;
				listener.join(5000);
				assertFalse(listener.isAlive());
			} finally {
				panel.terminal.connect();
			}
		}
	}

	@Test
	void popUpHandsItsCommandOnUnderTheSystemNameAndTheNextScreenShows() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		VDSystem system = new VDSystem("PROD", server.getInetAddress().getHostAddress());
		Main main = bare(Main.class);
		main.surveyorPanel = bare(SystemExplorer.class);
		CompletableFuture<VDSystem> found = new CompletableFuture<>();
		main.surveyorPanel.systemList = new SystemList(main.surveyorPanel, new Vector<>(List.of(system))) {
			@Override
			public VDSystem find(String name) {
				VDSystem s = super.find(name);
				found.complete(s);
				return s;
			}
		};
		TN5250Device device = new TN5250Device();
		device.setDeviceName("*AUTO");
		CountDownLatch panelBuilt = new CountDownLatch(1);
		CompletableFuture<Integer> aid = new CompletableFuture<>();
		try (server) {
			Thread peer = new Thread(() -> {
				try (Socket s = server.accept()) {
					InputStream in = s.getInputStream();
					OutputStream out = s.getOutputStream();
					out.write(new byte[] { (byte) 255, (byte) 253, 24 }); // DO TERMINAL-TYPE
					readUntil(in, 24);
					out.write(new byte[] { (byte) 255, (byte) 250, 24, 1, (byte) 255, (byte) 240 }); // SB TERMINAL-TYPE SEND
					readUntil(in, 240);
					out.write(new byte[] { (byte) 255, (byte) 253, 25, (byte) 255, (byte) 251, 25 }); // DO EOR, WILL EOR
					in.readNBytes(6);
					out.write(screen(at(1, 2), text("SIGN ON")));
					panelBuilt.await(10, TimeUnit.SECONDS);
					// The pop-up: two fields and the marks '|' '@' at row 2, columns 3 and 4.
					out.write(screen(at(2, 3), text("|@"), at(3, 2), field(10, "X"), at(4, 2), field(20, "SFE|MYLIB|CUST")));
					byte[] answer = new byte[13];
					in.readNBytes(answer, 0, 13);
					aid.complete(answer[12] & 255);
					readUntil(in, 239);
					out.write(screen(at(1, 2), text("NEXT SCREEN")));
					in.read();
				} catch (Exception e) {
					aid.completeExceptionally(e);
				}
			});
			peer.start();
			TN5250Panel panel = new TN5250Panel(system, device, main, new TN5250Port("PROD", "NONE", "" + server.getLocalPort()));
			panelBuilt.countDown();
			try {
				assertEquals(0xF1, aid.get(10, TimeUnit.SECONDS)); // Enter
				assertNotNull(found.get(10, TimeUnit.SECONDS));
				char shown = ' '; // 'S' of SIGN ON until NEXT SCREEN replaces it
				for (long end = System.currentTimeMillis() + 10000; shown != 'N' && System.currentTimeMillis() < end; Thread.sleep(20)) {
					shown = panel.terminal.getCharAt(0, 1);
				}
				assertEquals('N', shown);
			} finally {
				panel.terminal.connect();
			}
		}
	}
}
