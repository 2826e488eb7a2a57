/*
 * Collects device and video-on-demand playback events and posts each one as a JSON report to a
 * configurable URL. A single static ReportMsg holds the device identity and timing fields. Each
 * event method empties its node list, adds one node, stamps timestamp and uptime through
 * resultActLen, serializes the message with Gson and hands it to mySend. PowerOn should run first,
 * because it records the local start second and asks the server for the reference time that later
 * timestamps are built on. PlayStart, Pause, Resume and PlayEnd keep per-session counters of
 * large-screen, small-screen and pause seconds, and a once-per-second timer task adds pause
 * seconds and sends periodic heartbeats.
 */
package com.dalnotra.report;

import com.google.gson.Gson;
import com.dalnotra.bean.ReportMsg;
import com.dalnotra.bean.ResultBean;
import com.dalnotra.utils.CreateSession;
import com.dalnotra.utils.ZyqsHttpUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

/**
 * Acts as its own timer task. run fires about once a second on the timer's thread, while the event
 * methods run on whatever thread calls them, and both read and write the same counters.
 */
public class DataReport extends TimerTask {


    private Boolean isPrintLog = false;// 默认不打印
    Logger log = Logger.getGlobal();

    /**
     * Static, so every DataReport shares one message. Each event method clears its node list and
     * adds one node, so each report it sends carries only the node of that event.
     */
    private static ReportMsg report = new ReportMsg();

    private  String url = "https://report.example/v4/device/report";

    /**
     * Number of one-second ticks between heartbeats; the default of 300 gives one heartbeat about
     * every five minutes.
     */
    public  Integer time = 300;
    /**
     * Tick counter advanced by run; a heartbeat goes out whenever it is a multiple of time.
     */
    private Integer m = 0;//为后面的心跳上报计数
    /**
     * Local second from which the playback position is advanced while playing; Pause, Resume and
     * heartBeat move it forward.
     */
    private Long processBarTime = 0L;// 以点击播放为准
    private String vodSession = null;//点播会话
    private Long bigScreenTime = 0L;//大屏时长
    private Long smallScreenTime = 0L;//小屏时长
    /**
     * Seconds paused in the current session; run adds one per tick while isTimeout is set.
     */
    private Long pauseTime = 0L;//暂停时长
    private Long pauseTimeStartLocal = 0L;//暂停时的时间
    private Long playStartTime = 0L;//节目开始播放时间
    private Long playStartTimeLocal = 0L;//节目开始播放时的本地时间戳。
    private String programCode = null;//节目中心节目实体id
    private String seriesCode = null ;//节目中心剧集实体id
    private String orderCode = null;//订单编号
    private Long total = 0L;//片长

    /**
     * Last known playback position. heartBeat and PlayEnd add the seconds since processBarTime
     * while not paused, and Pause and Resume overwrite it with the position the caller passes.
     */
    private Long processBar = 0L;//进度条

    //大小屏的判断
    private boolean isBig = false;
    /**
     * Set by Pause and cleared by Resume and PlayStart. While it is set, run counts pause seconds
     * and heartbeats report processBar without advancing it.
     */
    private boolean isTimeout = false;

    /**
     * Server time in seconds, taken from the PowerOn reply, or from the local clock if the request
     * throws. The current server time is then derived as ontime + (subLong() - ontimeLocal).
     */
    private Long ontime = 0L;//校准的秒数
    private Long ontimeLocal = 0L;//校准的时候的秒数

    /**
     * User code reported as the asset code of the next user-change click; PowerOn and changeUser
     * store it.
     */
    private String oldCode = null;

    public DataReport() {

        // Delay of 1 ms and period of 1000 ms, so run ticks from construction onward. new Timer()
        // starts a non-daemon thread, and each construction starts another one, so instance()
        // keeps a single shared object.
        new Timer().schedule(this, 1,1000);
    }

    private static DataReport _instance;

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static DataReport instance() {
        if (_instance == null) {
            _instance = new DataReport();
        }
        return _instance;
    }

