// Stand-in of the backend's home-page interfaces: the shops behind the category tab and the map,
// and the order counts of the personal center. Part of the server stand-in.
package server;

import java.util.List;
import java.util.Map;

public class HomeApi {

    @SuppressWarnings("unchecked")
    public static void register(StoreServer s) {
        // The home page's modules of this part's columns and the category tab follow the others.
        Object modules = s.store().get("homeModules");
        if (modules instanceof List) {
            ((List<Object>) modules).addAll((List<Object>) s.store().get("homeColumns"));
            ((List<Object>) modules).add(s.store().get("homeCategory"));
        }
        s.handle("shopPage", req -> shopPage(s, req));
        s.handle("shopModules", req -> shopModules(s, req));
        s.handle("orderCountUrl", req -> orderCount(s, req));
        s.handle("centerModules", req -> StoreServer.ok("result", s.store().get("centerModules")));
    }

    /** The shop of "uid" with its address, location and goods. */
    static Map<String, Object> shopPage(StoreServer s, Map<String, Object> req) {
        Map<String, Object> shop = s.find("homeShops", "uid", req.get("uid"));
        return shop == null ? StoreServer.reply(1001, "no such shop") : StoreServer.ok("data", shop);
    }

    /** The modules of a shop's own home page, made from the shop: its head and its goods. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> shopModules(StoreServer s, Map<String, Object> req) {
        Map<String, Object> page = shopPage(s, req);
        if (!(page.get("data") instanceof Map)) {
            return page;
        }
        Map<String, Object> shop = (Map<String, Object>) page.get("data");
        Map<String, Object> chain = new java.util.LinkedHashMap<>();
        chain.put("appname", shop.get("appname"));
        chain.put("logo", shop.get("logo"));
        chain.put("uid", shop.get("uid"));
        Map<String, Object> head = new java.util.LinkedHashMap<>();
        head.put("mid", "1");
        head.put("chain", chain);
        head.put("advList", java.util.Collections.emptyList());
        Map<String, Object> goods = new java.util.LinkedHashMap<>();
        goods.put("mid", "16");
        goods.put("goodsList", shop.get("goodsList"));
        List<Object> modules = new java.util.ArrayList<>();
        for (Map<String, Object> next : java.util.Arrays.asList(head, goods)) {
            Map<String, Object> module = new java.util.LinkedHashMap<>();
            module.put("mid", next.get("mid"));
            module.put("title", shop.get("appname"));
            module.put("next", next);
            modules.add(module);
        }
        return StoreServer.ok("result", modules);
    }

    /**
     * The user's orders counted by "ostatus" (the order list's status codes): 101 unpaid, 103
     * shipped, 104 received and waiting for a comment (some goods not commented yet, "evaluate" 0).
     */
    static Map<String, Object> orderCount(StoreServer s, Map<String, Object> req) {
        Map<String, Object> user = s.userByToken(req);
        if (user == null) return StoreServer.reply(1002, "please log in");
        int unpaid = 0, shipped = 0, toRate = 0;
        for (Map<String, Object> order : StoreServer.owned(s.store(), "orders", user)) {
            switch (StoreServer.str(order.get("ostatus"))) {
                case "101": unpaid++; break;
                case "103": shipped++; break;
                case "104": if (uncommented(order)) toRate++; break;
                default: break;
            }
        }
        Map<String, Object> counts = new java.util.LinkedHashMap<>();
        counts.put("daifukuan", String.valueOf(unpaid));
        counts.put("daishouhuo", String.valueOf(shipped));
        counts.put("daipingjia", String.valueOf(toRate));
        return StoreServer.ok("data", counts);
    }

    private static boolean uncommented(Map<String, Object> order) {
        if (!(order.get("goods") instanceof List)) return false;
        for (Object g : (List<?>) order.get("goods")) {
            if (StoreServer.str(((Map<?, ?>) g).get("evaluate")).matches("0?")) return true;
        }
        return false;
    }
}
