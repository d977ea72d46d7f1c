/*
 * Registers confidant endpoints that link users in the store. An invite becomes the invited user's
 * pending invite, or is kept by normalized mobile when nobody has that number; accepting sets the
 * inviter and adds the user to the inviter's invitees with status 0. A seeded activation code sets
 * role bit 2 and returns a fresh token.
 */
package localapi;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the local API stand-in (see ApiServer): the confidant (honey circle) relations and ranks. */
final class ConfidantApi {

    private ConfidantApi() {
    }

    static void register(Router r, final Store s) {
        r.api("confidant/invitee/list", q -> {
            User u = q.user();
            List<JSONObject> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : u.invitees.entrySet()) {
                User honey = s.users.get(e.getKey());
                int unread = MessageApi.unreadFrom(u.feed, e.getKey(), null);
                out.add(new JSONObject(true).fluentPut("user_id", honey.id).fluentPut("nick_name", honey.nickname)
                        .fluentPut("avatar", honey.avatar()).fluentPut("status", e.getValue()).fluentPut("unread", unread));
            }
            return out;
        });
        r.api("confidant/active", q -> {
            User u = q.user();
            if (!s.seed.getJSONArray("confidant_codes").contains(q.str("code"))) {
                throw ApiException.failed("激活码无效");
            }
            u.role |= 2;
            return new JSONObject().fluentPut("token", s.newToken(u));
        });
        r.api("confidant/inviter", q -> {
            User inviter = s.users.get(String.valueOf(q.user().inviterId));
            return inviter == null ? null : new JSONObject(true).fluentPut("user_id", inviter.id)
                    .fluentPut("nick_name", inviter.nickname).fluentPut("avatar", inviter.avatar());
        });
        r.api("confidant/invite/message", q -> {
            User u = q.user();
            User from = u.invite == null ? null : s.users.get(u.invite.getString("user_id"));
            return from == null ? new JSONObject() : new JSONObject(true).fluentPut("name", from.nickname).fluentPut("user_id", from.id);
        });
        r.api("confidant/invite/accept", q -> {
            User u = q.user();
            User from = u.invite == null ? null : s.users.get(u.invite.getString("user_id"));
            if (from == null) {
                throw ApiException.failed("邀请不存在");
            }
            u.inviterId = from.id;
            from.invitees.put(u.id, 0);
            u.invite = null;
            return new JSONObject();
        });
        r.api("confidant/invite/deny", q -> {
            q.user().invite = null;
            return new JSONObject();
        });
        r.api("confidant/invite", q -> {
            User u = q.user();
            String mobile = Store.mobile(q.need("mobile"));
            JSONObject invite = new JSONObject(true).fluentPut("user_id", u.id).fluentPut("name", q.str("name"));
            User to = s.byMobile(mobile);
            if (to == u) {
                throw ApiException.failed("不能邀请自己");
            } else if (to != null) {
                to.invite = invite;
            } else {
                s.invitesByMobile.put(mobile, invite);
            }
            return new JSONObject();
        });
        r.api("confidant/inviter/rank", q -> {
            JSONObject cur = Store.copy(s.seed.getJSONObject("ranks").getJSONObject("inviter"));
            if (q.user().inviterId == null) {
                cur.put("discount", 0);
            }
            return new JSONObject().fluentPut("cur", cur);
        });
        r.api("confidant/selfrank", q -> {
            q.user();
            return new JSONObject().fluentPut("cur", s.seed.getJSONObject("ranks").getJSONObject("self"));
        });
    }
}
