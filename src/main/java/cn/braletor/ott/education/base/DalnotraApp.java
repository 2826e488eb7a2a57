/*
 * Bootstraps the app process as a Tinker ApplicationLike: it installs multidex and Tinker patching
 * when the base context is attached, then in onCreate fills the static AppConstant fields from a
 * properties file and SharedPreferences. It initializes analytics, crash reporting, the database,
 * payment and logging, and styles the toast. Order matters because later steps read AppConstant
 * fields that earlier steps set. getGlobalProperties runs first; its call to initAllData derives
 * channel, and init later tests that value before starting the payment SDK. All shared state lives
 * in AppConstant statics, so other code sees these values only after onCreate has finished.
 */
package cn.braletor.ott.education.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.PlayerTypeEnum;
import cn.braletor.ott.education.tinker.Log.MyLogImp;
import cn.braletor.ott.education.tinker.util.TinkerManager;
import cn.braletor.ott.education.utils.AppInfoUtil;
import cn.braletor.ott.education.utils.DirValidUtil;
import cn.braletor.ott.education.utils.IPUtil;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.utils.OpenSettingUtil;
import cn.braletor.ott.education.utils.PropertiesUtil;
import cn.braletor.ott.education.utils.UITypeEnum;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.report.CrashDingUtil;
import cn.braletor.terminalsdk.TerminalsSdk;

import com.bytedance.boost_multidex.BoostMultiDex;
import com.hjq.toast.IToastStyle;
import com.hjq.toast.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.yunos.tv.apppaysdk.business.AppPaySDK;

import java.util.Properties;

import xcrash.ICrashCallback;
import xcrash.XCrash;

public class DalnotraApp extends DefaultApplicationLike {

    /**
     * Takes the arguments the Tinker loader supplies and passes them unchanged to
     * DefaultApplicationLike; the real Application object is then reached through
     * getApplication().
     */
    public DalnotraApp(Application application, int tinkerFlags, boolean tinkerResultFromIntent, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerResultFromIntent, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        // The steps below run after onBaseContextAttached, so multidex and Tinker are already
        // installed when any class here is loaded.
        super.onCreate();
        getGlobalProperties();
        // cibnAuth is only read from properties inside getGlobalProperties, defaulting to "0", so
        // this test must follow that call; authorization runs only when the value is exactly "1".
        if("1".equals(AppConstant.cibnAuth)) {
            goCIBNAuth();
        }
        // init reads the URLs, UM keys and channel set above. initXCrash and initToast run after
        // it and do not depend on its results.
        init();
        initXCrash();
        initToast();
    }

