// Server stand-in interfaces of the orders part: orders and their actions, comments, points, wallet and recharges.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StoreServer.ok;
import static server.StoreServer.reply;
import static server.StoreServer.str;

/**
 * Store keys, numbers written as strings:
 * <ul>
 * <li>"orders": {oid, uid, ocode, sid, appname, paytype (1 cash on delivery, 2 small change, 3 Alipay,
 * 4 WeChat), pstatus (0 unpaid, 1 paid), ostatus (1 placed, 2 shipped, 3 received, 4 cancelled,
 * 5 returned), oamount, express, kmoney and the other money keys of the detail, addtime
 * ("yyyy-MM-dd HH:mm:ss"), saddress (JSON text: uname, phone, address, province, city, district),
 * goods: [{id, gid, gname, gimg, price, count, evaluate (0 to comment, 1 commented, 2 commented
 * again)}]}. New orders go at the end; lists show the newest first.</li>
 * <li>"comments": {id, gid, doid, oid, uid, nick, clogo, comtent, score ("desc;deliver;service"),
 * evaimg (URLs joined by ";"), anonymous (1 yes, 2 no), addtime (seconds)}.</li>
 * <li>on each user: "balance" (points), "money" (small change), "signDate".</li>
 * <li>"balanceRecords": {uid, ltype (1 points, 2 small change), type (1 in, 2 out), jname, amount,
 * addtime}; "rechargeRecords": {uid, recharge, free, balance, addtime}.</li>
 * <li>"rechargeOrders": {oid, uid, class_type (15 top-up, 5 data, 7 QQ coins, 1 bills), account,
 * item_name, money, free, balance, pstatus, addtime}; {@link #rechargePaid} marks one paid.</li>
 * </ul>
 */
public class OrdersApi {

    static final int SIGN_POINTS = 10;

