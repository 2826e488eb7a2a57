/*
 * Holds the app's process-wide settings and runtime state as public static fields of one class
 * that declares no methods. It covers service base addresses, device and user identity, payment
 * and order details, display and player defaults, error codes, on/off switches for screens,
 * numeric request codes, and string event types. Other classes read and assign these fields
 * directly, so one static copy of each value is shared by every reader for as long as the class
 * stays loaded. Non-final fields start at the defaults written here, or at Java's 0/false where no
 * initializer is given, and keep them until assigned. The final String constants further down are
 * compile-time constants, so their values are fixed at build time.
 */
package cn.braletor.ott.education;

import cn.braletor.ott.education.entity.PlayerTypeEnum;
import cn.braletor.ott.education.utils.UITypeEnum;

/**
 * 应用常量类
 * 1、加载的时候赋值
 * 2、能变的常量变量存放地
 */

public class AppConstant {

    /**
     * Identity strings start as "" rather than null, so String methods called on them before
     * assignment return results instead of throwing NullPointerException.
     */
    public static String packageName = "";
    public static String appName = "";
    /**
     * channel and channelApp are independent fields. Assigning one leaves the other at its earlier
     * value, so code needing both must set both.
     */
    public static String channel = "";//渠道号  微信支付
    public static String channelApp = "";//渠道号
    /**
     * This is an int, not a boolean, so callers must compare it with a number. By the side
     * comment, the default of 1 means CDN switching is on.
     */
    public static int isAutomaticSwitching = 1;//是否自动切换CDN
    public static String orderWay = "";//订购来源 微信支付
    public static String extraInformation = "";//附加信息 微信支付
    /**
     * versionCode has no initializer, so it reads 0 until assigned, while versionName reads "".
     */
    public static int versionCode;//版本号
    public static String versionName = "";//版本名称
    public static String apkMD5 = "";

    public static String detailPath = "";//详情入口
    /**
     * The flag is held as text. equals("true") matches only the exact lowercase word, but
     * Boolean.parseBoolean ignores case, so a stored "TRUE" passes the second test and fails the
     * first.
     */
    public static String isHuaianPlayRule = "true";
    public static String deviceId = "";//设备Id
    public static String deviceCode = "";

    public static String secondAction = "";
    /**
     * With no initializer this reads false until set; secondAction above starts as "".
     */
    public static boolean isSecondJump;//再次判断是否跳转

    /*******************            测试版  显示             *****************/
    public static String TEST_BASE_URL = "http://203.0.113.198:7902/";

    /**
     * Together with TEST_BASE_URL, this is one of the few address fields given a literal default.
     * Both end with "/", so a path appended to them should not start with one, or the result will
     * contain "//".
     */
    public static String WMS_BASE_URL = "http://203.0.113.1:9996/";

    /**
     * The default value "hqhy" matches the prefix of the hqhy_* fields further down, which all
     * start empty.
     */
    public static String externalUserCode = "hqhy";//外部用户编码

    /**
     * Memory figures are stored as strings, so they must be parsed before any arithmetic or
     * comparison by size.
     */
    public static String availableMemory = "";//可用内存
    public static String totalMemory = "";//总内存

    /**
     * Both debug addresses start empty, and nothing in this class fills them.
     */
    public static String DEBUG_SERVER_URL = "";
    public static String OUTER_IP_URL = "";
    /**
     * These request codes belong to the 19xxx series but are declared next to the debug address
     * instead of with the other request codes. Like those, they are non-final and can be
     * reassigned.
     */
    public static String DEBUG_LOG_REPORT = "19001";  //上报日志
    public static String DEBUG_LOG_STATUS = "19002";  //获取debug状态

    /**
     * The service base addresses from here down start empty. Among the address fields, only
     * TEST_BASE_URL, WMS_BASE_URL and DING_BASE_URL carry literal values.
     */
    public static String VOD_BASE_URL = "";
    /**
     * Unlike its neighbours, this holds a short token rather than a full address, despite the URL
     * suffix in its name.
     */
    public static String VOD_OR_EDU_URL = "edu_api";
    public static String UMS_BASE_URL = "";//用户域
    public static String PAY_CALLBACK = "";//支付返回结果
    public static String CRM_BASE_URL = "";//点播域
    public static String BMS_BASE_URL = "";//营销
    public static String OMS_BASE_URL = "";//订单
    public static String TSS_BASE_URL = "";
    public static String CARD_QRCODE_BASE_URL = "";//体验卡二维码域名
    public static String ALIYUNAddress = "";//带输入服务器Address地址

    public static String PHONE_LOGIN_URL = "";//群组服务器手机登录
    public static String PHONE_SIGN_IN_URL = "";//群组服务器手机注册

    public static String CARD_BASE_URL = "";//群组服务器体验卡
    public static String SONGAddress = "";//点歌平台域名
    public static String H5_ORDER_URL = "";
    public static String vipRightUrl = "";
    public static String SAAS_TENAT = "";

    public static String UM_appkey = "";
    public static String UM_channel = "";

    public static String shafa_key = "";
    public static String shafa_secret = "";

    /**
     * Both DNS entries are strings that start empty, so their form depends on whatever code
     * assigns them.
     */
    public static String dns1 = "";//DNS1
    public static String dns2 = "";//DNS2

    public static String comboCode = "";//套餐id

    public static String vip_deadline = "";//vip到期时间

    public static String domainCode = "";
    public static String serviceGroupCode = "";
    /**
     * businessLine and cibnAuth hold digits as text. "0".equals(businessLine) matches the default,
     * but comparing against the int 0 is not possible without parsing first.
     */
    public static String businessLine = "0";
    public static String cibnAuth = "0";

    /**
     * Starts as "home". Code that checks it by equals sees the return-home case until the field is
     * reassigned.
     */
    public static String returnHome = "home";//判断是否回家

    //体验VIP
    public static String memberCode = "";//会员编码
    /**
     * userCode and agentCode are separate slots that start empty, like memberCode above.
     */
    public static String userCode = "";//用户编码
    public static String agentCode = "";//代理编码