    /** 读取properties配置信息*/
    private void getGlobalProperties() {
        // Every value below is a plain getProperty lookup. A key missing from the file yields null
        // in its AppConstant field, except where a default is given.
        Properties properties = PropertiesUtil.getProperties(getApplication());
        AppConstant.BMS_BASE_URL = properties.getProperty("BMS_BASE_URL");
        AppConstant.OMS_BASE_URL = properties.getProperty("OMS_BASE_URL");
        AppConstant.UMS_BASE_URL = properties.getProperty("UMS_BASE_URL");
        AppConstant.CRM_BASE_URL = properties.getProperty("CRM_BASE_URL");
        AppConstant.VOD_BASE_URL = properties.getProperty("VOD_BASE_URL");
        AppConstant.TSS_BASE_URL = properties.getProperty("TSS_BASE_URL");
        AppConstant.CARD_BASE_URL = properties.getProperty("CARD_BASE_URL");
        AppConstant.REPORT_BASE_URL = properties.getProperty("REPORT_BASE_URL");
        AppConstant.WMS_BASE_URL = properties.getProperty("WMS_BASE_URL");
        AppConstant.PHONE_LOGIN_URL = properties.getProperty("PHONE_LOGIN_URL");
        AppConstant.PHONE_SIGN_IN_URL = properties.getProperty("PHONE_SIGN_IN_URL");
        AppConstant.H5_ORDER_URL = properties.getProperty("H5_ORDER_URL");
        AppConstant.FEED_BACK_URL = properties.getProperty("FEED_BACK_URL");
        AppConstant.DEBUG_SERVER_URL = properties.getProperty("DEBUG_SERVER_URL");
        AppConstant.OUTER_IP_URL = properties.getProperty("OUTER_IP_URL");
        AppConstant.PAY_CALLBACK = properties.getProperty("payCallbackUrl");
        AppConstant.CARD_QRCODE_BASE_URL = properties.getProperty("CARD_QRCODE_BASE_URL");
        AppConstant.comboCode = properties.getProperty("comboCode");
        AppConstant.agentCode = properties.getProperty("agentCode");
        AppConstant.channelApp = properties.getProperty("channelApp");
        AppConstant.downApkPath = properties.getProperty("downApkPath"); //更新地址
        AppConstant.downPatchPath = properties.getProperty("downPatchPath"); //补丁包地址
        AppConstant.ALIYUNAddress = properties.getProperty("ALIYUNAddress");
        AppConstant.SONGAddress = properties.getProperty("SONGAddress");
        AppConstant.UM_appkey = properties.getProperty("UM_appkey");
        AppConstant.UM_channel = properties.getProperty("UM_channel");
        AppConstant.isHuaianPlayRule = properties.getProperty("isHuaianPlayRule");
        try{
            // The "0" default means businessLine is never null, which matters because initAllData
            // switches on it. Because it is assigned before valueOf, it keeps the read value even
            // when uiType falls back.
            AppConstant.businessLine = properties.getProperty("businessLine","0");
            // valueOf throws when uiType is missing (null) or is not an exact, case-sensitive enum
            // constant name. The catch then picks BIG.
            AppConstant.uiType = UITypeEnum.valueOf(properties.getProperty("uiType"));
        }catch (Exception e){
            AppConstant.uiType = UITypeEnum.BIG;
        }
        AppConstant.shafa_key = properties.getProperty("shafaKey"); //沙法接口key
        AppConstant.shafa_secret = properties.getProperty("shafaSecret"); //沙法接口secret
        // initAllData reads businessLine and channelApp, so it has to run after both are assigned
        // above. SAAS_TENAT, cibnAuth and channelType below are not used by it.
        initAllData();
        AppConstant.SAAS_TENAT = properties.getProperty("SAAS_TENAT","");
        AppConstant.cibnAuth = properties.getProperty("cibnAuth","0");
        AppConstant.channelType = properties.getProperty("channelType","0");

    }



    private void goCIBNAuth() {
        // Any exception from the terminal SDK is caught and ignored, so a failed authorization
        // does not stop the rest of onCreate from initializing the app.
        try{
            //获取授权
            TerminalsSdk
                    .getInstance()
                    .init(getApplication(), AppConstant.channelApp);
        }catch (Exception e){

        }

    }

