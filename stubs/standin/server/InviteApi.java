/*
 * Stand-in for the SDK server's invite service (/loginApi/invite.php, which ConnectUjetServer calls).
 * Keeps each player's invitations, rewards
 * taken and like, per event, in memory. The events are plain data: a test puts one per app id in
 * EVENTS; an app without one is told there is no event.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class InviteApi implements StandInServer.Api {

    /** One app's invite event: the like reward and three rewards, each with the invitations it needs. */
    public static final class Event {
        final String id;
        final String fansId;
        final String likeInfo;
        final int[] conditions;
        final String[] infos;

        public Event(String id, String fansId, String likeInfo, int first, String firstInfo,
                int second, String secondInfo, int third, String thirdInfo) {
            this.id = id;
            this.fansId = fansId;
            this.likeInfo = likeInfo;
            this.conditions = new int[] {first, second, third};
            this.infos = new String[] {firstInfo, secondInfo, thirdInfo};
        }
    }

    /** The event each app runs, by app id; an app without one gets an error. */
    public static final Map<String, Event> EVENTS = new ConcurrentHashMap<String, Event>();

    private static final String[] REWARDS = {"first", "second", "third"};

    /** What one player did in one event. */
    private static final class Record {
        final Map<String, String> invited = new LinkedHashMap<String, String>(); // friend id -> name
        final Set<String> taken = new HashSet<String>();
        boolean like;
    }

    /** The records by app, event and player; both paths share them. */
    private static final Map<String, Record> records = new HashMap<String, Record>();

    /** Whether the player has liked the fan page in the app's event. */
    public static synchronized boolean liked(String appId, String account) {
        Record record = records.get(appId + "\n" + EVENTS.get(appId).id + "\n" + account);
        return record != null && record.like;
    }

    @Override
    public StandInServer.Answer answer(String path, Map<String, String> params, String body) throws Exception {
        return answer(params);
    }

    private static synchronized StandInServer.Answer answer(Map<String, String> params) throws Exception {
        String account = decode(params.get("account"));
        String appId = decode(params.get("appId"));
        String type = params.get("type");
        Event event = EVENTS.get(appId);
        if (event == null) {
            return reply(1, "No invite event for this game");
        }
        if (!"2".equals(type) && !event.id.equals(decode(params.get("act_id")))) {
            return reply(2, "This invite event has ended");
        }
        String key = appId + "\n" + event.id + "\n" + account;
        Record record = records.get(key);
        if (record == null) {
            record = new Record();
            records.put(key, record);
        }
        if ("2".equals(type)) {
            JSONObject setting = new JSONObject().put("id", event.id).put("like_info", event.likeInfo)
                    .put("fb_fansID", event.fansId);
            JSONObject received = new JSONObject().put("like", record.taken.contains("like") ? 1 : 0);
            for (int i = 0; i < 3; i++) {
                setting.put(REWARDS[i] + "_condition", event.conditions[i]).put(REWARDS[i] + "_info", event.infos[i]);
                received.put(REWARDS[i], record.taken.contains(REWARDS[i]) ? 1 : 0);
            }
            JSONObject inviteList = new JSONObject().put("invite_count", record.invited.size())
                    .put("invite_names", new JSONArray(record.invited.values()));
            return StandInServer.Answer.text(result(0, "success").put("setting", setting)
                    .put("invite_list", inviteList).put("receive_list", received)
                    .put("isLike", record.like ? 1 : 0).toString());
        }
        if ("1".equals(type)) {
            JSONObject names = new JSONObject(decode(params.get("namelist")));
            for (Iterator<String> ids = names.keys(); ids.hasNext();) {
                String id = ids.next();
                record.invited.put(id, names.getString(id));
            }
            return StandInServer.Answer.text(result(0, "success").put("invite_count", record.invited.size()).toString());
        }
        if ("3".equals(type)) {
            String reward = decode(params.get("reward"));
            int index = java.util.Arrays.asList(REWARDS).indexOf(reward);
            if (record.taken.contains(reward)) {
                return reply(3, "This reward has already been taken");
            }
            if (reward.equals("like") ? !record.like
                    : index < 0 || record.invited.size() < event.conditions[index]) {
                return reply(4, "This reward has not been reached yet");
            }
            record.taken.add(reward);
            return reply(0, "success");
        }
        if ("4".equals(type)) {
            record.like = "1".equals(decode(params.get("isLike")));
            return reply(0, "success");
        }
        return reply(5, "Unknown type");
    }

    private static JSONObject result(int code, String description) throws Exception {
        return new JSONObject().put("code", code).put("description", description);
    }

    private static StandInServer.Answer reply(int code, String description) throws Exception {
        return StandInServer.Answer.text(result(code, description).toString());
    }

    /** Base64 as the callers send it: with line ends, and '+' read as a space if not escaped. */
    private static String decode(String value) {
        return value == null ? "" : new String(Base64.getMimeDecoder().decode(value.replace(' ', '+')), StandardCharsets.UTF_8);
    }
}