    /**
     * The hqhy_* fields are independent strings that all start empty. Clearing the user means
     * resetting each one, because nothing here groups them.
     */
    public static String hqhy_exteranlId = "";
    public static String hqhy_token = "";
    public static String hqhy_userName = "";
    public static String hqhy_userPhoneH5 = "";
    public static String hqhy_userPic = "";
    public static String hqhy_way = "";

    /**
     * Defaults to 1280 by 720, a 16:9 frame (1280 / 720 = 16 / 9). Both values stay in place until
     * reassigned.
     */
    public static int displayWidth = 1280;
    public static int displayHeight = 720;

    /**
     * The UI size starts at UITypeEnum.SMALL and is shared by every reader.
     */
    public static UITypeEnum uiType = UITypeEnum.SMALL;

    /**
     * The source is held as a text code. The default "0" is the television case in the side
     * comment's list, so comparisons must use "1" or "2" as strings, not ints.
     */
    public static String channelType = "0";//用户点播来源 0:电视机来源 1、VR手机来源 2、手机来源


    /**
     * An int flag. The default 1 is the "yes" value according to the side comment.
     */
    public static int isCurrentFavorite = 1;//是否需要同步收藏(0:否、1：是）

    public static String lastRequestUrl = "";//上次请求的URL

    /**
     * Wired and wireless MAC addresses are kept separately, and both start empty.
     */
    public static String macAddress = "";
    public static String wirelessMac = "";//wifiMac

    public static String outerNetIP = "";
    public static String phoneIP = "";

    /**
     * The three storage paths start empty. Any code that builds a file from them before they are
     * assigned gets a path relative to the working directory.
     */
    public static String sdcardPath = "";
    public static String downApkPath = "";
    public static String downPatchPath = "";

    public static String dredgeVipCardCode = ""; //开通Vip会员时输入的激活码

    /**
     * isOrderFlag, isOrderFlagTwo and isOrderFlagRequestState have no initializers and all start
     * false.
     */
    public static boolean isOrderFlag; //是否显示开通Vip成功提示框
    public static boolean isOrderFlagTwo;

    public static boolean isOrderFlagRequestState;  //是否请求后台订单接口

    /**
     * Both patch versions default to 0, so they compare equal until at least one of them is
     * assigned.
     */
    public static int recentlyPatchVersion;  //最近一次版本号
    public static int serverPatchVersion;

    /**
     * Starts false, which by the side comment means the visitor-wall rotation task is off until
     * enabled.
     */
    public static boolean isWallDownTask;  //是否执行游客墙轮播任务

    /**
     * These page-state booleans all start false and are shared across screens, so a value set on
     * one screen is still there when another screen reads it.
     */
    public static boolean isLikeVideo;
    public static boolean isLoading;
    public static boolean isRefresh;
    public static boolean isShowActDialog;
    public static boolean isShowBirthDialog;

    /**
     * isNetConnect is the only one of these three that starts true. isMonitoringNetSpeed starts
     * false and netSpeed starts at 0.
     */
    public static boolean isNetConnect = true;
    public static boolean isMonitoringNetSpeed;
    public static long netSpeed;

    /**
     * playerCode and playerType are separate fields: changing one does not update the other, so
     * code switching players must keep the two consistent itself.
     */
    public static int playerCode = 1;
    public static PlayerTypeEnum playerType = PlayerTypeEnum.EXO;
    /**
     * Despite the upper-case name, this counter is a mutable int that starts at 0.
     * isOpenDetailPlayer starts false.
     */
    public static int APK_START_COUNT_WITH_OPEN_DETAIL_PLAYER = 0;
    public static boolean isOpenDetailPlayer = false;

    //错误码
    public static String errModule = "";
    /**
     * Each error-code field is a separate slot that starts empty. Setting one leaves the others
     * holding whatever was stored earlier.
     */
    public static String serverErrCode = "";
    public static String apiErrCode = "";
    public static String epgErrCode = "";
    public static String epgErrFullCode = "";
    public static String epgPrompt = "";
    public static String playerErrCode = "";

    /**
     * All three start false, so initialization and both logging modes are off until assigned.
     */
    public static boolean isInitSuccess = false;
    public static boolean isDebugLog = false;
    public static boolean isStartLog = false;

    /**
     * The request codes from here on are non-final Strings. They cannot serve as case labels in a
     * switch on a String, so dispatch has to use equals. No two of them share a value in this
     * class, which should be kept true when a code is added. The guide codes cover 1001 to 1006
     * plus this 1008.
     */
    public static String GUIDE_BOX_LOGIN = "1008";

    //首页接口区
    public static String GUIDE_REQUEST_AUTH = "1001"; //请求权限
    public static String GUIDE_REQUEST_UPGRADE = "1002"; //盒子升级
    public static String GUIDE_AMS_AUTH = "1003";  //请求AMS鉴权获取退出盒子地址
    public static String GUIDE_REQUEST_RECOMMEND = "1004"; //引导页推荐

    public static String GUIDE_REQUEST_HOTFIX = "1005"; //热修复
    public static String GUIDE_REQUEST_RETURN_TYPE = "1006"; //回首页


    /**
     * The carousel codes use 4008 and 4009 from the 4xxx series that also holds the list-page
     * codes, even though they are declared in the guide block.
     */
    public static String CAROUSEL_CHANNELS_REQUEST_DATA = "4008"; //轮播频道请求接口
    public static String CAROUSEL_ROTATION_REQUEST_DATA = "4009"; //轮播轮播

    //登录接口
    public static String LOGIN_REQUEST_PHONE_VRIFYCODE = "2001"; //获取验证码
    public static String LOGIN_REQUEST_PHONE_LOGIN = "2002";      //登陆
    public static String LOGIN_REQUEST_ACCOUNT = "2003";      //账号登陆
    public static String LOGIN_REQUEST_BACKGROUND = "2004";     //加载背景图
    /**
     * The logout code sits in the 6xxx series used by the member-centre codes, not in the 2xxx
     * series of the other login codes. It duplicates none of them.
     */
    public static String LOGIN_REQUEST_EXIT = "6004";     //退出登录
    public static String LOGIN_REQUEST_PROSPECT = "2005";     //根据品牌id获取代理商信息

