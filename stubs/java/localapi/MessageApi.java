package localapi;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Part of the local API stand-in (see ApiServer): comment notices (rec) and confidant feed messages. */
final class MessageApi {

    private MessageApi() {
    }

    static void register(Router r, final Store s) {
        r.api("message/rec/list", q -> read(Router.page(q.user().recMessages, q), "publisher_id", "target", "create_at", "content"));
        r.api("message/rec/count", q -> new JSONObject().fluentPut("unread", unread(q.user().recMessages, null)));
        // The recommender panel's badge: unread feed messages of the user's recommender.
        r.api("message/feed/count", q -> {
            User u = q.user();
            return new JSONObject().fluentPut("unread", unreadFrom(u.feed, u.inviterId, q.nums("scopes")));
        });
        r.api("message/feed/list", q -> {
            List<Integer> scopes = q.nums("scopes");
            String publisher = q.str("publisher_id");
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject m : q.user().feed) {
                if ((scopes.isEmpty() || scopes.contains(m.getIntValue("scope"))) && (publisher == null || publisher.equals(m.getString("publisher_id")))) {
                    all.add(m);
                }
            }
            return read(Router.page(all, q), "publisher_id", "scope", "create_at", "content");
        });
        r.api("message/add", q -> {
            User u = q.user();
            User to = s.users.get(q.str("receiver_id"));
            if (to == null) {
                throw ApiException.failed("用户不存在");
            }
            to.feed.add(0, new JSONObject(true).fluentPut("publisher_id", u.id).fluentPut("scope", q.num("scope", 6))
                    .fluentPut("target", q.str("target")).fluentPut("create_at", Store.now()).fluentPut("content", q.str("content"))
                    .fluentPut("read", false));
            return new JSONObject();
        });
    }

    /** Unread feed messages of one publisher (none when null), in the scopes (all when null or empty). */
    static int unreadFrom(List<JSONObject> feed, String publisher, List<Integer> scopes) {
        List<JSONObject> from = new ArrayList<>();
        for (JSONObject m : feed) {
            if (publisher != null && publisher.equals(m.getString("publisher_id"))) {
                from.add(m);
            }
        }
        return unread(from, scopes);
    }

    private static int unread(List<JSONObject> messages, List<Integer> scopes) {
        int n = 0;
        for (JSONObject m : messages) {
            n += !m.getBooleanValue("read") && (scopes == null || scopes.isEmpty() || scopes.contains(m.getIntValue("scope"))) ? 1 : 0;
        }
        return n;
    }

    /** The page as sent (given keys only); its messages count as read from now on. */
    private static List<JSONObject> read(List<JSONObject> page, String... keys) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : page) {
            m.put("read", true);
            JSONObject v = new JSONObject(true);
            for (String k : keys) {
                v.put(k, m.get(k));
            }
            out.add(v);
        }
        return out;
    }
}
