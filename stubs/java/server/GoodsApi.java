// The server stand-in's goods interfaces: details, SKUs, comments, lists, search, suppliers, events, snap-up and shop pages.
package server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.StoreServer.map;
import static server.StoreServer.num;
import static server.StoreServer.page;

@SuppressWarnings("unchecked")
public class GoodsApi {

    private final StoreServer s;

    private GoodsApi(StoreServer s) {
        this.s = s;
    }

    public static void register(StoreServer s) {
        GoodsApi api = new GoodsApi(s);
        s.handle("goodsDetail", api::detail);
        s.handle("goodsDetails", req -> api.goods(req) == null ? StoreServer.reply(1001, "no such goods")
                : StoreServer.ok("data", map("getdir", api.detailsPage(api.goods(req)))));
        s.handle("goodsAttr", api::attributes);
        s.handle("goodsCommentList", api::comments);
        s.handle("goodsList", req -> page(api.filter(StoreServer.str(req.get("type")).equals("2") ? "benefit" : "cid",
                StoreServer.str(req.get("cid"))), req));
        s.handle("classifyGoodsList", req -> page(api.filter(StoreServer.str(req.get("from")).equals("2") ? "suid" : "cid",
                StoreServer.str(req.get("cid"))), req));
        s.handle("searchGoods", api::search);
        s.handle("supplierList", api::suppliers);
        s.handle("eventDetail", api::event);
        s.handle("snapUpListInterface", api::snapUp);
        s.handle("shopHome", api::shopHome);
    }

    // ---- the store ----

    private Map<String, Object> goods(Map<String, Object> req) {
        return s.find("goods", "gid", StoreServer.str(req.get("gid")));
    }

    private static List<Map<String, Object>> skus(Map<String, Object> g) {
        Object o = g.get("skus");
        return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
    }

    /** The SKU with id pid, else the first; null for goods without SKUs. */
    private static Map<String, Object> sku(Map<String, Object> g, String pid) {
        for (Map<String, Object> k : skus(g)) {
            if (StoreServer.str(k.get("aid")).equals(pid)) return k;
        }
        return skus(g).isEmpty() ? null : skus(g).get(0);
    }

    /** A snap-up window, seeded as seconds from now. */
    private static void window(Map<String, Object> g, Map<String, Object> into) {
        if (g.get("startIn") == null) return;
        long now = System.currentTimeMillis() / 1000;
        into.put("start", String.valueOf(now + (long) num(g.get("startIn"))));
        into.put("end", String.valueOf(now + (long) num(g.get("endIn"))));
    }

    private Map<String, Object> row(Map<String, Object> g) {
        Map<String, Object> r = map("gid", g.get("gid"), "gname", g.get("gname"), "gimg", g.get("gimg"), "price", g.get("price"),
                "dprice", g.get("dprice"), "balance", g.get("balance"), "sales", g.get("sales"), "cutmarketing", g.get("cutmarketing"));
        window(g, r);
        return r;
    }