    //首页接口
    public static String MAIN_REQUEST_NAV = "3001";     //首页导航
    /**
     * The home-page codes are 3001, 3002, 3003, 3005 and 3006, with no 3004 defined.
     */
    public static String MAIN_REQUEST_RECOMMEND = "3002";     //首页轮播
    public static String MAIN_REQUEST_ACT_COUPON = "3003";     //请求首页优惠券活动信息
    public static String MAIN_REQUEST_ACT_COUPON_DIALOG = "3005";     //请求首页优惠券活动弹窗信息
    public static String MAIN_REQUEST_ACT_ORRECEIVECOUPON_DIALOG = "3006";     //抢优惠券 接口

    //列表页接口
    public static String LIST_REQUEST_MENU = "4001";     //标签树接口
    public static String LIST_REQUEST_SECOND_MENU = "4002";     //第二级标签接口
    public static String LIST_REQUEST_LIST = "4003";     //视频列表接口
    public static String LIST_REQUEST_TAG = "4005";     //视频列表页二级标签
    public static String LIST_REQUEST_TAG_LIST = "4006";     //视频列表页标签数据
    /**
     * This code has five digits. Under equals, "40010" is different from "4001"
     * (LIST_REQUEST_MENU), but "40010".startsWith("4001") is true, so only whole-string comparison
     * tells them apart.
     */
    public static String LIST_REQUEST_PRICE = "40010";     //批量获取价格
    /**
     * This eight-digit value lies outside every request-code series declared here, so it cannot
     * equal any of them.
     */
    public static String DEAL_DATA_ERROR="99999999";      //自定义数据异常错误

    public static String SPECIAL_REQUEST_DATA = "4007";    //专题视频列表接口


    //搜索页接口
    public static String SEARCH_REQUEST_RECOMMEND = "5001";     //热词推荐接口
    public static String SEARCH_REQUEST_HISTORY = "5002";     //历史记录搜索
    public static String SEARCH_REQUEST_DATA = "5003";     //搜索结果


    //会员中心接口
    public static String CENTER_REQUEST_COLLECTDATA = "6001";     //收藏视频
    /**
     * The member-centre codes are declared out of numeric order. 6004 is the logout code and 6005
     * is the profile update.
     */
    public static String CENTER_REQUEST_ADDORCANCELCOLLECT = "6002";     //添加取消收藏视频
    public static String CENTER_REQUEST_CANCELALLCOLLECT = "6003";     //取消所有收藏视频
    public static String CENTER_REQUEST_HISTORYDATA = "6006";     //历史视频
    public static String CENTER_REQUEST_ADDORCANCELHISTORY = "6007";     //添加取消历史视频
    public static String CENTER_REQUEST_CANCELALLHISTORY = "6008";     //取消所有历史视频
    public static String PERSONAL_REQUEST_UPDATE_INFO = "6005";     //更新个人信息
    public static String PERSONAL_REQUEST_MY_COURSE = "6009";     //我的课程
    public static String PERSONAL_REQUEST_MY_MESSAGE = "6010";     //我的留言
    public static String PERSONAL_REQUEST_MY_VIP = "6011";     //我的VIP

    //学生信息接口
    public static String STUDENT_STUDENT_INFO = "10001";
    /**
     * The student codes are five-digit values in the 10xxx series, 10001 to 10005.
     */
    public static String STUDENT_GRADE = "10002";
    public static String STUDENT_POST_INFO = "10003";
    public static String STUDENT_GET_VRIFYCODE = "10004";
    public static String STUDENT_PHONE_VRIFYCODE = "10005";

    //详情页接口
    public static String DETAIL_REQUEST_DATA = "7001";     //详情视频
    /**
     * The detail-page codes run from 7001 to 7009 without gaps.
     */
    public static String DETAIL_REQUEST_COLLECT = "7002";     //取消收藏或添加收藏
    public static String DETAIL_REQUEST_IS_FAVORITE = "7003";     //是否为喜欢
    public static String DETAIL_REQUEST_GET_HISTORY = "7004";     //获取历史播放记录
    public static String DETAIL_REQUEST_UP_HISTORY = "7005";     //上传历史播放记录
    public static String DETAIL_VIDEO_PLAY_POINT = "7006";     //根据播放链接查询订购点
    public static String DETAIL_VIDEO_SCREENSHOT = "7007";     // 请求码流
    public static String DETAIL_REQUEST_RECOMMEND = "7008";     // 请求推荐接口
    public static String DETAIL_TSS_ERR_REPORT = "7009";     // 视频详情播放错误上报TSS请求码流

    //多媒体接口
    public static String MULTIMEDIA_REQUEST_DATA = "14001";
    /**
     * Each multimedia code pairs with the detail code that has the same name suffix and last
     * digit. For example, DETAIL_REQUEST_COLLECT is 7002 and MULTIMEDIA_REQUEST_COLLECT is 14002.
     * Detail codes 7008 and 7009 have no multimedia counterpart.
     */
    public static String MULTIMEDIA_REQUEST_COLLECT = "14002";
    public static String MULTIMEDIA_REQUEST_IS_FAVORITE = "14003";
    public static String MULTIMEDIA_REQUEST_GET_HISTORY = "14004";
    public static String MULTIMEDIA_REQUEST_UP_HISTORY = "14005";
    public static String MULTIMEDIA_VIDEO_PLAY_POINT = "14006";
    public static String MULTIMEDIA_VIDEO_SCREENSHOT = "14007";

