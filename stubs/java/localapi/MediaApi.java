package localapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Part of the local API stand-in (see ApiServer): upload tokens, the upload target of the Qiniu
 * stand-in (POST raw bytes to upload?key=...), images under media/ (uploads, else a generated
 * solid-colour PNG for any *.png name), and the Sina short-URL path.
 */
final class MediaApi {

    private static final Map<String, byte[]> PNGS = new HashMap<>();

    private MediaApi() {
    }

    static void register(Router r, final Store s) {
        Router.Handler upinfo = q -> {
            String dir = q.str("dir") == null ? "image" : q.str("dir");
            String ext = q.str("ext") == null ? "jpg" : q.str("ext");
            String key = dir + "/" + s.nextId("img") + "." + ext;
            return new JSONObject(true).fluentPut("token", "local-upload:" + key).fluentPut("filename", key)
                    .fluentPut("image_url", s.base + "media/" + key);
        };
        r.api("media/get_upinfo", upinfo);
        r.api("media/get_upinfo2", upinfo);
        r.raw("upload", q -> {
            String key = q.query.get("key");
            if (key == null || key.isEmpty()) {
                return Router.Reply.error(400, "40000", "缺少key");
            }
            s.media.put(key, q.raw);
            // The hash in this reply is the MD5 of the uploaded bytes written in hex, unlike
            // Qiniu, whose upload reply gives its own Base64 etag of the file as the hash.
            return Router.Reply.json(new JSONObject(true).fluentPut("key", key)
                    .fluentPut("hash", new BigInteger(1, MessageDigest.getInstance("MD5").digest(q.raw)).toString(16)));
        });
        r.prefix("media/", q -> {
            String name = q.path.substring("media/".length());
            byte[] data = s.media.get(name);
            if (data != null) {
                return new Router.Reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
            }
            if (name.endsWith(".png")) {
                return new Router.Reply(200, "image/png", png(name));
            }
            return Router.Reply.error(404, "40400", "文件不存在");
        });
        r.raw("short_url/shorten.json", q -> {
            String longUrl = q.query.get("url_long");
            JSONArray out = new JSONArray();
            out.add(new JSONObject(true).fluentPut("url_short", s.base + "s/" + Integer.toHexString(String.valueOf(longUrl).hashCode()))
                    .fluentPut("url_long", longUrl).fluentPut("type", 0));
            return Router.Reply.json(out);
        });
    }

    /** A solid-colour PNG whose colour follows the name, dark enough for white text on it; banners are wide. */
    static synchronized byte[] png(String name) throws IOException {
        byte[] cached = PNGS.get(name);
        if (cached == null) {
            int h = name.hashCode();
            int rgb = ((70 + (h & 0x3f)) << 16) | ((60 + ((h >> 8) & 0x3f)) << 8) | (70 + ((h >> 16) & 0x3f));
            cached = name.startsWith("banner") ? solidPng(750, 300, rgb) : solidPng(200, 200, rgb);
            PNGS.put(name, cached);
        }
        return cached;
    }

    static byte[] solidPng(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(width);
        d.writeInt(height);
        d.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
