package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the app's backend (http://service.example/easySupport) and its H5 host
 * (m.shop.example). POST /easySupport takes {"method":"EasySupport.X","params":{...}} and
 * answers {"Code","Message","Result"}; any other request gets a small HTML page (or a
 * placeholder image). Port: -Dbackend.port (80); seed: -Dbackend.seed
 * (stubs/backend/seed.json).
 */
public final class BackendServer {
	private static final String API_PATH = "/easySupport";
	/** A 1x1 grey PNG for the image URLs of the seed. */
	private static final byte[] PIXEL = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4c+YMAATMAmU5mmUsAAAAAElFTkSuQmCC");

	private static HttpServer server;
	private static State state;
	private static final Map<String, Action> ACTIONS = new HashMap<>();

	static {
		AccountActions.register(ACTIONS);
		GoodsActions.register(ACTIONS);
		CartActions.register(ACTIONS);
		OrderActions.register(ACTIONS);
		RefundActions.register(ACTIONS);
		AddressActions.register(ACTIONS);
		CouponActions.register(ACTIONS);
		PointActions.register(ACTIONS);
		StoreActions.register(ACTIONS);
		HomeActions.register(ACTIONS);
		DiscoveryActions.register(ACTIONS);
		GroupActions.register(ACTIONS);
		MessageActions.register(ACTIONS);
		DynamicActions.register(ACTIONS);
		EvaluationActions.register(ACTIONS);
		MemberActions.register(ACTIONS);
		CuratedActions.register(ACTIONS);
	}

	private BackendServer() {
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Backend stand-in listening on port " + server.getAddress().getPort());
	}

	/** Starts the server with fresh state from the seed; does nothing when it already runs. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		state = new State(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")));
		int port = Integer.getInteger("backend.port", 80);
		// Listens where the app's host name points (stubs/hosts), so a run can pick its own address.
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("service.example"), port), 0);
		s.createContext("/", BackendServer::handle);
		s.start();
		server = s;
	}

	/** Drops all state and starts again from the seed, as a fresh server would. */
	public static synchronized void reset() throws IOException {
		state = new State(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")));
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
			String path = ex.getRequestURI().getPath();
			byte[] image = upload(path);
			if (path.endsWith(API_PATH) && !host.startsWith("m.shop.example") && "POST".equals(ex.getRequestMethod())) {
				send(ex, "application/json; charset=utf-8", answer(readBody(ex)).envelope().toString().getBytes(StandardCharsets.UTF_8));
			} else if (image != null) {
				send(ex, image[0] == (byte) 0xFF ? "image/jpeg" : "image/png", image);
			} else if (path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
				send(ex, "image/png", PIXEL);
			} else {
				send(ex, "text/html; charset=utf-8", page(path, ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	/** Runs the action the body names; malformed bodies and unknown actions fail with 999. */
	static Reply answer(String body) {
		JsonObject request;
		try {
			JsonElement e = JsonParser.parseString(body);
			request = e.isJsonObject() ? e.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			request = null;
		}
		if (request == null || !request.has("method")) {
			return Reply.fail("999", "请求格式错误");
		}
		String method = request.get("method").getAsString();
		Action action = ACTIONS.get(method.startsWith("EasySupport.") ? method.substring("EasySupport.".length()) : method);
		if (action == null) {
			return Reply.fail("999", "未知接口 " + method);
		}
		JsonElement params = request.get("params");
		synchronized (BackendServer.class) {
			return action.handle(new Params(params != null && params.isJsonObject() ? params.getAsJsonObject() : null), state);
		}
	}

	/** An image uploaded by PostEasyPostImageTwoUrl (MemberActions), or null. */
	private static byte[] upload(String path) {
		synchronized (BackendServer.class) {
			return MemberActions.upload(path, state);
		}
	}

	/** The H5 order pages place an order (OrderActions.checkoutPage); other paths get their title. */
	private static String page(String path, String query) {
		if (path.endsWith("/orderCheck/topBuyAll") || path.endsWith("/pay/orderCheck")) {
			synchronized (BackendServer.class) {
				return OrderActions.checkoutPage(query, state);
			}
		}
		String title = path.replace("&", "&amp;").replace("<", "&lt;");
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1></body></html>";
	}

	private static String readBody(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