    //订单
    public static String ORDER_REQUEST_PRICES = "8001";     //获取各种价格
    /**
     * The order codes use 8001 to 8008 and 8011 to 8017, skipping 8009, 8010 and 8014. Both 8001
     * and 8006 carry a "get prices" comment but are distinct codes.
     */
    public static String ORDER_REQUEST_PRODUCT = "8002";     //获取产品信息及订购关系
    public static String ORDER_REQUEST_CREATE_ORDER = "8003";     //创建订单
    public static String ORDER_REQUEST_CREATE_ACTIVITY_ORDER = "8004";     //创建活动订单
    public static String ORDER_REQUEST_COUPON = "8005";     //创建优惠券接口
    public static String ORDER_REQUEST_ALL_PRICE = "8006";     //获取各种价格
    public static String ORDER_REQUEST_IMGS = "8007";     //获取价格页面图片信息
    public static String ORDER_REQUEST_ZERO = "8008";     //查询产品是否可以0元观看
    public static String REQUEST_ORDER_LIST = "8011";
    public static String REQUEST_CANCLE_ORDER = "8012";
    public static String REQUEST_ORDER_DETAIL = "8013";
    public static String REQUEST_VIP_RECOMMEND = "8015";
    public static String REQUEST_ORDER_COUNT = "8016";
    public static String REQUEST_ALL_COUNT = "8017";

    //所有服务器公用 服务器时间
    public static long serverTime;

    //轮播
    public static long serverTimeCarousel;

    /**
     * An https address with a literal default, unlike the two plain-http defaults near the top.
     */
    public static String DING_BASE_URL = "https://oapi.dingtalk.com/";  //钉钉信息

    /**
     * The setting codes 9001 to 9006 are declared out of numeric order, with 9006 second.
     */
    public static String SETTING_REQUEST_ALL_ORDER = "9001";
    public static String SETTING_REQUEST_COUPON_PRICE = "9006";
    public static String SETTING_REQUEST_COUPON = "9002";
    public static String SETTING_REQUEST_MY_ORDER = "9003";
    public static String SETTING_REQUEST_WALLPAPER = "9004";
    public static String SETTING_REQUEST_PROTOCOL = "9005";

    /**
     * The member-centre page codes form their own 11xxx series.
     */
    public static String MEMBER_CENTER_VIP = "11001";
    public static String MEMBER_CENTER_MOUTH = "11002";
    public static String MEMBER_CENTER_CLASS_UP = "11003";

    /**
     * The album codes use the 12xxx series and the liked-video codes below use 13xxx.
     */
    public static String MY_PHOTO_ALBUM = "12001";     //获取我的相册
    public static String MY_PHOTO_ALBUM_DEL = "12002";     //删除我的相册

    public static String LIKE_VIDEO = "13001";     //喜欢的视频
    public static String LIKE_VIDEO_DEL = "13002";     //取消喜欢的视频


    //服务地址
    //reort
    public static String REPORT_BASE_URL = "";

    //显示默认首页
    public static boolean isOpenHome;
    //当前连接网络类型 1:WIFI   2:有线
    public static int netType = 1;
    // 终端设计型号
    public static String hardwareVersion = "";

    /**
     * The final String constants from here on are compile-time constants. Java copies their values
     * into the classes that use them, so changing a value requires recompiling those classes, and
     * they can be used as switch case labels. In this block, each value equals its constant's
     * name.
     */
    public static final String SONG_LIST = "SONG_LIST";
    public static final String SONG_LIST_ORDER = "SONG_LIST_ORDER";
    public static final String SONG_LIST_PLAY = "SONG_LIST_PLAY";
    public static final String SONG_LIST_COLLECT_ADD = "SONG_LIST_COLLECT_ADD";
    public static final String SONG_LIST_COLLECT_CANCEL = "SONG_LIST_COLLECT_CANCEL";
    //我的收藏
    public static final String FAV_MOVIES_PLAY = "FAV_MOVIES_PLAY";
    /**
     * The FAV_ constants repeat one pattern, PLAY, DEL and DELALL, for movies, songs and specials.
     */
    public static final String FAV_MOVIES_DEL = "FAV_MOVIES_DEL";
    public static final String FAV_MOVIES_DELALL = "FAV_MOVIES_DELALL";
    public static final String FAV_SONG_PLAY = "FAV_SONG_PLAY";
    public static final String FAV_SONG_DEL = "FAV_SONG_DEL";
    public static final String FAV_SONG_DELALL = "FAV_SONG_DELALL";
    public static final String FAV_SPECIAL_PLAY = "FAV_SPECIAL_PLAY";
    public static final String FAV_SPECIAL_DEL = "FAV_SPECIAL_DEL";
    public static final String FAV_SPECIAL_DELALL = "FAV_SPECIAL_DELALL";

    //我的热门
    public static final String REC_MOVIES_PLAY = "REC_MOVIES_PLAY";
    /**
     * The REC_ constants follow the FAV_ pattern, plus collect add and cancel for songs.
     */
    public static final String REC_MOVIES_DEL = "REC_MOVIES_DEL";
    public static final String REC_MOVIES_DELALL = "REC_MOVIES_DELALL";
    public static final String REC_SONG_PLAY = "REC_SONG_PLAY";
    public static final String REC_SONG_DEL = "REC_SONG_DEL";
    public static final String REC_SONG_DELALL = "REC_SONG_DELALL";
    public static final String REC_SONG_COLLECT_ADD = "REC_SONG_COLLECT_ADD";
    public static final String REC_SONG_COLLECT_CANCEL = "REC_SONG_COLLECT_CANCEL";
    public static final String REC_SPECIAL_PLAY = "REC_SPECIAL_PLAY";
    public static final String REC_SPECIAL_DEL = "REC_SPECIAL_DEL";
    public static final String REC_SPECIAL_DELALL = "REC_SPECIAL_DELALL";