    public static void register(StoreServer s) {
        Map<String, Object> store = s.store();
        for (Map<String, Object> funds : list(store, "userFunds")) {
            for (Map<String, Object> user : users(store)) {
                if (str(user.get("uid")).equals(str(funds.get("uid")))) {
                    user.put("balance", str(funds.get("balance")));
                    user.put("money", str(funds.get("money")));
                }
            }
        }

        s.handle("orderList", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(userRows(store, "orders", user))) {
                if (inStatus(o, str(req.get("ostatus")))) rows.add(o);
            }
            return page(rows, req);
        });
        s.handle("orderCountUrl", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            int toPay = 0, toReceive = 0, toComment = 0;
            for (Map<String, Object> o : userRows(store, "orders", user)) {
                if (inStatus(o, "101")) toPay++;
                if (inStatus(o, "103")) toReceive++;
                if (str(o.get("ostatus")).equals("3")) {
                    for (Map<String, Object> g : goods(o)) if (str(g.get("evaluate")).equals("0")) toComment++;
                }
            }
            return ok("data", map("daifukuan", "" + toPay, "daishouhuo", "" + toReceive, "daipingjia", "" + toComment));
        });
        s.handle("orderDetail", req -> {
            Map<String, Object> o = order(s, req);
            return o == null ? reply(1001, "no such order") : ok("data", o);
        });
        s.handle("cancelOrder", req -> move(s, req, "1", "4", true));
        s.handle("confirmReceipt", req -> move(s, req, "2", "3", false));
        s.handle("returnOrder", req -> move(s, req, "3", "5", false));
        s.handle("deleteOrder", req -> {
            Map<String, Object> o = order(s, req);
            if (o == null) return reply(1001, "no such order");
            if (!"345".contains(str(o.get("ostatus")))) return reply(1001, "the order is still open");
            list(store, "orders").remove(o);
            return reply(1000, "success");
        });

        s.handle("commentWaitList", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            String oid = str(req.get("oid"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(userRows(store, "orders", user))) {
                if (!str(o.get("ostatus")).equals("3") || !(oid.isEmpty() || oid.equals(str(o.get("oid"))))) continue;
                for (Map<String, Object> g : goods(o)) {
                    if (str(g.get("evaluate")).equals("2")) continue;
                    rows.add(map("id", str(g.get("id")), "oid", str(o.get("oid")), "gid", str(g.get("gid")),
                            "gname", str(g.get("gname")), "img", str(g.get("gimg")), "evaluate", str(g.get("evaluate"))));
                }
            }
            return page(rows, req);
        });
        s.handle("commentSubmit", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            String doid = str(req.get("doid"));
            for (Map<String, Object> o : userRows(store, "orders", user)) {
                for (Map<String, Object> g : goods(o)) {
                    if (!str(g.get("id")).equals(doid) || !str(o.get("ostatus")).equals("3")) continue;
                    int evaluate = (int) num(g.get("evaluate"));
                    if (evaluate >= 2 || str(req.get("comtent")).trim().isEmpty()) return reply(1001, "not accepted");
                    g.put("evaluate", "" + (evaluate + 1));
                    List<Map<String, Object>> comments = list(store, "comments");
                    comments.add(map("id", "" + (comments.size() + 1), "gid", str(g.get("gid")), "doid", doid,
                            "oid", str(o.get("oid")), "uid", str(user.get("uid")), "nick", str(user.get("nick")),
                            "clogo", str(user.get("clogo")), "comtent", str(req.get("comtent")),
                            "score", str(req.get("score")), "evaimg", str(req.get("evaimg")),
                            "anonymous", str(req.get("anonymous")), "addtime", now()));
                    return reply(1000, "success");
                }
            }
            return reply(1001, "nothing to comment");
        });
        s.handle("commentDetail", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : userRows(store, "comments", user)) {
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
            for (Map<String, Object> r : newestFirst(userRows(store, "balanceRecords", user))) {
                if (str(r.get("ltype")).equals(str(req.get("ltype"))) && str(r.get("type")).equals(str(req.get("type")))) rows.add(r);
            }
            return page(rows, req);
        });

        s.handle("rechargeList", req -> page(list(store, "rechargeOptions"), req));
        s.handle("rechargeRecord", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            return page(newestFirst(userRows(store, "rechargeRecords", user)), req);
        });
        s.handle("recordsInterface", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1002, "not logged in");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : newestFirst(userRows(store, "rechargeOrders", user))) {
                if (str(r.get("class_type")).equals(str(req.get("class_type")))) rows.add(r);
            }
            return page(rows, req);
        });
        s.handle("orderPay", req -> {
            for (Map<String, Object> option : list(store, "rechargeOptions")) {
                if (str(option.get("id")).equals(str(req.get("wid")))) {
                    return rechargeOrder(s, req, "15", "", "Small change top-up", num(option.get("recharge")),
                            num(option.get("free")), num(option.get("balance")));
                }
            }
            return reply(1001, "no such amount");
        });
        s.handle("flowRecharge", req -> {
            String phone = phone(req.get("phone"));
            if (phone == null) return reply(1001, "not a phone number");
            return rechargeOrder(s, req, "5", phone, str(req.get("flow")) + " mobile data", num(req.get("money")), 0, 0);
        });
        s.handle("promotionPay", req -> {
            if (!str(req.get("account")).matches("[1-9][0-9]{4,10}")) return reply(1001, "not a QQ number");
            return rechargeOrder(s, req, "7", str(req.get("account")), "QQ coins", num(req.get("money")), 0, 0);
        });
        s.handle("scanPay", req -> {
            for (Map<String, Object> unit : list(store, "paymentUnits")) {
                if (str(unit.get("itemId")).equals(str(req.get("itemId"))) && !str(req.get("account")).isEmpty()) {
                    return rechargeOrder(s, req, "1", str(req.get("account")), str(unit.get("itemName")), num(req.get("money")), 0, 0);
                }
            }
            return reply(1001, "no such account");
        });
        s.handle("phoneAttribution", req -> {
            String phone = phone(req.get("phone"));
            if (phone == null) return reply(1001, "not a phone number");
            String carrier = phone.matches("1(3[4-9]|47|5[0-27-9]|78|8[2-478]|98).*") ? "China Mobile"
                    : phone.matches("1(3[0-2]|5[56]|66|7[56]|8[56]).*") ? "China Unicom" : "China Telecom";
            return ok("data", map("attribution", carrier));
        });
        s.handle("paymentUnitInterface", req -> {
            for (Map<String, Object> unit : list(store, "paymentUnits")) {
                if (str(unit.get("type")).equals(str(req.get("type")).isEmpty() ? "1" : str(req.get("type")))) {
                    return ok("data", unit);
                }
            }
            return reply(1001, "no payment unit");
        });
    }

    /** Marks a recharge order paid; a small-change top-up then credits its money, bonus and points. */
    public static boolean rechargePaid(Map<String, Object> store, String oid) {
        for (Map<String, Object> r : list(store, "rechargeOrders")) {
            if (!str(r.get("oid")).equals(oid) || str(r.get("pstatus")).equals("1")) continue;
            r.put("pstatus", "1");
            if (str(r.get("class_type")).equals("15")) {
                for (Map<String, Object> user : users(store)) {
                    if (!str(user.get("uid")).equals(str(r.get("uid")))) continue;
                    credit(store, user, 2, num(r.get("money")) + num(r.get("free")), "Top-up");
                    if (num(r.get("balance")) > 0) credit(store, user, 1, num(r.get("balance")), "Top-up bonus");
                    list(store, "rechargeRecords").add(map("uid", str(user.get("uid")), "recharge", str(r.get("money")),
                            "free", str(r.get("free")), "balance", str(r.get("balance")), "addtime", now()));
                }
            }
            return true;
        }
        return false;
    }

    private static Map<String, Object> rechargeOrder(StoreServer s, Map<String, Object> req, String classType,
                                                     String account, String name, double money, double free, double points) {
        Map<String, Object> user = s.userByToken(req);
        if (user == null) return reply(1002, "not logged in");
        if (money <= 0) return reply(1001, "no amount");
        List<Map<String, Object>> orders = list(s.store(), "rechargeOrders");
        String oid = "R" + (orders.size() + 1);
        orders.add(map("oid", oid, "uid", str(user.get("uid")), "class_type", classType,
                "account", account.isEmpty() ? str(user.get("phone")) : account, "item_name", name,
                "money", money(money), "free", money(free), "balance", "" + (int) points, "pstatus", "0", "addtime", now()));
        return ok("data", map("oid", oid, "billid", oid, "recharge_account", account.isEmpty() ? str(user.get("phone")) : account,
                "sale_amount", money(money), "item_name", name));
    }

    /** Adds to the user's points (ltype 1) or small change (ltype 2) and records it. */
    static void credit(Map<String, Object> store, Map<String, Object> user, int ltype, double amount, String name) {
        String key = ltype == 1 ? "balance" : "money";
        double total = num(user.get(key)) + amount;
        user.put(key, ltype == 1 ? "" + (int) total : money(total));
        list(store, "balanceRecords").add(map("uid", str(user.get("uid")), "ltype", "" + ltype, "type", amount >= 0 ? "1" : "2",
                "jname", name, "amount", ltype == 1 ? "" + (int) Math.abs(amount) : money(Math.abs(amount)), "addtime", now()));
    }

    /** An order of the token's user moves from one status to another, if it stands there. */
    private static Map<String, Object> move(StoreServer s, Map<String, Object> req, String from, String to, boolean unpaidOnly) {
        Map<String, Object> o = order(s, req);
        if (o == null) return reply(1001, "no such order");
        boolean paidOnline = !str(o.get("paytype")).equals("1") && str(o.get("pstatus")).equals("1");
        if (!str(o.get("ostatus")).equals(from) || (unpaidOnly && paidOnline)) return reply(1001, "not possible now");
        o.put("ostatus", to);
        if (to.equals("3")) o.put("pstatus", "1");
        return reply(1000, "success");
    }

    private static Map<String, Object> order(StoreServer s, Map<String, Object> req) {
        Map<String, Object> user = s.userByToken(req);
        if (user == null) return null;
        for (Map<String, Object> o : userRows(s.store(), "orders", user)) {
            if (str(o.get("oid")).equals(str(req.get("oid")))) return o;
        }
        return null;
    }

    /** 100 all, 101 to pay, 102 to ship, 103 shipped, 200 returned. */
    private static boolean inStatus(Map<String, Object> o, String status) {
        String ostatus = str(o.get("ostatus"));
        boolean unpaid = !str(o.get("paytype")).equals("1") && str(o.get("pstatus")).equals("0");
        switch (status) {
            case "101": return ostatus.equals("1") && unpaid;
            case "102": return ostatus.equals("1") && !unpaid;
            case "103": return ostatus.equals("2");
            case "200": return ostatus.equals("5");
            default: return true;
        }
    }

    /** The rows from "count" on, at most "num" of them; 1001 when there are none. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, Object> req) {
        int from = (int) num(req.get("count"));
        int size = req.get("num") == null ? rows.size() : (int) num(req.get("num"));
        if (from >= rows.size()) return reply(1001, "no more data");
        return ok("result", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    private static String phone(Object o) {
        String phone = str(o).replaceAll("\\s", "");
        return phone.matches("1[3-9][0-9]{9}") ? phone : null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> store, String key) {
        if (!(store.get(key) instanceof List)) store.put(key, new ArrayList<>());
        return (List<Map<String, Object>>) store.get(key);
    }

    @SuppressWarnings("unchecked")
    private static Iterable<Map<String, Object>> users(Map<String, Object> store) {
        return ((Map<String, Map<String, Object>>) store.get("users")).values();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> goods(Map<String, Object> order) {
        return order.get("goods") instanceof List ? (List<Map<String, Object>>) order.get("goods") : new ArrayList<>();
    }

    private static List<Map<String, Object>> userRows(Map<String, Object> store, String key, Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : list(store, key)) {
            if (str(row.get("uid")).equals(str(user.get("uid")))) rows.add(row);
        }
        return rows;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        java.util.Collections.reverse(out);
        return out;
    }

    static double num(Object o) {
        try {
            return Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double d) {
        return String.format(java.util.Locale.ROOT, "%.2f", d);
    }

    private static String now() {
        return "" + System.currentTimeMillis() / 1000;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
