/*
 * A lazily created singleton that forwards page and playback events to DataReport. It converts
 * player milliseconds to whole seconds on the way.
 */
package cn.braletor.ott.education.utils.report;

import com.dalnotra.report.DataReport;

import cn.braletor.ott.education.AppConstant;

/**
 * 页面上报入口，转给 DataReport。播放器的位置和时长以毫秒传入，DataReport 以秒计，在这里换算。
 */
public class ReportUtil {

    private static ReportUtil instance;

    /**
     * Setting the URL in the constructor means it happens once, before the first forwarded event.
     */
    private ReportUtil() {
        // PowerOn 之前的上报也发往配置的上报地址
        DataReport.instance().setUrl(AppConstant.REPORT_BASE_URL);
    }

    /**
     * Synchronized, so concurrent first calls still build only one instance and set the URL only
     * once.
     */
    public static synchronized ReportUtil getInstance() {
        if (instance == null) {
            instance = new ReportUtil();
        }
        return instance;
    }

    public void PowerOn(String mac, String ip, String code, String externalUser, String sgCode, String scCode, String agCode, String version, String screenId, String url) {
        DataReport.instance().PowerOn(mac, ip, code, externalUser, sgCode, scCode, agCode, version, screenId, url);
    }

    public void PowerOff() {
        DataReport.instance().PowerOff();
    }

    public void changeUser(String code) {
        DataReport.instance().changeUser(code);
    }

    public void Open(String assetCode, String recommendAction) {
        DataReport.instance().Open(assetCode, recommendAction);
    }

    public void Click(String clickType, String assetCode, String recommendAction, int row, int col) {
        DataReport.instance().Click(clickType, assetCode, recommendAction, row, col);
    }

    /** totalMs：片长，毫秒 */
    public void PlayStart(String programCode, String seriesCode, String orderCode, int totalMs, boolean big) {
        DataReport.instance().PlayStart(programCode, seriesCode, orderCode, toSeconds(totalMs), big);
    }

    /** positionMs：进度，毫秒 */
    public void Pause(boolean big, int positionMs) {
        DataReport.instance().Pause(toSeconds(positionMs), big);
    }

    /** positionMs：进度，毫秒 */
    public void Resume(boolean big, int positionMs, boolean isSwitch) {
        DataReport.instance().Resume(big, toSeconds(positionMs), isSwitch);
    }

    public void PlayEnd() {
        DataReport.instance().PlayEnd();
    }

    /** desc：错误描述；detail：错误详情（含播放地址），作为 requestURI */
    public void error(String desc, String detail) {
        // DataReport.Err takes the detail first and the description second, the reverse of this
        // method's parameters.
        DataReport.instance().Err(detail, desc);
    }

    static long toSeconds(int ms) {
        // Integer division truncates toward zero: 90,500 ms gives 90 s, and 999 ms gives 0 s.
        return ms / 1000L;
    }
}