    //点歌
    public static final String SONG_SPECIAL = "SONG_SPECIAL";
    /**
     * These are String event names, distinct from the numeric SONG_SPECIAL_* request codes
     * declared near the end, which are non-final fields.
     */
    public static final String SONG_SPECIAL_ORDER = "SONG_SPECIAL_ORDER";
    public static final String SONG_SPECIAL_COLLECT_ADD = "SONG_SPECIAL_COLLECT_ADD";
    public static final String SONG_SPECIAL_COLLECT_CANCEL = "SONG_SPECIAL_COLLECT_CANCEL";
    public static final String SONG_SPECIAL_SONG_COLLECT_ADD = "SONG_SPECIAL_SONG_COLLECT_ADD";
    public static final String SONG_SPECIAL_SONG_COLLECT_CANCEL = "SONG_SPECIAL_SONG_COLLECT_CANCEL";
    public static final String SONG_SPECIAL_SONG_PLAY = "SONG_SPECIAL_SONG_PLAY";
    public static final String SONG_DET = "SONG_DET";
    public static final String SONG_DET_YC = "SONG_DET_YC";
    public static final String SONG_DET_BC = "SONG_DET_BC";
    public static final String SONG_DET_NEXT = "SONG_DET_NEXT";
    public static final String SONG_DET_LAST = "SONG_DET_LAST";
    public static final String SONG_DET_PLAY = "SONG_DET_PLAY";
    public static final String SONG_DET_STOP = "SONG_DET_STOP";

    //语音
    public static final String SEA_DELETE = "SEA_DELETE";
    /**
     * As in the earlier blocks, the value of each SEA_ constant equals its name.
     */
    public static final String SEA_CLEAR = "SEA_CLEAR";
    public static final String SEA_RESULT_SONG = "SEA_RESULT_SONG";
    public static final String SEA_RESULT_MOVIES = "SEA_RESULT_MOVIES";
    public static final String SEA_SONG_COLLECT_ADD = "SEA_SONG_COLLECT_ADD";
    public static final String SEA_SONG_COLLECT_CANCEL = "SEA_SONG_COLLECT_CANCEL";

    //注册
    public static final String TYPE_CLICK_SIGN_IN = "SIGN_IN";
    //播放页面  播放控制
    public static final String TYPE_CLICK_DETAIL_FAV_ADD = "DETAIL_FAV_ADD";//我喜欢   添加
    /**
     * From here on, the value usually drops the TYPE_CLICK_ prefix of the name. For example,
     * TYPE_CLICK_DETAIL_FAV_CANCEL holds "DETAIL_FAV_CANCEL", so matching must use the value.
     */
    public static final String TYPE_CLICK_DETAIL_FAV_CANCEL = "DETAIL_FAV_CANCEL";
    public static final String TYPE_CLICK_VIDEO_SPEED = "VIDEO_SPEED";
    public static final String TYPE_CLICK_DETAIL_FULL_SCREEN = "DETAIL_FULL_SCREEN";//全屏按钮
    //点赞
    public static final String TYPE_CLICK_THUMBS_UP = "THUMBS_UP";
    //同步收藏和我的喜欢
    public static final String TYPE_CLICK_LIKEVIDEO = "SMART_LIKEVIDEO";
    /**
     * This value adds a SMART_ prefix that is not in the name, as TYPE_CLICK_LIKEVIDEO's
     * "SMART_LIKEVIDEO" does.
     */
    public static final String TYPE_CLICK_PHOTO = "SMART_PHOTO";

