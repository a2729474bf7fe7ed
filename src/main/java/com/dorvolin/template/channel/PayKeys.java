/*
 * Collects the string keys for payment fields, together with state, error and status values, as
 * compile-time constants.
 */
package com.dorvolin.template.channel;

public class PayKeys {
    public final static String ROLE_ID_KEY = "game_role_id";
    public final static String ROLE_NAME_KEY = "game_role_name";
    public final static String ROLE_LEVEL_KEY = "game_role_level";
    public final static String CP_TRADE_SN_KEY = "cp_trade_sn";
    public final static String MONEY_KEY = "money";
    public final static String EXTINFO_KEY = "extinfo";
    public final static String MONEY_TYPE_KEY = "money_type";
    public final static String GOODS_ID_KEY = "goods_id";
    public final static String GOODS_NAME_KEY = "goods_name";
    public final static String GOODS_DESC_KEY = "goods_desc";
    public final static String SERVER_KEY = "server";
    public final static String H5_URL_KEY = "h5_url";
    public final static String ORDER_SN_KEY= "order_sn";
    /**
     * The state is an int, while the status flags below are the strings "1" and "0", so the two
     * kinds cannot be compared directly.
     */
    public final static int STATE_OK = 1;
    public final static int ERROR_CODE_DEFAULT = -1018;
    public final static String STATUS_TRUE = "1";
    public final static String STATUS_FALSE = "0";
}
