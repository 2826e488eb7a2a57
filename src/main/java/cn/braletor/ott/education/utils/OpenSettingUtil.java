/*
 * A process-wide singleton that opens the system settings or the Wi-Fi settings page, and shows a
 * toast instead when that cannot be done.
 */
package cn.braletor.ott.education.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.hjq.toast.ToastUtils;

public class OpenSettingUtil {

    private static final OpenSettingUtil INSTANCE = new OpenSettingUtil();

    /**
     * This stays false until setIsOpen runs, so openSetting only shows the toast before that call.
     */
    private boolean isOpen;

    public static OpenSettingUtil getInstance() {
        return INSTANCE;
    }

    /** 记录系统设置页是否可以打开 */
    public void setIsOpen(Context context) {
        isOpen = new Intent(Settings.ACTION_SETTINGS).resolveActivity(context.getPackageManager()) != null;
    }

    /** 打开系统设置，isWifi为true时打开网络设置 */
    public void openSetting(Activity activity, boolean isWifi) {
        Intent intent = new Intent(isWifi ? Settings.ACTION_WIFI_SETTINGS : Settings.ACTION_SETTINGS);
        // Both checks must pass: the general settings page resolved at setIsOpen time, and this
        // specific intent resolves now.
        if (!isOpen || intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.show("无法打开系统设置");
            return;
        }
        activity.startActivity(intent);
    }
}
