package localapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Part of the local API stand-in (see ApiServer): stories, diaries, likes and comments. */
final class StoryApi {

    private StoryApi() {
    }

    static void register(Router r, final Store s) {
        r.api("story/list", q -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject story : s.stories.values()) {
                out.add(index(s, story));
            }
            return Router.page(out, q);
        });
        r.api("story/list_by_id", q -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject story : GoodsApi.byIds(s.stories, q.strs("id"))) {
                out.add(index(s, story));
            }
            return Router.page(out, q);
        });
        r.api("hospital/case", q -> {
            String id = q.str("id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject story : s.stories.values()) {
                if (story.getString("hospital_id").equals(id) || story.getString("doctor_id").equals(id)) {
                    out.add(index(s, story));
                }
            }
            return Router.page(out, q);
        });
        r.api("story/view", q -> {
            JSONObject story = Store.need(s.stories, q.str("id"), "项目");
            story.put("view_count", story.getIntValue("view_count") + 1);
            return new JSONObject();
        });
        r.api("story/get", q -> {
            User u = q.optUser();
            JSONObject story = Store.need(s.stories, q.str("id"), "项目");
            JSONArray diaries = new JSONArray();
            boolean liked = false;
            for (Object id : story.getJSONArray("diary_ids")) {
                diaries.add(diary(s.diaries.get(id), u));
                liked |= u != null && u.likedDiaries.contains(id);
            }
            JSONObject head = new JSONObject(true);
            for (String k : new String[]{"id", "title", "text", "user_id", "operation_time"}) {
                head.put(k, story.get(k));
            }
            return new JSONObject(true).fluentPut("story", head).fluentPut("diaries", diaries).fluentPut("liked", liked);
        });
        r.api("story/get_updates", q -> new JSONObject().fluentPut("like_count",
                index(s, Store.need(s.stories, q.str("id"), "项目")).getIntValue("like_count")));
        r.api("story/diary/get_updates", q -> {
            List<JSONObject> out = new ArrayList<>();
            for (String id : q.strs("id")) {
                JSONObject d = s.diaries.get(id);
                out.add(new JSONObject(true).fluentPut("like_count", d == null ? 0 : d.getIntValue("like_count"))
                        .fluentPut("comment_count", commentCount(s, id)));
            }
            return out;
        });
        r.api("story/diary/get", q -> diary(Store.need(s.diaries, q.str("id"), "日记"), q.optUser()));
        r.api("story/diary/like", q -> new JSONObject().fluentPut("like_count",
                like(Store.need(s.diaries, q.str("id"), "日记"), q.optUser(), true)));
        r.api("story/diary/comment/like", q -> new JSONObject().fluentPut("like_count",
                like(Store.need(s.comments, q.str("id"), "评论"), q.optUser(), false)));
        r.api("story/diary/comment/list", q -> {
            User u = q.optUser();
            String diary = q.str("id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : s.comments.values()) {
                if (diary != null && diary.equals(c.getString("diary_id")) && c.getString("parent_id") == null) {
                    out.add(0, comment(s, c, u, 5, null));
                }
            }
            return Router.page(out, q);
        });
        r.api("story/diary/comment/list_2nd", q -> {
            JSONObject c = Store.need(s.comments, q.str("id"), "评论");
            return comment(s, c.getString("parent_id") == null ? c : s.comments.get(c.getString("parent_id")), q.optUser(), 0, q);
        });
        r.api("story/diary/comment", q -> publish(s, q.user(), q.num("flag", 1), q.str("replied_id"), q.str("content")));
        r.api("story/diary/comment/delete", q -> {
            User u = q.user();
            JSONObject c = Store.need(s.comments, q.str("id"), "评论");
            if (!u.id.equals(c.getString("user_id"))) {
                throw ApiException.failed("只能删除自己的评论");
            }
            for (Iterator<JSONObject> it = s.comments.values().iterator(); it.hasNext(); ) {
                JSONObject each = it.next();
                if (each == c || c.getString("id").equals(each.getString("parent_id"))) {
                    it.remove();
                }
            }
            return new JSONObject();
        });
    }

    /** IndexStoryInfo: counts summed over the story's diaries. */
    private static JSONObject index(Store s, JSONObject story) {
        int likes = 0;
        int comments = 0;
        for (Object id : story.getJSONArray("diary_ids")) {
            likes += s.diaries.get(id).getIntValue("like_count");
            comments += commentCount(s, (String) id);
        }
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"id", "user_id", "title", "text"}) {
            out.put(k, story.get(k));
        }
        return out.fluentPut("comment_count", comments).fluentPut("like_count", likes).fluentPut("view_count", story.getIntValue("view_count"))
                .fluentPut("before", story.get("before")).fluentPut("after", story.get("after"))
                .fluentPut("body_parts", story.get("body_parts")).fluentPut("update_at", story.getLongValue("update_at"));
    }

    private static JSONObject diary(JSONObject d, User u) {
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"id", "title", "text", "diary_time", "thumbnails", "images", "video"}) {
            out.put(k, d.get(k));
        }
        return out.fluentPut("liked", u != null && u.likedDiaries.contains(d.getString("id")) ? 1 : 0);
    }

    private static int commentCount(Store s, String diary) {
        int n = 0;
        for (JSONObject c : s.comments.values()) {
            n += c.getString("diary_id").equals(diary) ? 1 : 0;
        }
        return n;
    }

    /** Adds one like (once per signed-in user) and returns the count. */
    private static int like(JSONObject target, User u, boolean diary) {
        if (u == null || (diary ? u.likedDiaries : u.likedComments).add(target.getString("id"))) {
            target.put("like_count", target.getIntValue("like_count") + 1);
        }
        return target.getIntValue("like_count");
    }

    private static JSONObject author(Store s, String id) {
        User u = id == null ? null : s.users.get(id);
        return u != null ? u.pub() : new JSONObject(true).fluentPut("id", id).fluentPut("nickname", "匿名用户").fluentPut("attrs", new JSONObject());
    }

    /**
     * CommentInfo; second_comment holds the first {@code replies} replies, or a page of them when
     * {@code page} is given (list_2nd).
     */
    private static JSONObject comment(Store s, JSONObject c, User u, int replies, Req page) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject each : s.comments.values()) {
            if (c.getString("id").equals(each.getString("parent_id"))) {
                all.add(new JSONObject(true).fluentPut("id", each.getString("id")).fluentPut("user", author(s, each.getString("user_id")))
                        .fluentPut("replied_user", author(s, each.getString("replied_user_id"))).fluentPut("content", each.getString("content"))
                        .fluentPut("create_at", each.getLongValue("create_at")).fluentPut("like_count", each.getIntValue("like_count"))
                        .fluentPut("liked", u != null && u.likedComments.contains(each.getString("id")) ? 1 : 0));
            }
        }
        List<JSONObject> shown = page != null ? Router.page(all, page) : all.subList(0, Math.min(replies, all.size()));
        return new JSONObject(true).fluentPut("id", c.getString("id")).fluentPut("user", author(s, c.getString("user_id")))
                .fluentPut("content", c.getString("content")).fluentPut("create_at", c.getLongValue("create_at"))
                .fluentPut("like_count", c.getIntValue("like_count"))
                .fluentPut("liked", u != null && u.likedComments.contains(c.getString("id")) ? 1 : 0)
                .fluentPut("second_count", all.size()).fluentPut("second_comment", new ArrayList<>(shown));
    }

    /** flag 1: on a diary; 2: reply to a comment; 3: reply to a reply (kept under the same comment). */
    private static JSONObject publish(Store s, User u, int flag, String repliedId, String content) {
        if (content == null || content.trim().isEmpty()) {
            throw ApiException.failed("评论内容不能为空");
        }
        JSONObject c = new JSONObject(true).fluentPut("id", s.nextId("c")).fluentPut("user_id", u.id).fluentPut("content", content)
                .fluentPut("create_at", Store.now()).fluentPut("like_count", 0);
        JSONObject diary;
        String notify;
        if (flag == 1) {
            diary = Store.need(s.diaries, repliedId, "日记");
            notify = s.stories.get(diary.getString("story_id")).getString("user_id");
        } else {
            JSONObject replied = Store.need(s.comments, repliedId, "评论");
            String parent = replied.getString("parent_id") == null ? replied.getString("id") : replied.getString("parent_id");
            diary = s.diaries.get(replied.getString("diary_id"));
            notify = replied.getString("user_id");
            c.fluentPut("parent_id", parent).fluentPut("replied_user_id", notify);
        }
        c.put("diary_id", diary.getString("id"));
        s.comments.put(c.getString("id"), c);
        User to = s.users.get(notify);
        if (to != null && to != u) {
            JSONObject content2 = new JSONObject(true).fluentPut("comment", content).fluentPut("thumbnails", diary.getJSONArray("thumbnails").getString(0));
            to.recMessages.add(0, new JSONObject(true).fluentPut("publisher_id", u.id)
                    .fluentPut("target", c.getString("parent_id") == null ? c.getString("id") : c.getString("parent_id"))
                    .fluentPut("create_at", Store.now()).fluentPut("content", content2.toJSONString()).fluentPut("read", false));
        }
        return new JSONObject().fluentPut("id", c.getString("id"));
    }
}
