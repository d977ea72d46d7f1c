package localapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/** Part of the local API stand-in (see ApiServer): seed catalogue plus everything changed during the run. */
final class Store {

    final String base;
    final JSONObject seed;
    final Map<String, JSONObject> goods = new LinkedHashMap<>();
    final Map<String, JSONObject> doctors = new LinkedHashMap<>();
    final Map<String, JSONObject> hospitals = new LinkedHashMap<>();
    final Map<String, JSONObject> activities = new LinkedHashMap<>();
    final Map<String, JSONObject> stories = new LinkedHashMap<>();
    /** Each diary has story_id; each story keeps diary_ids in order. */
    final Map<String, JSONObject> diaries = new LinkedHashMap<>();
    /** Top-level comments and replies (parent_id set), oldest first. */
    final Map<String, JSONObject> comments = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    /** Mobile (digits) -> last verification code. */
    final Map<String, String> codes = new HashMap<>();
    /** WeChat auth code -> user id. */
    final Map<String, String> wechatUsers = new HashMap<>();
    /** Confidant invitations to mobiles that have no account yet. */
    final Map<String, JSONObject> invitesByMobile = new HashMap<>();
    final Map<String, byte[]> media = new HashMap<>();
    final List<JSONObject> shares = new ArrayList<>();
    /** Platforms the next share/list reply has texts for, without pictures; 3 with pictures when unset (0). */
    int nextSharePlatforms;
    final Map<String, JSONObject> events = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long seq = 100000;

    Store(String base) {
        this.base = base;
        this.seed = JSON.parseObject(resource("/localapi/seed.json").replace("{base}", base), Feature.OrderedField);
        index("goods", goods);
        index("doctors", doctors);
        index("hospitals", hospitals);
        index("activities", activities);
        index("comments", comments);
        for (Object o : seed.getJSONArray("stories")) {
            JSONObject story = (JSONObject) o;
            List<String> ids = new ArrayList<>();
            for (Object d : (JSONArray) story.remove("diaries")) {
                JSONObject diary = (JSONObject) d;
                diary.put("story_id", story.getString("id"));
                diaries.put(diary.getString("id"), diary);
                ids.add(diary.getString("id"));
            }
            story.put("diary_ids", ids);
            stories.put(story.getString("id"), story);
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getString("id"), new User(u.getString("id"), u.getString("mobile"), u.getString("nickname"), u.getJSONObject("attrs")));
        }
    }

    private void index(String key, Map<String, JSONObject> into) {
        for (Object o : seed.getJSONArray(key)) {
            into.put(((JSONObject) o).getString("id"), (JSONObject) o);
        }
    }

    private static String resource(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("missing resource " + name);
            }
            return new String(ApiServer.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static JSONObject copy(JSONObject o) {
        return o == null ? null : JSON.parseObject(JSON.toJSONString(o), Feature.OrderedField);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The app sends "86-" + digits; keys are kept as the digits. */
    static String mobile(String m) {
        m = m == null ? "" : m.replace(" ", "");
        return m.startsWith("86-") ? m.substring(3) : m;
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    String image(String name) {
        return base + "media/" + name + ".png";
    }

    /** Looks an id up in a catalogue map, or answers "<what>不存在". */
    static JSONObject need(Map<String, JSONObject> map, String id, String what) {
        JSONObject o = id == null ? null : map.get(id);
        if (o == null) {
            throw ApiException.failed(what + "不存在");
        }
        return o;
    }

    String newCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile(mobile), code);
        return code;
    }

    /** Checks the code sent for this mobile; a wrong one answers an error. */
    void checkCode(String mobile, String code) {
        String expected = codes.get(mobile(mobile));
        if (expected == null || !expected.equals(code == null ? null : code.trim())) {
            throw ApiException.failed("验证码错误，请重新输入");
        }
        codes.remove(mobile(mobile));
    }

    User byToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User byMobile(String mobile) {
        String m = mobile(mobile);
        for (User u : users.values()) {
            if (m.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    String newToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        tokens.put(s.toString(), u.id);
        return s.toString();
    }

    JSONObject loginInfo(User u) {
        return new JSONObject(true).fluentPut("token", newToken(u)).fluentPut("id", u.id).fluentPut("role", u.role);
    }

    /** Finds the user of this mobile, or creates one. */
    User userFor(String mobile) {
        User u = byMobile(mobile);
        return u != null ? u : newUser(mobile(mobile), mobile(mobile));
    }

    /** Finds the user of this WeChat auth code, or creates one with no mobile. */
    User wechatUserFor(String code) {
        User u = users.get(wechatUsers.get(code));
        if (u == null) {
            u = newUser(null, code);
            wechatUsers.put(code, u.id);
        }
        return u;
    }

    /** A new user of this mobile (null: none) with the seed's starter data, named after the end of key. */
    private User newUser(String m, String key) {
        JSONObject attrs = new JSONObject(true).fluentPut("avatar", image("avatar_default")).fluentPut("gender", "female")
                .fluentPut("occupation", "").fluentPut("age_public", 1).fluentPut("body_parts", new JSONArray());
        User u = new User(nextId("u"), m, "美丽" + (key.length() > 4 ? key.substring(key.length() - 4) : key), attrs);
        JSONObject start = seed.getJSONObject("new_user");
        u.balance = start.getIntValue("balance");
        u.canWithdraw = start.getIntValue("can_withdraw");
        u.income = start.getIntValue("income");
        u.expenses = start.getIntValue("expenses");
        u.withdrawTimes = start.getIntValue("withdraw_times");
        for (Object o : start.getJSONArray("transactions")) {
            u.transactions.add(0, copy((JSONObject) o));
        }
        for (Object o : seed.getJSONArray("coupons")) {
            JSONObject coupon = copy((JSONObject) o);
            u.coupons.add(new JSONObject(true).fluentPut("id", nextId("uc")).fluentPut("reduced", coupon.getIntValue("reduced"))
                    .fluentPut("status", 2).fluentPut("coupon", coupon));
        }
        for (Object o : start.getJSONArray("invitees")) {
            u.invitees.put(((JSONObject) o).getString("user_id"), ((JSONObject) o).getIntValue("status"));
        }
        u.invite = copy(start.getJSONObject("invite"));
        JSONObject pending = invitesByMobile.remove(m);
        if (pending != null) {
            u.invite = pending;
        }
        for (Object o : start.getJSONArray("feed")) {
            u.feed.add(0, message((JSONObject) o));
        }
        for (Object o : start.getJSONArray("rec_messages")) {
            u.recMessages.add(0, message((JSONObject) o));
        }
        users.put(u.id, u);
        return u;
    }

    /** A message record; content goes out as JSON text, read = false. */
    static JSONObject message(JSONObject seedMessage) {
        JSONObject m = copy(seedMessage);
        m.put("content", m.getJSONObject("content").toJSONString());
        m.put("read", false);
        return m;
    }

    List<JSONObject> pubInfos(List<String> ids) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : new LinkedHashSet<>(ids)) {
            User u = users.get(id);
            if (u != null) {
                out.add(u.pub());
            }
        }
        return out;
    }
}
