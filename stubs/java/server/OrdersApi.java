// Server stand-in interfaces of the orders part: order lists and actions, comments, points, wallet and recharge records.
package server;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StoreServer.list;
import static server.StoreServer.map;
import static server.StoreServer.money;
import static server.StoreServer.newestFirst;
import static server.StoreServer.now;
import static server.StoreServer.num;
import static server.StoreServer.ok;
import static server.StoreServer.owned;
import static server.StoreServer.page;
import static server.StoreServer.reply;
import static server.StoreServer.str;

/**
 * Store keys, shared with the checkout (which adds orders, recharge orders and the wallets) and the
 * goods (which lists the comments); numbers are strings, rows belong to the user whose phone is
 * their "owner":
 * <ul>
 * <li>"orders": {oid, owner, ocode, appname, paytype (1 cash on delivery, 2 small change, 3 Alipay,
 * 4 WeChat), pstatus (0 unpaid, 1 paid), ostatus (the list's codes: 101 to pay, 102 to ship,
 * 103 shipped, 104 received, 200 returned; 105 cancelled), sum (the order's total), expend_money (the
 * wallet's share of a split payment), express and the other money keys of the detail, uqid (the coupon
 * used), addtime (seconds), address (map), goods: [{gid, gname, gimg, dprice, count}]}.
 * The replies show ostatus and oamount as the detail screen reads them, kmoney as the owner's wallet
 * holds it, and give each goods row an id and an evaluate (0 to comment, 1 commented, 2 commented again).</li>
 * <li>"goodsComments": {gid, nick, logo, addtime, content, pics, doid, owner, score, anonymous}.</li>
 * <li>on each user: "balance" (points), "money" (small change), "signDate".</li>
 * <li>"balanceRecords": {owner, ltype (1 points, 2 small change), type (1 in, 2 out), jname, amount,
 * addtime}; "rechargeRecords": {owner, recharge, free, balance, addtime}; "rechargeList" (the
 * top-up amounts); "rechargeOrders" (the checkout's bills by "kind"), which {@link #rechargePaid}
 * marks paid.</li>
 * </ul>
 */
public class OrdersApi {

    static final int SIGN_POINTS = 10;

    /** The record list's class_type and the checkout's kind of recharge order. */
    private static final Map<String, String> KINDS = map("4", "phoneRecharge", "5", "flowRecharge", "1", "scanPay",
            "7", "promotionPay", "15", "orderPay");

    private static final Map<String, String> KIND_NAMES = map("phoneRecharge", "Mobile top-up", "flowRecharge", "Mobile data",
            "scanPay", "Bill payment", "promotionPay", "QQ coins", "orderPay", "Small change top-up");