    /**
     * A null argument keeps the current setting.
     */
    public void isPrintLog(Boolean isPrintLog){
        if(isPrintLog!=null){
            this.isPrintLog = isPrintLog;
        }
    }

    public void setScreenId(String screenId) {
        report.setScreenId(screenId);
    }

    public void setUrl(String url){
        if(url!=null && !url.isEmpty()){
            this.url = url;
        }
    }

    /**
     * Zero is ignored because time is the divisor in run's modulus, where zero would throw
     * ArithmeticException.
     */
    public void setN(int n){
        if(n!=0){
            this.time = n;
        }
    }

    /**
     * Overwrites only the fields given as non-null, non-empty strings and keeps earlier values for
     * the rest. It then sends a CHG click that carries the current playback totals.
     */
    public void changeUser(String oldCode, String mac, String ip, String externalUser, String sgCode, String scCode, String agCode, String version, String screenId) {
        if (oldCode != null && !oldCode.isEmpty()) {
            report.setUserCode(oldCode);
        }
        if (mac != null && !mac.isEmpty()) {
            report.setMac(mac);
        }
        if (ip != null && !ip.isEmpty()) {
            report.setIp(ip);
        }
        if (externalUser != null && !externalUser.isEmpty()) {
            report.setExternalUser(externalUser);
        }
        if (sgCode != null && !sgCode.isEmpty()) {
            report.setSgCode(sgCode);
        }
        if (scCode != null && !scCode.isEmpty()) {
            report.setScCode(scCode);
        }
        if (agCode != null && !agCode.isEmpty()) {
            report.setAgCode(agCode);
        }
        if (version != null && !version.isEmpty()) {
            report.setVersion(version);
        }
        if (screenId != null && !screenId.isEmpty()) {
            report.setScreenId(screenId);
        }
        ReportMsg.ReportNode nodes = report.newNode("CLICK");
        nodes.setClickType("CHG");
        // Brings the counter for the current screen mode up to date before it is read; outside a
        // session it changes nothing.
        calculationBigAndSmall();
        nodes.setProgramCode(programCode);
        nodes.setSeriesCode(seriesCode);
        nodes.setOrderCode(orderCode);
        nodes.setTotal(total);
        nodes.setVodSession(vodSession);
        nodes.setPlayStartTime(playStartTime);
        nodes.setMiniScreenPlayLen(smallScreenTime);
        // Play length counts big-screen and pause seconds; small-screen seconds go only into
        // miniScreenPlayLen.
        nodes.setPlayLen(bigScreenTime + pauseTime);
        nodes.setPauseLen(pauseTime);
        // The asset code gets the code stored by the previous PowerOn or changeUser call. The new
        // code replaces it only after the node is built, so each change report names the outgoing
        // code.
        nodes.setAssetCode(this.oldCode);
        report.getNodes().clear();
        report.getNodes().add(nodes);
        resultActLen(report);
        this.oldCode = oldCode;
        mySend(new Gson().toJson(report));
    }


    /**
     * Sends the same CHG report as the overload above, but sets the user code unconditionally, so
     * a null or empty argument replaces the current code.
     */
    public void changeUser( String oldCode) {
        report.setUserCode(oldCode);
        ReportMsg.ReportNode nodes = report.newNode("CLICK");
        nodes.setClickType("CHG");
        calculationBigAndSmall();
        nodes.setProgramCode(programCode);
        nodes.setSeriesCode(seriesCode);
        nodes.setOrderCode(orderCode);
        nodes.setTotal(total);
        nodes.setVodSession(vodSession);
        nodes.setPlayStartTime(playStartTime);
        nodes.setMiniScreenPlayLen(smallScreenTime);
        nodes.setPlayLen(bigScreenTime + pauseTime);
        nodes.setPauseLen(pauseTime);
        nodes.setAssetCode(this.oldCode);
        report.getNodes().clear();
        report.getNodes().add(nodes);
        resultActLen(report);
        this.oldCode = oldCode;
        mySend(new Gson().toJson(report));
    }

