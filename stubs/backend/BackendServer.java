// Stand-in backend for tests/dev: a small working replacement of the app's server on 127.0.0.1:80 and :443
// (JDK HTTP server, data.json beside this file, state in memory). See stubs/README.md for the endpoints.
package backend;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts a local imitation of the app's server at most once per JVM, marking success in a system
 * property while holding the lock on System.getProperties so that other class loaders see it too;
 * a BindException is accepted only when answers() finds a server on port 80 that replies to
 * homeVersion. start() binds HTTP and HTTPS to the address of app.service.example, loads the data
 * and the PKCS12 key from dir(), and sends every path to handle(). handle() merges the query with
 * a form or multipart body into params and files for Api.answer, and turns any exception into a
 * 500 plain-text reply.
 */
public final class BackendServer {

	static final char[] STORE_PASSWORD = "backend".toCharArray();
	private static final String RUNNING = "backend.BackendServer.running";
	static final String CODE = "backend.BackendServer.code.";

	/** Starts the server once per JVM (any class loader); returns at once when it already answers on port 80. */
	public static void startOnce() {
		synchronized (System.getProperties()) {
			if (System.getProperty(RUNNING) != null) {
				return;
			}
			try {
				start();
			} catch (java.net.BindException e) {
				if (!answers()) {
					throw new IllegalStateException("port 80 or 443 is taken by something else", e);
				}
			} catch (Exception e) {
				throw new IllegalStateException("backend did not start", e);
			}
			System.setProperty(RUNNING, "true");
		}
	}

	/** For tests: the validation code last drawn for a real-time query job or sent to a phone (null when none), from any class loader. */
	public static String validCode(String id) {
		return System.getProperty(CODE + id);
	}

	public static void main(String[] args) throws InterruptedException {
		startOnce();
		System.out.println("backend listening on 127.0.0.1:80 and :443");
		Thread.currentThread().join();
	}

	private static File dir() {
		String d = System.getProperty("backend.dir");
		if (d != null) {
			return new File(d);
		}
		File f = new File("stubs/backend");
		return f.isDirectory() ? f : new File(".");
	}

	private static void start() throws Exception {
		InetAddress local = InetAddress.getByName("app.service.example"); // the hosts file's address
		HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 50);
		HttpsServer https = null;
		try {
			https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
			File dir = dir();
			Api api;
			try (InputStream in = new FileInputStream(new File(dir, "data.json"))) {
				api = new Api(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
			}
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(new File(dir, "backend-key.p12"))) {
				ks.load(in, STORE_PASSWORD);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(ks, STORE_PASSWORD);
			SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
			ssl.init(kmf.getKeyManagers(), null, null);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			HttpHandler handler = ex -> handle(api, ex);
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", handler);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "backend");
					t.setDaemon(true);
					return t;
				}));
			}
		} catch (Exception e) {
			http.stop(0);
			if (https != null) {
				https.stop(0);
			}
			throw e;
		}
		HttpsServer secure = https;
		Thread starter = new Thread(() -> { // a daemon starter makes the servers' dispatcher threads daemons too
			http.start();
			secure.start();
		});
		starter.setDaemon(true);
		starter.start();
		starter.join();
	}

	/** True when something on port 80 answers homeVersion as this server does. */
	private static boolean answers() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://app.service.example/enterprises/new/homeVersion").openConnection();
			c.setConnectTimeout(2000);
			c.setReadTimeout(2000);
			return c.getResponseCode() == 200 && new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("home_version");
		} catch (Exception e) {
			return false;
		}
	}

	private static void handle(Api api, HttpExchange ex) {
		Api.Answer a;
		try {
			Map<String, String> params = new HashMap<>();
			Map<String, byte[]> files = new HashMap<>();
			readForm(ex.getRequestURI().getRawQuery(), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) {
				readMultipart(body, type, params, files);
			} else if (body.length > 0) {
				readForm(new String(body, StandardCharsets.UTF_8), params);
			}
			a = api.answer(ex.getRequestURI().getPath(), params, files);
		} catch (Exception e) {
			e.printStackTrace();
			a = new Api.Answer(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		try (OutputStream out = ex.getResponseBody()) {
			ex.getResponseHeaders().set("Content-Type", a.type);
			ex.sendResponseHeaders(a.code, a.body.length == 0 ? -1 : a.body.length);
			out.write(a.body);
		} catch (Exception e) {
			// the client went away
		}
	}

	private static void readForm(String s, Map<String, String> params) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

	private static void readMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
		String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, mark, 0);
		while (start >= 0) {
			int headStart = start + mark.length + 2;
			int next = indexOf(body, mark, headStart);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
				Matcher m = NAME.matcher(head);
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				content.write(body, headEnd + 4, Math.max(0, next - 2 - (headEnd + 4)));
				if (m.find()) {
					if (head.contains("filename=")) {
						files.put(m.group(1), content.toByteArray());
					} else {
						params.put(m.group(1), content.toString(StandardCharsets.UTF_8));
					}
				}
			}
			start = next;
		}
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
