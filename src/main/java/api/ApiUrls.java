/*
 * Holds the server's address and the operation names that a request puts under its "interface"
 * key, as CommonParams.body and CommonParams.ask do. Plain string literals are compile-time
 * constants that Java copies into each class using them, so changing one means recompiling those
 * classes. Values built from BASE are not constant expressions, because System.getProperty is a
 * runtime call, so they are computed when this class loads and are read from here at run time.
 */
package api;

/**
 * The server's address and the names of its interfaces. Every request is a JSON body posted to
 * PUBLIC_LIST; its "interface" key names the operation. The address comes from the system property
 * api.base, which defaults to this machine.
 */
public class ApiUrls {

    public static final String BASE = System.getProperty("api.base", "http://127.0.0.1:8080/");

    /**
     * From here on the interface names are only labels sent as "interface". This class attaches no
     * behavior to them, so each value must match the server's name exactly, case included.
     */
    public static final String HOME_MODULES = "homeModules";

    public static final String SHOP_MODULES = "shopModules";
    public static final String HOME_AD = "homeAd";
    public static final String UPDATE_CHECK = "updateCheck";
    public static final String WECHAT_CONFIG = "wechatConfig";
    public static final String SHORT_MESSAGE = "shortMessage";
    /**
     * CommonParams.ask sends SPLASH_AD and SHOP_INPUT without a token and reads "src" and "text"
     * from their answers.
     */
    public static final String SPLASH_AD = "splashAd";
    public static final String SHOP_INPUT = "shopInput";

    public static final String SHOP_PAGE = "shopPage";

    public static final String CENTER_MODULES = "centerModules";

    public static final String GOODS_LIST = "goodsList";
    public static final String SEARCH_GOODS = "searchGoods";
    public static final String CLASSIFY_GOODS_LIST = "classifyGoodsList";
    public static final String SHOP_HOME = "shopHome";

    /**
     * The cart page sends CART_LIST to load its rows and CART_SELECT to flag all rows at once,
     * both through CommonParams.body, which adds the user's token.
     */
    public static final String CART_LIST = "cartList";
    public static final String CART_SELECT = "cartSelect";
    public static final String CART_COUNT = "cartCount";
    public static final String CART_REMOVE = "cartRemove";
    public static final String ADDRESS_LIST = "addressList";
    public static final String ADDRESS_SAVE = "addressSave";
    public static final String ADDRESS_DELETE = "addressDelete";
    public static final String ADDRESS_DEFAULT = "addressDefault";