    /** The "goodattr" rows: the attribute names, then one row per SKU. */
    private static List<Map<String, Object>> goodattr(Map<String, Object> g) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (skus(g).isEmpty()) return rows;
        rows.add(map("attr", g.get("attr")));
        for (Map<String, Object> k : skus(g)) {
            Map<String, Object> r = new LinkedHashMap<>(k);
            r.put("gid", g.get("gid"));
            r.put("uid", g.get("suid"));
            rows.add(r);
        }
        return rows;
    }

    private String detailsPage(Map<String, Object> g) {
        return "data:text/html;charset=utf-8," + URLEncoder.encode(StoreServer.str(g.get("details")), StandardCharsets.UTF_8).replace("+", "%20");
    }

    private List<Map<String, Object>> filter(String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : s.list("goods")) {
            if (StoreServer.str(g.get(key)).equals(value)) out.add(row(g));
        }
        return out;
    }

    // ---- interfaces ----

    private Map<String, Object> detail(Map<String, Object> req) {
        Map<String, Object> g = goods(req);
        if (g == null) return StoreServer.reply(1001, "no such goods");
        Map<String, Object> shop = s.find("suppliers", "uid", StoreServer.str(g.get("suid")));
        Map<String, Object> d = map("gid", g.get("gid"), "gname", g.get("gname"), "desc", g.get("desc"), "picList", g.get("picList"),
                "price", g.get("price"), "dprice", g.get("dprice"), "balance", g.get("balance"), "sales", g.get("sales"),
                "inventory", g.get("inventory"), "cutmarketing", g.get("cutmarketing"), "groupid", "1", "suid", g.get("suid"),
                "shop", shop == null ? "" : map("uid", shop.get("uid"), "appname", shop.get("appname"), "logo", shop.get("logo")),
                "getdir", detailsPage(g), "sharelink", s.base() + "share/goods/" + g.get("gid"));
        window(g, d);
        Map<String, Object> k = sku(g, StoreServer.str(req.get("pid")));
        if (k != null) {
            d.put("maid", k.get("aid"));
            d.put("mval", k.get("val"));
            d.put("price", k.get("price"));
            d.put("dprice", k.get("dprice"));
            d.put("inventory", k.get("inventory"));
            d.put("goodattr", goodattr(g));
        }
        return StoreServer.ok("data", d);
    }

    private Map<String, Object> attributes(Map<String, Object> req) {
        Map<String, Object> g = goods(req);
        if (g == null) return StoreServer.reply(1001, "no such goods");
        Map<String, Object> k = sku(g, StoreServer.str(req.get("pid")));
        return StoreServer.ok("data", map("gname", g.get("gname"), "cutmarketing", g.get("cutmarketing"),
                "maid", k == null ? "" : k.get("aid"), "goodattr", goodattr(g)));
    }

    private Map<String, Object> comments(Map<String, Object> req) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> c : s.list("goodsComments")) {
            if (StoreServer.str(c.get("gid")).equals(StoreServer.str(req.get("gid")))) all.add(c);
        }
        return page(all, req);
    }

    private Map<String, Object> search(Map<String, Object> req) {
        String word = StoreServer.str(req.get("keyword")).trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : s.list("goods")) {
            if (!word.isEmpty() && StoreServer.str(g.get("gname")).toLowerCase(Locale.ROOT).contains(word)) out.add(row(g));
        }
        return page(out, req);
    }

    /** Suppliers whose name holds "name", nearest first, with "length" in km from lon/lat when given. */
    private Map<String, Object> suppliers(Map<String, Object> req) {
        String name = StoreServer.str(req.get("name")).trim().toLowerCase(Locale.ROOT);
        String lon = StoreServer.str(req.get("lon"));
        String lat = StoreServer.str(req.get("lat"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sup : s.list("suppliers")) {
            if (!StoreServer.str(sup.get("appname")).toLowerCase(Locale.ROOT).contains(name)) continue;
            Map<String, Object> r = new LinkedHashMap<>(sup);
            if (!lon.isEmpty() && !lat.isEmpty()) {
                r.put("length", String.format(Locale.ROOT, "%.3f", km(Double.parseDouble(lat), Double.parseDouble(lon),
                        Double.parseDouble(StoreServer.str(sup.get("lat"))), Double.parseDouble(StoreServer.str(sup.get("lon"))))));
            }
            out.add(r);
        }
        out.sort((a, b) -> Double.compare(Double.parseDouble(StoreServer.str(a.getOrDefault("length", "0"))),
                Double.parseDouble(StoreServer.str(b.getOrDefault("length", "0")))));
        return page(out, req);
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Map<String, Object> event(Map<String, Object> req) {
        Map<String, Object> e = s.find("mallEvents", "aid", StoreServer.str(req.get("aid")));
        if (e == null) return StoreServer.reply(1001, "no such event");
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Object gid : (List<Object>) e.get("gids")) {
            Map<String, Object> g = s.find("goods", "gid", StoreServer.str(gid));
            if (g != null) goods.add(row(g));
        }
        return StoreServer.ok("data", map("title", e.get("title"), "addtime", e.get("addtime"), "pic", e.get("pic"),
                "info", e.get("info"), "goods", goods));
    }

    /** Goods whose snap-up has not started yet; an empty page ends the list (1001). */
    private Map<String, Object> snapUp(Map<String, Object> req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : s.list("goods")) {
            if (g.get("startIn") != null && (long) num(g.get("startIn")) > 0) out.add(row(g));
        }
        return page(out, req);
    }

    private Map<String, Object> shopHome(Map<String, Object> req) {
        Map<String, Object> shop = s.find("suppliers", "uid", StoreServer.str(req.get("suid")));
        if (shop == null) return StoreServer.reply(1001, "no such shop");
        return StoreServer.ok("data", map("uid", shop.get("uid"), "appname", shop.get("appname"), "logo", shop.get("logo"),
                "notice", shop.get("notice"), "goods", filter("suid", StoreServer.str(shop.get("uid")))));
    }
}
