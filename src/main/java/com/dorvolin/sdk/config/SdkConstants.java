/*
 * Collects the string keys and codes the SDK shares with its server and local storage, grouped
 * into static nested classes by use: flags, view tags, login keys, response fields and codes,
 * request parameter names, API endpoints and storage keys. Every field is a constant except
 * defaultState, which is a mutable static. ApiUrls builds each endpoint by appending a ct/ac query
 * to one of three base addresses from UrlConstants. Several groups reuse the same string under
 * different names, such as "token", "code" and "bind_phone", so a value alone does not show which
 * group it came from.
 */
package com.dorvolin.sdk.config;

/**
 * Sdk全局常量，包括全局配置、参数名等等
 */
public class SdkConstants {

    /**
     * Not final: any code may reassign it and every reader sees the new value; it starts as "1",
     * the same string as Flags.enabledFlag.
     */
    public static String defaultState = "1";

    /**
     * Switch states are the strings "1" and "0", so checks compare strings, and any other value
     * matches neither flag.
     */
    public static class Flags {

        //开启标志位
        public static final String enabledFlag = "1";
        //关闭标志位
        public static final String disabledFlag = "0";
    }

    /**
     * All eleven values are distinct, so a lookup by tag cannot match two entries; a new tag must
     * not reuse an existing string.
     */
    public static class ViewTags {

        public static final String quickLoginTag = "quick_login_tag";
        public static final String chooseLoginTag = "choose_login_tag";
        public static final String phoneLoginTag = "phone_login_tag";
        public static final String accountLoginTag = "account_login_tag";
        public static final String dynamicLoginTag = "dynamic_login_tag";
        public static final String saveGuestAccountTag = "save_guest_account_tag";
        public static final String certificationTag = "certification_tag";
        public static final String retrievePwdTag = "retrieve_pwd_tag";
        public static final String retrievePwd2Tag = "retrieve_pwd2_tag";
        public static final String accountRegisterTag = "account_register_tag";
        public static final String webviewTag = "webview_tag";
    }

    /**
     * These values equal ParamKeys.phoneLogin, ParamKeys.bindPhone and ParamKeys.reg, and
     * bindPhoneKey also equals StorageKeys.bindPhone; changing one group without the others makes
     * them stop matching.
     */
    public static class LoginKeys {

        // 手机号登录
        public static final String phoneLoginKey = "phone_login";
        // 是否绑定手机号
        public static final String bindPhoneKey = "bind_phone";
        //调用注册接口后的type
        public static final String regKey = "reg";
    }


    public static class ResultKeys {

        // 返回参数名
        public static final String state = "state";
        public static final String msg = "msg";
        public static final String data = "data";
        public static final String code = "code";
        /**
         * TOKEN, code and username hold the same strings as the like-named ParamKeys fields, and
         * account matches StorageKeys.account.
         */
        public static final String TOKEN = "token";
        public static final String username = "username";

        public static final String account = "account";
        public static final String pic = "pic";
        /**
         * h5_game_url differs from the request key h5_url in ParamKeys, so the two are not
         * interchangeable.
         */
        public static final String h5GameUrl = "h5_game_url";

        /**
         * successCode, 1, is the only positive code here; the four lettered error codes and
         * NETWORK_UNAVAILABLE are all negative and all different from one another.
         */
        public static final int successCode = 1;
        public static final int errorCodeA = -1001;
        public static final int  errorCodeB = -1002;
        public static final int errorCodeC = -1005;

        public static final int errorCodeD = -1010;

        /**
         * The space in - 404 is just unary minus, so the value is -404, which differs from every
         * other code in this class.
         */
        public static final int NETWORK_UNAVAILABLE = - 404;

        /**
         * Answers are the lowercase strings "yes" and "no"; string comparison is case-sensitive,
         * so "Yes" matches neither.
         */
        public static final String answerYes = "yes";
        public static final String answerNo = "no";
    }

    /**
     * All values are lowercase; being a separate nested class lets names such as TOKEN, code and
     * username repeat those in ResultKeys without clashing.
     */
    public static class ParamKeys {

