// Stand-in for the app's backend: the JSON HTTP API (/mobile/*.action), images and pages, and the push socket, in memory.
// The app reaches it as its proxy: an https request's CONNECT tunnel is answered with TLS under a self-signed certificate made at start
// for the hosts the app names (tests trust it through `tls`); plain http goes straight on.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class AuctServer {
	public interface H {
		JsonObject go(Req q) throws Exception;
	}

	/** A request: its path and its form fields (an uploaded file's field holds the path it is served under). */
	public static class Req {
		public String path;
		public final Map<String, String> p = new HashMap<String, String>();

		public String p(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		public int i(String k) {
			try {
				return Integer.parseInt(p(k).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	public static final Gson G = new Gson();
	public final Map<String, H> paths = new HashMap<String, H>();
	public final Map<String, List<JsonObject>> db = new HashMap<String, List<JsonObject>>();
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	public final List<JsonObject> frames = new CopyOnWriteArrayList<JsonObject>();
	public final Map<Socket, String> clients = new ConcurrentHashMap<Socket, String>();
	/** The chat sockets (those that sent client_login, as SocketClientThread does); pushes skip them. */
	public final java.util.Set<Socket> chats = ConcurrentHashMap.newKeySet();
	/** Handles the other frames a client sends (Social relays chat messages). */
	public java.util.function.BiConsumer<Socket, JsonObject> onFrame;
	public JsonObject seed;
	/** The hosts the app calls over https (its two addresses also as DNS names, which HttpClient 4.0 matches them against). */
	static final String HOSTS = "dns:auction.example,dns:app.example,dns:api.example,dns:api.auction.example,dns:server.example,dns:auction-api.example,"
			+ "dns:auct-server.example,dns:shop.example,dns:aiyipai.example,dns:backend.example,dns:api.gallery.example,dns:media.example,"
			+ "dns:update.example,dns:auction-host.example,dns:www.kuaidi100.com,dns:m.kuaidi100.com,dns:api.weixin.qq.com,"
			+ "ip:203.0.113.251,ip:192.168.1.251,dns:203.0.113.251,dns:192.168.1.251";
	/** The paths the app asked over plain http (through the proxy, not its tunnel); tests check that there are none. */
	public final java.util.Set<String> cleartext = ConcurrentHashMap.newKeySet();
	/** Holds the certificate and its key, and trusts it: the server side of the tunnels, and the client side for tests. */
	public SSLContext tls;
	/** The proxy's port (the app's http.proxyPort) and the push socket's. */
	public int port, pushPort;
	private HttpServer http;
	private ServerSocket proxy, push;

	public static void main(String[] args) throws Exception {
		AuctServer s = start(Integer.parseInt(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("AuctServer http 127.0.0.1:" + s.port + " push 127.0.0.1:" + s.pushPort);
	}

	public static AuctServer start(int port) throws IOException {
		return start(port, 0);
	}

	public static AuctServer start(int port, int pushPort) throws IOException {
		final AuctServer s = new AuctServer();
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.http.createContext("/", x -> s.serve(x));
		s.http.start();
		s.tls = tls();
		s.proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		s.port = s.proxy.getLocalPort();
		Thread p = new Thread(() -> s.serveProxy(), "auct-proxy");
		p.setDaemon(true);
		p.start();
		s.push = new ServerSocket(pushPort, 50, InetAddress.getLoopbackAddress());
		s.pushPort = s.push.getLocalPort();
		Thread t = new Thread(() -> s.accept(), "auct-push");
		t.setDaemon(true);
		t.start();
		return s;
	}

	public void stop() throws IOException {
		http.stop(0);
		proxy.close();
		push.close();
		for (Socket c : clients.keySet())
			c.close();
	}

	public AuctServer() throws IOException {
		InputStream in = AuctServer.class.getResourceAsStream("auct-seed.json");
		if (in == null)
			in = new FileInputStream("stubs/server/backend/auct-seed.json");
		seed = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
		in.close();
		for (Map.Entry<String, JsonElement> e : seed.entrySet())
			if (e.getValue().isJsonArray())
				for (JsonElement o : e.getValue().getAsJsonArray())
					t(e.getKey()).add(o.getAsJsonObject());
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet())
			files.put(e.getKey(), img(e.getValue().getAsString(), e.getKey()));
		routes();
	}

	private void routes() {
		on("listCategory", q -> ok(Base64.getEncoder().encodeToString(G.toJson(t("categories")).getBytes(UTF_8))));
		on("listAd", q -> {
			JsonObject r = new JsonObject();
			r.add("adList", G.toJsonTree(t("ads")));
			return ok(r);
		});
		on("login", q -> {
			String name = q.p("loginName");
			JsonObject m = find("members", "loginName", name);
			if (q.i("type") == 0) {// 手机号+密码
				if (m == null)
					m = find("members", "mobile", name);
				if (m == null)
					return refuse("该手机号尚未注册");
				if (!q.p("loginPassword").equals(s(m, "loginPassword")))
					return refuse("密码错误");
			} else if (m == null) {// 微信(1)/QQ(2)首次登录即注册
				m = G.fromJson("{\"loginName\":\"\",\"mobile\":\"\",\"showName\":\"\",\"photo\":\"\",\"vFlag\":0,\"certificationFlag\":0,"
						+ "\"invateCode\":\"\",\"province\":\"\",\"intro\":\"\",\"fans\":\"0\",\"focus\":\"0\",\"praiseNum\":\"0\"}", JsonObject.class);
				m.addProperty("loginName", name);
				add("members", m);
				m.addProperty("memberId", m.get("id").getAsInt());
				m.addProperty("token", "token-" + m.get("id").getAsInt());
			}
			JsonObject u = member(m);
			JsonArray a = new JsonArray();
			a.add(u);
			return ok(u, "member", a);
		});
		on("certificateStatusMember", q -> {
			JsonObject m = find("members", "id", q.p("memberId"));
			if (m == null)
				return refuse("用户不存在");
			JsonObject r = new JsonObject();
			r.add("certificationFlag", m.get("certificationFlag"));
			r.add("invateCode", m.get("invateCode"));
			return ok(r);
		});
		on("findShop", q -> {
			JsonObject shop = find("shops", "memberId", q.p("memberId"));
			return shop == null ? ok("0", "shop", "0") : ok(shop, "shop", shop);
		});
		Members.install(this);
		Pages.install(this);
		Orders.install(this);
		Works.install(this);
		Bids.install(this);
		Social.install(this);
		Dynamics.install(this);
	}

	/** Adds a path: a bare name stands for /mobile/NAME.action. */
	public void on(String name, H h) {
		paths.put(name.startsWith("/") ? name : "/mobile/" + name + ".action", h);
	}

	public static JsonObject ok(Object result, Object... keyValues) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 200);
		o.add("result", G.toJsonTree(result));
		for (int i = 0; i < keyValues.length; i += 2)
			o.add((String) keyValues[i], G.toJsonTree(keyValues[i + 1]));
		return o;
	}

	/** Leaves the lists `keys` of o out when they are empty, as the platform sends a reply with nothing in a list; returns o. */
	public static JsonObject drop(JsonObject o, String... keys) {
		for (String k : keys)
			if (o.has(k) && o.get(k).isJsonArray() && o.getAsJsonArray(k).size() == 0)
				o.remove(k);
		return o;
	}

	public static JsonObject refuse(String msg) {
		return reply(206, msg);
	}

	public static JsonObject reply(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return o;
	}

	public List<JsonObject> t(String table) {
		List<JsonObject> l = db.get(table);
		if (l == null)
			db.put(table, l = new CopyOnWriteArrayList<JsonObject>());
		return l;
	}

	public JsonObject find(String table, String key, String value) {
		for (JsonObject o : t(table))
			if (s(o, key).equals(value))
				return o;
		return null;
	}

	public List<JsonObject> all(String table, String key, String value) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject o : t(table))
			if (s(o, key).equals(value))
				r.add(o);
		return r;
	}

	/** Stores a row under the next free id. */
	public JsonObject add(String table, JsonObject o) {
		int id = 0;
		for (JsonObject e : t(table))
			id = Math.max(id, e.get("id").getAsInt());
		o.addProperty("id", id + 1);
		t(table).add(o);
		return o;
	}

	public static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** A member as the app sees it (no password). */
	public static JsonObject member(JsonObject m) {
		JsonObject u = m.deepCopy();
		u.remove("loginPassword");
		return u;
	}

	/** Keeps an uploaded file and returns the path it is served under. */
	public String store(String fileName, byte[] b) {
		String path = "/resources/aiyipai/upload/" + (files.size() + 1) + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
		files.put(path, b);
		return path;
	}

	private void serve(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath(), type = "application/json;charset=UTF-8";
		if ("http".equals(x.getRequestURI().getScheme()))
			cleartext.add(path);
		int status = 200;
		byte[] body;
		try {
			H h = paths.get(path);
			String file = path.contains("/resources/") ? path.substring(path.indexOf("/resources/")) : path;
			if (h != null) {
				body = h.go(request(x, path)).toString().getBytes(UTF_8);
			} else if (files.containsKey(file)) {
				body = files.get(file);
				type = file.endsWith(".png") ? "image/png" : "image/jpeg";
			} else if (seed.getAsJsonObject("pages").has(path)) {
				body = s(seed.getAsJsonObject("pages"), path).getBytes(UTF_8);
				type = "text/html;charset=UTF-8";
			} else {
				status = 404;
				body = "not found".getBytes(UTF_8);
				type = "text/plain";
			}
		} catch (Exception e) {
			e.printStackTrace();
			body = reply(500, "服务器异常").toString().getBytes(UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length);
		x.getResponseBody().write(body);
		x.close();
	}

	private Req request(HttpExchange x, String path) throws IOException {
		Req q = new Req();
		q.path = path;
		byte[] raw = x.getRequestBody().readAllBytes();
		String ct = x.getRequestHeaders().getFirst("Content-Type");
		form(q, x.getRequestURI().getRawQuery());
		if (ct != null && ct.startsWith("multipart/form-data")) {
			String[] parts = new String(raw, ISO_8859_1).split(Pattern.quote("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")));
			for (int i = 0; i < parts.length; i++) {
				String part = parts[i];
				int h = part.indexOf("\r\n\r\n");
				Matcher n = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(part);
				if (h < 0 || !n.find() || n.start() > h)
					continue;
				Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
				// loopj 1.4.3 leaves the last part unterminated: only a part followed by a boundary ends in CRLF
				byte[] b = part.substring(h + 4, part.length() - (i < parts.length - 1 && part.endsWith("\r\n") ? 2 : 0)).getBytes(ISO_8859_1);
				q.p.put(n.group(1), f.find() ? store(f.group(1), b) : new String(b, UTF_8));
			}
		} else {
			form(q, new String(raw, UTF_8));
		}
		return q;
	}

	private static void form(Req q, String s) throws IOException {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0)
				q.p.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
		}
	}

	private static byte[] img(String colour, String path) throws IOException {
		BufferedImage b = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = b.createGraphics();
		g.setColor(Color.decode(colour));
		g.fillRect(0, 0, 320, 200);
		g.dispose();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(b, path.endsWith(".png") ? "png" : "jpg", o);
		return o.toByteArray();
	}

	private static SSLContext tls() throws IOException {
		try {
			Path ks = Files.createTempFile("auct", ".p12");
			Files.delete(ks);
			Process k = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-keystore", ks.toString(),
					"-storetype", "PKCS12", "-storepass", "auct-stand-in", "-alias", "auct", "-keyalg", "EC", "-dname", "CN=auct stand-in",
					"-validity", "3650", "-ext", "SAN=" + HOSTS).redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectErrorStream(true).start();
			if (k.waitFor() != 0)
				throw new IOException("keytool failed");
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(ks)) {
				store.load(in, "auct-stand-in".toCharArray());
			}
			Files.delete(ks);
			KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			km.init(store, "auct-stand-in".toCharArray());
			TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tm.init(store);
			SSLContext c = SSLContext.getInstance("TLS");
			c.init(km.getKeyManagers(), tm.getTrustManagers(), null);
			return c;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	// 代理: 读到请求头为止; CONNECT 则应答后在隧道里做 TLS 服务端, 其后(或 http 请求原样)转给 http
	private void serveProxy() {
		while (!proxy.isClosed()) {
			try {
				final Socket c = proxy.accept();
				new Thread(() -> tunnel(c), "auct-proxy-client").start();
			} catch (IOException e) {
			}
		}
	}

	private void tunnel(Socket c) {
		try {
			Socket from = c;
			String head = head(c.getInputStream());
			if (head.startsWith("CONNECT ")) {
				c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
				SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(c, null, c.getPort(), true);
				t.setUseClientMode(false);
				from = t;
				// 隧道里只走一个请求: 以绝对地址转给 http (它不收 "//" 开头的路径), 答完即关
				head = head(t.getInputStream()).replaceFirst(" ", " https://" + head.split(" ")[1]).replaceAll("(?i)\r\nConnection:[^\r]*", "")
						.replaceFirst("\r\n\r\n$", "\r\nConnection: close\r\n\r\n");
			}
			final Socket a = from, b = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort());
			b.getOutputStream().write(head.getBytes(ISO_8859_1));
			new Thread(() -> pipe(b, a), "auct-proxy-back").start();
			pipe(a, b);
		} catch (IOException e) {
			close(c);
		}
	}

	/** A request's line and headers, up to the empty line. */
	private static String head(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		for (int last = 0; last != 0x0d0a0d0a;) {
			int b = in.read();
			if (b < 0)
				throw new IOException("closed");
			head.write(b);
			last = last << 8 | b;
		}
		return head.toString(ISO_8859_1);
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
		}
		close(from);
		close(to);
	}

	private static void close(Socket c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	// 推送: 每帧 4 字节长度(大端) + UTF-8 JSON, 同 SocketClientService

	private void accept() {
		while (!push.isClosed()) {
			try {
				final Socket c = push.accept();
				clients.put(c, "");
				new Thread(() -> read(c), "auct-push-client").start();
			} catch (IOException e) {
			}
		}
	}

	private void read(Socket c) {
		try {
			DataInputStream in = new DataInputStream(c.getInputStream());
			while (true) {
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				JsonObject m = JsonParser.parseString(new String(b, UTF_8)).getAsJsonObject();
				frames.add(m);
				String type = s(m, "type"), sender = s(m, "sender");
				if (!sender.isEmpty())
					clients.put(c, sender);
				if (type.equals("client_login"))
					chats.add(c);
				if (type.equals("client_login") || type.equals("client_heartbeat")) {
					JsonObject r = new JsonObject();
					r.addProperty("type", "111");
					r.addProperty("handlerType", "server_heartbeat");
					r.addProperty("timestamp", System.currentTimeMillis());
					send(c, r);
				} else if (type.equals("client_location") && find("members", "id", sender) != null) {
					find("members", "id", sender).add("longitude", m.get("longitude"));
					find("members", "id", sender).add("latitude", m.get("latitude"));
				} else if (type.equals("client_logout")) {
					clients.put(c, "");
				} else if (onFrame != null) {
					onFrame.accept(c, m);
				}
			}
		} catch (Exception e) {
			clients.remove(c);
		}
	}

	/** Pushes a message to every connected client (to == null) or to the clients of member `to`. */
	public void push(JsonObject m, String to) {
		for (Map.Entry<Socket, String> c : clients.entrySet())
			if (!chats.contains(c.getKey()) && (to == null || to.equals(c.getValue())))
				send(c.getKey(), m);
	}

	void send(Socket c, JsonObject m) {
		synchronized (c) {
			try {
				byte[] b = m.toString().getBytes(UTF_8);
				DataOutputStream o = new DataOutputStream(c.getOutputStream());
				o.writeInt(b.length);
				o.write(b);
				o.flush();
			} catch (IOException e) {
				clients.remove(c);
			}
		}
	}
}