    /**
     * Logs the payload and the response only when isPrintLog is true. Both callbacks only log, so
     * a failed post is neither retried nor queued.
     */
    public void mySend(String json) {
        String msg = json;
        if(isPrintLog){
            log.info("消息上报====="+msg);
        }

        ZyqsHttpUtils.doHttpReqeustPostJson(url, msg, new ZyqsHttpUtils.StringCallback() {
            @Override
            public void onFaileure(String response) {
                if(isPrintLog){
                    log.info("onFaileure====" + response);
                }
            }

            @Override
            public void onSuccess(String response) {
                if(isPrintLog){
                    log.info("onSuccess====" + response);
                }
            }
        });
    }

    /**
     * 开机
     *
     * @param mac  terminal的mac地址
     * @param ip   终端对应的IP地址
     * @param code 用户编码
     */
    public void PowerOn(String mac, String ip, String code,String externalUser, String sgCode, String scCode, String agCode, String version, String screenId,String url) {
        // A null or empty url keeps the current one.
        if(url!=null && !url.isEmpty()){
            this.url = url;
        }
        // ontimeLocal is set to now, so the timestamp computed next is ontime as left by any
        // earlier calibration, or 0 on the first power-on, plus at most the one second that can
        // pass between the two subLong calls.
        this.ontimeLocal = subLong();  //校准时校准秒数
        long timestamp = subLong() - ontimeLocal + ontime;
        oldCode = code;
        report.setUserCode(code);
        report.setScreenId(screenId);
        report.setVersion(version);
        report.setSgCode(sgCode);
        report.setScCode(scCode);
        report.setAgCode(agCode);
        // Each power-on gets a new active session id.
        report.setActiveSession(CreateSession.CreateSession());
        report.setExternalUser(externalUser);
        report.setMac(mac);
        report.setIp(ip);
        report.setTimestamp(timestamp);
        report.setActLen(0L);
        // Holds the local clock until the server reply replaces it.
        report.setOnTime(subLong());
        try {
            // Posts an empty JSON object only to obtain the server timestamp. The PON report is
            // built only in the success callback, so none is sent when the request fails.
            ZyqsHttpUtils.doHttpReqeustPostJson(this.url, "{}" , new ZyqsHttpUtils.StringCallback() {
                @Override
                public void onFaileure(String response) {
                    if(isPrintLog){
                        log.info("onFaileure====" + response);
                    }
                }
                @Override
                public void onSuccess(String response) {
                    // Calibration step: from here on, timestamps are the server second plus the
                    // local seconds elapsed since ontimeLocal.
                    ontime = (new Gson().fromJson(response, ResultBean.class)).getServerTimestamp();
                    // Logged whether or not isPrintLog is set.
                    log.info("校准的时间是:" + String.valueOf(ontime));
                    ReportMsg.ReportNode nodes = report.newNode("PON");
                    report.getNodes().clear();
                    report.getNodes().add(nodes);
                    report.setOnTime(ontime);
                    report.setTimestamp(ontime);
                    mySend(new Gson().toJson(report));
                }
            });
        } catch (Exception e) {
            // When the call itself throws, the local clock becomes the reference, so later
            // timestamps follow local time.
            ontime = subLong();
            e.printStackTrace();
        }

    }

    /**
     * 开机广告
     *
     * @param assetCode
     * @param recommendAction
     */
    public void Open(String assetCode, String recommendAction) {
        // Sends a CLICK of type OPEN with the asset and recommendation only, and no playback
        // fields.
        ReportMsg.ReportNode nodes = report.newNode("CLICK");
        nodes.setAssetCode(assetCode);
        nodes.setRecommendAction(recommendAction);
        nodes.setClickType("OPEN");
        report.getNodes().clear();
        report.getNodes().add(nodes);
        resultActLen(report);
        mySend(new Gson().toJson(report));
    }

