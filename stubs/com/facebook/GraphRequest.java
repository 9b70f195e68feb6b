/*
 * Stand-in for the Facebook SDK's GraphRequest (a sign-in service, not rebuilt): a request to the
 * Graph API, answered from the graph StandInFacebook holds. It needs the current access token;
 * "fields" picks the fields of each node and "limit" caps an edge. The answer comes on the main
 * thread, as the SDK's does.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // The answer is built at once on the calling thread, before executeAsync returns, and only
        // the callback waits for the main looper; the SDK sends the request on a background
        // thread.
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response);
            }
        });
    }

    private GraphResponse execute() {
        // Only the very object that is current passes, so a token from an earlier login, or an
        // equal copy, is refused; the SDK sends the request's own token and lets the server judge
        // it.
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
            return new GraphResponse(null, new FacebookRequestError("An active access token must be used"));
        }
        try {
            String fields = parameters.getString("fields");
            if (graphPath.equals("/me")) {
                return new GraphResponse(pick(StandInFacebook.me(), fields), null);
            }
            JSONArray edge = StandInFacebook.edge(graphPath);
            if (edge == null) {
                return new GraphResponse(null, new FacebookRequestError("Unknown path components: " + graphPath));
            }
            String limit = parameters.getString("limit");
            int count = limit == null ? edge.length() : Math.min(edge.length(), Integer.parseInt(limit));
            JSONArray data = new JSONArray();
            for (int i = 0; i < count; i++) {
                data.put(pick(edge.getJSONObject(i), fields));
            }
            return new GraphResponse(new JSONObject().put("data", data), null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }

    /** The node with only the fields asked for ("a , b"); the id always stays. */
    private static JSONObject pick(JSONObject node, String fields) throws JSONException {
        if (fields == null) {
            return node;
        }
        JSONObject picked = new JSONObject().put("id", node.get("id"));
        for (String field : fields.split(",")) {
            if (node.has(field.trim())) {
                picked.put(field.trim(), node.get(field.trim()));
            }
        }
        return picked;
    }
}
