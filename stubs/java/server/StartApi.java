// Server stand-in: the interfaces of the app's start (home pages, update check and package, popup
// and splash ads, shop search hint, WeChat keys, SMS flag). Seed: stubs/resources/server/start.json.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StartApi {

    private StartApi() {
    }

    @SuppressWarnings("unchecked")
    public static void register(StoreServer s) {
        s.handle("homeModules", homeModules(s));
        // 5001: the app's version is below the lowest one still served (it must update); 5002: a
        // newer version is out.
        s.handle("updateCheck", req -> {
            Map<String, Object> update = (Map<String, Object>) s.store().get("appUpdate");
            String version = StoreServer.str(req.get("appVersion"));
            int code = older(version, StoreServer.str(update.get("minVersion"))) ? 5001
                    : older(version, StoreServer.str(update.get("updateVersion"))) ? 5002 : 1000;
            if (code == 1000) {
                return StoreServer.reply(1000, "up to date");
            }
            Map<String, Object> reply = StoreServer.reply(code, "update");
            Map<String, Object> result = new java.util.LinkedHashMap<>(update);
            result.remove("minVersion");
            result.put("updateUrl", s.base() + "download/store-" + update.get("updateVersion") + ".apk");
            reply.put("result", result);
            return reply;
        });
        s.serve("/download/", ex -> {
            byte[] body = apk(ex.getRequestURI().getPath());
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        s.handle("homeAd", req -> StoreServer.ok("data", s.store().get("homeAd")));
        s.handle("splashAd", req -> StoreServer.ok("data", s.store().get("splashAd")));
        s.handle("shopInput", req -> StoreServer.ok("data", s.store().get("shopInput")));
        s.handle("wechatConfig", req -> StoreServer.ok("data", s.store().get("wechatConfig")));
        s.handle("shortMessage", req -> Boolean.TRUE.equals(s.store().get("shortMessage"))
                ? StoreServer.reply(1000, "sms login on") : StoreServer.reply(1001, "sms login off"));
    }

    /**
     * The modules of a page of the home screen: "type" 1 (or none) is the home page, any other
     * page's modules stand under "homeModules_<type>"; the news page (55) lists the news of column
     * "ncid" when one is named.
     */
    @SuppressWarnings("unchecked")
    public static StoreServer.Handler homeModules(StoreServer s) {
        return req -> {
            String type = StoreServer.str(req.get("type")), ncid = StoreServer.str(req.get("ncid"));
            Object modules = s.store().get(type.equals("") || type.equals("1") ? "homeModules" : "homeModules_" + type);
            if (modules != null && type.equals("55") && !ncid.equals("")) {
                modules = MediaApi.newsColumn(s, (java.util.List<Object>) modules, ncid);
            }
            return StoreServer.ok("result", modules == null ? new ArrayList<Object>() : modules);
        };
    }

    /** True when version a ("1.2.3") is lower than b. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    /** A package of 64 KB: a zip whose one entry is filled from the name. */
    private static byte[] apk(String name) throws IOException {
        byte[] content = new byte[64 * 1024];
        new Random(name.hashCode()).nextBytes(content);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(content);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