    /**
     * The name says VIDEO but the value says LIKEVIDEO. The same holds for the CANCEL_ALL form two
     * lines down.
     */
    public static final String TYPE_CLICK_VIDEO_CANCEL_ONE = "LIKEVIDEO_CANCEL_ONE";//单个取消喜欢的视频
    public static final String TYPE_CLICK_PHOTO_CANCEL_ONE = "PHOTO_CANCEL_ONE";//单个取消照片
    public static final String TYPE_CLICK_VIDEO_CANCEL_ALL = "LIKEVIDEO_CANCEL_ALL";//全部喜欢的视频
    public static final String TYPE_CLICK_PHOTO_CANCEL_ALL = "PHOTO_CANCEL_ALL";//全部取消照片
    public static final String TYPE_CLICK_DET = "DET";
    public static final String TYPE_CLICK_BUT_SEA = "BUT_SEA";
    public static final String TYPE_CLICK_CAT = "CAT";
    public static final String TYPE_CLICK_ORDER = "ORDER";
    public static final String TYPE_CLICK_SEA = "SEA";
    public static final String TYPE_CLICK_TAL = "TAL";
    public static final String TYPE_CLICK_SPE = "SPE";
    public static final String TYPE_CLICK_NAV = "NAV";
    public static final String TYPE_CLICK_REC = "REC";
    public static final String TYPE_CLICK_WAL = "WAL";
    public static final String TYPE_CLICK_FAV = "FAV";
    public static final String TYPE_CLICK_BUT_FAV = "BUT_FAV";
    public static final String TYPE_CLICK_REC_DELETE = "REC_DELETE";
    public static final String TYPE_CLICK_HED = "HED";
    public static final String TYPE_CLICK_BACK = "BACK";
    /**
     * The value "SPE_NEWS_LIST" carries an SPE_ prefix that the name does not show.
     */
    public static final String TYPE_CLICK_NEWS_LIST = "SPE_NEWS_LIST";
    //收藏
    public static final String TYPE_CLICK_FAV_CANCEL_ONE = "FAV_CANCEL_ONE";//单个取消收藏
    public static final String TYPE_CLICK_FAV_CANCEL_ALL = "FAV_CANCEL_ALL";//全部取消收藏
    //订购
    public static final String TYPE_CLICK_ORDERVT = "EDU_ORD_SUC";
    public static final String TYPE_CLICK_ORDER_VIP_CARD_COURSE = "ORDER_VIP_CARD_COURSE";
    public static final String TYPE_CLICK_ORDER_VIP_COURSE = "ORDER_VIP_COURSE";
    public static final String TYPE_CLICK_ORD_GRD = "ORD_GRD";
    public static final String TYPE_CLICK_ORD_PKG = "ORD_PKG";
    /**
     * These two values begin with "&", unlike every other event string here.
     */
    public static final String TYPE_PRODUCT_HOME = "&HOME";
    public static final String TYPE_PRODUCT_HOT = "&HOT";
    //设置页面
    public static final String SETTING_HELP_FEEDBACK = "SETTING_HELP_FEEDBACK";//帮助与反馈
    public static final String SETTING_ONLINE_CUSTOMER = "SETTING_ONLINE_CUSTOMER";//在线客服
    public static final String SETTING_VERSION_NAME = "SETTING_VERSION_NAME";//版本更新
    public static final String SETTING_OFFICIAL_ACCOUNT = "SETTING_OFFICIAL_ACCOUNT";//公众号
    public static final String SETTING_DIAGNOSIS_UTILS = "SETTING_DIAGNOSIS_UTILS";//诊断工具
    public static final String TYPE_CLICK_AGREEMENT = "AGREEMENT";//用户协议
    public static final String TYPE_CLICK_ABOUT_US = "ABOUT_US";//关于我们
    /**
     * The value is "DATA_STATISTICS", not "STATISTICS" as the name suggests.
     */
    public static final String TYPE_CLICK_STATISTICS = "DATA_STATISTICS";//数据统计
    public static final String SETTING = "SETTING";
    public static final String SETTING_SERVER = "SETTING_SERVER";
    public static final String TYPE_CLICK_AGREEMENT_READED = "AGREEMENT_READED";
    public static final String TYPE_CLICK_MULTI_MEDIA = "MULTI_MEDIA";
    public static final String TYPE_CLICK_MULTI_OPEN = "MULTI_OPEN";
    //教育
    public static final String TYPE_CLICK_EDU_BUT_GRZX_LOGIN = "EDU_BUT_GRZX_LOGIN";
    public static final String TYPE_CLICK_EDU_BUT_ORD_L = "EDU_BUT_ORD_L";
    public static final String TYPE_CLICK_EDU_BUT_UI_EDIT = "EDU_BUT_UI_EDIT";
    public static final String TYPE_CLICK_EDU_BUT_UI_SUBMIT = "EDU_BUT_UI_SUBMIT";
    public static final String TYPE_CLICK_EDU_BUT_XX_L = "EDU_BUT_XX_L";
    public static final String TYPE_CLICK_EDU_BUT_YHQ_L = "EDU_BUT_YHQ_L";
    public static final String TYPE_CLICK_EDU_KTVIP = "EDU_KTVIP";
    public static final String TYPE_CLICK_EDU_KTVIP_HYQY = "EDU_KTVIP_HYQY";
    public static final String TYPE_CLICK_EDU_KTVIP_LJDH = "EDU_KTVIP_LJDH";
    /**
     * This name lacks the TYPE_CLICK_ prefix used by its neighbours, but its value follows the
     * same EDU_ pattern.
     */
    public static final String EDU_KTVIP_LJDH_RESULT = "EDU_KTVIP_LJDH_RESULT";
    /**
     * The name ends in RMKTMX while the value ends in RMKTRW, so a search by one spelling will not
     * find the other.
     */
    public static final String TYPE_CLICK_EDU_KTVIP_RMKTMX = "EDU_KTVIP_RMKTRW";
    public static final String TYPE_CLICK_EDU_KTVIP_SRDHM = "EDU_KTVIP_SRDHM";
    public static final String TYPE_CLICK_EDU_KTVIP_VIP = "EDU_KTVIP_VIP";
    public static final String TYPE_CLICK_EDU_KTVIP_VIPJCKC = "EDU_KTVIP_VIPJCKC";
    public static final String TYPE_CLICK_EDU_KTVIP_VIPM_LJZF = "EDU_KTVIP_VIPM_LJZF";
    public static final String TYPE_CLICK_EDU_KTVIP_VIPU_LJZF = "EDU_KTVIP_VIPU_LJZF";
    public static final String TYPE_CLICK_EDU_KTVIP_VIP_DGB = "EDU_KTVIP_VIP_DGB";
    public static final String TYPE_CLICK_EDU_KTVIP_VIP_M = "EDU_KTVIP_VIP_M";
    public static final String TYPE_CLICK_EDU_KTVIP_VIP_U = "EDU_KTVIP_VIP_U";
    public static final String TYPE_CLICK_EDU_LOGIN_CLASS = "EDU_LOGIN_CLASS";
    public static final String TYPE_CLICK_EDU_LOGIN_EDIT_NICKNAME = "EDU_LOGIN_EDIT_NICKNAME";
    public static final String TYPE_CLICK_EDU_LOGIN_HOME = "EDU_LOGIN_HOME";
    public static final String TYPE_CLICK_EDU_LOGIN_HOME_MOBILE = "EDU_LOGIN_HOME_MOBILE";
    public static final String TYPE_CLICK_EDU_LOGIN_HOME_SERVER = "EDU_LOGIN_HOME_SERVER";
    public static final String TYPE_CLICK_EDU_LOGIN_HOME_SERVER_SELECT = "EDU_LOGIN_HOME_SERVER_SELECT";
    public static final String TYPE_CLICK_EDU_LOGIN_HOME_SERVER_SELECTED = "EDU_LOGIN_HOME_SERVER_SELECTED";
    public static final String TYPE_CLICK_EDU_LOGIN_HOME_TOUR = "EDU_LOGIN_HOME_TOUR";
    public static final String TYPE_CLICK_EDU_LOGIN_MOBILE_CODE = "EDU_LOGIN_MOBILE_CODE";
    public static final String TYPE_CLICK_EDU_LOGIN_MOBILE_NUM = "EDU_LOGIN_MOBILE_NUM";
    public static final String TYPE_CLICK_EDU_LOGIN_QR_REF = "EDU_LOGIN_QR_REF";
    public static final String TYPE_CLICK_EDU_LOGIN_TOUR = "EDU_LOGIN_TOUR";
    public static final String TYPE_CLICK_EDU_LOGOUT = "EDU_LOGOUT";
    public static final String TYPE_CLICK_EDU_LOGO_KTVIP = "EDU_LOGO_KTVIP";
    public static final String TYPE_CLICK_EDU_MC_CONFIRM_UPGRADE = "EDU_MC_CONFIRM_UPGRADE";
    public static final String TYPE_CLICK_EDU_MC_HYQY = "EDU_MC_HYQY";
    public static final String TYPE_CLICK_EDU_MC_KTVIP = "EDU_MC_KTVIP";
    public static final String TYPE_CLICK_EDU_MC_LJXF = "EDU_MC_LJXF";
    public static final String TYPE_CLICK_EDU_MC_THINK = "EDU_MC_THINK";
    public static final String TYPE_CLICK_EDU_MC_UPVIP = "EDU_MC_UPVIP";
    public static final String TYPE_CLICK_EDU_MC_UPVIP_SUC = "EDU_MC_UPVIP_SUC";
    public static final String TYPE_CLICK_EDU_MO_DETAIL = "EDU_MO_DETAIL";
    public static final String TYPE_CLICK_EDU_MO_LJZF = "EDU_MO_LJZF";
    public static final String TYPE_CLICK_EDU_MO_MENU = "EDU_MO_MENU";
    public static final String TYPE_CLICK_EDU_MO_QXZF = "EDU_MO_QXZF";
    public static final String TYPE_CLICK_EDU_MO_QXZF_RESULT = "EDU_MO_QXZF_RESULT";
    public static final String TYPE_CLICK_EDU_ORDER_LJZF = "EDU_ORDER_LJZF";
    public static final String TYPE_CLICK_EDU_ORDER_LJZF_RESULT = "EDU_ORDER_LJZF_RESULT";
    public static final String TYPE_CLICK_EDU_PC_FAV = "EDU_PC_FAV";
    public static final String TYPE_CLICK_EDU_PC_FAV_MORE = "EDU_PC_FAV_MORE";
    public static final String TYPE_CLICK_EDU_PC_GXBZ = "EDU_PC_GXBZ";
    public static final String TYPE_CLICK_EDU_PC_MC = "EDU_PC_MC";
    public static final String TYPE_CLICK_EDU_PC_REC = "EDU_PC_REC";
    public static final String TYPE_CLICK_EDU_PC_REC_MORE = "EDU_PC_REC_MORE";
    public static final String TYPE_CLICK_EDU_PC_SJTJ = "EDU_PC_SJTJ";
    public static final String TYPE_CLICK_EDU_PC_VIPJCKC = "EDU_PC_VIPJCKC";
    public static final String TYPE_CLICK_EDU_PC_WDKC = "EDU_PC_WDKC";
    public static final String TYPE_CLICK_EDU_PC_WDKC_MORE = "EDU_PC_WDKC_MORE";
    public static final String TYPE_CLICK_EDU_PC_WDXC = "EDU_PC_WDXC";
    public static final String TYPE_CLICK_EDU_PC_XASP = "EDU_PC_XASP";
    public static final String TYPE_CLICK_EDU_SERIES_FILTER = "EDU_SERIES_FILTER";
    public static final String TYPE_CLICK_EDU_USER_INFO = "EDU_USER_INFO";
    public static final String TYPE_CLICK_EDU_USER_PROFILE = "EDU_USER_PROFILE";
    //升级确认视图
    public static final String BTN_BACK = "BTN_BACK";
    /**
     * The error-dialog strings match their names, and the value "ERROR_DIALOG" is also a prefix of
     * the other four.
     */
    public static final String ERROR_DIALOG_FEEDBACK="ERROR_DIALOG_FEEDBACK";
    public static final String ERROR_DIALOG_AGAIN="ERROR_DIALOG_AGAIN";
    public static final String ERROR_DIALOG_NETWORK_DIAGNOSIS="ERROR_DIALOG_NETWORK_DIAGNOSIS";
    public static final String ERROR_DIALOG_RETURN="ERROR_DIALOG_RETURN";
    public static final String ERROR_DIALOG="ERROR_DIALOG";
    //网络诊断
    public static final String NETWORK_DIAGNOSIS_RETURN = "NETWORK_DIAGNOSIS_RETURN";
    public static final String NETWORK_DIAGNOSIS_FEEDBACK = "NETWORK_DIAGNOSIS_FEEDBACK";
    public static final String NETWORK_DIAGNOSIS_LOOK_REPORT = "NETWORK_DIAGNOSIS_LOOK_REPORT";
    public static final String NETWORK_DIAGNOSIS_AGAIN = "NETWORK_DIAGNOSIS_AGAIN";
    public static final String NETWORK_DIAGNOSIS = "NETWORK_DIAGNOSIS";
    //帮助与反馈详情页面