    /**
     * 关机
     */
    public void PowerOff() {
        // Sends POFF; the session counters and the timer keep their current state.
        ReportMsg.ReportNode nodes = report.newNode("POFF");
        report.getNodes().clear();
        report.getNodes().add(nodes);
        resultActLen(report);
        mySend(new Gson().toJson(report));
    }

    /**
     * @param clickType       :操作的行为
     * @param assetCode       :节目的编码
     * @param recommendAction :内容推荐触点
     * @param row             :
     * @param col             :
     */
    public void Click(String clickType, String assetCode, String recommendAction, int row, int col) {
        // row and col go into the node's recommendation position fields; PlayEnd reuses this
        // method with session values in those slots.
        ReportMsg.ReportNode nodes = report.newNode("CLICK");
        nodes.setClickType(clickType);
        nodes.setAssetCode(assetCode);
        nodes.setRecommendAction(recommendAction);
        nodes.setRecommendRow(row);
        nodes.setRecommendCol(col);
        report.getNodes().clear();
        report.getNodes().add(nodes);
        resultActLen(report);
        mySend(new Gson().toJson(report));
    }

    /**
     * 开机第一次点击播放的时候
     *
     * @param programCode 节目中心节目实体id
     * @param seriesCode  节目中心剧集实体id
     * @param orderCode   订单编号
     * @param total       片长
     * @param big         true大屏/false小屏
     */

    public void PlayStart(String programCode, String seriesCode, String orderCode, Long total, Boolean big) {
        // Starts a new session with its own session id and resets every counter, so the position
        // counts from 0 at this second.
        this.vodSession = CreateSession.CreateSession();
        isBig = big;
        this.programCode = programCode;
        this.seriesCode = seriesCode;
        this.orderCode = orderCode;
        // Start time on the server clock. Example: ontime 7000, ontimeLocal 5000, now 5100 gives
        // 7100.
        this.playStartTime = ontime + (subLong() - ontimeLocal);
        this.playStartTimeLocal = subLong();
        // Clears any pause left from an earlier session so that no pause seconds are counted in
        // this one.
        this.isTimeout = false;
        this.pauseTime = 0L;
        this.bigScreenTime = 0L;
        this.smallScreenTime = 0L;
        this.total = total;
        this.processBarTime = subLong();
        this.processBar  = 0L;
        // With the counters just zeroed, this puts at most a second into the current mode; the
        // node reports zeros regardless.
        calculationBigAndSmall();//大小屏时间
        ReportMsg.ReportNode nodes = report.newNode("HEART");
        nodes.setProgramCode(programCode);
        nodes.setSeriesCode(seriesCode);
        nodes.setOrderCode(orderCode);
        nodes.setTotal(total);
        nodes.setVodSession(vodSession);
        nodes.setPlayStartTime(playStartTime);
        nodes.setMiniScreenPlayLen(0L);
        nodes.setPlayLen(0L);
        nodes.setPauseLen(0L);
        nodes.setProcessBar(0L);
        report.getNodes().clear();
        report.getNodes().add(nodes);
        resultActLen(report);
        mySend(new Gson().toJson(report));
    }

    /**
     * 暂停
     *
     * @param processBar 进度条
     * @param big        true大屏/false小屏
     */
    public void Pause(long processBar, Boolean big) {
        this.pauseTimeStartLocal = subLong();
        isBig = big;
        // From now on run adds one pause second per tick.
        isTimeout = true;
        ReportMsg.ReportNode nodes = report.newNode("HEART");
        nodes.setProgramCode(programCode);
        nodes.setSeriesCode(seriesCode);
        nodes.setOrderCode(orderCode);
        nodes.setTotal(total);
        nodes.setVodSession(vodSession);
        nodes.setPlayStartTime(playStartTime);
        // Books the time played up to the pause to the current mode before the counters are read.
        calculationBigAndSmall();
        nodes.setMiniScreenPlayLen(smallScreenTime);//从点击播放开始
        nodes.setPlayLen(bigScreenTime + pauseTime);//从点击播放开始
        nodes.setPauseLen(pauseTime);
        // The position supplied by the player replaces the computed one, and processBarTime
        // restarts from this second.
        processBarTime = subLong();
        nodes.setProcessBar(processBar);
        this.processBar = processBar;
        report.getNodes().clear();
        report.getNodes().add(nodes);
        resultActLen(report);
        mySend(new Gson().toJson(report));
    }

