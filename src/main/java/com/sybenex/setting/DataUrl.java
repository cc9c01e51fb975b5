/*
 * Endpoint URLs for the shop API, each built by appending an action path to apiServer. Every field
 * is a static final String formed from constants, so they are compile-time constants inlined into
 * the classes that use them, and changing apiServer requires recompiling those callers. Some
 * entries already carry a query string or end in '?', which decides whether callers append
 * parameters with '&' or directly.
 */
package com.sybenex.setting;

public class DataUrl {

    /**
     * Must end in '/' since each path below is appended with no leading slash.
     */
    public static final String apiServer = "https://www.shop-api.example/";

    public static final String Register = apiServer + "account/register!save.action";

    public static final String HomeAd = apiServer
            + "mobile/index!loadTopAd.action?mk=mobile";

    public static final String ShopDetail = apiServer + "shop!getShopById.action";

    public static final String Comment = apiServer + "comment!loadComments.action";

    public static final String HangYE = apiServer + "shop!loadHangye.action";

    public static final String QUYU = apiServer + "shop!loadQuyu.action";
    ///产品
    public static final String Groupon = apiServer + "products!loadGoods.action";

    /**
     * Ends in '?', so callers append 'key=value' pairs directly.
     */
    public static final String GrouponDetail = apiServer
            + "products!getGoodsById.action?";

    public static final String Login = apiServer + "index!Login.action";

    public static final String LOGIN_OUT = apiServer + "index!SignOut.action";

    public static final String MyInfo = apiServer + "index!loadUnreadMsg.action";

    public static final String Area = apiServer + "shop!loadItem.action";

    public static final String RegisterCode = apiServer + "code/mobile.action";

    public static final String DISTANCE = apiServer + "index!saveUserGeographicCoordinates.action";

    public static final String COMENT_LIST = apiServer + "comment!loadReplyInteractComments.action";

    public static final String COMENT_REPLY = apiServer + "comment!saveComment.action";

    /**
     * Already holds flag=1, so further parameters need a leading '&'.
     */
    public static final String MainComment = apiServer + "shop!loadComment.action?flag=1";

    public static final String MainStore = apiServer + "shop!loadShops.action";

    public static final String GROUPON_LOVE = apiServer + "products!loadRecommendGoods.action";

    public static final String SHOP_LOVE = apiServer + "shop!loadRecommendShops.action";

    public static final String ONE_HANGYE = apiServer + "shop!loadHangyeItem.action";

    /**
     * Same URL as Comment.
     */
    public static final String SHOP_COMENT = apiServer + "comment!loadComments.action";

    /**
     * Same URL as Groupon.
     */
    public static final String SHOP_OTHER = apiServer + "products!loadGoods.action";

    public static final String CommentData = apiServer
            + "comment!operaComment.action?";

}