    public static final String HELP_FEEDBACK_NETWORK_DIAGNOSIS = "HELP_FEEDBACK_NETWORK_DIAGNOSIS";//网络诊断
    /**
     * The help-and-feedback values also equal their names. HELP_FEEDBACK is a prefix of most of
     * them but not of PROBLEM_FEEDBACK.
     */
    public static final String HELP_FEEDBACK_MOVIES_DIAGNOSIS = "HELP_FEEDBACK_MOVIES_DIAGNOSIS";

    public static final String HELP_FEEDBACK_PLAY_SETING = "HELP_FEEDBACK_PLAY_SETING";//播放设置
    public static final String HELP_FEEDBACK_FAQ = "HELP_FEEDBACK_FAQ";//常见问题

    public static final String HELP_FEEDBACK = "HELP_FEEDBACK";
    public static final String HELP_FEEDBACK_DIAGNOSIS_UTILS = "HELP_FEEDBACK_DIAGNOSIS_UTILS";
    public static final String HELP_FEEDBACK_DEVICES_INFO = "HELP_FEEDBACK_DEVICES_INFO";
    public static final String PROBLEM_FEEDBACK = "PROBLEM_FEEDBACK";

    public static final String HELP_FEEDBACK_DEBUG = "HELP_FEEDBACK_DEBUG";
    /**
     * The open and close values differ only in their final word.
     */
    public static final String HELP_FEEDBACK_DEBUG_AUTHORIZATION_OPEN = "HELP_FEEDBACK_DEBUG_AUTHORIZATION_OPEN"; //授权打开
    public static final String HELP_FEEDBACK_DEBUG_AUTHORIZATION_CLOSE = "HELP_FEEDBACK_DEBUG_AUTHORIZATION_CLOSE"; //授权关闭
    //影片诊断
    public static final String MOVIES_DIAGNOSIS = "MOVIES_DIAGNOSIS";
    /**
     * The movie-diagnosis and player-setting strings below follow the same name-equals-value
     * pattern.
     */
    public static final String MOVIES_DIAGNOSIS_PLAYER_SETTING = "MOVIES_DIAGNOSIS_PLAYER_SETTING";
    public static final String MOVIES_DIAGNOSIS_FEEDBACK = "MOVIES_DIAGNOSIS_FEEDBACK";
    public static final String MOVIES_DIAGNOSIS_RETURN = "MOVIES_DIAGNOSIS_RETURN";
    //播放设置
    public static final String PLAYER_SETTING = "PLAYER_SETTING";
    public static final String PLAYER_SETTING_RETURN = "PLAYER_SETTING_RETURN";
    public static final String PLAYER_SETTING_START = "PLAYER_SETTING_START";
    public static final String PLAYER_SETTING_FEEDBACK = "PLAYER_SETTING_FEEDBACK";
    public static final String PLAYER_SETTING_SUCCESS = "PLAYER_SETTING_SUCCESS";
    public static final String PLAYER_SETTING_FAIL = "PLAYER_SETTING_FAIL";