    public static void register(StoreServer s) {
        Map<String, Object> store = s.store();

        s.handle("orderList", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            String ostatus = str(req.get("ostatus"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(owned(store, "orders", user))) {
                if (ostatus.equals("100") || ostatus.equals(str(o.get("ostatus")))) rows.add(view(o, user));
            }
            return page(rows, req);
        });
        s.handle("orderDetail", req -> {
            Map<String, Object> o = order(s, req);
            return o == null ? reply(1001, "no such order") : ok("data", view(o, s.userByToken(req)));
        });
        s.handle("cancelOrder", req -> move(s, req, "105", "101", "102"));
        s.handle("confirmReceipt", req -> move(s, req, "104", "103"));
        s.handle("returnOrder", req -> move(s, req, "200", "104"));
        s.handle("deleteOrder", req -> {
            Map<String, Object> o = order(s, req);
            if (o == null) return reply(1001, "no such order");
            if (!Arrays.asList("104", "105", "200").contains(str(o.get("ostatus")))) return reply(1001, "the order is still open");
            list(store, "orders").remove(o);
            return reply(1000, "success");
        });

        s.handle("commentWaitList", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            String oid = str(req.get("oid"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(owned(store, "orders", user))) {
                if (!str(o.get("ostatus")).equals("104") || !(oid.isEmpty() || oid.equals(str(o.get("oid"))))) continue;
                for (Map<String, Object> g : goods(o)) {
                    if (str(g.get("evaluate")).equals("2")) continue;
                    rows.add(map("id", g.get("id"), "oid", o.get("oid"), "gid", str(g.get("gid")),
                            "gname", str(g.get("gname")), "img", str(g.get("gimg")), "evaluate", g.get("evaluate")));
                }
            }
            return page(rows, req);
        });
        s.handle("commentSubmit", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            String doid = str(req.get("doid"));
            for (Map<String, Object> o : owned(store, "orders", user)) {
                for (Map<String, Object> g : goods(o)) {
                    if (!str(g.get("id")).equals(doid) || !str(o.get("ostatus")).equals("104")) continue;
                    int evaluate = (int) num(g.get("evaluate"));
                    if (evaluate >= 2 || str(req.get("comtent")).trim().isEmpty()) return reply(1001, "not accepted");
                    g.put("evaluate", "" + (evaluate + 1));
                    boolean anonymous = str(req.get("anonymous")).equals("1");
                    List<String> pics = new ArrayList<>();
                    for (String pic : str(req.get("evaimg")).split(";")) if (!pic.isEmpty()) pics.add(pic);
                    list(store, "goodsComments").add(map("gid", str(g.get("gid")), "nick", anonymous ? "Anonymous" : str(user.get("nick")),
                            "logo", str(user.get("clogo")), "addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
                            "content", str(req.get("comtent")), "pics", pics, "doid", doid, "owner", str(user.get("phone")),
                            "score", str(req.get("score")), "anonymous", str(req.get("anonymous"))));
                    return reply(1000, "success");
                }
            }
            return reply(1001, "nothing to comment");
        });
        s.handle("commentDetail", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : owned(store, "goodsComments", user)) {
                if (str(c.get("doid")).equals(str(req.get("doid")))) rows.add(c);
            }
            return rows.isEmpty() ? reply(1001, "no comment") : ok("result", rows);
        });

        StoreServer.Handler balance = req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            return ok("data", map("balance", "" + (int) num(user.get("balance")), "money", money(num(user.get("money")))));
        };
        s.handle("userBalance", balance);
        s.handle("accountInfo", balance);
        s.handle("walletSummary", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : owned(store, "userCoupons", user)) {
                if (str(c.get("status")).equals(str(req.get("status")))) rows.add(c);
            }
            return rows.isEmpty() ? reply(1001, "no coupons") : ok("result", rows);
        });
        s.handle("signIn", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (today.equals(str(user.get("signDate")))) return reply(1003, "already signed in today");
            user.put("signDate", today);
            credit(store, user, 1, SIGN_POINTS, "Daily sign-in");
            return ok("data", map("sign", "" + SIGN_POINTS));
        });
        s.handle("integralGoodsList", req -> page(list(store, "integralGoods"), req));
        s.handle("integralRecordList", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : newestFirst(owned(store, "balanceRecords", user))) {
                if (str(r.get("ltype")).equals(str(req.get("ltype"))) && str(r.get("type")).equals(str(req.get("type")))) rows.add(r);
            }
            return page(rows, req);
        });

        s.handle("rechargeList", req -> page(list(store, "rechargeList"), req));
        s.handle("rechargeRecord", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            return page(newestFirst(owned(store, "rechargeRecords", user)), req);
        });
        s.handle("recordsInterface", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : newestFirst(owned(store, "rechargeOrders", user))) {
                if (!str(r.get("kind")).equals(KINDS.get(str(req.get("class_type"))))) continue;
                Map<String, Object> row = new LinkedHashMap<>(r);
                row.putIfAbsent("item_name", KIND_NAMES.get(str(r.get("kind"))));
                rows.add(row);
            }
            return page(rows, req);
        });
        s.handle("phoneAttribution", req -> {
            String phone = str(req.get("phone")).replaceAll("\\s", "");
            if (!phone.matches("1[3-9][0-9]{9}")) return reply(1001, "not a phone number");
            String carrier = phone.matches("1(3[4-9]|47|5[0-27-9]|78|8[2-478]|98).*") ? "China Mobile"
                    : phone.matches("1(3[0-2]|5[56]|66|7[56]|8[56]).*") ? "China Unicom" : "China Telecom";
            return ok("data", map("attribution", carrier));
        });
        s.handle("paymentUnitInterface", req -> {
            String type = Arrays.asList("2", "3").contains(str(req.get("type"))) ? str(req.get("type")) : "1";
            for (Map<String, Object> unit : list(store, "paymentUnits")) {
                if (str(unit.get("type")).equals(type)) return ok("data", unit);
            }
            return reply(1001, "no payment unit");
        });
    }

    /**
     * What the pay service's notice of a paid bill does: marks the recharge order paid; a
     * small-change top-up then credits its amount with the bonus money and points of that amount.
     * Only tests call it, standing in for the pay service.
     */
    public static boolean rechargePaid(Map<String, Object> store, String oid) {
        for (Map<String, Object> r : list(store, "rechargeOrders")) {
            if (!str(r.get("oid")).equals(oid) || str(r.get("pstatus")).equals("1")) continue;
            r.put("pstatus", "1");
            Map<String, Object> user = users(store).get(str(r.get("owner")));
            if (user != null && str(r.get("kind")).equals("orderPay")) {
                double money = num(r.get("money"));
                double free = 0;
                double points = 0;
                for (Map<String, Object> option : list(store, "rechargeList")) {
                    if (num(option.get("recharge")) == money) {
                        free = num(option.get("free"));
                        points = num(option.get("balance"));
                    }
                }
                credit(store, user, 2, money + free, "Top-up");
                if (points > 0) credit(store, user, 1, points, "Top-up bonus");
                list(store, "rechargeRecords").add(map("owner", str(user.get("phone")), "recharge", money(money),
                        "free", money(free), "balance", "" + (int) points, "addtime", now()));
            }
            return true;
        }
        return false;
    }

    /** Adds to the user's points (ltype 1) or small change (ltype 2) and records it. */
    static void credit(Map<String, Object> store, Map<String, Object> user, int ltype, double amount, String name) {
        String key = ltype == 1 ? "balance" : "money";
        double total = num(user.get(key)) + amount;
        user.put(key, ltype == 1 ? "" + (int) total : money(total));
        list(store, "balanceRecords").add(map("owner", str(user.get("phone")), "ltype", "" + ltype, "type", amount >= 0 ? "1" : "2",
                "jname", name, "amount", ltype == 1 ? "" + (int) Math.abs(amount) : money(Math.abs(amount)), "addtime", now()));
    }

    /**
     * The order as the app reads it: ostatus 1 open (to pay or to ship), 2 shipped, 3 received,
     * 4 cancelled, 5 returned; oamount the sum less the wallet's share; kmoney the owner's wallet;
     * saddress the address as JSON text; addtime as a date; each goods row with its id and evaluate,
     * which are kept on the stored row.
     */
    private static Map<String, Object> view(Map<String, Object> o, Map<String, Object> owner) {
        Map<String, Object> v = new LinkedHashMap<>(o);
        Map<String, String> codes = map("101", "1", "102", "1", "103", "2", "104", "3", "105", "4", "200", "5");
        v.put("ostatus", codes.getOrDefault(str(o.get("ostatus")), str(o.get("ostatus"))));
        if (o.get("sum") != null) v.put("oamount", money(num(o.get("sum")) - num(o.get("expend_money"))));
        v.put("kmoney", money(num(owner.get("money"))));
        if (o.get("saddress") == null && o.get("address") != null) v.put("saddress", new Gson().toJson(o.get("address")));
        if (str(o.get("addtime")).matches("[0-9]+")) {
            v.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1000 * (long) num(o.get("addtime")))));
        }
        v.put("goods", goods(o));
        return v;
    }

    /** The token's user's order moves to another status if it stands in one of the given ones. */
    private static Map<String, Object> move(StoreServer s, Map<String, Object> req, String to, String... from) {
        Map<String, Object> o = order(s, req);
        if (o == null) return reply(1001, "no such order");
        boolean paidOnline = !str(o.get("paytype")).equals("1") && str(o.get("pstatus")).equals("1");
        if (!Arrays.asList(from).contains(str(o.get("ostatus"))) || (to.equals("105") && paidOnline)) {
            return reply(1001, "not possible now");
        }
        o.put("ostatus", to);
        if (to.equals("104")) o.put("pstatus", "1");
        if (to.equals("105")) giveBack(s.store(), o, s.userByToken(req));
        return reply(1000, "success");
    }

    /** What a cancelled order took from its owner goes back: the wallet's share, the points it spent and its coupon. */
    private static void giveBack(Map<String, Object> store, Map<String, Object> o, Map<String, Object> owner) {
        String name = "Order " + str(o.get("ocode")) + " cancelled";
        if (num(o.get("expend_money")) > 0) credit(store, owner, 2, num(o.get("expend_money")), name);
        int points = (int) num(o.get("expend_balance")) + (int) num(o.get("goods_balance"));
        if (points > 0) credit(store, owner, 1, points, name);
        for (Map<String, Object> c : list(store, "userCoupons")) {
            if (!str(o.get("uqid")).isEmpty() && str(c.get("uqid")).equals(str(o.get("uqid")))) c.put("status", "1");
        }
    }

    private static Map<String, Object> order(StoreServer s, Map<String, Object> req) {
        Map<String, Object> user = s.userByToken(req);
        if (user == null) return null;
        for (Map<String, Object> o : owned(s.store(), "orders", user)) {
            if (str(o.get("oid")).equals(str(req.get("oid")))) return o;
        }
        return null;
    }

    /** The order's goods rows, each given an id ("oid-n") and an evaluate (0) if it has none. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> goods(Map<String, Object> order) {
        if (!(order.get("goods") instanceof List)) return new ArrayList<>();
        List<Map<String, Object>> rows = (List<Map<String, Object>>) order.get("goods");
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).putIfAbsent("id", str(order.get("oid")) + "-" + (i + 1));
            rows.get(i).putIfAbsent("evaluate", "0");
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> users(Map<String, Object> store) {
        return (Map<String, Map<String, Object>>) store.get("users");
    }

}
