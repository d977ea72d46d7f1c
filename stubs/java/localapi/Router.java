package localapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Part of the local API stand-in (see ApiServer): routes by path; each area class registers its own. */
final class Router {

    interface Handler {
        /** Returns the envelope's data (null = absent), or a Reply to send as is. */
        Object handle(Req q) throws Exception;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();

    /** An app endpoint: path after "v1/". */
    void api(String path, Handler h) {
        routes.put("v1/" + path, h);
    }

    /** A path outside v1/ (upload, media, short url). */
    void raw(String path, Handler h) {
        routes.put(path, h);
    }

    void prefix(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    Handler find(String path) {
        Handler h = routes.get(path);
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return h;
    }

    static JSONObject envelope(Object data) {
        return new JSONObject(true).fluentPut("code", "00000").fluentPut("alert", "成功").fluentPut("data", data);
    }

    /** Page of a list: pages from 1, size from the request (10 when absent). */
    static <T> List<T> page(List<T> all, Req q) {
        int size = q.num("size", 10);
        int from = (Math.max(1, q.num("page", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8",
                    JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(int status, String code, String alert) {
            JSONObject env = new JSONObject(true).fluentPut("code", code).fluentPut("alert", alert);
            return new Reply(status, "application/json; charset=utf-8", env.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
