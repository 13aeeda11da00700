package session;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.ProductInfo;
import model.DataMap;

/**
 * What the running app holds in memory: the logged-in user, the list being paged, the cart and
 * its selection, the chosen address, the location and the theme colours.
 */
public class UserSession {

    /** The logged-in user from the login reply; empty before a login, null after a logout. */
    public static DataMap<String, String> userInfo = new DataMap<String, String>();

    /** The items of the list screen being paged, filled by PublicListRefreshTask. */
    public static ArrayList<DataMap<String, Object>> publicList = new ArrayList<DataMap<String, Object>>();

    public static ArrayList<DataMap<String, Object>> cartList = new ArrayList<DataMap<String, Object>>();

    /** The quick-buy store's chosen goods by goods id. */
    public static SparseArray<ProductInfo> cartItems = new SparseArray<ProductInfo>();

    /** Cart selection: position to "1" (chosen) or "2". */
    public static Map<String, String> selectedFlags = new HashMap<String, String>();

    /** Cart selection per shop (suid). */
    public static Map<String, Map<String, String>> groupFlags = new HashMap<String, Map<String, String>>();

    /** Chosen cart positions for the checkout. */
    public static Map<String, String> selectedIds = new HashMap<String, String>();

    public static Map<String, Boolean> addressChecked = new HashMap<String, Boolean>();

    /** The address chosen for the checkout. */
    public static DataMap<String, Object> selectedAddress;

    public static String longitude = "";

    public static String latitude = "";

    /** The activity in front, set by BaseActivity. */
    public static Activity activity;

    public static List<Activity> activityList = new ArrayList<Activity>();

    public static String pageName = "";

    public static List<DataMap> giftList = new ArrayList<DataMap>();

    public static int themeColor = Color.rgb(0xE4, 0x39, 0x3C);

    public static int normalTextColor = Color.rgb(0x66, 0x66, 0x66);
}
