package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the app's backend (every host the app names: 203.0.113.10, api.*.example, 192.168.19.67:8001, ...).
 * One HTTP server on 127.0.0.1, where the JVM proxy properties send all the app's requests: absolute-form requests
 * for any host, and CONNECT host:443 followed by TLS (the keystore in system property standin.keystore, password
 * changeit) with plain requests inside the tunnel. The path picks the handler (AREAS); the answers come from State.
 * Each request is logged as: [standin] METHOD scheme://host/path ?name&name -> status Result=n (no values).
 */
public final class StandIn implements AutoCloseable {
	/** The backend's areas; adding an area is one line here. */
	static final List<Api> AREAS = List.of(
			new AccountApi(),
			new OrderApi(),
			new RouteApi(),
			new WalletApi(),
			new PointsApi(),
			new ProfileApi(),
			new OilApi(),
			new TeamApi(),
			new TraceApi(),
			new MeApi());

	public final State state;
	public final int port;
	private final Routes routes;
	private final ServerSocket server;
	private final SSLSocketFactory tls;
	private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "standin-worker");
		t.setDaemon(true);
		return t;
	});

	public StandIn(State state, int port) throws Exception {
		this.state = state;
		routes = new Routes(state);
		for (Api api : AREAS) {
			api.register(routes, state);
		}
		tls = tls(System.getProperty("standin.keystore"));
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		this.port = server.getLocalPort();
		Thread acceptor = new Thread(this::accept, "standin-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		log("listening on 127.0.0.1:" + this.port + (tls == null ? " (no keystore: http only)" : ""));
	}

	public static void log(String line) {
		System.out.println("[standin] " + line);
	}

	@Override
	public void close() throws IOException {
		server.close();
		workers.shutdownNow();
	}

	private static SSLSocketFactory tls(String keystore) throws Exception {
		if (keystore == null) {
			return null;
		}
		char[] password = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context.getSocketFactory();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				workers.execute(() -> serve(socket));
			} catch (IOException e) {
				if (!server.isClosed()) {
					log("accept failed: " + e);
				}
			}
		}
	}

	private void serve(Socket plain) {
		try (Socket socket = plain) {
			socket.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(socket.getInputStream());
			String[] head = readHead(in);
			if (head == null) {
				return;
			}
			String[] line = head[0].split(" ");
			if (!"CONNECT".equals(line[0])) {
				answer(head, in, socket.getOutputStream(), "http");
				return;
			}
			OutputStream out = socket.getOutputStream();
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			if (tls == null) {
				return;
			}
			try (SSLSocket ssl = (SSLSocket) tls.createSocket(socket, line[1].split(":")[0], 443, false)) {
				ssl.setUseClientMode(false);
				InputStream sin = new BufferedInputStream(ssl.getInputStream());
				String[] inner = readHead(sin);
				if (inner != null) {
					answer(inner, sin, ssl.getOutputStream(), "https");
				}
			}
		} catch (Exception e) {
			log("connection failed: " + e);
		}
	}

	/** Reads one request (line and headers) and its body, lets its handler answer, and writes the reply. */
	private void answer(String[] head, InputStream in, OutputStream out, String scheme) throws IOException {
		String[] line = head[0].split(" ");
		Map<String, String> headers = new LinkedHashMap<>();
		for (int i = 1; i < head.length; i++) {
			int colon = head[i].indexOf(':');
			if (colon > 0) {
				headers.put(head[i].substring(0, colon).trim().toLowerCase(Locale.ROOT), head[i].substring(colon + 1).trim());
			}
		}
		String target = line.length > 1 ? line[1] : "/";
		String host = headers.getOrDefault("host", "");
		int slashes = target.indexOf("://");
		if (slashes > 0) {
			int start = target.indexOf('/', slashes + 3);
			host = start < 0 ? target.substring(slashes + 3) : target.substring(slashes + 3, start);
			target = start < 0 ? "/" : target.substring(start);
		}
		host = host.replaceFirst(":\\d+$", "");
		int q = target.indexOf('?');
		Request request = new Request(line[0], scheme, host, q < 0 ? target : target.substring(0, q),
				q < 0 ? null : target.substring(q + 1), headers, readBody(in, headers));
		Reply reply;
		Routes.Open handler = routes.find(request.path);
		try {
			if (handler == null) {
				reply = Reply.of(404, "text/plain; charset=utf-8", "no such endpoint".getBytes(StandardCharsets.UTF_8));
			} else {
				synchronized (state) {
					reply = handler.handle(request);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.of(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		log(request.method + " " + scheme + "://" + host + request.path
				+ (request.params.isEmpty() ? "" : " ?" + String.join("&", request.params.keySet()))
				+ " -> " + reply.status + " " + reply.summary());
		byte[] body = reply.body();
		out.write(("HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Error") + "\r\nContent-Type: "
				+ reply.contentType + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	/** The request line and header lines, or null at the end of the stream. */
	private static String[] readHead(InputStream in) throws IOException {
		List<String> lines = new ArrayList<>();
		for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
			lines.add(line);
		}
		return lines.isEmpty() ? null : lines.toArray(new String[0]);
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0;) {
				body.write(in.readNBytes(size));
				readLine(in);
			}
			readLine(in);
			return body.toByteArray();
		}
		return in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0").trim()));
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int b; (b = in.read()) >= 0 && b != '\n';) {
			if (b != '\r') {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}
}
