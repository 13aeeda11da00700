package testutil;

import java.util.Map;

import session.UserSession;

/** Helpers of the media tests: the logout, and the server's media records. */
public final class Media {

    private Media() {
    }

    public static void logout() {
        UserSession.userInfo = null;
    }

    /** An item of one of the server's media lists ("news", "videos", "liveRooms") by its id. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> item(String list, String idKey, String id) {
        for (Map<String, Object> m : (java.util.List<Map<String, Object>>) Server.SERVER.store().get(list)) {
            if (id.equals(String.valueOf(m.get(idKey)))) {
                return m;
            }
        }
        return null;
    }
}