        // 传递给后台的参数名
        public static final String deviceId = "device_id";
        public static final String appId = "app_id";
        public static final String appChannel = "app_channel";
        public static final String deviceName = "device_name";
        public static final String model = "model";
        public static final String brand = "brand";
        public static final String systemVersion = "system_version";
        public static final String appVersion = "app_version";
        /**
         * app_version, version_no and sdk_version are three distinct keys; sdk_version also
         * appears as StorageKeys.sdkVersion.
         */
        public static final String versionNo = "version_no";
        public static final String appName = "app_name";
        public static final String sdkVersion = "sdk_version";
        public static final String packageName = "package_name";
        public static final String imei = "imei";
        public static final String oaid = "oaid";
        public static final String netType = "net_type";
        public static final String ssid = "ssid";
        public static final String isp = "isp";
        public static final String screenSize = "screen_size";
        public static final String platform = "platform";
        public static final String isRoot = "is_root";
        public static final String imsi = "imsi";
        /**
         * token and sdk_token are separate parameter names, so the two keys are not
         * interchangeable.
         */
        public static final String TOKEN = "token";
        public static final String sdkToken = "sdk_token";
        public static final String time = "time";
        public static final String password = "password";
        public static final String phone = "phone";
        public static final String regType = "reg_type";
        public static final String code = "code";
        public static final String autoReg = "auto_reg";
        public static final String isLogin = "is_login";
        public static final String openplatform = "openplatform";
        public static final String mac = "mac";
        public static final String openid = "openid";
        public static final String userId = "user_id";
        public static final String username = "username";

        public static final String userType = "user_type";

        public static final String key = "key";

        /**
         * role_id and level differ from game_role_id and game_role_level below; the two sets are
         * separate parameter names even though both describe a role.
         */
        public static final String roleId = "role_id";
        public static final String level = "level";
        public static final String serverId = "server_id";
        public static final String loginTime = "login_time";
        public static final String language = "language";

        /**
         * These three repeat the LoginKeys values, so the same field name can be reached through
         * either class.
         */
        public static final String reg = "reg";
        public static final String bindPhone = "bind_phone";
        public static final String phoneLogin = "phone_login";

        public static final String type = "type";


        //角色id
        public static final String gameRoleId = "game_role_id";
        //角色名称
        public static final String gameRoleName = "game_role_name";
        //角色等级
        public static final String gameRoleLevel = "game_role_level";
        //游戏订单id
        public static final String cpTradeSn = "cp_trade_sn";
        //平台订单id
        public static final String orderSn = "order_sn";
        //金额
        public static final String money = "money";
        //透传参数
        public static final String extinfo = "extinfo";

        public static final String moneyType = "money_type";

        public static final String goodsId = "goods_id";
        public static final String goodsName = "goods_name";
        public static final String goodsDesc = "goods_desc";
        public static final String server = "server";
        public static final String h5Url = "h5_url";

    }

    /**
     * Each endpoint joins a base address with a query string of two parameters, ct and ac;
     * loginUrl, for example, is the user base followed by "?ct=index&ac=login". Every part is a
     * compile-time constant, so these are constant expressions inlined into the code that uses
     * them, and changing a base in UrlConstants needs those callers recompiled.
     */
    public static class ApiUrls {

        /**
         * userInfoUrl (ct=sys, ac=getInfo) and getUserInfoUrl (ct=user, ac=getUserInfo) are
         * different endpoints despite their similar names.
         */
        public static final String userInfoUrl = UrlConstants.syuserBaseUrl + "?ct=sys&ac=getInfo";
        // 游戏信息url
        public static final String gameInfoUrl = UrlConstants.syuserBaseUrl + "?ct=sys&ac=getGameInfo";
        // 在线客服地址
        public static final String onlineKefuUrl = UrlConstants.syuserBaseUrl + "?ct=sys&ac=getOnlineKefuUrl";
        // 正则
        public static final String regexpUrl = UrlConstants.syuserBaseUrl + "?ct=sys&ac=getRegexp";
        // 获取版本号
        public static final String versionNoUrl = UrlConstants.syuserBaseUrl + "?ct=sys&ac=getVersionNo";
        // 激活
        public static final String activeUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=active";
        // 检查用户名可用
        public static final String checkUsernameUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=checkUsername";