    public void Resume(Boolean big, long processBar, Boolean isSwitch) {
        // Clearing the flag stops run's pause counting before the counters are brought up to date.
        isTimeout = false;
        isBig = big;
        ReportMsg.ReportNode nodes = report.newNode("HEART");
        nodes.setProgramCode(programCode);
        nodes.setSeriesCode(seriesCode);
        nodes.setOrderCode(orderCode);
        nodes.setTotal(total);
        nodes.setVodSession(vodSession);
        nodes.setPlayStartTime(playStartTime);
        // pauseTime grew during the pause, so the subtraction keeps paused seconds out of the
        // screen-time counter.
        calculationBigAndSmall();
        nodes.setMiniScreenPlayLen(smallScreenTime);//从点击播放开始
        nodes.setPlayLen(bigScreenTime + pauseTime);//从点击播放开始
        nodes.setPauseLen(pauseTime);

        this.processBarTime = subLong();
        nodes.setProcessBar(processBar);
        this.processBar = processBar;
        report.getNodes().clear();
        report.getNodes().add(nodes);
        resultActLen(report);
        // With isSwitch, the mode flips after this report is built: seconds up to now count under
        // big, and following seconds count under the opposite mode.
        if(isSwitch){
            isBig = !big;
        }
        mySend(new Gson().toJson(report));
    }

    /**
     * Sends two reports, a VOD_END click and then a closing HEART, and then clears the session
     * fields.
     */
    public void PlayEnd() {
        calculationBigAndSmall();
        // Converts the long values through their text. A value beyond int range, or a null total
        // whose text is "null", makes parseInt throw NumberFormatException, and nothing after this
        // line runs.
        Click("VOD_END", programCode, vodSession, Integer.parseInt(String.valueOf(playStartTime)), Integer.parseInt(String.valueOf(total)));
        ReportMsg.ReportNode nodes = report.newNode("HEART");
        nodes.setProgramCode(programCode);
        nodes.setSeriesCode(seriesCode);
        nodes.setOrderCode(orderCode);
        nodes.setTotal(total);
        nodes.setVodSession(vodSession);
        nodes.setPlayStartTime(playStartTime);
        calculationBigAndSmall();
        nodes.setMiniScreenPlayLen(smallScreenTime);
        nodes.setPlayLen(bigScreenTime + pauseTime);
        nodes.setPauseLen(pauseTime);
        // While playing, the position advances by the seconds since its last update; while paused,
        // the stored position is sent; with no session, no position is set.
        if (vodSession != null && !isTimeout) {
            this.processBar = processBar + (subLong() - processBarTime);
            nodes.setProcessBar(this.processBar);
        } else if (vodSession != null) {
            nodes.setProcessBar(processBar);
        }
        report.getNodes().clear();
        report.getNodes().add(nodes);
        resultActLen(report);
        // With no session, calculationBigAndSmall and heartbeats stop accumulating. isBig,
        // isTimeout and processBar keep their values until PlayStart sets them again.
        this.vodSession = null;
        this.bigScreenTime = 0L;
        this.smallScreenTime = 0L;
        this.pauseTime = 0L;
        this.pauseTimeStartLocal = 0L;
        this.playStartTime = 0L;
        this.playStartTimeLocal = 0L;
        this.programCode = null;
        this.seriesCode = null ;
        this.orderCode = null;
        this.total = 0L;
        mySend(new Gson().toJson(report));
    }

