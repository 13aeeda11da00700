// The server stand-in's news, video, share and live interfaces (seed: media.json).
package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MediaApi {

    private final StoreServer s;

    private MediaApi(StoreServer s) {
        this.s = s;
    }

    public static void register(StoreServer s) {
        MediaApi m = new MediaApi(s);
        s.handle("newsDetail", m::newsDetail);
        s.handle("newsLike", m::newsLike);
        s.handle("newsContent", m::newsContent);
        s.handle("interfaceName", m::newsContent);
        s.handle("videoDetail", m::videoDetail);
        s.handle("videoCommentList", m::videoCommentList);
        s.handle("videoCommentSend", m::videoCommentSend);
        s.handle("shareEarn", m::shareEarn);
        s.handle("liveRooms", m::liveRooms);
        s.handle("liveInfo", m::liveInfo);
        s.handle("roomInfo", m::roomInfo);
        s.handle("userProfile", m::userProfile);
        s.handle("liveEvent", m::liveEvent);
        s.handle("liveGoods", m::liveGoods);
        s.handle("sendGift", m::sendGift);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> members(Map<String, Object> item, String key) {
        Object o = item.get(key);
        if (!(o instanceof List)) {
            o = new ArrayList<>();
            item.put(key, o);
        }
        return (List<Object>) o;
    }

    // ---- news ----

    private Map<String, Object> newsDetail(Map<String, Object> req) {
        Map<String, Object> news = s.find("news", "nid", req.get("nid"));
        if (news == null) return StoreServer.reply(1001, "no such news");
        Map<String, Object> user = s.userByToken(req);
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"nid", "ntype", "title", "addtime", "sharepicture"}) out.put(k, news.get(k));
        out.put("sharelink", s.base() + "share/news/" + news.get("nid"));
        out.put("zan", user != null && members(news, "likes").contains(user.get("phone")) ? "0" : "1");
        if (news.get("pics") instanceof List) {
            List<Map<String, Object>> pics = new ArrayList<>();
            for (Object p : (List<?>) news.get("pics")) {
                Map<String, Object> pic = new LinkedHashMap<>((Map<String, Object>) p);
                pic.put("pic", s.absolute(pic.get("pic")));
                pics.add(pic);
            }
            out.put("content", new Gson().toJson(pics));
            List<Map<String, Object>> tuijian = new ArrayList<>();
            for (Object nid : members(news, "tuijian")) {
                Map<String, Object> other = s.find("news", "nid", nid);
                if (other == null) continue;
                Map<String, Object> t = new LinkedHashMap<>();
                for (String k : new String[]{"nid", "img", "title", "ntype"}) t.put(k, other.get(k));
                tuijian.add(t);
            }
            out.put("tuijian", tuijian);
        } else {
            out.put("content", StoreServer.str(news.get("content")));
        }
        return StoreServer.ok("data", out);
    }

    /** Likes the news for the user, or takes back a like given before (reply 1001). */
    private Map<String, Object> newsLike(Map<String, Object> req) {
        Map<String, Object> user = s.userByToken(req);
        if (user == null) return StoreServer.reply(1002, "please log in");
        Map<String, Object> news = s.find("news", "nid", req.get("nid"));
        if (news == null) return StoreServer.reply(1004, "no such news");
        List<Object> likes = members(news, "likes");
        if (likes.remove(user.get("phone"))) return StoreServer.reply(1001, "like taken back");
        likes.add(user.get("phone"));
        return StoreServer.reply(1000, "liked");
    }

    /** The address a video or web news plays. */
    private Map<String, Object> newsContent(Map<String, Object> req) {
        Map<String, Object> news = s.find("news", "nid", req.get("nid"));
        if (news == null || news.get("content") == null) return StoreServer.reply(1001, "no such news");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("nid", news.get("nid"));
        out.put("title", news.get("title"));
        out.put("content", news.get("content"));
        return StoreServer.ok("data", out);
    }

    /**
     * A copy of the news page's modules whose lists keep, of the news entries (jump 9), those of
     * news column ncid; a module whose list is left empty is dropped.
     */
    @SuppressWarnings("unchecked")
    static List<Object> newsColumn(StoreServer s, List<Object> page, String ncid) {
        List<Object> out = new ArrayList<>();
        for (Object o : page) {
            Map<String, Object> module = new LinkedHashMap<>((Map<String, Object>) o);
            Map<String, Object> next = new LinkedHashMap<>((Map<String, Object>) module.get("next"));
            if (next.get("advList") instanceof List) {
                List<Object> kept = new ArrayList<>();
                for (Object a : (List<?>) next.get("advList")) {
                    Map<String, Object> ad = (Map<String, Object>) a;
                    Map<String, Object> news = s.find("news", "nid", ad.get("link"));
                    boolean ofColumn = news != null && ncid.equals(StoreServer.str(news.get("ncid")));
                    if (ofColumn || !"9".equals(StoreServer.str(ad.get("adjump")))) kept.add(ad);
                }
                next.put("advList", kept);
                if (kept.isEmpty()) continue;
            }
            module.put("next", next);
            out.add(module);
        }
        return out;
    }

    // ---- video ----

    @SuppressWarnings("unchecked")
    private List<Object> comments(Object vid) {
        Map<String, Object> all = (Map<String, Object>) s.store().computeIfAbsent("videoComments", k -> new LinkedHashMap<>());
        return (List<Object>) all.computeIfAbsent(StoreServer.str(vid), k -> new ArrayList<>());
    }

    private String links(Map<String, Object> video) {
        StringBuilder b = new StringBuilder();
        for (String l : StoreServer.str(video.get("link")).split(";")) {
            if (b.length() > 0) b.append(';');
            b.append(s.absolute(l));
        }
        return b.toString();
    }

    private Map<String, Object> videoDetail(Map<String, Object> req) {
        Map<String, Object> video = s.find("videos", "vid", req.get("vid"));
        if (video == null) return StoreServer.reply(1001, "no such video");
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"vid", "title", "des", "src"}) out.put(k, video.get(k));
        out.put("num", String.valueOf(comments(video.get("vid")).size()));
        out.put("sharelink", s.base() + "share/video/" + video.get("vid"));
        out.put("link", links(video));
        List<Map<String, Object>> tuijian = new ArrayList<>();
        for (Object vid : members(video, "tuijian")) {
            Map<String, Object> other = s.find("videos", "vid", vid);
            if (other == null) continue;
            Map<String, Object> t = new LinkedHashMap<>();
            for (String k : new String[]{"vid", "title", "des", "src"}) t.put(k, other.get(k));
            t.put("link", links(other));
            tuijian.add(t);
        }
        out.put("tuijian", tuijian);
        return StoreServer.ok("data", out);
    }

    /** Page "count" (a page's index from 0, as the video page sends it) of "num" comments, newest first; 1001 past the last one. */
    private Map<String, Object> videoCommentList(Map<String, Object> req) {
        if (s.find("videos", "vid", req.get("vid")) == null) return StoreServer.reply(1001, "no such video");
        int num = req.get("num") == null ? StoreServer.PAGE_SIZE : (int) StoreServer.num(req.get("num"));
        return StoreServer.page(StoreServer.newestFirst(comments(req.get("vid"))), StoreServer.map("count", num * StoreServer.num(req.get("count")), "num", num));
    }

    private Map<String, Object> videoCommentSend(Map<String, Object> req) {
        Map<String, Object> user = s.userByToken(req);
        if (user == null) return StoreServer.reply(1002, "please log in");
        if (s.find("videos", "vid", req.get("vid")) == null) return StoreServer.reply(1004, "no such video");
        String text = StoreServer.str(req.get("comtent")).trim();
        if (text.isEmpty()) return StoreServer.reply(1001, "empty comment");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("phone", user.get("phone"));
        c.put("nick", user.get("nick"));
        c.put("clogo", user.get("clogo"));
        c.put("comtent", text);
        c.put("addtime", StoreServer.now());
        comments(req.get("vid")).add(c);
        return StoreServer.reply(1000, "sent");
    }

    // ---- share ----

    @SuppressWarnings("unchecked")
    private Map<String, Object> shareEarn(Map<String, Object> req) {
        Map<String, Object> user = s.userByToken(req);
        if (user == null) return StoreServer.reply(1002, "please log in");
        Map<String, Object> share = (Map<String, Object>) s.store().get("shareEarn");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("share_img", share.get("share_img"));
        out.put("info", share.get("info"));
        out.put("shareLink", StoreServer.str(share.get("link")) + user.get("uid"));
        return StoreServer.ok("data", out);
    }

    // ---- live ----

    private Map<String, Object> liveRooms(Map<String, Object> req) {
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (Map<String, Object> room : s.list("liveRooms")) {
            Map<String, Object> r = new LinkedHashMap<>();
            for (String k : new String[]{"cid", "tid", "user", "logo", "title", "type", "liveurl"}) r.put(k, room.get(k));
            r.put("num", String.valueOf(audience(room)));
            rooms.add(r);
        }
        return StoreServer.ok("result", rooms);
    }

    private static int audience(Map<String, Object> room) {
        return (int) Double.parseDouble(StoreServer.str(room.get("audience"))) + members(room, "viewers").size();
    }

    /** What the viewer needs in any room: the gifts and the balance they are paid from. */
    private Map<String, Object> liveInfo(Map<String, Object> req) {
        Map<String, Object> user = s.userByToken(req);
        if (user == null) return StoreServer.reply(1002, "please log in");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("gifts", s.list("liveGifts"));
        out.put("balance", balance(user));
        return StoreServer.ok("data", out);
    }

    private Map<String, Object> roomInfo(Map<String, Object> req) {
        Map<String, Object> room = s.find("liveRooms", "tid", req.get("tid"));
        if (room == null) return StoreServer.reply(1001, "no such room");
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"cid", "tid", "user", "logo", "title", "desc"}) out.put(k, room.get(k));
        out.put("num", String.valueOf(audience(room)));
        List<Object> logos = new ArrayList<>();
        for (Object phone : members(room, "viewers")) {
            Map<String, Object> viewer = ((Map<String, Map<String, Object>>) (Map<?, ?>) s.store().get("users")).get(StoreServer.str(phone));
            if (viewer != null) logos.add(viewer.get("clogo"));
        }
        out.put("spectators", logos);
        return StoreServer.ok("data", out);
    }

    private Map<String, Object> userProfile(Map<String, Object> req) {
        Map<String, Object> user = s.userByToken(req);
        if (user == null) return StoreServer.reply(1002, "please log in");
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"uid", "nick", "clogo"}) out.put(k, user.get(k));
        out.put("balance", balance(user));
        return StoreServer.ok("data", out);
    }

    /** type 1: the viewer enters the topic's room; 2: leaves it. */
    private Map<String, Object> liveEvent(Map<String, Object> req) {
        Map<String, Object> user = s.userByToken(req);
        if (user == null) return StoreServer.reply(1002, "please log in");
        Map<String, Object> room = s.find("liveRooms", "tid", req.get("tid"));
        if (room == null) return StoreServer.reply(1001, "no such room");
        List<Object> viewers = members(room, "viewers");
        viewers.remove(user.get("phone"));
        String type = StoreServer.str(req.get("type"));
        if (type.equals("1")) viewers.add(user.get("phone"));
        else if (!type.equals("2")) return StoreServer.reply(1003, "unknown event");
        return StoreServer.reply(1000, "recorded");
    }

    private Map<String, Object> liveGoods(Map<String, Object> req) {
        Map<String, Object> room = s.find("liveRooms", "cid", req.get("cid"));
        if (room == null) return StoreServer.reply(1001, "no such room");
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Object gid : members(room, "goods")) {
            Map<String, Object> g = s.find("liveGoods", "gid", gid);
            if (g != null) goods.add(g);
        }
        return StoreServer.ok("result", goods);
    }

    /** The user's points ("balance", kept by the orders part), which gifts are paid with. */
    private static String balance(Map<String, Object> user) {
        return String.valueOf(user.get("balance") == null ? 0 : (int) Double.parseDouble(StoreServer.str(user.get("balance"))));
    }

    /** Pays the gift's price (from the gift list, not the request) out of the user's points and records it; 1003 when they are short. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> sendGift(Map<String, Object> req) {
        Map<String, Object> user = s.userByToken(req);
        if (user == null) return StoreServer.reply(1002, "please log in");
        Map<String, Object> gift = s.find("liveGifts", "id", req.get("gid"));
        if (gift == null || s.find("liveRooms", "cid", req.get("cid")) == null) return StoreServer.reply(1004, "no such gift or room");
        int price = Integer.parseInt(StoreServer.str(gift.get("beans")));
        int have = Integer.parseInt(balance(user));
        if (have < price) return StoreServer.reply(1003, "balance too low");
        user.put("balance", String.valueOf(have - price));
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("owner", StoreServer.str(user.get("phone")));
        record.put("ltype", "1");
        record.put("type", "2");
        record.put("jname", "Live gift: " + gift.get("gift_name"));
        record.put("amount", String.valueOf(price));
        record.put("addtime", StoreServer.now());
        ((List<Object>) s.store().computeIfAbsent("balanceRecords", k -> new ArrayList<>())).add(record);
        Map<String, Object> out = StoreServer.reply(1000, "sent");
        out.put("data", java.util.Collections.singletonMap("balance", user.get("balance")));
        return out;
    }
}
