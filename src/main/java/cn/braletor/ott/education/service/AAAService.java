/*
 * Runs as a started background service that keeps app-wide state in AppConstant current and
 * announces changes over EventBus. onCreate starts two timers that advance the cached server
 * clocks, a one-second download-speed sampler, a connectivity receiver, a repeating Centrifugo
 * connect cycle and a one-off hot-fix check. Each connect cycle fetches server info, subscribes to
 * a computed channel list, and replays channel history and live messages into the DaoManager
 * tables. The stored rows then drive red-dot counters, the operating-wall background and Tinker
 * patch installs. Connectivity changes look up the device's addresses and send a device report
 * signed with a BCrypt hash of the device time.
 */
package cn.braletor.ott.education.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.entity.OperatingWallMessage;
import cn.braletor.ott.education.entity.ServerInfo;
import cn.braletor.ott.education.event.CardKeyMessageEvent;
import cn.braletor.ott.education.event.ClearDataEvent;
import cn.braletor.ott.education.event.GlobalEvent;
import cn.braletor.ott.education.event.MyMessageRedEvent;
import cn.braletor.ott.education.event.MyRedEvent;
import cn.braletor.ott.education.event.NetSpeedEvent;
import cn.braletor.ott.education.event.NetStateEvent;
import cn.braletor.ott.education.event.OutLoginEvent;
import cn.braletor.ott.education.event.UpdateWallEvent;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.tinker.bean.HotFixBean;
import cn.braletor.ott.education.utils.BCryptUtil;
import cn.braletor.ott.education.utils.DownloadFileUtil;
import cn.braletor.ott.education.utils.IPUtil;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.utils.NetworkDetectionUtil;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.DataBean;
import cn.braletor.ott.education.utils.dao.MessageInfo;

import com.alibaba.fastjson.JSON;
import com.centrifugal.centrifuge.android.Centrifugo;
import com.centrifugal.centrifuge.android.credentials.Token;
import com.centrifugal.centrifuge.android.credentials.User;
import com.centrifugal.centrifuge.android.listener.ConnectionListener;
import com.centrifugal.centrifuge.android.listener.DataMessageListener;
import com.centrifugal.centrifuge.android.listener.JoinLeaveListener;
import com.centrifugal.centrifuge.android.listener.SubscriptionListener;
import com.centrifugal.centrifuge.android.message.DataMessage;
import com.centrifugal.centrifuge.android.message.history.HistoryItem;
import com.centrifugal.centrifuge.android.message.presence.JoinMessage;
import com.centrifugal.centrifuge.android.message.presence.LeftMessage;
import com.centrifugal.centrifuge.android.subscription.SubscriptionRequest;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * onBind returns null, so components can only start this service; they reach it through EventBus
 * events and the shared AppConstant fields.
 */
public class AAAService extends Service {

    private String TAG = "AAAService";

    /**
     * Advances AppConstant.serverTime by one minute every minute; cancelled in onDestroy.
     */
    private Timer dateTimer;

    /**
     * Advances AppConstant.serverTimeCarousel by one second every second; setDevicesData sends
     * this clock as both netTime and the signed device time.
     */
    private Timer dateTimerCarousel;

    /**
     * Samples received traffic once per second and posts a NetSpeedEvent.
     */
    private Timer netSpeedTimer;

    /**
     * The repeating reconnect cycle built by startImService; disposed before each rebuild so only
     * one cycle ever ticks, and cleared when a CardKeyMessageEvent with isStart arrives.
     */
    private Disposable imTimerDisposable;

    /**
     * The server-info request in flight; getImServerInfo disposes it first, so only the newest
     * response goes on to connectServer.
     */
    private Disposable imDisposable;

    /**
     * The client built by the latest connectServer call; each cycle replaces it, and
     * disConnectServer and onDestroy act only on the one held here.
     */
    private Centrifugo centrifugo;

    /**
     * Seconds a connection stays open after onConnected before startDisConnectTimer closes it;
     * overwritten by ServerInfo.duration on each response.
     */
    private long keepConnectTime = 10L;

    /**
     * Seconds between reconnect ticks in startImService (900 = 15 minutes by default).
     * ServerInfo.period overwrites it, but a running interval keeps the period it was built with
     * until startImService is called again.
     */
    private long onceConnectTime = 900L;

    /**
     * Static flag set from CardKeyMessageEvent.isStart; while true, disConnectServer returns
     * without disconnecting, so neither the cycle nor the keep-alive timer closes the connection.
     */
    public static boolean messageIsClose;