    /**
     * Act
     *
     * @param actName
     * @param actItem
     * @param actAssert
     */
    public void Act(String actName, String actItem, String actAssert) {
        // Sends an ACT node with the three given strings.
        ReportMsg.ReportNode nodes = report.newNode("ACT");
        nodes.setActName(actName);
        nodes.setActItem(actItem);
        nodes.setActAssert(actAssert);
        report.getNodes().clear();
        report.getNodes().add(nodes);
        resultActLen(report);
        mySend(new Gson().toJson(report));
    }

    /**
     * 错误
     *
     * @param requestUri 访问的url
     * @param errDesc    错误描述
     */
    public void Err(String requestUri, String errDesc) {
        // Sends an ERR node with the failing URI and its description.
        ReportMsg.ReportNode nodes = report.newNode("ERR");
        nodes.setRequestURI(requestUri);
        nodes.setErrDesc(errDesc);
        report.getNodes().clear();
        report.getNodes().add(nodes);
        resultActLen(report);
        mySend(new Gson().toJson(report));
    }

    /**
     * 心跳
     */
    public void heartBeat() {
        // run calls this every time ticks, and callers may also call it directly. Outside a
        // session the node carries the null or zero session fields.
        calculationBigAndSmall();
        ReportMsg.ReportNode nodes = report.newNode("HEART");
        nodes.setProgramCode(programCode);
        nodes.setSeriesCode(seriesCode);
        nodes.setOrderCode(orderCode);
        nodes.setTotal(total);
        nodes.setVodSession(vodSession);
        nodes.setPlayStartTime(playStartTime);
        calculationBigAndSmall();
        nodes.setMiniScreenPlayLen(smallScreenTime);//从点击播放开始
        nodes.setPlayLen(bigScreenTime + pauseTime);//从点击播放开始
        nodes.setPauseLen(pauseTime);
        if (vodSession != null && !isTimeout) {
            long now = subLong();
            // Unlike PlayEnd, this moves the base to now so the next heartbeat adds only new
            // seconds. Example: processBar 120, processBarTime 1000, now 1300 gives a position of
            // 420 with a new base of 1300.
            this.processBar = processBar + (now - processBarTime);
            this.processBarTime = now;
            nodes.setProcessBar(this.processBar);
        } else if (vodSession != null) {
            nodes.setProcessBar(processBar);
        }
        report.getNodes().clear();
        report.getNodes().add(nodes);
        resultActLen(report);
        mySend(new Gson().toJson(report));
    }


    /**
     * Local epoch time in whole seconds, truncated.
     */
    public long subLong() {
        return System.currentTimeMillis() / 1000;
    }

    private void resultActLen(ReportMsg report) {
        // Example: PowerOn at local second 5000 with server time 7000; at local second 5090,
        // actLen is 90 and the timestamp is 7090.
        long actLen = subLong() - ontimeLocal;
        report.setTimestamp(ontime + actLen);
        report.setActLen(actLen);
    }

    /**
     * 计算小屏与大屏的时长
     */
    private void calculationBigAndSmall() {
        // Without a session id, nothing is accumulated.
        if (vodSession == null || vodSession.isEmpty()) {
            return;
        }
        // The current mode absorbs all elapsed time not already booked to the other mode or to
        // pause. Example: start 1000, now 1100, small 30, pause 10, big mode gives 60. Because
        // pauseTime rises every second while paused, the current counter stays flat during a
        // pause.
        if (isBig) {
            bigScreenTime = subLong() - playStartTimeLocal - smallScreenTime - pauseTime;
        } else {
            smallScreenTime = subLong() - playStartTimeLocal - bigScreenTime - pauseTime;
        }
    }

    @Override
    public void run() {
        // Pause seconds are counted by ticks rather than by clock difference.
        if (isTimeout) {
            pauseTime = pauseTime + 1;
        }

        m = m + 1;
        // With time 300, heartBeat fires at ticks 300, 600 and so on, about every five minutes
        // from construction.
        if ((m % time) == 0) {
            heartBeat();
        }
    }
}
