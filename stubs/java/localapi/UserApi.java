package localapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Part of the local API stand-in (see ApiServer): sign-in, verification codes, user info. */
final class UserApi {

    private UserApi() {
    }

    static void register(Router r, final Store s) {
        r.api("user/verification", q -> {
            s.newCode(q.need("mobile"));
            return null;
        });
        r.api("user/signin", q -> {
            String mobile = q.need("mobile");
            s.checkCode(mobile, q.str("verification"));
            return s.loginInfo(s.userFor(mobile));
        });
        r.api("user/signin_wechat", q -> s.loginInfo(s.wechatUserFor(q.need("w_code"))));
        r.api("user/bind_mobile", q -> {
            String mobile = q.need("mobile");
            s.checkCode(mobile, q.str("verification"));
            User current = q.optUser();
            if (current != null && s.byMobile(mobile) == null) {
                current.mobile = Store.mobile(mobile);
                return s.loginInfo(current);
            }
            return s.loginInfo(s.userFor(mobile));
        });
        r.api("easemob/user", q -> {
            User u = q.user();
            return new JSONObject(true).fluentPut("id", "yqm_" + u.id).fluentPut("password", u.id + "_chat");
        });
        r.api("user/get_all_info", q -> q.user().info());
        r.api("user/get_pub_info", q -> s.pubInfos(q.strs("ids")));
        r.api("user/set_nickname", q -> {
            q.user().nickname = q.need("nickname");
            return new JSONObject();
        });
        r.api("user/update_attrs", q -> {
            User u = q.user();
            for (String k : new String[]{"gender", "avatar", "occupation", "birthday"}) {
                if (q.body.containsKey(k)) {
                    u.attrs.put(k, q.str(k));
                }
            }
            if (q.body.containsKey("age_public")) {
                u.attrs.put("age_public", q.num("age_public", 1));
            }
            if (q.body.containsKey("body_parts")) {
                u.attrs.put("body_parts", new JSONArray(q.body.getJSONArray("body_parts")));
            }
            return new JSONObject();
        });
        r.api("user/set_invitation", q -> {
            q.user().invitation = q.need("invitation");
            return new JSONObject();
        });
    }
}
