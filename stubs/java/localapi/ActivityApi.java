/*
 * Registers activity endpoints over the store's activities map. Enrolment is a per-user map keyed
 * by activity id, so enrolling again replaces the entry, and activities with time_status 3 refuse
 * it; replies mark is_enrolled 1, else 2, which is also sent when no user is signed in.
 */
package localapi;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Part of the local API stand-in (see ApiServer): activities and enrolment. */
final class ActivityApi {

    private ActivityApi() {
    }

    static void register(Router r, final Store s) {
        r.api("activity/list", q -> {
            User u = q.optUser();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : s.activities.values()) {
                out.add(info(a, u));
            }
            return Router.page(out, q);
        });
        r.api("activity/my_enrolled", q -> {
            User u = q.user();
            List<JSONObject> out = new ArrayList<>();
            for (String id : u.enrolments.keySet()) {
                out.add(0, info(s.activities.get(id), u));
            }
            return Router.page(out, q);
        });
        r.api("activity/get", q -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : GoodsApi.byIds(s.activities, q.strs("ids"))) {
                out.add(fields(a).fluentPut("content", a.getString("content")).fluentPut("body_parts", a.getJSONArray("body_parts")));
            }
            return out;
        });
        r.api("activity/is_enrolled", q -> {
            User u = q.optUser();
            return new JSONObject().fluentPut("is_enrolled", u != null && u.enrolments.containsKey(q.str("activity_id")) ? 1 : 2);
        });
        r.api("activity/enroll", q -> {
            User u = q.user();
            JSONObject a = Store.need(s.activities, q.str("activity_id"), "活动");
            if (a.getIntValue("time_status") == 3) {
                throw ApiException.failed("活动已结束");
            }
            u.enrolments.put(a.getString("id"), new JSONObject(true).fluentPut("activity_id", a.getString("id"))
                    .fluentPut("attrs", q.body.getJSONObject("attrs")).fluentPut("extras", q.body.getJSONObject("extras"))
                    .fluentPut("create_at", Store.now()));
            return new JSONObject();
        });
    }

    /** ActivityInfo as listed. */
    private static JSONObject info(JSONObject a, User u) {
        return fields(a).fluentPut("is_enrolled", u != null && u.enrolments.containsKey(a.getString("id")) ? 1 : 2);
    }

    /** The fields the list (ActivityInfo) and activity/get (ActivityDetail) both send. */
    private static JSONObject fields(JSONObject a) {
        return new JSONObject(true).fluentPut("id", a.getString("id")).fluentPut("name", a.getString("name"))
                .fluentPut("image", a.getString("image")).fluentPut("time_status", a.getIntValue("time_status"))
                .fluentPut("type", a.getIntValue("type")).fluentPut("update_at", a.getLongValue("update_at"));
    }
}
