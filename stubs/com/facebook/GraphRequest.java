// Stand-in for the Facebook SDK's GraphRequest: answers from the Graph data kept in memory (users that
// logged in, scores they posted): "me" or "{id}" with fields, "{id}/picture", "{app-id}/scores" and
// score posts to "me/scores".
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphRequest {
	/** Graph users by id, as their login result gave them. */
	public static final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private static final Map<String, Integer> scores = new HashMap<String, Integer>();
	private final AccessToken accessToken;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters != null ? parameters : new Bundle();
		this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
		this.callback = callback;
	}

	/** The answer comes later on the main thread, as the SDK's does. */
	public void executeAsync() {
		// The answer is worked out on the main looper from in-memory maps, with no background
		// thread or network, while the SDK does the request off the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GraphResponse response = answer();
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	private GraphResponse answer() {
		try {
			if (accessToken == null || accessToken.isExpired()) {
				return new GraphResponse(null, new FacebookRequestError(1, "No signed-in user"));
			}
			String[] path = graphPath.replaceFirst("^/", "").split("/");
			String node = path[0].equals("me") ? accessToken.getUserId() : path[0];
			String edge = path.length > 1 ? path[1] : "";
			boolean get = httpMethod == HttpMethod.GET;
			if (get && edge.equals("scores") && node.equals(accessToken.getApplicationId())) {
				List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(scores.entrySet());
				list.sort((a, b) -> b.getValue() - a.getValue());
				JSONArray data = new JSONArray();
				for (Map.Entry<String, Integer> score : list) {
					JSONObject user = new JSONObject().put("id", score.getKey()).put("name", users.get(score.getKey()).optString("name"));
					data.put(new JSONObject().put("user", user).put("score", score.getValue())
							.put("application", new JSONObject().put("id", node)));
				}
				return new GraphResponse(new JSONObject().put("data", data), null);
			}
			JSONObject user = users.get(node);
			if (user == null) {
				return new GraphResponse(null, new FacebookRequestError(803, "Unknown object: " + node));
			}
			if (!get && edge.equals("scores") && node.equals(accessToken.getUserId())) {
				scores.put(node, Integer.parseInt(parameters.getString("score")));
				return new GraphResponse(new JSONObject().put("success", true), null);
			}
			if (get && edge.equals("picture")) {
				JSONObject picture = new JSONObject(user.optString("picture", "{}"));
				return new GraphResponse(new JSONObject().put("data", picture.put("user", new JSONObject().put("id", node))), null);
			}
			if (get && edge.isEmpty()) {
				JSONObject fields = new JSONObject();
				for (String field : parameters.getString("fields", "id,name").split(",")) {
					if (user.has(field)) {
						fields.put(field, user.get(field));
					}
				}
				return new GraphResponse(fields, null);
			}
			return new GraphResponse(null, new FacebookRequestError(2500, "Unknown path: " + graphPath));
		} catch (Exception e) {
			return new GraphResponse(null, new FacebookRequestError(100, e.toString()));
		}
	}
}
