package localapi;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Part of the local API stand-in (see ApiServer): one account and the data that is its own, kept for the run. */
final class User {

    final String id;
    String mobile;
    String nickname;
    String invitation = "000000";
    /** Bit 2 is the confidant (honey circle) permission; the app adds 2 after confidant/active. */
    int role = 1;
    /** gender, birthday, occupation, age_public, avatar, body_parts. */
    final JSONObject attrs;

    final Set<String> collected = new LinkedHashSet<>();
    final Set<String> likedDiaries = new LinkedHashSet<>();
    final Set<String> likedComments = new LinkedHashSet<>();
    final Map<String, JSONObject> enrolments = new LinkedHashMap<>();
    /** Newest first in each list. */
    final List<JSONObject> orders = new ArrayList<>();
    final List<JSONObject> coupons = new ArrayList<>();
    final List<JSONObject> transactions = new ArrayList<>();
    final List<JSONObject> recMessages = new ArrayList<>();
    final List<JSONObject> feed = new ArrayList<>();
    final List<JSONObject> desires = new ArrayList<>();
    final List<JSONObject> proposals = new ArrayList<>();
    final List<JSONObject> accounts = new ArrayList<>();
    int balance;
    int canWithdraw;
    int income;
    int expenses;
    int withdrawTimes;
    String inviterId;
    /** A pending confidant invitation to this user: {user_id of the inviter}. */
    JSONObject invite;
    /** Invitee user id -> status (0 silent, 1 ordered, 2 consult, 4 operated). */
    final Map<String, Integer> invitees = new LinkedHashMap<>();

    User(String id, String mobile, String nickname, JSONObject attrs) {
        this.id = id;
        this.mobile = mobile;
        this.nickname = nickname;
        this.attrs = attrs;
    }

    /** UserInfo of the user's own (user/get_all_info). */
    JSONObject info() {
        JSONObject a = Store.copy(attrs).fluentPut("nickname", nickname).fluentPut("mobile", mobile);
        return new JSONObject(true).fluentPut("id", id).fluentPut("nickname", nickname).fluentPut("mobile", mobile)
                .fluentPut("invitation", invitation).fluentPut("attrs", a);
    }

    /** Public UserInfo (user/get_pub_info, comment authors): no mobile. */
    JSONObject pub() {
        JSONObject a = new JSONObject(true).fluentPut("nickname", nickname);
        for (String k : new String[]{"avatar", "gender", "birthday", "occupation", "age_public"}) {
            a.put(k, attrs.get(k));
        }
        return new JSONObject(true).fluentPut("id", id).fluentPut("nickname", nickname).fluentPut("attrs", a);
    }

    String avatar() {
        return attrs.getString("avatar");
    }
}