    public static final String ACCOUNT_INFO = "accountInfo";
    public static final String APPLY_JOIN = "applyJoin";
    public static final String APPLY_STATUS = "applyStatus";
    public static final String AUTH_CODE = BASE + "invite/";
    public static final String BANK_CARDS = "bankCards";
    public static final String BINDABLE_GOODS = "bindableGoods";
    public static final String BIND_BANK_CARD = "bindBankCard";
    public static final String BIND_GOODS = "bindGoods";
    public static final String BRANCH_PRODUCTS = "branchProducts";
    public static final String CHANGE_PASSWORD = "changePassword";
    public static final String COUPON_LIST = "couponList";
    public static final String DELETE_ORDER = "deleteOrder";
    public static final String DISTRIBUTION_MANAGEMENT = "distributionManagement";
    public static final String DISTRIBUTION_ORDERS = "distributionOrders";
    public static final String DISTRIBUTION_RANKING = "distributionRanking";
    public static final String DISTRIBUTION_RECORDS = "distributionRecords";
    public static final String FLOW_RECHARGE = "flowRecharge";
    public static final String FRANCHISE_INFO = "franchiseInfo";
    public static final String GOODS_DETAIL = "goodsDetail";
    /**
     * Its value is the text "interfaceName", which is not the "interface" key that CommonParams
     * sets.
     */
    public static final String INTERFACE_NAME = "interfaceName";
    public static final String KMONEY_ORDER = "kmoneyOrder";
    public static final String LOGIN_INTERFACE = "login";
    public static final String NEWS_CONTENT = "newsContent";
    public static final String NEWS_DETAIL = "newsDetail";
    public static final String NEWS_LIKE = "newsLike";
    public static final String ORDER_DETAIL = "orderDetail";
    public static final String ORDER_PAY = "orderPay";
    /**
     * The cart page asks ORDER_PRICE for the price of the goods it has chosen.
     */
    public static final String ORDER_PRICE = "orderPrice";
    public static final String ORDER_STATUS_CHECK = "orderStatusCheck";
    public static final String OSS_CONFIG_INTERFACE = "ossConfig";
    public static final String PAY_CONFIG = "payConfig";
    public static final String PAY_ORDER = "payOrder";
    public static final String PAY_TYPE_LIST = "payTypeList";
    public static final String PHONE_RECHARGE = "phoneRecharge";
    public static final String PROMOTION_PAY = "promotionPay";
    /**
     * BASE plus "api"; as it is built at class load, code that reads it gets the address in force
     * at run time, not one fixed at compile time.
     */
    public static final String PUBLIC_LIST = BASE + "api";
    public static final String RECEIVE_COUPON = "receiveCoupon";
    public static final String RECHARGE_RECORD = "rechargeRecord";
    public static final String REVENUE_INFO = "revenueInfo";
    public static final String REGISTER = "register";
    public static final String SCAN_PAY = "scanPay";
    public static final String SEND_CODE = "sendCode";
    public static final String SHARE_EARN = "shareEarn";
    /**
     * The same address as PUBLIC_LIST, since both are BASE plus "api".
     */
    public static final String SHARE = BASE + "api";
    public static final String SHOPKEEPER_GOODS = "shopkeeperGoods";
    public static final String SHOPKEEPER_SHOPS = "shopkeeperShops";
    public static final String SHOPKEEPER_WITHDRAW = "shopkeeperWithdraw";
    public static final String SHOPKEEPER_WITHDRAW_INFO = "shopkeeperWithdrawInfo";
    public static final String SHOPKEEPER_WITHDRAW_RECORDS = "shopkeeperWithdrawRecords";
    public static final String SNAP_UP_LIST_INTERFACE = "snapUpListInterface";
    public static final String STAFF_DELETE = "staffDelete";
    public static final String STAFF_LIST = "staffList";
    public static final String SUBMIT_ORDER = "submitOrder";
    public static final String SUPPLIER_LIST = "supplierList";
    public static final String UPDATE_ACCOUNT = "updateAccount";
    public static final String UPDATE_LOGO = "updateLogo";
    public static final String USER_LEVELS = "userLevels";
    public static final String VIDEO_COMMENT_LIST = "videoCommentList";
    public static final String VIDEO_COMMENT_SEND = "videoCommentSend";
    public static final String VIDEO_DETAIL = "videoDetail";
    public static final String WALLET_SUMMARY = "walletSummary";
    public static final String WECHAT_PAY = "wechatPay";
    public static final String WECHAT_PAY_TYPE_2 = "wechatPayType2";
    public static final String WECHAT_PAY_TYPE_3 = "wechatPayType3";
    /**
     * From here on the constants are named in lower camel case. They are used in the same way, and
     * their values are still interface names, except for the addresses built from BASE.
     */
    public static final String addCart = "addCart";
    public static final String cancelOrder = "cancelOrder";
    public static final String commentDetail = "commentDetail";
    public static final String commentSubmit = "commentSubmit";
    public static final String commentWaitList = "commentWaitList";
    public static final String confirmReceipt = "confirmReceipt";
    public static final String eventDetail = "eventDetail";
    public static final String flowRecharge = "flowRecharge";
    public static final String franchiseOrderList = "franchiseOrderList";
    public static final String goodsAttr = "goodsAttr";
    public static final String goodsCommentList = "goodsCommentList";
    public static final String goodsDetail = "goodsDetail";
    public static final String goodsDetails = "goodsDetails";
    public static final String integralGoodsList = "integralGoodsList";
    public static final String integralListUrl = "integralListUrl";
    public static final String integralRecordList = "integralRecordList";
    public static final String liveEvent = "liveEvent";
    public static final String liveGoods = "liveGoods";
    public static final String liveInfo = "liveInfo";
    public static final String liveRooms = "liveRooms";
    public static final String login = "login";
    public static final String newsDetail = "newsDetail";
    public static final String orderCountUrl = "orderCountUrl";
    public static final String orderList = "orderList";
    public static final String ossConfig = "ossConfig";
    public static final String paymentUnitInterface = "paymentUnitInterface";
    public static final String phoneAttribution = "phoneAttribution";
    public static final String rechargeList = "rechargeList";
    public static final String recordsInterface = "recordsInterface";
    public static final String returnOrder = "returnOrder";
    public static final String roomInfo = "roomInfo";
    public static final String sendGift = "sendGift";
    /**
     * shareBaseUrl and shareUrl are addresses, BASE plus "share/" and BASE plus "live/". Each ends
     * in a slash, so a path appended to it needs none.
     */
    public static final String shareBaseUrl = BASE + "share/";
    public static final String shareUrl = BASE + "live/";
    public static final String shopComments = "shopComments";
    public static final String shopDetails = "shopDetails";
    public static final String shopGoods = "shopGoods";
    public static final String signIn = "signIn";
    public static final String userBalance = "userBalance";
    public static final String userProfile = "userProfile";
}
