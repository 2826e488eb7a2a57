/*
 * Derives a device ID from AppConstant.macAddress or, failing that, from ANDROID_ID, and stores it
 * in AppConstant.deviceId.
 */
package cn.braletor.ott.education.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;

public class DeviceIdUtil {

    /** 设备ID取自有线MAC（去掉冒号），没有MAC时用ANDROID_ID */
    public static String getDeviceId(Context context) {
        String mac = AppConstant.macAddress;
        // The fixed value 02:00:00:00:00:00 is handled like having no MAC.
        if (!TextUtils.isEmpty(mac) && !"02:00:00:00:00:00".equals(mac)) {
            // Example: "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
            AppConstant.deviceId = mac.replace(":", "");
        } else {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            AppConstant.deviceId = androidId == null ? "" : androidId;
        }
        return AppConstant.deviceId;
    }
}
