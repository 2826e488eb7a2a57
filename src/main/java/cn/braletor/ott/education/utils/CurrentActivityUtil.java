/*
 * Maps front-end error codes to the Chinese name of the page where they occur, for use when
 * reports label the module an error came from.
 */
package cn.braletor.ott.education.utils;

public class CurrentActivityUtil {
    // 根据前端错误码返回所在页面名称，未知码返回空串
    public static String getActivity(String code) {
        String activity;
        // Switching on a String calls hashCode on it, so a null code throws NullPointerException.
        // Codes in a shared group fall through to one name, so "4002" and "4003" both give 列表页,
        // just as "4001" does.
        switch (code) {
            case "1001":
            case "1008":
                activity = "起始页";
                break;
            case "4001":
            case "4002":
            case "4003":
                activity = "列表页";
                break;
            case "4007":
                activity = "专题页";
                break;
            case "4008":
            case "4009":
                activity = "轮播页";
                break;
            case "5001":
            case "5002":
            case "5003":
                activity = "搜索页";
                break;
            case "6001":
                activity = "我的收藏";
                break;
            case "7001":
                activity = "详情页";
                break;
            case "8006":
                activity = "开通VIP";
                break;
            case "8002":
                activity = "详情页价签";
                break;
            case "10001":
                activity = "编辑资料";
                break;
            case "11001":
                activity = "会员中心";
                break;
            case "14001":
                activity = "多媒体页";
                break;
            // Both "15001" and "15002" give 歌曲专题. Any code not listed, such as "9999", goes to the
            // default branch.
            case "15001":
            case "15002":
                activity = "歌曲专题";
                break;
            default:
                activity = "";
                break;
        }
        return activity;
    }
}