        // 注册
        public static final String REGISTER = UrlConstants.syuserBaseUrl + "?ct=index&ac=reg";
        // 账号登录
        public static final String loginUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=login";
        // 手机登录
        public static final String phoneLoginUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=phoneLogin";
        // 游客登录
        public static final String guestLoginUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=guestLogin";

        // 游客账号生成
        public static final String guestUsernameCreateUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=guestUsernameCreate";

        // 检查第三方登录用户是否注册
        public static final String checkOtherPlatformRegUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=checkOtherPlatformReg";
        // 第三方登录
        public static final String otherPlatformLoginUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=otherPlatformLogin";


        //检查 token
        public static final String checkTokenUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=checkToken";

        // 广告数据上传
        public static final String postDataUrl = UrlConstants.syuserBaseUrl + "?ct=ad&ac=postData";

        // 验证动态密码
        public static final String verifyDynamicPasswordUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=verifyDynamicPassword";

        // 创建角色
        public static final String createRoleUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=createRole";

        // 角色上线
        public static final String roleOnlineUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=roleOnline";
        // 角色升级
        public static final String roleLevelUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=roleLevel";
        // 服登录
        public static final String serverLoginUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=serverLogin";

        // 修改密码
        public static final String editPwdUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=editPwd";

        // 获取账号信息
        public static final String accountInfoUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=getAccountInfo";

        // 获取账号信息 deviceId imei
        public static final String accountInfoByDeviceImeiUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=getAccountInfoByDeviceIdAndImei";
        // 发送短信验证码
        public static final String smsUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=sms";
        // 短信验证码验证
        public static final String checkSmsUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=checkSms";
        // 修改密码发送短信验证码
        public static final String sendEditPwdSmsUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=sendEditPwdSms";

        // 修改密码短信验证码验证
        public static final String checkEditPwdSmsUrl = UrlConstants.syuserBaseUrl + "?ct=index&ac=checkEditPwdSms";

        // 获取用户信息
        public static final String getUserInfoUrl = UrlConstants.syuserBaseUrl + "?ct=user&ac=getUserInfo";

        // 检查登录公告
        public static final String checkLoginNoticeUrl = UrlConstants.syuserBaseUrl + "?ct=notice&ac=checkLoginNotice";

        // 获取热门新游公告列表
        public static final String hotNewGameNoticeListUrl = UrlConstants.syuserBaseUrl + "?ct=notice&ac=getHotNewGameNoticeList";

        //检查游戏公告
        public static final String checkUserGameNoticeUrl = UrlConstants.syuserBaseUrl + "?ct=notice&ac=checkUserGameNotice";

        //设置用户推送设备id
        public static final String setUserDeviceIdUrl = UrlConstants.syuserBaseUrl + "?ct=push&ac=setUserDeviceId";

        //实名认证
        public static final String verifyIdcardUrl = UrlConstants.syuserBaseUrl + "?ct=user&ac=verifyIdcard";

        //给账号绑定手机号
        public static final String bindPhoneUrl = UrlConstants.syuserBaseUrl + "?ct=user&ac=bindPhone";

        // 订单查询
        public static final String queryUrl = UrlConstants.syczBaseUrl + "?ct=index&ac=query";

        /**
         * queryUrl, jcUrl, webUrl and payOrderUrl are the only endpoints on the pay base; every
         * endpoint before them uses the user base and every one after them the partner base.
         */
        public static final String jcUrl = UrlConstants.syczBaseUrl + "?ct=index&ac=jc";

        // 打开 web 充值
        public static final String webUrl = UrlConstants.syczBaseUrl + "?ct=index&ac=web";

        // 发起订单
        public static final String payOrderUrl = UrlConstants.syczBaseUrl + "?ct=index&ac=payOrder";


        // 渠道验证登录
        public static final String authAndLoginUrl = UrlConstants.sypartnerBaseUrl + "?ct=index&ac=authAndLogin";

        public static final String poUrl = UrlConstants.sypartnerBaseUrl + "?ct=index&ac=po";

        // 渠道支付回调
        public static final String zfhdUrl = UrlConstants.sypartnerBaseUrl + "?ct=index&ac=zfhd";

