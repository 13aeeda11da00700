// Stand-in of the backend's distribution, franchise, shopkeeper and quick-buy store interfaces,
// written from the app's callers; part of the server stand-in (StoreServer).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StoreServer.money;
import static server.StoreServer.newestFirst;
import static server.StoreServer.now;
import static server.StoreServer.num;
import static server.StoreServer.ok;
import static server.StoreServer.page;
import static server.StoreServer.reply;
import static server.StoreServer.str;

/**
 * Answers the app's distribution, joining, franchise, shopkeeper and quick-buy store requests from
 * the in-memory data of StoreServer, with one handler registered per interface name and the empty
 * name going to share. Most handlers find the caller by token and then read that user's record,
 * keyed by phone, under "distributors", "franchises" or "shopkeepers". A missing record gives code
 * 1001, and success gives 1000. A distributor's balance is not stored: it is worked out as the
 * sales' fxtotal minus the withdrawals' fxtotal. Writes change the store's lists and maps in
 * place, so later reads see them.
 */
public class DistributionApi {

    private final StoreServer s;

    private DistributionApi(StoreServer s) {
        this.s = s;
    }

    public static void register(StoreServer s) {
        DistributionApi api = new DistributionApi(s);
        // ShareTask bodies carry {"request": ..., "param": {...}} and no "interface".
        s.handle("", api::share);
        s.handle("distributionRecords", api::distributionGoods);
        s.handle("distributionManagement", api::management);
        s.handle("distributionOrders", api::orders);
        s.handle("distributionRanking", api::ranking);
        s.handle("applyStatus", api::applyStatus);
        s.handle("applyJoin", api::applyJoin);
        s.handle("franchiseInfo", api::franchiseInfo);
        s.handle("revenueInfo", api::revenueInfo);
        s.handle("staffList", api::staffList);
        s.handle("staffDelete", api::staffDelete);
        s.handle("branchProducts", api::branchProducts);
        s.handle("shopkeeperShops", api::shopkeeperShops);
        s.handle("shopkeeperGoods", api::shopkeeperGoods);
        s.handle("bindableGoods", api::bindableGoods);
        s.handle("bindGoods", api::bindGoods);
        s.handle("bankCards", api::bankCards);
        s.handle("bindBankCard", api::bindBankCard);
        s.handle("shopkeeperWithdrawInfo", api::withdrawInfo);
        s.handle("shopkeeperWithdraw", api::shopkeeperWithdraw);
        s.handle("shopkeeperWithdrawRecords", api::withdrawRecords);
        s.handle("shopGoods", api::shopGoods);
        s.handle("shopDetails", api::shopDetails);
        s.handle("shopComments", api::shopComments);
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return (List<Object>) o;
    }

    /** The part's record of the request's user under a top-level key, or null. */
    private Map<String, Object> record(String key, Map<String, Object> req) {
        Map<String, Object> user = s.userByToken(req);
        if (user == null) return null;
        return map(map(s.store().get(key)).get(str(user.get("phone"))));
    }

    private Map<String, Object> goods(String gid) {
        return s.find("distributionGoods", "gid", gid);
    }

    // ---- distribution: earnings, withdrawal to WeChat, records ----

    private Map<String, Object> share(Map<String, Object> req) {
        Map<String, Object> param = req.get("param") == null ? new LinkedHashMap<>() : map(req.get("param"));
        Map<String, Object> d = record("distributors", param);
        if (d == null) return reply(1001, "not a distributor");
        switch (str(req.get("request"))) {
        case "ALLMONEY": {
            Map<String, Object> m = reply(1000, "success");
            m.put("money", money(balance(d)));
            return m;
        }
        case "GETWXMONEY": {
            if (!"1".equals(str(d.get("wechat")))) return reply(1002, "WeChat not authorised");
            double amount = balance(d);
            if (amount < 1) return reply(1003, "less than 1 yuan");
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("passtime", now());
            w.put("fxtotal", money(amount));
            w.put("gname", "WeChat withdrawal");
            list(d.get("withdrawals")).add(w);
            return reply(1000, "success");
        }
        case "TXLIST": {
            // status 1: the commissions earned; 3: what was paid out.
            boolean paidOut = "3".equals(str(param.get("status")));
            return page(newestFirst(list(d.get(paidOut ? "withdrawals" : "sales"))), param);
        }
        default:
            return reply(1004, "unknown request");
        }
    }

