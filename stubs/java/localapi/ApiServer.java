/*
 * Stand-in for the app's backend server (https://api.example/v1/..., not available): a local API
 * replacement on 127.0.0.1 for runs and tests. It answers the endpoints the app's http tasks call,
 * with the reply envelope they read, from seed data (localapi/seed.json) and state kept in memory
 * for the run. It also answers the Qiniu upload stand-in, serves images, and the Sina short-URL path.
 */
package localapi;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ApiServer {

    private final HttpServer server;
    private final Store store;
    private final Router router = new Router();
    /** Endpoint path (after "v1/") -> JSON body of the last request the app sent to it. */
    private final Map<String, JSONObject> lastBodies = new HashMap<>();
    /** Path -> bearer token that the last request to it carried (null for none). */
    private final Map<String, String> lastTokens = new HashMap<>();
    /** Endpoint path -> alert to answer its next request with, as a failed call. */
    private final Map<String, String> failures = new HashMap<>();

    private ApiServer(HttpServer server) {
        this.server = server;
        this.store = new Store("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ConfigApi.register(router, store);
        UserApi.register(router, store);
        MediaApi.register(router, store);
        GoodsApi.register(router, store);
        OrderApi.register(router, store);
        ActivityApi.register(router, store);
        StoryApi.register(router, store);
        SchemeApi.register(router, store);
        ConfidantApi.register(router, store);
        AccountApi.register(router, store);
        MessageApi.register(router, store);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ApiServer api = new ApiServer(server);
            server.start();
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:port/"; the app appends "v1/...". */
    public String getBaseUrl() {
        return store.base;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code made by user/verification for this mobile ("86-..." or plain digits), as the phone would receive it. */
    public String verificationCode(String mobile) {
        synchronized (store) {
            return store.codes.get(Store.mobile(mobile));
        }
    }

    /** The JSON body of the last request to an endpoint ("activity/enroll"), or null when none came. */
    public JSONObject lastRequest(String path) {
        synchronized (store) {
            return lastBodies.get("v1/" + path);
        }
    }

    /** The bearer token that the last request to this path ("short_url/shorten.json") carried, or null. */
    public String lastToken(String path) {
        synchronized (store) {
            return lastTokens.get(path);
        }
    }

    /** The next request to this endpoint answers a failed call with this alert (an outage, for tests). */
    public void failNext(String path, String alert) {
        synchronized (store) {
            failures.put("v1/" + path, alert);
        }
    }

    /** The back office sets up share texts for the first platforms only, without pictures, for the next share/list reply. */
    public void shareTextsOnlyNext(int platforms) {
        synchronized (store) {
            store.nextSharePlatforms = platforms;
        }
    }

    /** The share statistics (statistic/share bodies) received for this share id, oldest first. */
    public List<JSONObject> sharesOf(String shareId) {
        synchronized (store) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject share : store.shares) {
                if (shareId.equals(share.getString("share_id"))) {
                    out.add(Store.copy(share));
                }
            }
            return out;
        }
    }

    /** The clinic gives the order's service and checks its code (no app screen does this): the order then waits for a comment. */
    public void serveOrder(String orderId) {
        synchronized (store) {
            OrderApi.serve(store, orderId);
        }
    }

    /** The clinic adds an extra item to the order on the spot (no app screen does this): its fee is then to pay as the add-on. */
    public void addOn(String orderId, String title, int quantity, int price) {
        synchronized (store) {
            OrderApi.addOn(store, orderId, title, quantity, price);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Router.Reply reply;
        Req q = null;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            q = new Req(store, ex, path, readAll(ex.getRequestBody()));
            Router.Handler h = router.find(path);
            if (h == null) {
                reply = Router.Reply.error(404, "40400", "接口不存在");
            } else {
                Object r;
                synchronized (store) {
                    lastBodies.put(path, q.body);
                    lastTokens.put(path, q.token);
                    String failure = failures.remove(path);
                    if (failure != null) {
                        throw ApiException.failed(failure);
                    }
                    r = h.handle(q);
                }
                reply = r instanceof Router.Reply ? (Router.Reply) r : Router.Reply.json(Router.envelope(r));
            }
            if (q.authedToken != null) {
                reply.headers.put("X-JWT-Token", q.authedToken);
            }
        } catch (ApiException e) {
            reply = Router.Reply.error(200, e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Router.Reply.error(500, "50000", "服务器错误：" + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> e : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(e.getKey(), e.getValue());
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(api.getBaseUrl());
    }
}
