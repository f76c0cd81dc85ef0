// Stand-in for the Beldelin platform server: accounts, orders, server list, user service, version check, tracker, QQ wallet and receipts in memory; not the real service.
package com.beldelin.platform.server;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class PlatformServer {
	/** Every request as path + "?" + its query and form fields (decoded). */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Version-check answer; "0" means no newer version. */
	public volatile String lastVersion = "0";
	public volatile boolean forceUpdate = false;
	public volatile int updateType = 1;
	public volatile String updateNotice = "A new version is available.";
	/** Set by a test: the next apk answer's connection ends after this many bytes; 0 = the whole file. */
	public volatile int apkCut = 0;
	/** User-service switches: push polling off, role log on. */
	public volatile boolean pushOn = false;
	public volatile boolean logOn = true;
	/** Push messages handed out by user/push, each a JSON object {type, text, href, title}. */
	public final List<String> pushMessages = Collections.synchronizedList(new ArrayList<String>());
	/** User-service start and exit pages (the index.html text), served zipped as user/start.zip, user/exit.zip; "" = none. */
	public volatile String startPage = "";
	public volatile String exitPage = "";
	/** QQ wallet balance per openid; none = 0. */
	public final Map<String, Integer> qqBalances = Collections.synchronizedMap(new HashMap<String, Integer>());
	/** Carrier SMS pay config by "productId/gameCode" (JSON text); none = "{}". Tests fill it. */
	public final Map<String, String> smsConfigs = Collections.synchronizedMap(new HashMap<String, String>());
	/** Province code by mobile-number segment for the area look-up; tests fill it. */
	public final Map<String, String> phoneAreas = Collections.synchronizedMap(new HashMap<String, String>());

	private HttpServer server;
	private int nextUid = 10000;
	private int nextOrder = 1;
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Account> tokens = new HashMap<String, Account>();
	private final Map<String, Account> guests = new HashMap<String, Account>();
	private final Map<String, Account> channelUsers = new HashMap<String, Account>();
	private final Map<String, Order> orders = new HashMap<String, Order>();
	private final Map<String, String> qqTokens = new HashMap<String, String>();
	/** WeChat sign-in tokens handed out (WeixinProxy keeps one as wxToken and sends it back) and their WeChat user. */
	private final Map<String, String> wxTokens = new HashMap<String, String>();

	static final class Account {
		String uid, uname, pass, token;
		boolean guest;
		String device;
	}

	static final class Order {
		String id, channel, uid;
		int amount;
		String historyId;
	}

	public void start() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		Map<String, String> p = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), p);
		parse(new String(readAll(exchange.getRequestBody()), "UTF-8"), p);
		StringBuilder line = new StringBuilder(path).append("?");
		for (Map.Entry<String, String> e : p.entrySet()) {
			line.append(line.charAt(line.length() - 1) == '?' ? "" : "&").append(e.getKey()).append("=").append(e.getValue());
		}
		requests.add(line.toString());
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			if (path.startsWith("update/") && path.endsWith(".apk")) {
				type = "application/vnd.android.package-archive";
				body = Arrays.copyOf(("APK " + path.substring(7)).getBytes("UTF-8"), 4096);
			} else if (path.equals("user/start.zip") || path.equals("user/exit.zip")) {
				type = "application/zip";
				body = zip(path.equals("user/start.zip") ? startPage : exitPage);
			} else if (path.startsWith("web/")) {
				type = "text/html; charset=utf-8";
				body = ("<html><body><h3>Beldelin " + path.substring(4) + "</h3></body></html>").getBytes("UTF-8");
			} else {
				JSONObject answer;
				synchronized (this) {
					answer = answer(path, p);
				}
				body = answer.toString().getBytes("UTF-8");
			}
		} catch (Exception e) {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		int cut = path.endsWith(".apk") && apkCut > 0 ? apkCut : body.length;
		apkCut = cut < body.length ? 0 : apkCut;
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body, 0, cut);
		out.flush();
		out.close();
	}

	private JSONObject answer(String path, Map<String, String> p) throws Exception {
		if (path.equals("user/login")) {
			Account a = accounts.get(get(p, "username"));
			if (empty(p, "username") || empty(p, "userpass")) {
				return fail(1, "Account and password are required");
			} else if (a == null) {
				return fail(2, "Account does not exist");
			} else if (a.pass == null || !a.pass.equals(p.get("userpass"))) {
				return fail(5, "Incorrect password");
			}
			return user(a, false, "");
		} else if (path.equals("user/regist")) {
			if (empty(p, "username") || empty(p, "userpass")) {
				return fail(1, "Account and password are required");
			} else if (accounts.containsKey(p.get("username"))) {
				return fail(6, "Account name already taken");
			}
			Account a = newAccount(p.get("username"), p.get("userpass"));
			accounts.put(a.uname, a);
			return user(a, true, "");
		} else if (path.equals("user/autoRegist")) {
			if (empty(p, "device")) {
				return fail(1, "Device id is required");
			}
			Account a = guests.get(p.get("device"));
			boolean isNew = a == null;
			if (isNew) {
				a = newAccount(null, null);
				a.uname = "guest" + a.uid;
				a.guest = true;
				a.device = p.get("device");
				guests.put(a.device, a);
			}
			return user(a, isNew, "");
		} else if (path.equals("user/bind")) {
			Account a = tokens.get(get(p, "klsso"));
			if (a == null) {
				return fail(4, "Login expired, please log in again");
			} else if (!a.guest) {
				return fail(8, "Only a guest account can be bound");
			} else if (empty(p, "username") || empty(p, "userpass")) {
				return fail(1, "Account and password are required");
			} else if (accounts.containsKey(p.get("username"))) {
				return fail(6, "Account name already taken");
			}
			guests.remove(a.device);
			a.guest = false;
			a.uname = p.get("username");
			a.pass = p.get("userpass");
			accounts.put(a.uname, a);
			return user(a, false, "");
		} else if (path.equals("user/changePassword")) {
			Account a = tokens.get(get(p, "klsso"));
			if (a == null) {
				return fail(4, "Login expired, please log in again");
			} else if (a.pass == null || !a.pass.equals(p.get("oldpass"))) {
				return fail(5, "Incorrect password");
			} else if (empty(p, "newpass")) {
				return fail(1, "New password is required");
			}
			a.pass = p.get("newpass");
			return user(a, false, "");
		} else if (path.equals("user/thirdPartyLogin")) {
			JSONObject data;
			try {
				data = new JSONObject(get(p, "data"));
			} catch (Exception e) {
				return fail(1, "Bad channel data");
			}
			String cid = null;
			for (String key : new String[] { "uid", "userId", "user_id", "openid", "userid", "uname", "access_token", "accessToken", "token", "code" }) {
				if (cid == null && data.optString(key, "").length() > 0) {
					cid = data.optString(key);
				}
			}
			if (cid == null) {
				cid = wxTokens.get(data.optString("wxToken"));
			}
			if (empty(p, "suffix") || cid == null) {
				return fail(1, "Bad channel data");
			}
			String key = p.get("suffix") + ":" + cid;
			Account a = channelUsers.get(key);
			boolean isNew = a == null;
			if (isNew) {
				a = newAccount(cid + ("1".equals(p.get("debug")) ? "_" : "@") + p.get("suffix"), null);
				channelUsers.put(key, a);
			}
			if ("weixin".equals(p.get("suffix"))) {
				String token = "wxt" + UUID.randomUUID().toString().substring(0, 8);
				wxTokens.put(token, cid);
				return user(a, isNew, token);
			}
			JSONObject relay = new JSONObject().put("sid", cid).put("access_token", data.optString("access_token", cid));
			return user(a, isNew, relay.toString());
		} else if (path.equals("user/service")) {
			JSONObject d = new JSONObject().put("push_on", pushOn ? 0 : 1).put("log_on", logOn ? 0 : 1)
					.put("push_url", baseUrl() + "user/push").put("log_url", baseUrl() + "user/rolelog").put("interval_time", 60)
					.put("t", (int) (System.currentTimeMillis() / 1000)).put("start_url", startPage.length() == 0 ? "" : baseUrl() + "user/start.zip").put("start_times", 1)
					.put("exit_url", exitPage.length() == 0 ? "" : baseUrl() + "user/exit.zip");
			return ok(d);
		} else if (path.equals("user/push")) {
			JSONArray list = new JSONArray();
			synchronized (pushMessages) {
				for (String m : pushMessages) {
					list.put(new JSONObject(m));
				}
			}
			return ok(list);
		} else if (path.equals("order/create")) {
			return createOrder(p);
		} else if (path.equals("server/list")) {
			JSONArray all = new JSONArray(readServers());
			JSONArray list = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject s = all.getJSONObject(i);
				if (s.getString("productId").equals(p.get("pid")) && (!"0".equals(p.get("all")) || "1".equals(s.getString("runningStatus")))) {
					list.put(s);
				}
			}
			if (!knownProduct(p.get("pid"))) {
				return fail(9, "Unknown product");
			}
			return ok(null).put("servers", list);
		} else if (path.startsWith("sms/") && path.endsWith(".html")) {
			String config = smsConfigs.get(path.substring(4, path.length() - 5));
			return new JSONObject(config == null ? "{}" : config);
		} else if (path.equals("mobilearea")) {
			String area = phoneAreas.get(get(p, "m"));
			return area == null ? fail(1, "Unknown number") : ok(area);
		} else if (path.startsWith("pay/")) {
			return receipt(path.substring(4), p);
		} else if (path.equals("qpay/getbalance.php") || path.equals("qpay/payinterfacev3.php")) {
			return qqWallet(path.startsWith("qpay/getbalance"), p);
		} else if (path.equals("update/check")) {
			if (empty(p, "appid")) {
				return fail(1, "appid is required");
			}
			return ok(new JSONObject().put("last_version", lastVersion).put("force_update", forceUpdate).put("update_type", updateType)
					.put("update_url", baseUrl() + "update/" + p.get("appid") + "-" + lastVersion + ".apk").put("update_notice", updateNotice));
		} else if (path.startsWith("tracker/")) {
			return empty(p, "product_id") ? fail(1, "product_id is required") : ok(null);
		} else if (path.equals("user/rolelog") || path.equals("ad/init") || path.equals("qpay/award") || path.startsWith("notify/")) {
			return ok(null);
		}
		return fail(404, "Unknown request " + path);
	}

	private JSONObject createOrder(Map<String, String> p) throws Exception {
		Account a = tokens.get(get(p, "klsso"));
		if (a == null) {
			return fail(4, "Please log in first");
		} else if (!knownProduct(p.get("pid"))) {
			return fail(9, "Unknown product");
		} else if (empty(p, "channel")) {
			return fail(1, "channel is required");
		}
		JSONObject ext;
		try {
			ext = new JSONObject(empty(p, "ext") ? "{}" : p.get("ext"));
		} catch (Exception e) {
			return fail(1, "Bad order data");
		}
		Order o = new Order();
		o.channel = p.get("channel");
		o.uid = a.uid;
		String amount = ext.optString("price", ext.optString("total_fee", ext.optString("order_price", get(p, "price"))));
		try {
			o.amount = Math.round(Float.parseFloat(amount));
		} catch (Exception e) {
			o.amount = 0;
		}
		// channel_<unix seconds><2 digits>_pid: T store reads the time back, unipay pads the id to 24 characters
		o.id = o.channel + "_" + System.currentTimeMillis() / 1000 + String.format("%02d", nextOrder++ % 100) + "_" + p.get("pid");
		orders.put(o.id, o);
		JSONObject d = new JSONObject().put("order_id", o.id).put("token", "ot" + o.id.hashCode()).put("amount", o.amount)
				.put("submit_time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		if ("weixin".equals(o.channel)) {
			long now = System.currentTimeMillis() / 1000;
			d.put("PayParams", new JSONObject().put("prepayid", "wx" + o.id).put("package", "Sign=WXPay").put("noncestr", Long.toHexString(now))
					.put("timestamp", String.valueOf(now)).put("sign", Integer.toHexString(o.id.hashCode())));
		} else if ("qpay".equals(o.channel)) {
			d.put("token_id", "qp" + o.id).put("sign", Integer.toHexString(o.id.hashCode()));
		} else if ("vivo".equals(o.channel)) {
			d.put("vivoOrder", "vv" + o.id).put("accessKey", Integer.toHexString((o.id + a.token).hashCode()));
		}
		return ok(d);
	}

	private JSONObject receipt(String channel, Map<String, String> p) throws Exception {
		String id = empty(p, "order_id") ? get(p, "oid") : p.get("order_id");
		Order o = orders.get(id);
		if (id.length() == 0 && !empty(p, "price")) {
			o = new Order();
			o.id = channel + "_direct_" + (nextOrder++);
			o.channel = channel;
			o.amount = Integer.parseInt(p.get("price"));
			orders.put(o.id, o);
		} else if (id.length() == 0) {
			return fail(1, "order_id is required");
		} else if (o == null) {
			return fail(11, "Order does not exist");
		} else if (!empty(p, "user_id") && !p.get("user_id").equals(o.uid)) {
			return fail(12, "Order belongs to another user");
		}
		if (o.historyId == null) {
			o.historyId = "h" + (nextOrder++);
		}
		return ok(new JSONObject().put("order_id", o.id).put("pay_amount", o.amount).put("pay_coins", o.amount).put("history_id", o.historyId));
	}

	private JSONObject qqWallet(boolean balanceOnly, Map<String, String> p) throws Exception {
		JSONObject ext = new JSONObject(empty(p, "ext") ? "{}" : p.get("ext"));
		String openid = ext.optString("openid", "");
		int amt = ext.optInt("amt", 0);
		if (balanceOnly && (openid.length() == 0 || ext.optString("openkey", "").length() == 0)) {
			return fail(4, "Login expired").put("msg", "Login expired");
		}
		if (!balanceOnly && !openid.equals(qqTokens.get(get(p, "token")))) {
			return fail(4, "Login expired").put("msg", "Login expired");
		}
		Integer stored = qqBalances.get(openid);
		int balance = stored == null ? 0 : stored.intValue();
		String token = balanceOnly ? "qt" + UUID.randomUUID().toString().substring(0, 8) : get(p, "token");
		qqTokens.put(token, openid);
		JSONObject d = new JSONObject().put("balance", balance).put("token", token);
		if (!balanceOnly && balance < amt) {
			return fail(10, "Balance short").put("msg", "Balance short").put("data", d);
		}
		if (!balanceOnly) {
			qqBalances.put(openid, balance - amt);
			d.put("balance", balance - amt);
		}
		return ok(d).put("msg", "ok");
	}

	private Account newAccount(String uname, String pass) {
		Account a = new Account();
		a.uid = String.valueOf(nextUid++);
		a.uname = uname;
		a.pass = pass;
		return a;
	}

	/** A fresh session token for the account, answered as the user data BeldelinEntity reads. */
	private JSONObject user(Account a, boolean isNew, String relay) throws Exception {
		if (a.token != null) {
			tokens.remove(a.token);
		}
		a.token = "sso" + a.uid + UUID.randomUUID().toString().substring(0, 8);
		tokens.put(a.token, a);
		return ok(new JSONObject().put("uid", a.uid).put("ipv4", "127.0.0.1").put("indulge", "0").put("uname", a.uname)
				.put("KL_SSO", a.token).put("KL_PERSON", "person" + a.uid).put("isnew", String.valueOf(isNew)).put("data", relay));
	}

	private boolean knownProduct(String pid) throws Exception {
		JSONArray all = new JSONArray(readServers());
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("productId").equals(pid)) {
				return true;
			}
		}
		return false;
	}

	private String readServers() throws IOException {
		return new String(readAll(new FileInputStream("stubs/com/beldelin/platform/server/servers.json")), "UTF-8");
	}

	private static JSONObject ok(Object data) throws Exception {
		JSONObject o = new JSONObject().put("retcode", 0).put("retmsg", "ok");
		return data == null ? o : o.put("data", data);
	}

	private static JSONObject fail(int code, String msg) throws Exception {
		return new JSONObject().put("retcode", code).put("retmsg", msg).put("data", "");
	}

	private static String get(Map<String, String> p, String key) {
		return p.containsKey(key) ? p.get(key) : "";
	}

	private static boolean empty(Map<String, String> p, String key) {
		return get(p, key).length() == 0;
	}

	private static void parse(String query, Map<String, String> into) throws IOException {
		if (query == null || query.length() == 0) {
			return;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
	}

	private static byte[] zip(String index) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("index.html"));
		zip.write(index.getBytes("UTF-8"));
		zip.close();
		return out.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
