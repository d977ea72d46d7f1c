/*
 * Registers goods, doctor, hospital and search endpoints over the store's maps; each goods object
 * goes out as a copy, with collected 1 or 0 for the signed-in user, and lookups by id skip unknown
 * ids while keeping the request's order. Search matches the keyword against the goods' title,
 * description, doctor, hospital and body-part text, then filters by cities and parts. A hospital
 * is kept when it has a matched good, or, with no part filter, when its own text contains the
 * keyword. "sales" sorts both lists by reserved_count, highest first; "ltoh" and "htol" sort goods
 * by price; "distance" sorts hospitals.
 */
package localapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Part of the local API stand-in (see ApiServer): goods, collections, doctors, hospitals, search. */
final class GoodsApi {

    private GoodsApi() {
    }

    static void register(Router r, final Store s) {
        r.api("goods/list", q -> {
            String city = q.str("city") == null || q.str("city").isEmpty() ? "上海" : q.str("city");
            String doctor = q.str("doctor_id");
            User u = q.optUser();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : s.goods.values()) {
                if (city.equals(g.getString("city")) && (doctor == null || g.getJSONArray("doctor_ids").contains(doctor))) {
                    out.add(view(g, u));
                }
            }
            return Router.page(out, q);
        });
        r.api("goods/get", q -> view(Store.need(s.goods, q.str("id"), "商品"), q.optUser()));
        r.api("goods/collect", q -> {
            User u = q.user();
            u.collected.add(Store.need(s.goods, q.str("id"), "商品").getString("id"));
            return new JSONObject();
        });
        r.api("goods/cancel_collect", q -> {
            q.user().collected.remove(q.str("id"));
            return new JSONObject();
        });
        r.api("goods/collection/my", q -> {
            User u = q.user();
            List<JSONObject> out = new ArrayList<>();
            for (String id : u.collected) {
                out.add(0, view(s.goods.get(id), u));
            }
            return Router.page(out, q);
        });
        r.api("goods/list_by_id", q -> {
            User u = q.optUser();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : byIds(s.goods, q.strs("ids"))) {
                out.add(view(g, u));
            }
            return out;
        });
        r.api("goods/list_by_hospital_id", q -> {
            String hospital = q.str("hospital_id");
            User u = q.optUser();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : s.goods.values()) {
                if (g.getJSONArray("hospital_ids").contains(hospital)) {
                    out.add(view(g, u));
                }
            }
            return Router.page(out, q);
        });
        r.api("doctors/get", q -> byIds(s.doctors, q.strs("ids")));
        r.api("hospital/get", q -> byIds(s.hospitals, q.strs("ids")));
        r.api("search/hotkey", q -> new JSONObject().fluentPut("hotkey", s.seed.getJSONArray("hotkeys")));
        r.api("search/keyword", q -> search(s, q));
    }

    /** A goods object as sent: collected = 1 when the signed-in user collected it. */
    static JSONObject view(JSONObject goods, User u) {
        return Store.copy(goods).fluentPut("collected", u != null && u.collected.contains(goods.getString("id")) ? 1 : 0);
    }

    static List<JSONObject> byIds(Map<String, JSONObject> map, List<String> ids) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids) {
            if (map.containsKey(id)) {
                out.add(map.get(id));
            }
        }
        return out;
    }

    private static JSONObject search(Store s, Req q) {
        String keyword = q.str("keyword") == null ? "" : q.str("keyword").trim();
        List<String> cities = q.strs("cities");
        List<String> parts = new ArrayList<>(q.strs("parts"));
        // FilterActivity sends "ALL" for the menu's "全部" (every part).
        parts.remove("ALL");
        String sort = q.str("sort") == null ? "" : q.str("sort");
        User u = q.optUser();
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject g : s.goods.values()) {
            String text = g.getString("title") + g.getString("description") + g.getJSONArray("doctor_names") + g.getJSONArray("hospital_names")
                    + g.getJSONArray("body_parts");
            if (text.contains(keyword) && (cities.isEmpty() || cities.contains(g.getString("city")))
                    && (parts.isEmpty() || !Collections.disjoint(parts, g.getJSONArray("body_parts")))) {
                goods.add(view(g, u));
            }
        }
        List<JSONObject> hospitals = new ArrayList<>();
        for (JSONObject h : s.hospitals.values()) {
            String text = h.getString("name") + h.getString("address") + h.getJSONArray("specials");
            if ((cities.isEmpty() || cities.contains(h.getString("city")))
                    && (hasGoodsOf(goods, h) || parts.isEmpty() && text.contains(keyword))) {
                hospitals.add(h);
            }
        }
        if ("sales".equals(sort)) {
            goods.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("reserved_count")).reversed());
            hospitals.sort(Comparator.comparingInt((JSONObject h) -> h.getIntValue("reserved_count")).reversed());
        } else if ("ltoh".equals(sort)) {
            goods.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("price")));
        } else if ("htol".equals(sort)) {
            goods.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("price")).reversed());
        } else if ("distance".equals(sort)) {
            hospitals.sort(Comparator.comparingInt((JSONObject h) -> h.getIntValue("distance")));
        }
        return new JSONObject(true).fluentPut("goods", new JSONObject().fluentPut("data", Router.page(goods, q)))
                .fluentPut("hospitals", new JSONObject().fluentPut("data", Router.page(hospitals, q)));
    }

    private static boolean hasGoodsOf(List<JSONObject> goods, JSONObject hospital) {
        for (JSONObject g : goods) {
            if (g.getJSONArray("hospital_ids").contains(hospital.getString("id"))) {
                return true;
            }
        }
        return false;
    }

    static JSONArray array(Object... values) {
        JSONArray a = new JSONArray();
        Collections.addAll(a, values);
        return a;
    }
}