    // 反馈添加类型
    public static String FEED_BACK_DEVICE="16001";
    /**
     * The feedback codes use the 16xxx series as non-final Strings, while FEED_BACK_URL next to
     * them is an address that starts empty.
     */
    public static String FEED_BACK_INTERFACE="16002";
    public static String FEED_BACK_INTERNET="16003";
    public static String FEED_BACK_MOVIES="16004";
    public static String FEED_BACK_URL="";

    //播放测试与诊断
    public static String PLAYER_TEST_GET_PATH = "17001";
    /**
     * The player-test codes use 17xxx and the video-diagnosis report code uses 18001. Neither
     * series overlaps any other here.
     */
    public static String PLAYER_TEST_DIAGNOSIS_REPORT = "17002";
    public static String VIDEO_DIAGNOSIS_REQUEST_REPORT = "18001";

    /**
     * Starts false and stays false until some code assigns it.
     */
    public static boolean isClickLogin=false;

    //请求唯一标识
    public static String requestId="";

    // 音乐功能相关
    public static String SONG_SPECIAL_AUTH="15001";//鉴权接口
    /**
     * The music codes use the 15xxx series. These non-final fields share the SONG_SPECIAL prefix
     * with the final event strings above but hold numeric text.
     */
    public static String SONG_SPECIAL_DATA = "15002";//专题列表及歌单
    public static String SONG_SPECIAL_COLLECT = "15003";//专题及歌单收藏
    public static String SONG_SPECIAL_ISCOLLECT = "15004";//专题及歌单是否收藏

    //动态默认背景
    public static String bgName="";

    //功能入口 显示或隐藏
    public static boolean isShowMemeberCenter = true;
    public static boolean isShowKtVIP = true;
    public static boolean isShowAbousQR = true;
    public static boolean isShowAbousServiceTelephone = true;
    public static boolean isShowChoose = true;
    public static boolean isShowCard = true;
    /**
     * Among the entry switches in this group, only isCanOpenSetting starts false; every other one
     * starts true.
     */
    public static boolean isCanOpenSetting = false;
    public static boolean isShowLogout = true;
    public static boolean isCanZan = true;
    public static boolean isShowUserInfo = true;
    public static String telePhone = "400-000-0000";

    //可见或者不可见
    public static boolean VISIBILITY_LOGIN_QR=true;
    /**
     * Despite the upper-case names, the VISIBILITY_ flags are mutable, and all of them start true.
     */
    public static boolean VISIBILITY_KTVIP=true;
    public static boolean VISIBILITY_KTVIP_CARD_KEY=true;
    public static boolean VISIBILITY_MEMBER_QY=true;
    public static boolean VISIBILITY_CONTACT_INFORMATION=true;

    public static boolean VISIBILITY_SCREEN=true;
    public static boolean VISIBILITY_MY=true;
    public static boolean VISIBILITY_USER_INFORMATION=true;
    public static boolean VISIBILITY_PLAY_HISTORY=true;
    public static boolean VISIBILITY_MY_COUON=true;
    public static boolean VISIBILITY_MY_COLLECT=true;
    public static boolean VISIBILITY_MY_CARD_KEY=true;

    /**
     * VISIBILITY_MEMBER_CENTER and isShowMemeberCenter are independent fields. Hiding the member
     * centre through one leaves the other true.
     */
    public static boolean VISIBILITY_MEMBER_CENTER = true;
    public static boolean VISIBILITY_MY_MESSAGE = true;
    public static boolean VISIBILITY_MY_YGNR = true;
    public static boolean VISIBILITY_MY_SPKZ = true;
    public static boolean VISIBILITY_MY_SPBJ = true;
    public static boolean VISIBILITY_MY_GXBZ = true;
    public static boolean VISIBILITY_MY_WDDD = true;


    //LOGO LOAD
    public static String appLogo="";
    /**
     * The logo fields all start empty and are filled only by assignment elsewhere.
     */
    public static String licenseeLogo="";//account logo
    public static String ktvipLogo="";//ktvip logo
    public static String ktvipFocusLogo="";//ktvip focus logo

    //合同H5地址
    public static String contractDesc="";

    /**
     * Starts false, like the other uninitialized booleans in this class.
     */
    public static boolean isVisitorLog;

}
