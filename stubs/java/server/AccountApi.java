// Stand-in of the backend's account interfaces (SMS codes, register, password, profile, logo, user
// levels) and of the Aliyun OSS object store the app uploads avatars to; written from the app's callers.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import static server.StoreServer.ok;
import static server.StoreServer.reply;
import static server.StoreServer.str;

public final class AccountApi {

    private AccountApi() {
    }

    @SuppressWarnings("unchecked")
    private static <T> Map<String, T> map(StoreServer s, String key) {
        return (Map<String, T>) s.store().computeIfAbsent(key, k -> new LinkedHashMap<String, T>());
    }

    public static void register(StoreServer s) {
        Map<String, Long> sentAt = new LinkedHashMap<>();
        Random random = new Random();

        // In place of an SMS gateway the code stays in the store under "smsCodes" (phone -> code).
        s.handle("sendCode", req -> {
            String phone = str(req.get("phone"));
            boolean exists = map(s, "users").containsKey(phone);
            if ("1".equals(str(req.get("type"))) && exists) return reply(1003, "account already exists");
            if (!"1".equals(str(req.get("type"))) && !exists) return reply(1004, "no such user");
            Long last = sentAt.get(phone);
            if (last != null && System.currentTimeMillis() - last < 60_000) return reply(1055, "sent less than 60 s ago");
            sentAt.put(phone, System.currentTimeMillis());
            map(s, "smsCodes").put(phone, String.format("%06d", random.nextInt(1_000_000)));
            return reply(1000, "code sent");
        });

        s.handle("register", req -> {
            String phone = str(req.get("phone"));
            Map<String, Object> users = map(s, "users");
            if (users.containsKey(phone)) return reply(1003, "account already exists");
            if (!codeMatches(s, phone, req)) return reply(1007, "wrong code");
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uid", String.valueOf(users.size() + 1));
            user.put("phone", phone);
            user.put("pwd", str(req.get("pwd")));
            user.put("nick", "");
            user.put("sex", "");
            user.put("levelname", "");
            user.put("ctype", "1");
            user.put("clogo", "");
            users.put(phone, user);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", user.get("uid"));
            data.put("register", str(s.store().get("registerNotice")));
            return ok("data", data);
        });

        s.handle("changePassword", req -> {
            String phone = str(req.get("phone"));
            @SuppressWarnings("unchecked")
            Map<String, Object> user = (Map<String, Object>) map(s, "users").get(phone);
            if (user == null) return reply(1004, "no such user");
            if (!codeMatches(s, phone, req)) return reply(1007, "wrong code");
            user.put("pwd", str(req.get("pwd")));
            return reply(1000, "password changed");
        });

        // type 1 nick, 2 logo ("" = the default picture), 3 sex ("1" man, "2" woman)
        s.handle("updateAccount", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1001, "not logged in");
            String value = str(req.get("value"));
            switch (str(req.get("type"))) {
                case "1":
                    if (value.isEmpty()) return reply(1002, "empty nick");
                    user.put("nick", value);
                    break;
                case "2":
                    user.put("clogo", value);
                    break;
                case "3":
                    if (!value.equals("1") && !value.equals("2")) return reply(1002, "bad sex");
                    user.put("sex", value);
                    break;
                default:
                    return reply(1002, "bad type");
            }
            return reply(1000, "updated");
        });

        s.handle("updateLogo", req -> {
            Map<String, Object> user = s.userByToken(req);
            if (user == null) return reply(1001, "not logged in");
            user.put("clogo", str(req.get("clogo")));
            return reply(1000, "updated");
        });

        s.handle("userLevels", req -> {
            if (s.userByToken(req) == null) return reply(1001, "not logged in");
            return ok("result", s.store().get("userLevels"));
        });

        s.handle("ossConfig", req -> {
            Map<String, Object> data = new LinkedHashMap<>(map(s, "ossConfig"));
            data.put("endpoint", s.base() + "oss");
            return ok("data", data);
        });

        // The object store: PUT /oss/<bucket>/<key> with the access key id in the Authorization
        // header keeps the bytes under "ossObjects"; GET serves them.
        s.serve("/oss/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/oss/".length());
            Map<String, byte[]> objects;
            byte[] body = null;
            int status;
            synchronized (s.store()) {
                objects = map(s, "ossObjects");
                if ("PUT".equalsIgnoreCase(ex.getRequestMethod())) {
                    String auth = str(ex.getRequestHeaders().getFirst("Authorization"));
                    String keyId = str(map(s, "ossConfig").get("accessKeyId"));
                    String bucket = str(map(s, "ossConfig").get("bucket"));
                    if (!auth.equals("OSS " + keyId) || !name.startsWith(bucket + "/")) {
                        status = 403;
                    } else {
                        objects.put(name, ex.getRequestBody().readAllBytes());
                        status = 200;
                    }
                } else {
                    body = objects.get(name);
                    status = body == null ? 404 : 200;
                }
            }
            send(ex, status, body == null ? new byte[0] : body);
        });
    }

    private static boolean codeMatches(StoreServer s, String phone, Map<String, Object> req) {
        String code = str(map(s, "smsCodes").get(phone));
        if (code.isEmpty() || !code.equals(str(req.get("code")))) return false;
        map(s, "smsCodes").remove(phone);
        return true;
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
