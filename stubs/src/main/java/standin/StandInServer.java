/*
 * Stand-in server: plays the passport server and the log server, which can't be had here, on one
 * loopback port. It keeps its state in memory and prints what it would send (the SMS codes).
 * Written from the app's callers; not the real servers.
 *
 *   java -cp stubs/target/classes standin.StandInServer [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public final class StandInServer {

	/** A registered account. Passwords are kept as they arrive (Base64 text). */
	static final class User {
		String password;
		String nickname;
		String phone;
		String question;
		String answer;
		long type;
	}

	private final HttpServer server;
	private final Map<String, User> users = new ConcurrentHashMap<>();
	/** Phone number to the last code sent to it. */
	private final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Map<String, List<Map<String, Object>>> events = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private volatile List<String> cdnDomains;
	private int nameCounter = 1000;

	public StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		server.start();
		System.out.println("Stand-in server at " + server.getUrl());
		System.out.println("  passport: -Dpassport.base.url=" + server.getUrl());
		System.out.println("  log:      -Duulog.main.url=" + server.getUrl() + " -Duulog.cdn.url=" + server.getUrl() + "cdn");
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The base address, as "http://127.0.0.1:port/". */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The domains the CDN list answers; by default this server alone. */
	public void setCdnDomains(List<String> domains) {
		cdnDomains = domains;
	}

	/** The events the log server has received under a key, oldest first. */
	public List<Map<String, Object>> getEvents(String eventKey) {
		return events.getOrDefault(eventKey, Collections.emptyList());
	}

	/** The last verification code sent to a phone, as the SMS would carry it. */
	public String getSentCode(String phone) {
		return codes.get(phone);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			byte[] body = exchange.getRequestBody().readAllBytes();
			if (path.equals("icon.png")) {
				reply(exchange, 200, "image/png", icon());
			} else if (path.equals("cdn")) {
				List<String> domains = cdnDomains != null ? cdnDomains : List.of(getUrl());
				reply(exchange, 200, Json.write(Map.of("data", Map.of("uulog_domain", domains))));
			} else if (path.contains(".do")) {
				String form = new String(body, StandardCharsets.UTF_8);
				Map<String, Object> params = new LinkedHashMap<>();
				for (String pair : form.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0 && pair.substring(0, eq).equals("jsonString")) {
						params = Json.parseObject(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				Map<String, Object> answer = passport(path.substring(0, path.indexOf(".do")), params);
				System.out.println("[passport] " + path + " -> " + answer);
				reply(exchange, 200, Json.write(answer));
			} else {
				InputStream in = new java.io.ByteArrayInputStream(body);
				if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
					in = new GZIPInputStream(in);
				}
				Map<String, Object> posted = Json.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				List<Map<String, Object>> list = events.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>()));
				for (Object event : (List<?>) posted.get("data")) {
					list.add(castMap(event));
				}
				System.out.println("[log] " + path + " <- " + posted.get("data"));
				reply(exchange, 200, "{\"code\":0}");
			}
		} catch (RuntimeException e) {
			reply(exchange, 400, Json.write(Map.of("code", 99, "message", String.valueOf(e))));
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> castMap(Object value) {
		return (Map<String, Object>) value;
	}

	private synchronized Map<String, Object> passport(String name, Map<String, Object> p) {
		String username = (String) p.get("username");
		User user = username == null ? null : users.get(username);
		switch (name) {
		case "registerPassport": {
			if (username == null || username.isEmpty() || p.get("password") == null) {
				return code(99);
			}
			if (user != null) {
				return code(1);
			}
			// Type 2 registers a phone number as the name; the code sent to it comes as serialNumber.
			boolean byPhone = Long.valueOf(2).equals(p.get("type"));
			if (byPhone && !String.valueOf(codes.get(username)).equals(p.get("serialNumber"))) {
				return code(8);
			}
			user = new User();
			user.phone = byPhone ? username : null;
			user.password = (String) p.get("password");
			user.nickname = username;
			user.type = p.get("type") instanceof Long ? (Long) p.get("type") : 0;
			users.put(username, user);
			return userInfo(username, user);
		}
		case "loginPassport":
			if (p.get("ssoToken") != null && username == null) {
				username = (String) p.get("ssoToken");
				user = users.get(username);
				return user == null ? code(3) : userInfo(username, user);
			}
			if (user == null) {
				return code(2);
			}
			return user.password.equals(p.get("password")) ? userInfo(username, user) : code(3);
		case "getUsername": {
			String suggestion;
			do {
				suggestion = "user" + (nameCounter++);
			} while (users.containsKey(suggestion));
			return message(suggestion);
		}
		case "getBindPhone":
			if (user == null) {
				return code(2);
			}
			return user.phone == null ? code(66) : message(user.phone);
		case "getSettedQuestion":
			if (user == null) {
				return code(2);
			}
			return user.question == null ? code(10) : message(user.question);
		case "sendVerifyCode": {
			String phone = (String) p.get("phoneNo");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return code(65);
			}
			String sent = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, sent);
			System.out.println("[sms] to " + phone + ": verification code " + sent);
			return code(0);
		}
		case "bindPhoneNumber":
		case "verifyPhoneNumber":
			if (user == null) {
				return code(2);
			}
			if (!codeMatches(p)) {
				return code(8);
			}
			if (name.equals("bindPhoneNumber")) {
				user.phone = (String) p.get("phoneNo");
			} else if (!p.get("phoneNo").equals(user.phone)) {
				return code(66);
			}
			return code(0);
		case "verifyQuestion":
			if (user == null) {
				return code(2);
			}
			if (user.question == null) {
				return code(10);
			}
			return user.answer.equals(p.get("answer")) ? message(user.question) : code(51);
		case "changePassword": {
			if (user == null) {
				return code(2);
			}
			long type = (Long) p.get("type");
			boolean allowed = type == 1 ? user.answer != null && user.answer.equals(p.get("answer"))
					: type == 2 ? user.password.equals(p.get("oldPassword"))
					: type == 3 && user.phone != null && user.phone.equals(p.get("phoneNo")) && codeMatches(p);
			if (!allowed) {
				return code(type == 1 ? 51 : type == 2 ? 3 : 8);
			}
			user.password = (String) p.get("newPassword");
			return code(0);
		}
		case "setAnswer":
			if (user == null) {
				return code(2);
			}
			user.question = (String) p.get("question");
			user.answer = (String) p.get("answer");
			return code(0);
		case "setNickName":
			if (user == null) {
				return code(2);
			}
			if (!user.password.equals(p.get("password"))) {
				return code(3);
			}
			user.nickname = (String) p.get("nickName");
			return code(0);
		case "logoutPassport":
			return code(user == null ? 24 : 0);
		case "checkSSOToken":
			return code(users.containsKey(String.valueOf(p.get("token"))) ? 0 : 24);
		case "getAgreement":
			return message("User agreement: your account and its data stay yours. Keep your password safe.");
		case "getConnection":
			return message("Service line: write to support, 9:00-18:00");
		default:
			return code(99);
		}
	}

	private boolean codeMatches(Map<String, Object> p) {
		String sent = codes.get(String.valueOf(p.get("phoneNo")));
		return sent != null && sent.equals(p.get("verifyCode"));
	}

	private Map<String, Object> userInfo(String username, User user) {
		Map<String, Object> info = code(0);
		info.put("userName", username);
		info.put("nickname", user.nickname);
		info.put("phone", user.phone);
		info.put("question", user.question);
		info.put("userType", user.type);
		// The session token names the account: the app reads it as the account's name.
		info.put("token", username);
		info.put("session", Map.of("iconUrl", getUrl() + "icon.png"));
		return info;
	}

	private static Map<String, Object> code(int code) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("code", code);
		return answer;
	}

	private static Map<String, Object> message(String message) {
		Map<String, Object> answer = code(0);
		answer.put("message", message);
		return answer;
	}

	/** A small solid placeholder picture for account icons. */
	private static byte[] icon() throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 48; x++) {
				image.setRGB(x, y, 0x3F7FBF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String json) throws IOException {
		reply(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