    /** 初始化低耦合的对象*/
    private void init() {
        // Umeng starts with the key and channel from properties and registers the device as a TV
        // box. The legacy manual mode below means page views are counted only where code reports
        // them itself.
        UMConfigure.init(getApplication(),AppConstant.UM_appkey, AppConstant.UM_channel, UMConfigure.DEVICE_TYPE_BOX,null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        // Bugly crash reports are tagged with channelApp, so they can be filtered per build
        // channel. The false argument turns off Bugly's debug mode.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplication());
        strategy.setAppChannel(AppConstant.channelApp);
        CrashReport.initCrashReport(getApplication(), "YOUR_BUGLY_APP_ID", false,strategy);
        LogUtil.setLevel(LogUtil.verbose);

        DirValidUtil.getValidPath(getApplication());

        OpenSettingUtil.getInstance().setIsOpen(getApplication());
        AppInfoUtil.getInstance().getVersionInfo(getApplication());
        AppInfoUtil.getInstance().getVodCurrentMD5(getApplication());
        // The address is captured once at startup and is not refreshed when the network changes
        // later in the session.
        AppConstant.phoneIP = IPUtil.getIpAddress(getApplication());
        AppConstant.deviceCode = YkSPUtil.getString(getApplication(),"deviceCode");
        AppConstant.hqhy_token = YkSPUtil.getString(getApplication(),"hqhy_token");
        // The saved login fields are restored only when a token is stored. With no token they keep
        // whatever values AppConstant already holds.
        if(!TextUtils.isEmpty(AppConstant.hqhy_token)){
            AppConstant.hqhy_exteranlId =  YkSPUtil.getString(getApplication(),"hqhy_exteranlId");
            AppConstant.hqhy_way = YkSPUtil.getString(getApplication(),"hqhy_way");
            AppConstant.hqhy_userName = YkSPUtil.getString(getApplication(),"hqhy_userName");
            AppConstant.hqhy_userPic = YkSPUtil.getString(getApplication(),"hqhy_userPic");
            AppConstant.hqhy_userPhoneH5 = YkSPUtil.getString(getApplication(),"hqhy_userPhoneH5");
            AppConstant.memberCode  = YkSPUtil.getString(getApplication(),"memberCode");
        }
        // Reads wallPagerBg with currentBg as the fallback value, presumably when no wallpaper has
        // been saved yet.
        AppConstant.bgName = YkSPUtil.getString(getApplication(),"wallPagerBg","currentBg");
        AppConstant.userCode = YkSPUtil.getString(getApplication(),"userCode");
        AppConstant.serviceGroupCode = YkSPUtil.getString(getApplication(),"serviceGroupCode");
        AppConstant.isStartLog = YkSPUtil.getBoolean(getApplication(),"isStartLog");

        DaoManager.getInstance();
        DaoManager.getInstance().initGreenDao(getApplication());

        // channel is not read from properties. initAllData derives it from the second dash segment
        // of channelApp, so the Aliyun payment SDK starts only for channel strings like
        // "x-aliyun".
        if(TextUtils.equals("aliyun", AppConstant.channel)) {
            AppPaySDK.init(getApplication(),getApplication().getString(R.string.ali_appkey),getApplication().getString(R.string.ali_secrt));
        }

        // Records connectivity once at startup; if the connectivity service is unavailable,
        // isNetConnect keeps its previous value.
        setNetStatus();

        initPlayerInfo();
    }

    @Override
    public void onBaseContextAttached(Context base) {
        // This runs before onCreate. Class loading needed by Tinker and by onCreate relies on the
        // secondary dex files installed here.
        super.onBaseContextAttached(base);

        BoostMultiDex.install(base);

        // The ApplicationLike has to be registered with TinkerManager before installTinker, which
        // uses it.
        TinkerManager.setTinkerApplicationLike(this);
        // Fast-crash protection and upgrade retry are set before installation so they apply to the
        // patch load that installTinker triggers.
        TinkerManager.initFastCrashProtect();
        TinkerManager.setUpgradeRetryEnable(true);
        //optional set logIml, or you can use default debug log
        TinkerInstaller.setLogIml(new MyLogImp());
        //installTinker after load multiDex
        TinkerManager.installTinker(this);
    }

    public void initXCrash() {
        // A single callback handles Java crashes, ANRs and native crashes. It logs where xCrash
        // wrote the tombstone and then sends a crash notice through CrashDingUtil.
        ICrashCallback callback = new ICrashCallback() {
            @Override
            public void onCrash(String logPath, String emergency) {
                // Either argument may be null, so each is printed as "(null)" rather than being
                // concatenated blindly.
                Log.d("DalnotraApp", "log path: " + (logPath == null ? "(null)" : logPath) + ", emergency: " + (emergency == null ? "(null)" : emergency));
                CrashDingUtil.getInstance().sendDing(getApplication(), true);
            }
        };
        // For all three crash kinds, the main logcat buffer keeps up to 10000 lines and the system
        // and events buffers 100 each. Network info is left out of Java crash dumps.
        XCrash.init(getApplication(), new XCrash.InitParameters()
                        .setJavaLogcatEventsLines(100)
                        .setJavaLogcatMainLines(10000)
                        .setJavaLogcatSystemLines(100)
                        .setJavaDumpNetworkInfo(false)
                        .setJavaCallback(callback)
                        .setAnrLogcatMainLines(10000)
                        .setAnrLogcatSystemLines(100)
                        .setAnrLogcatEventsLines(100)
                        .setAnrCallback(callback)
                        .setNativeLogcatMainLines(10000)
                        .setNativeLogcatSystemLines(100)
                        .setNativeLogcatEventsLines(100)
                        .setNativeCallback(callback)
        );
    }

    public void initToast() {
        // ToastUtils calls createView to build the toast's view, and uses the gravity and offsets
        // below to place it.
        ToastUtils.init(getApplication(), new IToastStyle<TextView>() {
            @Override
            public TextView createView(Application context) {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                // dp values scale with screen density. At density 1.5, horizontal padding is 30 px
                // and vertical padding is 18 px, since the cast drops any fraction.
                int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.getResources().getDisplayMetrics());
                int verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.getResources().getDisplayMetrics());
                // setPaddingRelative is available from API 17; older devices get the same values
                // through absolute left and right padding.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                } else {
                    textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                }
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                GradientDrawable drawable = new GradientDrawable();
                // ARGB colour: alpha 0xE6 (230 of 255) gives a nearly opaque dark gray background
                // behind the white text.
                drawable.setColor(0xE6333333);
                // A radius of 20 dp rounds the corners of the background.
                drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.getResources().getDisplayMetrics()));
                textView.setBackground(drawable);
                // Elevation through setZ exists only from API 21, so older devices show the toast
                // without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textView.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.getResources().getDisplayMetrics()));
                }

                int maxLineNumber = 5;
                // Longer messages are cut off after five lines instead of growing the toast.
                textView.setMaxLines(maxLineNumber);

                return textView;
            }

            @Override
            public int getGravity() {
                // Horizontally centred along the bottom edge, with no x shift; getYOffset raises
                // it from that edge.
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }

            @Override
            public int getXOffset() {
                return 0;
            }

            @Override
            public int getYOffset() {
                // 距离底部 60dp 位置显示
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, getApplication().getResources().getDisplayMetrics());
            }
        });
    }

    /** 按业务线配置界面显示项 */
    public void initAllData(){
        // A businessLine value that matches no case changes none of these flags; they keep
        // whatever AppConstant already holds.
        String busineessLine = AppConstant.businessLine;
        switch (busineessLine){
            case "0":
                AppConstant.isShowCard = true;
                AppConstant.isShowMemeberCenter = true;
                AppConstant.isShowKtVIP = true;
                AppConstant.isShowAbousQR = true;
                AppConstant.isShowAbousServiceTelephone = true;
                AppConstant.isShowChoose = true;
                AppConstant.telePhone = "400-000-0000";
                AppConstant.isShowLogout = true;
                AppConstant.isCanZan = true;
                break;
            case "5":
                AppConstant.isShowCard = false;
                AppConstant.isShowMemeberCenter = false;
                AppConstant.isShowKtVIP = true;
                AppConstant.isShowAbousQR = false;
                AppConstant.isShowAbousServiceTelephone = true;
                AppConstant.isShowChoose = false;
                AppConstant.telePhone = "400-000-0000";
                AppConstant.isShowLogout = true;
                AppConstant.isCanZan = true;
                break;
            case "8":
                AppConstant.isShowCard = false;
                AppConstant.isShowMemeberCenter = false;
                AppConstant.isShowKtVIP = true;
                AppConstant.isShowAbousQR = false;
                AppConstant.isShowAbousServiceTelephone = true;
                AppConstant.isShowChoose = false;
                AppConstant.telePhone = "400-000-0000";
                AppConstant.isShowLogout = true;
                AppConstant.isCanZan = true;
                break;

            case "3":
                AppConstant.isShowCard = false;
                AppConstant.isShowMemeberCenter = false;
                AppConstant.isShowKtVIP = true;
                AppConstant.isShowAbousQR = false;
                AppConstant.isShowAbousServiceTelephone = false;
                AppConstant.isShowChoose = false;
                AppConstant.telePhone = "400-000-0000";
                AppConstant.isShowLogout = true;
                AppConstant.isCanZan = true;
                break;
            case "4":
                AppConstant.isShowCard = true;
                AppConstant.isShowMemeberCenter = true;
                AppConstant.isShowKtVIP = true;
                AppConstant.isShowAbousQR = true;
                AppConstant.isShowAbousServiceTelephone = true;
                AppConstant.isShowChoose = false;
                AppConstant.telePhone = "400-000-0000";
                AppConstant.isShowLogout = true;
                AppConstant.isCanZan = true;
                break;

            case "6":
                AppConstant.isShowCard = true;
                AppConstant.isShowMemeberCenter = false;
                AppConstant.isShowKtVIP = false;
                AppConstant.isShowAbousQR = false;
                AppConstant.isShowAbousServiceTelephone = true;
                AppConstant.isShowChoose = false;
                AppConstant.telePhone = "400-000-0000";
                AppConstant.isShowLogout = true;
                AppConstant.isCanZan = true;
                break;
            case "7":
                AppConstant.isShowCard = true;
                AppConstant.isShowMemeberCenter = false;
                AppConstant.isShowKtVIP = false;
                AppConstant.isShowAbousQR = false;
                AppConstant.isShowAbousServiceTelephone = true;
                AppConstant.isShowChoose = false;
                AppConstant.telePhone = "400-000-0000";
                AppConstant.isShowLogout = true;
                AppConstant.isCanZan = true;
                break;
            case "9":
                AppConstant.isShowCard = true;
                AppConstant.isShowMemeberCenter = true;
                AppConstant.isShowKtVIP = true;
                AppConstant.isShowAbousQR = true;
                AppConstant.isShowAbousServiceTelephone = true;
                AppConstant.isShowChoose = false;
                AppConstant.telePhone = "400-000-0000";
                AppConstant.isShowLogout = true;
                AppConstant.isCanZan = true;
                break;
            // These three values share one setup. It is the only branch that hides logout and sets
            // VOD_OR_EDU_URL to "edu_api"; other lines leave that field untouched.
            case "4100450016818240778070020":
            case "4100450016848250240750001":
            case "13":
                AppConstant.isShowCard = false;
                AppConstant.isShowMemeberCenter = false;
                AppConstant.isShowKtVIP = true;
                AppConstant.isShowAbousQR = false;
                AppConstant.isShowAbousServiceTelephone = true;
                AppConstant.isShowChoose = false;
                AppConstant.telePhone = "400-000-0000";
                AppConstant.isShowLogout = false;
                AppConstant.isCanZan = true;
                AppConstant.VOD_OR_EDU_URL = "edu_api";
                break;
            case "10":
                AppConstant.isShowCard = true;
                AppConstant.isShowMemeberCenter = true;
                AppConstant.isShowKtVIP = true;
                AppConstant.isShowAbousQR = true;
                AppConstant.isShowAbousServiceTelephone = true;
                AppConstant.isShowChoose = false;
                AppConstant.telePhone = "400-000-0000";
                AppConstant.isShowLogout = true;
                AppConstant.isCanZan = true;
                break;
            case "11":
                AppConstant.isShowCard = true;
                AppConstant.isShowMemeberCenter = false;
                AppConstant.isShowKtVIP = true;
                AppConstant.isShowAbousQR = false;
                AppConstant.isShowAbousServiceTelephone = true;
                AppConstant.isShowChoose = true;
                AppConstant.telePhone = "0000-00000000   0000-00000001";
                AppConstant.isShowLogout = true;
                AppConstant.isCanZan = true;
                break;
            case "12":
                AppConstant.isShowCard = false;
                AppConstant.isShowMemeberCenter = false;
                AppConstant.isShowKtVIP = true;
                AppConstant.isShowAbousQR = false;
                AppConstant.isShowAbousServiceTelephone = false;
                AppConstant.isShowChoose = false;
                AppConstant.telePhone = "0000-00000000   0000-00000001";
                AppConstant.isShowLogout = true;
                AppConstant.isCanZan = true;
                break;

        }
        // Takes the second dash-separated segment, e.g. "box-aliyun-01" gives "aliyun". Without a
        // dash, channel keeps its earlier value.
        if(AppConstant.channelApp.split("-").length>1){
            AppConstant.channel = AppConstant.channelApp.split("-")[1];
        }
    }

    /** 记录当前网络连接状态 */
    public void setNetStatus(){
        // If the service lookup returns null, the flag is left unchanged instead of being set to
        // false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivityManager){
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A network counts as connected only if there is an active network and it reports
            // isConnected.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()){
                AppConstant.isNetConnect = true;
            }else{
                AppConstant.isNetConnect = false;
            }
        }
    }

    /** 关于播放器的状态加载 */
    private void initPlayerInfo(){

        AppConstant.isAutomaticSwitching = YkSPUtil.getIntTwo(getApplication(),"AUTOMATIC_SWITCHING");   // 是否自动切换
        // This is the stored code; the branches below replace it for IJK player types.
        AppConstant.playerCode = YkSPUtil.getIntTwo(getApplication(),"PLAYER_CODE");

        try{
            // The stored name defaults to EXO's name. A saved name that is not an enum constant
            // makes valueOf throw, and the catch resets to EXO.
            AppConstant.playerType = PlayerTypeEnum.valueOf(YkSPUtil.get(getApplication(),"PLAYER_TYPE",PlayerTypeEnum.EXO.toString()));
            // IJK_SOFT always maps to playerCode 3 and IJK_HARD to 2. Any other type keeps the
            // stored code, including when the catch fell back to EXO.
            if(AppConstant.playerType == PlayerTypeEnum.IJK_SOFT){
                AppConstant.playerCode = 3;
            }else if(AppConstant.playerType == PlayerTypeEnum.IJK_HARD){
                AppConstant.playerCode = 2;
            }
        }catch (Exception e){
            AppConstant.playerType = PlayerTypeEnum.EXO;
        }

        // Loads the saved start count linked to opening the detail player, so it is available to
        // the rest of the app after startup.
        AppConstant.APK_START_COUNT_WITH_OPEN_DETAIL_PLAYER = YkSPUtil.getInt(getApplication(),"KEY_APK_START_COUNT_WITH_OPEN_DETAIL_PLAYER");
    }
}