    /**
     * The one-shot timer that ends a connection keepConnectTime seconds after it opens.
     */
    private Disposable disConnectDisposable;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All start steps share one try, so an exception in one skips every step after it; for
        // example, a failure in startNetService leaves no speed sampler, IM cycle or hot-fix
        // check.
        try {
            // Registered first so onOutLongin and onChangeNetSpeed can receive events while the
            // other services start.
            EventBus.getDefault().register(this);
            startTimeService();
            startTimeCarouselService();
            startNetService();
            startNetSpeedService();
            startImService();
            startTinkerService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //启动服务器时间监控自增
    private void startTimeService() {
        dateTimer = new Timer();
        // First run after 5 s, then every 60 s; each run adds 60 000 ms and posts GlobalEvent(1).
        // Example: 5 s plus two more minutes after start, serverTime has grown by 180 000 ms.
        dateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppConstant.serverTime += 60 * 1000L;
                EventBus.getDefault().post(new GlobalEvent(1));
            }
        }, 5 * 1000L, 60 * 1000L);
    }

    //启动服务器时间轮播监控自增
    private void startTimeCarouselService() {
        dateTimerCarousel = new Timer();
        // Starts after the same 5 s delay but adds 1000 ms every second, so this clock moves in
        // finer steps than serverTime.
        dateTimerCarousel.schedule(new TimerTask() {
            @Override
            public void run() {
                AppConstant.serverTimeCarousel += 1 * 1000L;
            }
        }, 5 * 1000L, 1000L);
    }

    //注册网络监听器
    private void startNetService() {
        // Unregistered again in onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    //启动网络速度监听器
    private void startNetSpeedService() {
        netSpeedTimer = new Timer();
        netSpeedTimer.schedule(new TimerTask() {
            // Previous counter sample in KB, kept by this TimerTask across runs; because it starts
            // at 0, the first sample reports the whole counter as one second's speed.
            private long agoTotalSpeed = 0L;
            private String result = "0K/s";
            @Override
            public void run() {
                // Sampling happens only while AppConstant.isMonitoringNetSpeed is set; while it is
                // off, agoTotalSpeed keeps its old value, so the first sample after resuming
                // covers the whole paused span.
                if (AppConstant.isMonitoringNetSpeed) {
                    long tempTotalSpeed = getTotalRxBytes();
                    // Both samples are in KB, so the difference is KB per one-second tick.
                    // Example: 3000 − 1000 = 2000, above 1024, so 2000 / 1024 = 1 in long division
                    // and the text is "1.0M/s"; a difference of 500 gives "500K/s".
                    long downSpeed = tempTotalSpeed - agoTotalSpeed;
                    AppConstant.netSpeed = downSpeed;
                    if (downSpeed > 1024) {
                        result = (double) (downSpeed / 1024) + "M/s";
                    } else {
                        result = downSpeed + "K/s";
                    }
                    // A total of 0, which getTotalRxBytes returns when counters are unsupported,
                    // resets the baseline to 0.
                    if (tempTotalSpeed > 0) {
                        agoTotalSpeed = tempTotalSpeed;
                    } else {
                        agoTotalSpeed = 0L;
                    }
                    EventBus.getDefault().post(new NetSpeedEvent(result));
                }
            }
        }, 0, 1000L);
    }

    //获取流量
    private long getTotalRxBytes() {
        // Returns 0 when the per-uid counter is unsupported; otherwise it returns the device-wide
        // received byte count divided by 1024, not only this app's traffic.
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }


    //启动IM服务
    private void startImService() {
        // Disposes any earlier cycle so a restart never leaves two intervals ticking.
        if (imTimerDisposable != null) {
            imTimerDisposable.dispose();
            imTimerDisposable = null;
        }
        // The first tick comes 30 s after subscribing, then one every onceConnectTime seconds as
        // read at this moment; with the default that is 30 s, 930 s, 1830 s. Each tick drops the
        // current connection and asks for fresh server info, and errors are ignored.
        imTimerDisposable = Flowable.interval(30, onceConnectTime, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    disConnectServer();
                    getImServerInfo();
                }, e -> {
                });
    }

    //获取IM服务器地址请求
    private void getImServerInfo() {
        if (imDisposable != null) {
            imDisposable.dispose();
            imDisposable = null;
        }
        // ServerResultFunc unwraps the result and HttpResultFunc converts failures; both
        // schedulers are io, so connectServer and all the DAO work it starts run off the main
        // thread.
        RemoteDataSource.getInstance().Apiservice().getImServerInfo(AppConstant.userCode,
                AppConstant.comboCode,
                AppConstant.extraInformation)
                .map(new ServerResultFunc<ServerInfo>()).onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ServerInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        imDisposable = d;
                    }

                    @Override
                    public void onNext(ServerInfo serverInfo) {
                        Log.e(TAG, "getImServerInfo : " + serverInfo.toString());
                        if (serverInfo != null) {
                            // The server's duration and period replace the local defaults; the new
                            // period only matters the next time startImService builds an interval.
                            keepConnectTime = serverInfo.duration;
                            onceConnectTime = serverInfo.period;
                        }
                        connectServer(serverInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request just drops its disposable; the next interval tick tries
                        // again.
                        imDisposable.dispose();
                        imDisposable = null;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Server time of the newest stored DataBean, taken during the first history replay of a cycle
     * and used by notifyShowRed as a lower bound. It is volatile because history callbacks write
     * it while other threads read it.
     */
    private volatile String firstTime = "";
    private void connectServer(ServerInfo serverInfo) {
        // Cleared at the start of every cycle, so notifyShowRed compares only against this cycle's
        // baseline.
        firstTime = "";
        List<String> defaultChannels = new ArrayList<>();
        // The member channel falls back to the user code when no member code is set.
        String memberCode = TextUtils.isEmpty(AppConstant.memberCode) ? AppConstant.userCode : AppConstant.memberCode;
        // Without a tenant the names start with "CRM_"; with one they start with the tenant plus
        // "_CRM_". Three channels are always added, plus at most one audience channel. Example: no
        // tenant, no order flag, no token, line B, combo C, member M gives CRM_ALLUSERS_B, CRM_C,
        // CRM_M, CRM_CUSTOMER_B.
        if (TextUtils.isEmpty(AppConstant.SAAS_TENAT)) {
            defaultChannels.add("CRM_ALLUSERS_" + AppConstant.businessLine);
            defaultChannels.add("CRM_" + AppConstant.comboCode);
            defaultChannels.add("CRM_" + memberCode);
            if (AppConstant.isOrderFlag) {//添加 VIPUSERS 频道
                defaultChannels.add("CRM_VIPUSERS_" + AppConstant.businessLine);
            } else if (!TextUtils.isEmpty(AppConstant.hqhy_token)) { //用户已登录，则需要添加非会员频道接收消息
                if (AppConstant.isOrderFlagRequestState) {
                    defaultChannels.add("CRM_REGISTERUSERS_" + AppConstant.businessLine);
                }
            } else {
                defaultChannels.add("CRM_CUSTOMER_" + AppConstant.businessLine);
            }
        } else {
            defaultChannels.add(AppConstant.SAAS_TENAT + "_CRM_ALLUSERS_" + AppConstant.businessLine);
            defaultChannels.add(AppConstant.SAAS_TENAT + "_CRM_" + AppConstant.comboCode);
            defaultChannels.add(AppConstant.SAAS_TENAT + "_CRM_" + memberCode);
            if (AppConstant.isOrderFlag) {//添加 VIPUSERS 频道
                defaultChannels.add(AppConstant.SAAS_TENAT + "_CRM_VIPUSERS_" + AppConstant.businessLine);
            } else if (!TextUtils.isEmpty(AppConstant.hqhy_token)) { //用户已登录，则需要添加非会员频道接收消息
                if (AppConstant.isOrderFlagRequestState) {
                    defaultChannels.add(AppConstant.SAAS_TENAT + "_CRM_REGISTERUSERS_" + AppConstant.businessLine);
                }
            } else {
                defaultChannels.add(AppConstant.SAAS_TENAT + "_CRM_CUSTOMER_" + AppConstant.businessLine);
            }
        }
        // Server-sent channels come first; when the server sends a list, the extra names are added
        // into that same list object.
        List<String> channels = serverInfo.channels;
        if (channels == null) {
            channels = new ArrayList<>();
        }
        // The comboCode+memberCode control channel is added only when a member code exists. Its
        // history is skipped, and live messages on it only post ClearDataEvent.
        if (!TextUtils.isEmpty(AppConstant.memberCode)) {
            channels.add(AppConstant.comboCode + AppConstant.memberCode);
        }
        // Whether a channel's payload is treated as a DataBean or a MessageInfo depends on whether
        // its name is in defaultChannels.
        channels.addAll(defaultChannels);
        if (channels != null && channels.size() > 0) {
            // A new client is built for every cycle from the user code and the token and timestamp
            // in ServerInfo.
            centrifugo = new Centrifugo.Builder(serverInfo.server)
                    .setUser(new User(AppConstant.userCode, null))
                    .setToken(new Token(serverInfo.token, "" + serverInfo.timeStamp))
                    .build();
            for (String channelName : channels) {
                // Subscriptions are only queued here; they take effect after connect() at the end,
                // once every listener is set.
                centrifugo.subscribe(new SubscriptionRequest(channelName));
            }
            centrifugo.setConnectionListener(new ConnectionListener() {
                @Override
                public void onWebSocketOpen() {
                    Log.e("Centrifugo", "onWebSocketOpen to Centrifugo ! Now subscribe to channel");
                }

                @Override
                public void onConnected() {
                    Log.e("Centrifugo", "Connected to Centrifugo ! Now subscribe to channel");
                    // Each successful connect re-arms the disconnect timer, so a connection lives
                    // for keepConnectTime seconds within each cycle.
                    startDisConnectTimer();
                }

                @Override
                public void onDisconnected(int i, String s, boolean b) {
                    Log.e("Centrifugo", "Disconnected from Centrifugo . Bye-bye");
                }
            });
            centrifugo.setSubscriptionListener(new SubscriptionListener() {
                @Override
                public void onSubscribed(String channelName) {
                        // History of the control channel is ignored.
                        if ((AppConstant.comboCode + AppConstant.memberCode).equals(channelName)) {
                            return;
                        }
                        Log.d("Centrifugo", "Just subscribed to " + channelName + ", Awaiting messages");
                    // History items are walked in the order they are returned, and the walk stops
                    // at the UUID of the newest stored row, so only items ahead of it are
                    // processed.
                    centrifugo.requestHistory(channelName).then(result -> {
                            if (result != null) {
                                List<HistoryItem> lastTenMessages = result.getMessages();
                                if (null != lastTenMessages && lastTenMessages.size() > 0) {
                                    if (defaultChannels.contains(channelName)) {
                                        try {
                                            /** 历史限时弹窗消息需使用接收消息到时间进行处理 **/
                                            boolean isInsert = false;
                                            // The newest stored DataBean gives the UUID to stop at
                                            // and the first firstTime of this cycle; with no
                                            // stored row, the UUID stays empty and no stop match
                                            // can occur.
                                            DataBean dataBean = DaoManager.getInstance().queryNearDataBean();
                                            String nearUUid = "";
                                            if (null != dataBean) {
                                                nearUUid = dataBean.getUUID();
                                                // Only the first replay in a cycle sets firstTime,
                                                // because later replays find it non-empty.
                                                if ("".equals(firstTime)) {
                                                    firstTime = dataBean.getServerTime();
                                                }
                                            }
                                            for (HistoryItem historyItem : lastTenMessages) {
                                                Log.e("Centrifugo", "channelName:" + channelName + "远程消息1 : "+ historyItem.getData().toString());
                                                if (nearUUid.equals(historyItem.getUUID())) {
                                                    break;
                                                }
                                                if (historyItem.getData() == null) {
                                                    continue;
                                                }
                                                DataBean targetDataBean = JSON.parseObject(historyItem.getData().toString(), DataBean.class);
                                                // With a stored row, the walk ends as soon as
                                                // compareTwoTimeStr(stored time, message time)
                                                // returns false; with no stored row, every item
                                                // passes this test.
                                                if (!(dataBean == null) && !YkDateUtils.compareTwoTimeStr(dataBean.getServerTime(), "yyyy-MM-dd HH:mm:ss",targetDataBean.getServerTime(), "yyyy-MM-dd HH:mm:ss")) {//当消息时间早于本地时间，结束循环
                                                    break;
                                                } else {
                                                    // At most one item per channel replay is inserted.
                                                    // After that, later passing items skip the insert
                                                    // but still reach notifyShowRed with their own bean.
                                                    if (!isInsert) {
                                                        Log.e(TAG, "channelName:" + channelName + "   Centrifugo:消息信息 " +historyItem.getUUID() + " " +historyItem.getData().toString());
                                                        targetDataBean.setUUID(historyItem.getUUID());
                                                        if (!TextUtils.isEmpty(targetDataBean.getLifeCycle())) {// 根据消息的有效期判断是否需要插入消息表
                                                            // lifeCycle is counted in hours. Example: a message
                                                            // at 10:00 with lifeCycle "2" is kept only while
                                                            // AppConstant.serverTime is before 12:00. A
                                                            // non-numeric lifeCycle throws, which ends this
                                                            // replay in the catch below.
                                                            if (YkDateUtils.timeStrToTimeLong(targetDataBean.getServerTime(), "yyyy-MM-dd HH:mm:ss") + Integer.valueOf(targetDataBean.getLifeCycle()) * 60L * 60 * 1000 > AppConstant.serverTime) {
                                                                DaoManager.getInstance().insertTypeDataBean(targetDataBean);
                                                                isInsert = true;
                                                            }
                                                        } else {
                                                            DaoManager.getInstance().insertTypeDataBean(targetDataBean);
                                                            isInsert = true;
                                                        }
                                                    }
                                                    if (isInsert) {
                                                        notifyShowRed(targetDataBean);
                                                    }
                                                }
                                            }
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        // Runs even when the replay threw, posting the newest
                                        // unread DataBean.
                                        sendCRMMessage();
                                    }else {
                                        // A '#' in the channel name selects the single-message
                                        // rows. The same test sets isSingle on each parsed row
                                        // below.
                                        MessageInfo messageInfo = DaoManager.getInstance().queryNearMessageInfo(channelName.contains("#"));
                                        String nearUUid = "";
                                        if (null != messageInfo) {
                                            Log.e("Centrifugo", "channelName:" + channelName + "本地消息 : "+ messageInfo.toString());
                                            nearUUid = messageInfo.getUUID();
                                        }
                                        // Only the first PAPPER and the first HOTFIX item of a
                                        // replay are stored with insertTypeMessageInfo; every
                                        // other item is stored with insertMessageInfo.
                                        boolean isClearData = false;
                                        boolean isHotFix = false;
                                        for (HistoryItem historyMessage : lastTenMessages) {
                                            if (nearUUid.equals(historyMessage.getUUID())) {
                                                break;
                                            }
                                            if (historyMessage.getData() == null) {
                                                continue;
                                            }
                                            MessageInfo targetMessageInfo = JSON.parseObject(historyMessage.getData().toString(), MessageInfo.class);
                                            targetMessageInfo.setUUID(historyMessage.getUUID());
                                            if (channelName.contains("#")) {
                                                targetMessageInfo.setIsSingle(true);
                                            } else {
                                                targetMessageInfo.setIsSingle(false);
                                            }
                                            Log.e(TAG, "channelName:" + channelName + "  targetMessageInfo : " + targetMessageInfo.toString());
                                            if ("PAPPER".equals(targetMessageInfo.getMsgType())){//运营墙消息单独处理
                                                if (!isClearData) {
                                                    DaoManager.getInstance().insertTypeMessageInfo(targetMessageInfo);
                                                    isClearData = true;
                                                }
                                            } else if ("HOTFIX".equals(targetMessageInfo.getMsgType())) {
                                                if (!isHotFix) {
                                                    DaoManager.getInstance().insertTypeMessageInfo(targetMessageInfo);
                                                    isHotFix = true;
                                                }
                                            } else {
                                                DaoManager.getInstance().insertMessageInfo(targetMessageInfo);
                                            }
                                        }
                                        // After the replay, the newest stored HOTFIX and PAPPER
                                        // rows are acted on.
                                        seUnifyMessage();
                                    }
                                }
                            }
                    });
                }

                @Override
                public void onUnsubscribed(String channelName) {
                    Log.e("Centrifugo", "Unsubscribed from " + channelName + ", Bye");
                }

                @Override
                public void onSubscriptionError(String channel, String errorMessage) {
                    Log.e("Centrifugo", "Failed to subscribe to " + channel + ", cause: " + errorMessage);
                }
            });
            centrifugo.setDataMessageListener(new DataMessageListener() {
                @Override
                public void onNewDataMessage(DataMessage dataMessage) {
                    String messageData = dataMessage.getData();
                    Log.d(TAG, "messageData:" + messageData);
                    if (messageData != null) {
                        // Live default-channel messages follow the same lifeCycle rule as history,
                        // but without the one-insert limit: each one that is still valid is
                        // inserted and counted. A parse failure is caught, and sendCRMMessage
                        // still runs.
                        if (defaultChannels.contains(dataMessage.getChannel())) {
                            /** 限时弹窗消息需使用消息中的时间进行处理 **/
                            try {
                                DataBean dataBean = JSON.parseObject(messageData,DataBean.class);
                                dataBean.setUUID(dataMessage.getUUID());
                                if (!TextUtils.isEmpty(dataBean.getLifeCycle())) {// 根据消息的有效期判断是否需要插入消息表
                                    if (Long.valueOf(YkDateUtils.timeStrToTimeLong(dataBean.getServerTime(), "yyyy-MM-dd HH:mm:ss") + (Integer.valueOf(dataBean.getLifeCycle()) * 60L * 60 * 1000)) > AppConstant.serverTime) {
                                        DaoManager.getInstance().insertTypeDataBean(dataBean);
                                        notifyShowRed(dataBean);
                                    }
                                } else {
                                    DaoManager.getInstance().insertTypeDataBean(dataBean);
                                    notifyShowRed(dataBean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            /** 发送数据刷新消息 **/
                            sendCRMMessage();
                        } else {
                            MessageInfo messageInfo = JSON.parseObject(messageData, MessageInfo.class);
                            // A message on the control channel is not stored; it only posts
                            // ClearDataEvent("1").
                            if ((AppConstant.comboCode + AppConstant.memberCode).equals(dataMessage.getChannel())) {
                                EventBus.getDefault().post(new ClearDataEvent("1"));
                            } else {
                                messageInfo.setUUID(dataMessage.getUUID());
                                String cbannel = dataMessage.getChannel();
                                if (cbannel != null && cbannel.contains("#")) {
                                    messageInfo.setIsSingle(true);
                                } else {
                                    messageInfo.setIsSingle(false);
                                }
                                // PAPPER and HOTFIX messages go through insertTypeMessageInfo; all
                                // other types go through insertMessageInfo. In both cases the
                                // latest special rows are then processed.
                                if (messageInfo.getMsgType().equals("PAPPER") || messageInfo.getMsgType().equals("HOTFIX")){
                                    DaoManager.getInstance().insertTypeMessageInfo(messageInfo);
                                } else {
                                    DaoManager.getInstance().insertMessageInfo(messageInfo);
                                }
                                seUnifyMessage();
                            }
                        }
                    }
                }
            });
            centrifugo.setJoinLeaveListener(new JoinLeaveListener() {
                @Override
                public void onJoin(JoinMessage joinMessage) {
                }

                @Override
                public void onLeave(LeftMessage leftMessage) {
                }
            });
            // Connects only after every listener is attached, so no early callback is missed.
            centrifugo.connect();
        }
    }

    /**
     * Parses the newest HOTFIX row's msgContent as a HotFixBean for dealHotFixBean. It then passes
     * the newest PAPPER row to operatingWallMsg even when that row is null, which only cancels a
     * pending download.
     */
    private void seUnifyMessage() {
        /** 获取最近一条热修复消息处理**/
        MessageInfo messageInfo = DaoManager.getInstance().querySpecialMessageInfoList("HOTFIX");
        if (messageInfo != null) {
            dealHotFixBean(JSON.parseObject(messageInfo.getMsgContent(), HotFixBean.class));
        }
        /** 获取运营墙消息处理**/
        MessageInfo operatingMsg = DaoManager.getInstance().querySpecialMessageInfoList("PAPPER");
        operatingWallMsg(operatingMsg);
    }

    private void sendCRMMessage() {
        // Posts the DataBean itself on EventBus, and only while it is unread.
        DataBean dataBean = DaoManager.getInstance().queryNearDataBean();
        Log.d("Centrifugo", "第一条历史消息 sendCRMMessage: " + dataBean);
        if (null != dataBean) {
            if (!dataBean.getIsRead()) {//保证没有阅读才发送消息更新数据
                EventBus.getDefault().post(dataBean);
            }
        }
    }

    /**
     * Only one disconnect timer exists; re-arming cancels the previous one. After keepConnectTime
     * seconds (10 by default) it calls disConnectServer on RxJava's computation scheduler, so
     * messageIsClose can still keep the connection open.
     */
    private void startDisConnectTimer() {
        if (disConnectDisposable != null) {
            disConnectDisposable.dispose();
            disConnectDisposable = null;
        }
        disConnectDisposable = Flowable.timer(keepConnectTime, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    disConnectServer();
                },e->{

                });
    }

    /**
     * On logout, drops the connection, rebuilds the cycle (the next connect comes 30 s later) and
     * deletes stored DataBean rows unless channelType is "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOutLongin(OutLoginEvent event) {
        if (event.isOutLogin()) {
            disConnectServer();
            startImService();
            if (!"1".equals(AppConstant.channelType)) {
                DaoManager.getInstance().deleteDataBean(DataBean.class);
            }
        }
    }

    /**
     * While messageIsClose is true, this does nothing.
     */
    private void disConnectServer() {
        if (messageIsClose) {//结束IM服务
            return;
        }
        if (centrifugo != null) {
            centrifugo.disconnect();
        }
    }

    /**
     * The operating-wall image download in flight, if any.
     */
    private Disposable downloadOperatingWallDisposable;
    public void operatingWallMsg(MessageInfo messageInfo) {
        try {
            // Every call cancels a pending download first, even when the new message is null or
            // closes the wall.
            if (downloadOperatingWallDisposable != null) {
                downloadOperatingWallDisposable.dispose();
                downloadOperatingWallDisposable = null;
            }
        if (messageInfo != null) {
            OperatingWallMessage operatingWallMessage = JSON.parseObject(messageInfo.getMsgContent(), OperatingWallMessage.class);
            if (operatingWallMessage != null) {
                // Status "0" shows the wall. If its md5 already equals bgName, nothing is
                // downloaded; any other status clears the wall only when its md5 matches the
                // current background.
                if ("0".equals(operatingWallMessage.getStatus())) {//显示运营墙
                    if (operatingWallMessage.getMd5().equals(AppConstant.bgName)) {
                        return;
                    }
                    downloadOperatingWallDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                            // Runs on an io thread; the boolean from downLoadApk decides whether
                            // the background is switched.
                            boolean isDownLoadOperating = DownloadFileUtil.getInstance().downLoadApk(operatingWallMessage.getHttpUrl(), operatingWallMessage.getMd5(), 1);
                            emitter.onNext(isDownLoadOperating);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isDownLoadOperating -> { //显示背景图
                        // On success, saves the md5 under "wallPagerBg"/"currentBg", updates
                        // bgName, posts UpdateWallEvent and sets isHavOperatingWall. On failure,
                        // the current background stays.
                        if (isDownLoadOperating) {
                            YkSPUtil.put(getApplication(), "wallPagerBg", "currentBg", operatingWallMessage.getMd5());
                            AppConstant.bgName = operatingWallMessage.getMd5();
                            EventBus.getDefault().post(new UpdateWallEvent(true));
                            YkSPUtil.putBoolean(getApplication(), "isHavOperatingWall", true);
                        }
                    });
                } else if (TextUtils.equals(operatingWallMessage.getMd5(), AppConstant.bgName)) { //关闭运营墙
                    // Clears the saved background and the flag, then posts UpdateWallEvent so
                    // listeners can redraw without the wall.
                    YkSPUtil.put(getApplication(), "wallPagerBg", "currentBg", "");
                    AppConstant.bgName = "";
                    EventBus.getDefault().post(new UpdateWallEvent(true));
                    YkSPUtil.putBoolean(getApplication(), "isHavOperatingWall", false);
                }
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Disposable downloadTinkerDisposable;
    /**
     * Asks the server once, at service start, for a patch matching this device, combo and version;
     * failures are ignored.
     */
    private void startTinkerService() {
        RemoteDataSource.getInstance().Apiservice().deviceHotFix(AppConstant.macAddress,
                AppConstant.comboCode,
                AppConstant.versionName)
                .map(new ServerResultFunc<HotFixBean>()).onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new cn.braletor.ott.education.http.manager.Observer<HotFixBean>(){
                    @Override
                    public void onSuccess(HotFixBean hotFixBean) {
                        dealHotFixBean(hotFixBean);
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }

    private void dealHotFixBean(HotFixBean hotFixBean) {
        // Patches proceed only when all four fields are non-empty, baseVersion equals the running
        // versionName, fix is above recentlyPatchVersion and isRestart is false. Example: with
        // recentlyPatchVersion 3, fix "4" proceeds and fix "3" stops.
        if (hotFixBean == null) {
            return;
        }
        String resultPatchUrl = hotFixBean.getUrl();
        String baseVersion = hotFixBean.getBaseVersion();
        String fix = hotFixBean.getFix();
        String resultPatchMd5 = hotFixBean.getMd5();
        if (TextUtils.isEmpty(resultPatchUrl)
                || TextUtils.isEmpty(baseVersion)
                || TextUtils.isEmpty(fix)
                || TextUtils.isEmpty(resultPatchMd5)) {
            return;
        }
        if (!TextUtils.equals(baseVersion, AppConstant.versionName)) {
            return;
        }
        Integer serverPatchVersion = Integer.valueOf(fix);
        // The server's patch number is recorded before the comparison, so it is stored even when
        // no download follows.
        AppConstant.serverPatchVersion = serverPatchVersion;
        if (serverPatchVersion <= AppConstant.recentlyPatchVersion) {
            return;
        }
        if (hotFixBean.isRestart()) {
            return;
        }
        /** 下载patch补丁文件 **/
        if (downloadTinkerDisposable != null) {
            downloadTinkerDisposable.dispose();
            downloadTinkerDisposable = null;
        }
        downloadTinkerDisposable = Observable.create(emitter -> {
            // Downloads on an io thread, then hands the file at sdcardPath/downPatchPath to
            // Tinker. Nothing is emitted, so only the error consumer below can ever run.
            boolean isDownLoadPatchStates = DownloadFileUtil.getInstance().downLoadApk(resultPatchUrl, resultPatchMd5, 3);
            LogUtil.e(TAG, "downloadTinker: resultPatchUrl-" + resultPatchUrl + "\nresultPatchMd5-" + resultPatchMd5 +"\nisDownLoadPatchStates-" + isDownLoadPatchStates);
            if (isDownLoadPatchStates) {
                LogUtil.e(TAG, "downloadTinker: 下载成功，开始合成");
                TinkerInstaller.onReceiveUpgradePatch(AAAService.this, AppConstant.sdcardPath + "/" + AppConstant.downPatchPath);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {

                }, e -> {
                    LogUtil.e(TAG, "downloadTinker: " + e.toString());
                });
    }

    /**
     * isStart=true clears the cycle, sets messageIsClose (so the disConnectServer call here
     * returns early) and fetches server info once; that connection then stays open. isStart=false
     * rebuilds the cycle, whose first tick 30 s later reconnects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNetSpeed(CardKeyMessageEvent event) {
        try {
            messageIsClose = event.isStart();
            if (event.isStart()) {
                if (imTimerDisposable != null) {
                    imTimerDisposable.dispose();
                    imTimerDisposable = null;
                }
                disConnectServer();
                getImServerInfo();
            } else {
                startImService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and the receiver, stops the timers, the client, the cycle and
        // the patch download, and stops DownWallService.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (dateTimer != null) {
            dateTimer.cancel();
        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if (netSpeedTimer != null) {
            netSpeedTimer.cancel();
        }
        if (dateTimerCarousel != null) {
            dateTimerCarousel.cancel();
        }
        if (centrifugo != null) {
            centrifugo.disconnect();
        }
        if (imTimerDisposable != null) {
            imTimerDisposable.dispose();
            imTimerDisposable = null;
        }
        if (downloadTinkerDisposable != null) {
            downloadTinkerDisposable.dispose();
            downloadTinkerDisposable = null;
        }
        Intent downService = new Intent(this, DownWallService.class);
        stopService(downService);
    }

    /**
     * Recomputes connectivity state on every connectivity broadcast.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return;
            }
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // isNetConnect follows only whether the active network is connected.
            if (networkInfo != null && networkInfo.isConnected()) {
                AppConstant.isNetConnect = true;
            } else {
                AppConstant.isNetConnect = false;
            }
            // 0 无网络，1/2 有线已连接/未连接，3~7 wifi 信号强度，10 wifi 未连接
            int netType = 0;
            if (null != networkInfo) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (networkInfo.isConnected()){
                        // getLinkSpeed is in Mbps and sets the buckets: under 20 gives 3, 20–39
                        // gives 4, 40–59 gives 5, 60–79 gives 6, and 80 or more stays 7. For
                        // example, 54 Mbps gives 5. A null BSSID also leaves 7.
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                        WifiInfo wifi_info = wifiManager.getConnectionInfo();
                        netType = 7;
                        if (null != wifi_info.getBSSID()) {
                            int connectSpeed = wifi_info.getLinkSpeed();
                            if (connectSpeed >=0 && connectSpeed < 20) {
                                netType = 3;
                            } else if (connectSpeed >= 20 && connectSpeed < 40) {
                                netType = 4;
                            } else if (connectSpeed >= 40 && connectSpeed < 60) {
                                netType = 5;
                            } else if (connectSpeed >= 60 && connectSpeed < 80) {
                                netType = 6;
                            }
                        }
                    } else {
                        netType = 10;
                    }
                } else if (networkInfo.isConnected()) {
                    netType = 1;
                } else {
                    netType = 2;
                }
            }

            // Publishes the new type first, so setDevicesData reads it when building the report.
            AppConstant.netType = netType;
            EventBus.getDefault().post(new NetStateEvent(netType));
            EventBus.getDefault().post(new GlobalEvent(2));
            // With no network, the cached addresses are cleared and nothing is reported; otherwise
            // the addresses are refreshed and a report is sent.
            if (AppConstant.netType == 0) {
                AppConstant.dns1 = "";
                AppConstant.dns2 = "";
                AppConstant.outerNetIP = "";
                AppConstant.phoneIP = "";
            }else {
                setDevicesData(getApplication());
            }
        }
    };

    /**
     * Counts one unread message: it needs a login token, skips a message whose lifeCycle has
     * passed, and skips one older than firstTime. OPEN_COUPON raises both MESSAGE_COUPON and
     * MESSAGE_OTHER, while other actions raise only MESSAGE_OTHER; both paths post the two red-dot
     * events.
     */
    public void notifyShowRed(DataBean dataBean) {
        if (TextUtils.isEmpty(AppConstant.hqhy_token)){
            return;
        }
        if (!TextUtils.isEmpty(dataBean.getLifeCycle())) {
            // A message that expires exactly at serverTime still counts, since only a strictly
            // earlier expiry returns.
            if (Long.valueOf(YkDateUtils.timeStrToTimeLong(dataBean.getServerTime(), "yyyy-MM-dd HH:mm:ss") + (Integer.valueOf(dataBean.getLifeCycle()) * 60L * 60 * 1000)) < AppConstant.serverTime) {//判断消息超过有效期
                return;
            }
        }
        if (!"".equals(firstTime)) {//如果历史消息限时弹窗存在，则判断历史最后一条消息时间
            Long firstTimeStamp = YkDateUtils.timeStrToTimeLong(firstTime,"yyyy-MM-dd HH:mm:ss");
            // Example: with firstTime at 10:00, a message stamped 09:00 is not counted.
            if (Long.valueOf(YkDateUtils.timeStrToTimeLong(dataBean.getServerTime(),"yyyy-MM-dd HH:mm:ss")) < firstTimeStamp) {//当消息时间早于历史消息时间，不提示
                return;
            }
        }
        if ("OPEN_COUPON".equals(dataBean.getActionType())) {
            YkSPUtil.putInt(this, "MESSAGE_COUPON", YkSPUtil.getInt(this, "MESSAGE_COUPON") + 1);
            YkSPUtil.putInt(this, "MESSAGE_OTHER", YkSPUtil.getInt(this, "MESSAGE_OTHER") + 1);
            EventBus.getDefault().post(new MyMessageRedEvent(1));
            EventBus.getDefault().post(new MyRedEvent(1));
        } else {
            YkSPUtil.putInt(this, "MESSAGE_OTHER", YkSPUtil.getInt(this, "MESSAGE_OTHER") + 1);
            EventBus.getDefault().post(new MyMessageRedEvent(1));
            EventBus.getDefault().post(new MyRedEvent(1));
        }
    }

    /**
     * The address lookup in flight; replaced on each call.
     */
    private Disposable outIpDisposable;
    /** 获取ip **/
    public void setDevicesData(Context mContext) {
        if (outIpDisposable != null) {
            outIpDisposable.dispose();
            outIpDisposable = null;
        }
        // On an io thread, this calls getDns, stores the local IP, then fetches OUTER_IP_URL. On a
        // 200 response it takes the first dotted IPv4 the regex finds in the body; otherwise
        // outerNetIP is left empty.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                NetworkDetectionUtil.getDns(mContext);
                AppConstant.phoneIP = IPUtil.getIpAddress(mContext);
                final URL url;
                String outNetIp = "";
                HttpURLConnection urlConnection = null;
                InputStream is = null;
                try {
                    String webPage = AppConstant.OUTER_IP_URL;// 获取本机在互联网的 ip 的网址
                    url = new URL(webPage);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    if (urlConnection.getResponseCode() == 200) {
                        is = urlConnection.getInputStream();
                        BufferedReader in = new BufferedReader(new InputStreamReader(is, "utf-8"));
                        StringBuilder strber = new StringBuilder();
                        String line = null;
                        while ((line = in.readLine()) != null)
                            strber.append(line + "\n");
                        Pattern pattern = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
                        Matcher matcher = pattern.matcher(strber.toString());
                        if (matcher.find()) {
                            outNetIp = matcher.group();
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        is.close();
                        urlConnection.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Always emits, even when the lookup failed, so the report below is still sent.
                AppConstant.outerNetIP = outNetIp;
                emitter.onNext("");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        outIpDisposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        // Reports only after app init has succeeded; errors take the same path.
                        if (AppConstant.isInitSuccess) {
                            setDevicesData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (AppConstant.isInitSuccess) {
                            setDevicesData();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Builds the device report from AppConstant fields and sends it signed.
     */
    public void setDevicesData() {
        Log.e(TAG, "setDevicesData:" + AppConstant.phoneIP);
        // Splits at the first '-' only, so "a-b-c" gives the channel name "b-c", and a name
        // without '-' gives an empty string.
        String[] appChannelType = AppConstant.channelApp.split("-", 2);
        String appChannelName = "";
        if (appChannelType.length > 1) {
            appChannelName = appChannelType[1];
        }
        String networkType = "";
        // netType 0 is reported as disconnected, 1 or 2 as wired, and any other value (3–7, 10) as
        // wifi.
        if (AppConstant.netType == 0) {
            networkType = "网络断开";
        } else if (2 != AppConstant.netType && 1 != AppConstant.netType) {
            networkType = "wifi";
        } else {
            networkType = "有线";
        }
        String dns = "";
        // Both DNS servers give "dns1,dns2"; if one is empty, only the other is sent; if both are
        // empty, the result is empty.
        if (!TextUtils.isEmpty(AppConstant.dns1) && !TextUtils.isEmpty(AppConstant.dns2)) {
            dns = AppConstant.dns1 + "," + AppConstant.dns2;
        } else if (TextUtils.isEmpty(AppConstant.dns1)) {
            dns = AppConstant.dns2;
        } else if (TextUtils.isEmpty(AppConstant.dns2)) {
            dns = AppConstant.dns1;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", AppConstant.deviceCode);
            jsonObject.put("userCode", AppConstant.userCode); //用户编码
            jsonObject.put("memberCode", AppConstant.memberCode);  //集团会员卡编号
            jsonObject.put("externalUserCode", AppConstant.externalUserCode);  //用户外部编码
            jsonObject.put("tenantKey", AppConstant.SAAS_TENAT);
            jsonObject.put("businessLine", AppConstant.businessLine); //业务线
            jsonObject.put("comboCode", AppConstant.comboCode); //集团卡编码

            jsonObject.put("serviceGroupCode", AppConstant.serviceGroupCode); //群组组织编码
            jsonObject.put("agentCode", AppConstant.agentCode);  //代理编号
            // Example: version 2.1, patch 3 and channel "tv" give "2.1_3_tv".
            jsonObject.put("softVersion", AppConstant.versionName + "_" + AppConstant.recentlyPatchVersion+"_"+appChannelName);  //软件版本号
            jsonObject.put("deviceVersion", Build.VERSION.RELEASE);  //系统版本号
            jsonObject.put("deviceModel", Build.MODEL);  //设备型号
            jsonObject.put("deviceId", AppConstant.deviceId);  // 终端唯一识别码
            jsonObject.put("totalMem", AppConstant.totalMemory);  //系统内存大小
            jsonObject.put("freeMem", AppConstant.availableMemory);  //系统剩余内存大小
            jsonObject.put("network", networkType);  //网络类型
            jsonObject.put("intranetIP", AppConstant.phoneIP); //设备内网ip
            jsonObject.put("publicIP", AppConstant.outerNetIP); //设备外网ip
            jsonObject.put("dns", dns);
            jsonObject.put("wiredMac", AppConstant.macAddress);
            jsonObject.put("wirelessMac", AppConstant.wirelessMac);
            // A carousel clock below this threshold is replaced with the device clock before it is
            // formatted and signed.
            if (AppConstant.serverTimeCarousel < 1649402389L) {
                AppConstant.serverTimeCarousel = System.currentTimeMillis();
            }
            jsonObject.put("netTime", YkDateUtils.getLongDate(AppConstant.serverTimeCarousel));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String deviceTime = AppConstant.serverTimeCarousel + "";
        // The signature is a BCrypt hash of a fixed prefix joined to deviceTime, salted anew on
        // each call, so repeated reports with the same time carry different signatures.
        String sign = BCryptUtil.hashpw("SIGN_SECRET_PLACEHOLDER-" + deviceTime, BCryptUtil.gensalt());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        RemoteDataSource.getInstance().Apiservice().deviceReport(sign, deviceTime, body)
                .map(new ServerResultFunc<DeviceReportData>()).onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new cn.braletor.ott.education.http.manager.Observer<DeviceReportData>(){
                    @Override
                    public void onSuccess(DeviceReportData deviceReportData) {
                        if (deviceReportData != null) {
                            // Saves the code the server returns both in memory and in preferences,
                            // so later reports send it as "code".
                            AppConstant.deviceCode = deviceReportData.getCode();

                            YkSPUtil.put(getApplicationContext(), "deviceCode", AppConstant.deviceCode);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }
}
