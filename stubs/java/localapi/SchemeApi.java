package localapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Part of the local API stand-in (see ApiServer): desires and the proposals (schemes) made for them. */
final class SchemeApi {

    private SchemeApi() {
    }

    static void register(Router r, final Store s) {
        r.api("proposal/add_desire", q -> {
            User u = q.user();
            // Status 1 while its proposal is being made; here the proposal comes at once (below), so 2.
            JSONObject desire = new JSONObject(true).fluentPut("id", s.nextId("ds")).fluentPut("status", 2);
            for (String k : new String[]{"name", "mobile", "operated", "parts", "kinds", "budget", "photos", "scope"}) {
                desire.put(k, q.body.get(k));
            }
            desire.put("create_at", Store.now());
            u.desires.add(0, desire);
            // No consultant here: the seed's proposal template answers every desire at once, unread.
            JSONObject template = s.seed.getJSONObject("proposal");
            List<String> parts = q.strs("parts");
            JSONObject proposal = Store.copy(template).fluentPut("id", s.nextId("pp")).fluentPut("desire_id", desire.getString("id"))
                    .fluentPut("title", template.getString("title").replace("{parts}", parts.isEmpty() ? "" : String.join("、", parts)))
                    .fluentPut("readed", 1).fluentPut("status", 1).fluentPut("create_at", Store.now());
            u.proposals.add(0, proposal);
            return new JSONObject();
        });
        r.api("proposal/my_desire", q -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : q.user().desires) {
                out.add(Store.copy(d));
            }
            return out;
        });
        r.api("proposal/my_proposal", q -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : q.user().proposals) {
                if (p.getString("desire_id").equals(q.str("desire_id"))) {
                    out.add(new JSONObject(true).fluentPut("id", p.getString("id")).fluentPut("title", p.getString("title"))
                            .fluentPut("readed", p.getIntValue("readed")).fluentPut("status", p.getIntValue("status")));
                }
            }
            return out;
        });
        r.api("proposal/read_proposal", q -> {
            proposal(q.user(), q.str("id")).put("readed", 2);
            return new JSONObject();
        });
        r.api("proposal/get_proposal", q -> {
            JSONObject p = proposal(q.user(), q.str("id"));
            JSONObject out = new JSONObject(true);
            for (String k : new String[]{"title", "preface", "postface", "hospital_stamper", "doctor_name", "create_at", "specials"}) {
                out.put(k, p.get(k));
            }
            return out;
        });
        r.api("proposal/list_proposalparts", q -> {
            JSONArray parts = proposal(q.user(), q.str("proposal_id")).getJSONArray("parts");
            return Router.page(new ArrayList<Object>(parts), q);
        });
    }

    private static JSONObject proposal(User u, String id) {
        for (JSONObject p : u.proposals) {
            if (p.getString("id").equals(id)) {
                return p;
            }
        }
        throw ApiException.failed("方案不存在");
    }
}
