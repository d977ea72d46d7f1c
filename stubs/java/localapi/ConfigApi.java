/*
 * Registers endpoints answered mostly from the seed; config replies carry the seed's config_tag
 * and are empty when the scope is missing. share/list gives three entries, the third with the
 * title in front of the text, unless shareTextsOnlyNext set a count: then it gives that many
 * entries without images, and this call clears the count. Collected events and share statistics
 * are stored with create_at.
 */
package localapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Part of the local API stand-in (see ApiServer): configs, version, banners, sharing, statistics, feedback. */
final class ConfigApi {

    private ConfigApi() {
    }

    static void register(Router r, final Store s) {
        r.api("version/get_info", q -> s.seed.getJSONObject("version"));
        r.api("config/get", q -> config(s, s.seed.getJSONObject("configs").getJSONObject(q.str("scope")), new JSONObject()));
        r.api("config/tree", q -> config(s, s.seed.getJSONObject("config_tree").getJSONObject(q.str("scope")), new JSONObject()));
        r.api("config/get_json", q -> config(s, s.seed.getJSONObject("config_json").getJSONArray(q.str("scope")), new JSONArray()));
        r.api("profile/property/collect", q -> {
            String id = s.nextId("ev");
            s.events.put(id, new JSONObject(q.body).fluentPut("create_at", Store.now()));
            // ProfileCollectTask reads "id" at the top level of the reply, beside code and alert.
            return Router.Reply.json(Router.envelope(new JSONObject().fluentPut("id", id)).fluentPut("id", id));
        });
        r.api("profile/property/duration", q -> {
            JSONObject event = s.events.get(q.str("id"));
            if (event != null) {
                event.put("duration", Store.now() - event.getLongValue("create_at"));
            }
            return null;
        });
        // GetBannerTask posts here (ServerUrl.URL_GET_BANNER) with sub_scope = the chosen city.
        r.api("banner/list", q -> {
            List<Object> banners = new ArrayList<Object>();
            for (Object o : s.seed.getJSONArray("banners")) {
                String city = ((JSONObject) o).getString("city");
                if (city == null || city.equals(q.str("sub_scope"))) {
                    banners.add(o);
                }
            }
            return Router.page(banners, q);
        });
        r.api("share/list", q -> shareList(s, q.num("share_category", 0), q.str("share_id")));
        r.api("statistic/share", q -> {
            s.shares.add(new JSONObject(q.body).fluentPut("create_at", Store.now()));
            return new JSONObject();
        });
        r.api("other/feedback", q -> {
            q.need("content");
            return new JSONObject();
        });
        r.api("other/report", q -> new JSONObject());
    }

    /** Config replies carry the top-level "tag" (TYPE_CONFIG). */
    private static Router.Reply config(Store s, Object data, Object none) {
        return Router.Reply.json(Router.envelope(data == null ? none : data).fluentPut("tag", s.seed.getLongValue("config_tag")));
    }

    /** Entries 0 WeChat, 1 Moments, 2 Weibo (or fewer, as set up), for category 1 activity, 2 story, 3 goods. */
    private static List<JSONObject> shareList(Store s, int category, String id) {
        JSONObject share = s.seed.getJSONObject("share");
        String title = "一起美";
        String image = share.getString("logo");
        if (category == 1 && s.activities.containsKey(id)) {
            title = s.activities.get(id).getString("name");
            image = s.activities.get(id).getString("image");
        } else if (category == 2 && s.stories.containsKey(id)) {
            title = s.stories.get(id).getString("title");
            image = s.stories.get(id).getJSONObject("before").getJSONArray("thumbnails").getString(0);
        } else if (category == 3 && s.goods.containsKey(id)) {
            title = s.goods.get(id).getString("title");
            image = s.goods.get(id).getString("cover");
        }
        String url = share.getString("url") + "?share_category=" + category + "&share_id=" + id;
        List<JSONObject> out = new ArrayList<>();
        int platforms = s.nextSharePlatforms == 0 ? 3 : s.nextSharePlatforms;
        for (int i = 0; i < platforms; i++) {
            JSONArray images = new JSONArray();
            if (s.nextSharePlatforms == 0) {
                images.add(image);
            }
            out.add(new JSONObject(true).fluentPut("title", title).fluentPut("content", (i == 2 ? title + " " : "") + share.getString("content"))
                    .fluentPut("images", images).fluentPut("share_url", url));
        }
        s.nextSharePlatforms = 0;
        return out;
    }
}