        // 获取渠道在线状态
        public static final String getOnlineUrl = UrlConstants.sypartnerBaseUrl + "?ct=index&ac=getOnline";

        // 通知游戏状态
        public static final String notifyAppStatusUrl = UrlConstants.sypartnerBaseUrl + "?ct=index&ac=notifyAppStatus";
    }

    /**
     * Keys for locally stored values, grouped by meaning: idcard check and force switches come in
     * pairs for registration, login and pay, and the vercode keys together hold the parts of one
     * sent code. TOKEN reuses the string token from ParamKeys.
     */
    public static class StorageKeys {

        public static final String sswlTag = "sswl";
        public static final String user = "user";
        // sdk 用户名
        public static final String sysdkUsername = "sysdk_username";
        public static final String safeAppUrl = "safe_app_url";
        // 客服电话
        public static final String customerServiceTel = "customer_service_tel";

        // 注册的时候，是否开启实时验证
        public static final String regIdcardCheck = "reg_idcard_check";
        // 注册的时候，是否开启强制实名
        public static final String regIdcardForce = "reg_idcard_force";
        // 登录的时候，是否开启实时验证
        public static final String loginIdcardCheck = "login_idcard_check";
        // 登录的时候，是否开启强制实名
        public static final String loginIdcardForce = "login_idcard_force";
        // 支付的时候，是否开启实时验证
        public static final String payIdcardCheck = "pay_idcard_check";
        // 支付的时候，是否开启强制实名
        public static final String payIdcardForce = "pay_idcard_force";
        // 是否开启完善用户信息
        public static final String isOpenCompleteUserInfo = "is_open_complete_user_info";

        // sdk 版本
        public static final String sdkVersion = "sdk_version";
        // 热更新文件下载地址
        public static final String hotFixFileUrl = "hot_fix_file_url";
        // 热更新文件md5
        public static final String hotFixFileMd5 = "hot_fix_file_md5";
        // h5 礼包地址
        public static final String gift = "gift";
        // h5 客服地址
        public static final String service = "service";
        // h5 账号地址
        public static final String account = "account";
        // h5 论坛地址
        public static final String bbs = "bbs";
        // 是否启用登陆前公告
        public static final String loginBeforeNotice = "login_before_notice";
        // 是否启用登录后公告
        public static final String loginAfterNotice = "login_after_notice";
        // 登录后公告列表
        public static final String loginAfterNoticeList = "login_after_notice_list";
        // 退出时显示的游戏列表
        public static final String exitShowGameList = "exit_show_game_list";

        // 激活状态
        public static final String activeState = "active_state";
        // 首次登录
        public static final String firstLogin = "first_login";
        // 账号注册正则
        public static final String userNameReg = "user_name_reg";
        // 密码注册正则
        public static final String pwdReg = "pwd_reg";
        // 手机号注册正则
        public static final String phoneReg = "phone_reg";
        // 身份证注册正则
        public static final String idcardReg = "idcard_reg";

        // 登录token
        public static final String TOKEN = "token";
        // 验证码剩余时间
        public static final String vercodeLeftTime = "vercode_left_time";
        // 验证码保存时间
        public static final String vercodeSaveTime = "vercode_save_time";
        // 验证码接收手机号
        public static final String vercodePhoneNum = "vercode_phone_num";
        // 验证码接收用户名
        public static final String vercodeUserName = "vercode_user_name";

        /**
         * The userinfo_* keys, is_verified and bind_phone each hold one user-info item; bind_phone
         * is the same string as LoginKeys.bindPhoneKey and ParamKeys.bindPhone, so the three
         * constants cannot be told apart by value.
         */
        public static final String userinfoPhone = "userinfo_phone";

        public static final String userinfoIdcard = "userinfo_idcard";

        public static final String isVerified = "is_verified";

        public static final String userinfoEmail = "userinfo_email";

        public static final String bindPhone = "bind_phone";

        public static final String userinfoWeixin = "userinfo_weixin";

        public static final String userinfoQq = "userinfo_qq";

        public static final String userinfoUsername = "userinfo_username";

        public static final String userinfoRegTime = "userinfo_reg_time";

        public static final String userinfoLevel = "userinfo_level";
    }
}
