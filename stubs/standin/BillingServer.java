// Stand-in for the vendor's billing and account server: a small local HTTP server (127.0.0.1, free port) that keeps accounts and orders in memory and records every request.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BillingServer {

	/** One request as the server got it: params from the query and the form body, header names in lower case. */
	public static class Request {
		public String path;
		public String method;
		public Map<String, String> params = new LinkedHashMap<String, String>();
		public Map<String, String> headers = new HashMap<String, String>();

		/** The JSON "params" value the billing sessions send (BillingAbroadHttpSession). */
		public JSONObject billingParams() throws Exception {
			return new JSONObject(params.get("params"));
		}
	}

	/** Answers one path: returns the body sent back. */
	public interface Route {
		String answer(Request request) throws Exception;
	}

	public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	/** Accounts by account name. */
	public final Map<String, JSONObject> accounts = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
	/** Orders by order id. */
	public final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
	/** Feedback uploads as received: game, account, records. */
	public final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final Map<String, Route> routes = new HashMap<String, Route>();
	/** Orders are made unpaid; only a test's own call sets this to make them paid. */
	public volatile boolean paid;

	private final AtomicInteger nextId = new AtomicInteger(1000);
	private HttpServer server;

	public static BillingServer start() throws Exception {
		BillingServer s = new BillingServer();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public BillingServer() {
		// --- payment routes ---
		routes.put("/json/payment/googleplay/prepurchase.post", r -> order(r, "googleplay"));
		routes.put("/json/payment/points/order/card/create.post", r -> order(r, "card"));
		// feedback upload (FeedbackSessionAbroad): keeps the game, the account and the stored records, answers the plain text "success"
		routes.put("/actionimp.json", r -> {
			feedback.add(new JSONObject().put("game", r.params.get("game_id")).put("account", r.params.get("acount")).put("records", r.params.get("extend_data")));
			return "success";
		});

		// --- login routes ---
		// a guest account: one for each device (the note's dvcno), never a second
		routes.put("/json/passport/register/random.post", r -> {
			String device = new JSONObject(r.billingParams().getString("note")).getString("dvcno");
			synchronized (accounts) {
				for (JSONObject a : accounts.values()) {
					if (device.equals(a.optString("device"))) return answer(0, "This device already has a guest account").toString();
				}
				String aid = newId();
				JSONObject a = new JSONObject().put("account", "guest" + aid).put("aid", aid).put("device", device)
						.put("pwd", java.util.UUID.randomUUID().toString().substring(0, 8));
				accounts.put(a.getString("account"), a);
				return answer(1, "ok").put("account", a.get("account")).put("pwd", a.get("pwd")).put("aid", aid).toString();
			}
		});
		routes.put("/json/passport/register.post", r -> {
			JSONObject p = r.billingParams();
			synchronized (accounts) {
				if (accounts.containsKey(p.getString("account"))) return answer(0, "This account name is already taken").toString();
				accounts.put(p.getString("account"), new JSONObject().put("account", p.getString("account")).put("pwd", p.getString("pwd")).put("aid", newId()));
			}
			return answer(1, "ok").toString();
		});
		// checks the password; answers the aid and a new token
		routes.put("/json/passport/login.post", r -> {
			JSONObject p = r.billingParams();
			JSONObject a = accounts.get(p.getString("account"));
			if (a == null || !a.getString("pwd").equals(p.getString("pwd"))) return answer(0, "Wrong account or password").toString();
			return loggedIn(a);
		});

		// a third-party account: found by its type and the provider's user id, or made; answers its aid and a new token
		routes.put("/json/passport/third/login.post", r -> {
			JSONObject p = r.billingParams();
			if (p.optString("uid").isEmpty() || p.optString("token").isEmpty()) return answer(0, "No provider account").toString();
			synchronized (accounts) {
				JSONObject a = null;
				for (JSONObject each : accounts.values()) {
					if (p.getString("type").equals(each.optString("type")) && p.getString("uid").equals(each.optString("uid"))) a = each;
				}
				if (a == null) {
					a = new JSONObject().put("account", p.getString("type") + ":" + p.getString("uid")).put("type", p.getString("type"))
							.put("uid", p.getString("uid")).put("aid", newId());
					accounts.put(a.getString("account"), a);
				}
				return loggedIn(a);
			}
		});

		// --- user center routes ---
		// the account of the request's aid; user info answers what was bound to it
		java.util.function.Function<String, JSONObject> byAid = aid -> {
			synchronized (accounts) {
				for (JSONObject a : accounts.values()) if (aid.equals(a.optString("aid"))) return a;
			}
			return null;
		};
		Route noAccount = r -> answer(0, "No such account").toString();
		routes.put("/json/passport/user/info.post", r -> {
			JSONObject a = byAid.apply(r.billingParams().optString("aid"));
			if (a == null) return noAccount.answer(r);
			return answer(1, "ok").put("email", a.opt("email")).put("mobile", a.opt("mobile")).put("alias", a.opt("alias")).toString();
		});
		// the account takes the chosen name and password; the old name no longer logs in
		routes.put("/json/passport/account/bind.post", r -> {
			JSONObject p = r.billingParams();
			JSONObject a = byAid.apply(p.optString("aid"));
			if (a == null) return noAccount.answer(r);
			synchronized (accounts) {
				if (accounts.containsKey(p.getString("account"))) return answer(0, "This account name is already taken").toString();
				accounts.remove(a.getString("account"));
				a.put("account", p.getString("account")).put("alias", p.getString("account")).put("pwd", p.getString("pwd"));
				accounts.put(a.getString("account"), a);
			}
			return answer(1, "Account bound").toString();
		});
		routes.put("/json/passport/email/bind.post", r -> {
			JSONObject a = byAid.apply(r.billingParams().optString("aid"));
			if (a == null) return noAccount.answer(r);
			a.put("email", r.billingParams().getString("email"));
			return answer(1, "Email bound").toString();
		});
		routes.put("/json/passport/pwd/modify.post", r -> {
			JSONObject p = r.billingParams();
			JSONObject a = byAid.apply(p.optString("aid"));
			if (a == null) return noAccount.answer(r);
			if (!p.getString("oldPwd").equals(a.optString("pwd"))) return answer(0, "Wrong password").toString();
			a.put("pwd", p.getString("newPwd"));
			return answer(1, "Password changed").toString();
		});
		// "sends" a new 6-digit code: kept on the account as smsMobile / smsCode
		routes.put("/json/passport/mobile/code.post", r -> {
			JSONObject a = byAid.apply(r.billingParams().optString("aid"));
			if (a == null) return noAccount.answer(r);
			a.put("smsMobile", r.billingParams().getString("mobile")).put("smsCode", String.valueOf(100000 + new java.util.Random().nextInt(900000)));
			return answer(1, "The code was sent").toString();
		});
		Route bindMobile = r -> {
			JSONObject p = r.billingParams();
			JSONObject a = byAid.apply(p.optString("aid"));
			if (a == null) return noAccount.answer(r);
			if (!p.optString("oldMobile").equals(a.optString("mobile"))) return answer(0, "Wrong bound mobile").toString();
			if (!p.getString("mobile").equals(a.optString("smsMobile")) || !p.getString("code").equals(a.optString("smsCode"))) return answer(0, "Wrong code").toString();
			a.put("mobile", p.getString("mobile")).remove("smsCode");
			return answer(1, "Mobile bound").toString();
		};
		routes.put("/json/passport/mobile/bind.post", bindMobile);
		routes.put("/json/passport/mobile/change.post", bindMobile);
		// customer service: the question is kept on the account
		routes.put("/json/service/question.post", r -> {
			JSONObject a = byAid.apply(r.billingParams().optString("aid"));
			if (a == null) return noAccount.answer(r);
			a.accumulate("questions", r.billingParams().getString("email") + ": " + r.billingParams().getString("content"));
			return answer(1, "Your question was sent").toString();
		});
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last request to that path, or null. */
	public Request last(String path) {
		synchronized (requests) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (requests.get(i).path.equals(path)) return requests.get(i);
			}
		}
		return null;
	}

	/** A new id, unique in this server. */
	public String newId() {
		return String.valueOf(nextId.incrementAndGet());
	}

	/** {"code":code,"message":message}; routes add their own fields to it. */
	public static JSONObject answer(int code, String message) throws Exception {
		return new JSONObject().put("code", code).put("message", message);
	}

	/** A new token for the account; the answer carries its aid and that token. */
	private static String loggedIn(JSONObject a) throws Exception {
		a.put("token", java.util.UUID.randomUUID().toString());
		return answer(1, "ok").put("aid", a.get("aid")).put("token", a.get("token")).toString();
	}

	private String order(Request r, String kind) throws Exception {
		JSONObject p = r.billingParams();
		JSONObject order = new JSONObject(p.toString()).put("orderId", newId()).put("kind", kind).put("state", paid ? "paid" : "unpaid");
		orders.put(order.getString("orderId"), order);
		return answer(1, "ok").put("orderId", order.getString("orderId")).put("state", order.getString("state")).toString();
	}

	private void handle(HttpExchange ex) {
		try {
			Request r = new Request();
			r.path = ex.getRequestURI().getPath();
			r.method = ex.getRequestMethod();
			for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
				r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
			}
			parse(ex.getRequestURI().getRawQuery(), r.params);
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) body.write(buf, 0, n);
			parse(body.toString("UTF-8"), r.params);
			requests.add(r);

			Route route = routes.get(r.path);
			int status = route == null ? 404 : 200;
			String reply = route == null ? answer(0, "no route " + r.path).toString() : route.answer(r);
			byte[] out = reply.getBytes("UTF-8");
			ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(status, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void parse(String s, Map<String, String> into) throws Exception {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}
}