    private static double balance(Map<String, Object> d) {
        double total = 0;
        for (Object o : list(d.get("sales"))) total += num(map(o).get("fxtotal"));
        for (Object o : list(d.get("withdrawals"))) total -= num(map(o).get("fxtotal"));
        return total;
    }

    private Map<String, Object> distributionGoods(Map<String, Object> req) {
        if (s.userByToken(req) == null) return reply(1001, "not logged in");
        return page(list(s.store().get("distributionGoods")), req);
    }

    /** type 2: the commission by day; otherwise the goods the distributor sells. */
    private Map<String, Object> management(Map<String, Object> req) {
        Map<String, Object> d = record("distributors", req);
        if (d == null) return reply(1001, "not a distributor");
        if (num(req.get("type")) != 2) return page(list(s.store().get("distributionGoods")), req);
        Map<String, Map<String, Object>> days = new LinkedHashMap<>();
        List<Object> sales = newestFirst(list(d.get("sales")));
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        for (Object o : sales) {
            String time = day.format(new java.util.Date(Long.parseLong(str(map(o).get("passtime"))) * 1000));
            Map<String, Object> row = days.computeIfAbsent(time, t -> {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("time", t);
                r.put("sum", "0");
                r.put("commission", "0");
                return r;
            });
            row.put("sum", money(num(row.get("sum")) + num(map(o).get("sum"))));
            row.put("commission", money(num(row.get("commission")) + num(map(o).get("fxtotal"))));
        }
        return page(new ArrayList<>(days.values()), req);
    }

    private Map<String, Object> orders(Map<String, Object> req) {
        Map<String, Object> d = record("distributors", req);
        if (d == null) return reply(1001, "not a distributor");
        return page(newestFirst(list(d.get("sales"))), req);
    }

    /** The other distributors and the user, by commission earned. */
    private Map<String, Object> ranking(Map<String, Object> req) {
        Map<String, Object> user = s.userByToken(req);
        Map<String, Object> d = record("distributors", req);
        if (d == null) return reply(1001, "not a distributor");
        List<Object> rows = new ArrayList<>(list(s.store().get("distributionRanking")));
        double earned = 0;
        for (Object o : list(d.get("sales"))) earned += num(map(o).get("fxtotal"));
        Map<String, Object> me = new LinkedHashMap<>();
        me.put("nick", user.get("nick"));
        me.put("clogo", user.get("clogo"));
        me.put("total", money(earned));
        rows.add(me);
        rows.sort((a, b) -> Double.compare(num(map(b).get("total")), num(map(a).get("total"))));
        return page(rows, req);
    }

    // ---- joining ----

    /** Where the application's photos go: the server's object store, its bucket and keys. */
    private Map<String, Object> applyStatus(Map<String, Object> req) {
        Map<String, Object> data = new LinkedHashMap<>(map(s.store().get("ossConfig")));
        data.put("endpoint", s.base() + "oss");
        return ok("data", data);
    }

