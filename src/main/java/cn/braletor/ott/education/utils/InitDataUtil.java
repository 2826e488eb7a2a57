/*
 * Logs the user out locally. It blanks the login fields held in AppConstant, writes empty strings
 * over the matching preference keys, and optionally posts an OutLoginEvent on the default
 * EventBus.
 */
package cn.braletor.ott.education.utils;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.event.OutLoginEvent;

public class InitDataUtil {

    /** 清除登录信息；hadToken为true时通知重新连接消息服务（按游客身份） */
    public static void clearData(Context context, boolean hadToken) {
        AppConstant.hqhy_token = "";
        AppConstant.hqhy_way = "";
        AppConstant.hqhy_userName = "";
        AppConstant.hqhy_userPic = "";
        AppConstant.hqhy_userPhoneH5 = "";
        AppConstant.memberCode = "";
        AppConstant.vip_deadline = "";
        AppConstant.isOrderFlag = false;
        // Keys are overwritten with "" rather than removed, so YkSPUtil.getString reads "" for
        // them either way.
        String[] keys = {"hqhy_token", "hqhy_exteranlId", "hqhy_way", "hqhy_userName", "hqhy_userPic", "hqhy_userPhoneH5", "memberCode"};
        for (String key : keys) {
            YkSPUtil.put(context, key, "");
        }
        // The event is posted only when a token existed, so clearing an already empty session
        // stays silent.
        if (hadToken) {
            EventBus.getDefault().post(new OutLoginEvent(true));
        }
    }
}
