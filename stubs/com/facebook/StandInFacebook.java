/*
 * Stand-in for the Facebook service behind the SDK (the Facebook app, its login and dialogs, and
 * the Graph API; a sign-in service, not rebuilt). It holds one signed-in user and a small graph
 * (the user, the friends who can be invited, the friends already playing), and answers each login
 * or dialog the way the Facebook app does: with a result to the calling activity's
 * onActivityResult, which the host hands to its CallbackManager. Every login and dialog succeeds
 * unless a test's own call to answerNext chooses another outcome for the next one.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInFacebook {

    /** How the next login or dialog ends. */
    public enum Outcome { SUCCESS, CANCEL, ERROR }

    /** Extra that marks a result as an error, with its message. */
    public static final String EXTRA_ERROR = "standin.error";

    private static Outcome next = Outcome.SUCCESS;
    private static int postCount = 0;
    private static int tokenCount = 0;

    /** A test's own call: the next login or dialog ends with this outcome instead of success. */
    public static synchronized void answerNext(Outcome outcome) {
        next = outcome;
    }

    /**
     * Runs a login or dialog for the activity. On success the result carries the data the caller
     * built; on cancel it is RESULT_CANCELED; on error it carries EXTRA_ERROR. The answer arrives
     * later on the main thread, as a result from another activity does.
     */
    public static void run(final Activity activity, final int requestCode, final Intent success) {
        final Outcome outcome;
        synchronized (StandInFacebook.class) {
            outcome = next;
            next = Outcome.SUCCESS;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int resultCode = outcome == Outcome.CANCEL ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
                Intent data = outcome == Outcome.SUCCESS ? success
                        : outcome == Outcome.ERROR ? new Intent().putExtra(EXTRA_ERROR, "The stand-in Facebook app reported an error") : null;
                try {
                    // onActivityResult is protected on Activity, so it is called by reflection on
                    // the main thread. No other activity starts, unlike the Facebook app, whose
                    // result Android delivers when that activity finishes.
                    Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    method.setAccessible(true);
                    method.invoke(activity, requestCode, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** Starts a login of the one user; the result carries a new token and the permissions asked. */
    public static void logIn(Activity activity, int requestCode, ArrayList<String> permissions) {
        String token;
        synchronized (StandInFacebook.class) {
            token = "standin-token-" + (++tokenCount);
        }
        run(activity, requestCode, new Intent().putExtra("access_token", token).putExtra("user_id", USER_ID)
                .putStringArrayListExtra("permissions", permissions));
    }

    /** Reads a login's successful result: its token becomes the current one. */
    public static AccessToken signIn(Intent data) {
        AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"));
        AccessToken.setCurrentAccessToken(token);
        return token;
    }

    /** A new id for a post or request of the signed-in user. */
    public static synchronized String newId() {
        return USER_ID + "_" + (++postCount);
    }

    static final String USER_ID = "100001";

    /** The user's own node. */
    static JSONObject me() throws JSONException {
        return person(USER_ID, "Stand-in Player").put("email", "player@standin.example").put("birthday", "01/01/1990");
    }

    /** The edges the graph holds under /me. */
    static JSONArray edge(String path) throws JSONException {
        if (path.equals("/me/invitable_friends")) {
            return new JSONArray().put(person("AVinvite01", "Amy Invitable")).put(person("AVinvite02", "Ben Invitable"))
                    .put(person("AVinvite03", "Cid Invitable"));
        }
        if (path.equals("/me/friends")) {
            return new JSONArray().put(person("100002", "Dan Playing")).put(person("100003", "Eve Playing"));
        }
        return null;
    }

    private static JSONObject person(String id, String name) throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("picture",
                new JSONObject().put("data", new JSONObject().put("url", "https://graph.facebook.com/" + id + "/picture")));
    }
}