    private Map<String, Object> applyJoin(Map<String, Object> req) {
        Map<String, Object> user = s.userByToken(req);
        if (user == null) return reply(1001, "not logged in");
        for (String key : new String[] {"company", "linkman", "phone", "address", "legalperson", "idcard", "license", "shoppic"}) {
            if (str(req.get(key)).isEmpty()) return reply(1002, key + " missing");
        }
        for (Object o : list(s.store().get("joinApplications"))) {
            if (str(map(o).get("phone")).equals(str(user.get("phone"))) && "0".equals(str(map(o).get("status")))) {
                return reply(1003, "an application is already waiting");
            }
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("phone", user.get("phone"));
        for (String key : new String[] {"company", "linkman", "address", "legalperson", "idcard", "license", "shoppic"}) {
            a.put(key, req.get(key));
        }
        a.put("contact", req.get("phone"));
        a.put("status", "0");
        a.put("addtime", now());
        list(s.store().get("joinApplications")).add(a);
        return reply(1000, "success");
    }

    // ---- franchise store ----

    private Map<String, Object> franchiseInfo(Map<String, Object> req) {
        Map<String, Object> f = record("franchises", req);
        if (f == null) return reply(1001, "not a franchise store");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appname", f.get("appname"));
        data.put("address", f.get("address"));
        return ok("data", data);
    }

    private Map<String, Object> revenueInfo(Map<String, Object> req) {
        Map<String, Object> f = record("franchises", req);
        if (f == null) return reply(1001, "not a franchise store");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("balance", f.get("balance"));
        return ok("data", data);
    }

    private Map<String, Object> staffList(Map<String, Object> req) {
        Map<String, Object> f = record("franchises", req);
        if (f == null) return reply(1001, "not a franchise store");
        return page(list(f.get("staff")), req);
    }

    private Map<String, Object> staffDelete(Map<String, Object> req) {
        Map<String, Object> f = record("franchises", req);
        if (f == null) return reply(1001, "not a franchise store");
        boolean removed = list(f.get("staff")).removeIf(o -> str(map(o).get("cid")).equals(str(req.get("cid"))));
        return removed ? reply(1000, "success") : reply(1002, "no such staff member");
    }

    private Map<String, Object> branchProducts(Map<String, Object> req) {
        Map<String, Object> f = record("franchises", req);
        if (f == null) return reply(1001, "not a franchise store");
        List<Object> rows = new ArrayList<>();
        for (Object gid : list(f.get("goods"))) rows.add(goods(str(gid)));
        return page(rows, req);
    }

    // ---- shopkeeper ----

    private Map<String, Object> shopkeeperShops(Map<String, Object> req) {
        Map<String, Object> k = record("shopkeepers", req);
        if (k == null) return reply(1001, "not a shopkeeper");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("shop", k.get("shop"));
        data.put("yk", k.get("yk"));
        return ok("data", data);
    }

    private Map<String, Object> shopkeeperGoods(Map<String, Object> req) {
        Map<String, Object> k = record("shopkeepers", req);
        if (k == null) return reply(1001, "not a shopkeeper");
        Object bound = map(k.get("bound")).get(str(req.get("suid")));
        if (bound == null) return reply(1002, "not your shop");
        List<Object> rows = new ArrayList<>();
        for (Object gid : list(bound)) rows.add(goods(str(gid)));
        return page(rows, req);
    }

    /** The platform's goods, each marked "bound" 1 when the shopkeeper's own shop sells it. */
    private Map<String, Object> bindableGoods(Map<String, Object> req) {
        Map<String, Object> k = record("shopkeepers", req);
        if (k == null) return reply(1001, "not a shopkeeper");
        List<Object> mine = list(map(k.get("bound")).get(str(map(k.get("shop")).get("uid"))));
        List<Object> rows = new ArrayList<>();
        for (Object g : list(s.store().get("distributionGoods"))) {
            Map<String, Object> row = new LinkedHashMap<>(map(g));
            row.put("bound", mine.contains(str(row.get("gid"))) ? "1" : "0");
            rows.add(row);
        }
        return page(rows, req);
    }

    private Map<String, Object> bindGoods(Map<String, Object> req) {
        Map<String, Object> k = record("shopkeepers", req);
        if (k == null) return reply(1001, "not a shopkeeper");
        String gid = str(req.get("gid"));
        if (goods(gid) == null) return reply(1002, "no such goods");
        List<Object> mine = list(map(k.get("bound")).get(str(map(k.get("shop")).get("uid"))));
        if (mine.contains(gid)) return reply(1003, "already bound");
        mine.add(gid);
        return reply(1000, "success");
    }

    private Map<String, Object> bankCards(Map<String, Object> req) {
        Map<String, Object> k = record("shopkeepers", req);
        if (k == null) return reply(1001, "not a shopkeeper");
        return list(k.get("cards")).isEmpty() ? reply(1001, "no card") : ok("result", k.get("cards"));
    }

    private Map<String, Object> bindBankCard(Map<String, Object> req) {
        Map<String, Object> k = record("shopkeepers", req);
        if (k == null) return reply(1001, "not a shopkeeper");
        String cardno = str(req.get("cardno")).replace(" ", "");
        if (str(req.get("name")).isEmpty() || str(req.get("bank")).isEmpty() || !cardno.matches("\\d{12,19}")) {
            return reply(1002, "card details incomplete");
        }
        for (Object c : list(k.get("cards"))) {
            if (str(map(c).get("cardno")).equals(cardno)) return reply(1003, "card already bound");
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("name", req.get("name"));
        card.put("bank", req.get("bank"));
        card.put("cardno", cardno);
        list(k.get("cards")).add(card);
        return reply(1000, "success");
    }

    private static String cardLabel(Map<String, Object> card) {
        String no = str(card.get("cardno"));
        return str(card.get("bank")) + " (" + no.substring(no.length() - 4) + ")";
    }

    private Map<String, Object> withdrawInfo(Map<String, Object> req) {
        Map<String, Object> k = record("shopkeepers", req);
        if (k == null) return reply(1001, "not a shopkeeper");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("balance", k.get("balance"));
        List<Object> cards = list(k.get("cards"));
        data.put("bankcard", cards.isEmpty() ? "" : cardLabel(map(cards.get(0))));
        return ok("data", data);
    }

    /** Moves "amount" from the balance to the first bound card. */
    private Map<String, Object> shopkeeperWithdraw(Map<String, Object> req) {
        Map<String, Object> k = record("shopkeepers", req);
        if (k == null) return reply(1001, "not a shopkeeper");
        List<Object> cards = list(k.get("cards"));
        if (cards.isEmpty()) return reply(1002, "no card bound");
        double amount = num(req.get("amount"));
        double balance = num(k.get("balance"));
        if (amount <= 0 || amount > balance) return reply(1003, "bad amount");
        k.put("balance", money(balance - amount));
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("passtime", now());
        w.put("message", "Withdrawal of " + money(amount));
        w.put("bankcard", cardLabel(map(cards.get(0))));
        list(k.get("withdrawals")).add(w);
        return reply(1000, "success");
    }

    private Map<String, Object> withdrawRecords(Map<String, Object> req) {
        Map<String, Object> k = record("shopkeepers", req);
        if (k == null) return reply(1001, "not a shopkeeper");
        return page(newestFirst(list(k.get("withdrawals"))), req);
    }

    // ---- quick-buy store ----

    private Map<String, Object> shop(Map<String, Object> req) {
        return map(map(s.store().get("sugooShops")).get(str(req.get("suid"))));
    }

    private Map<String, Object> shopGoods(Map<String, Object> req) {
        Map<String, Object> shop = shop(req);
        if (shop == null) return reply(1001, "no such shop");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("shopInfo", shop.get("shopInfo"));
        data.put("cateList", shop.get("cateList"));
        return ok("data", data);
    }

    private Map<String, Object> shopDetails(Map<String, Object> req) {
        Map<String, Object> shop = shop(req);
        return shop == null ? reply(1001, "no such shop") : ok("data", shop.get("details"));
    }

    private Map<String, Object> shopComments(Map<String, Object> req) {
        Map<String, Object> shop = shop(req);
        return shop == null ? reply(1001, "no such shop") : page(list(shop.get("comments")), req);
    }
}
