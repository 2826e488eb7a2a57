/*
 * Reads the total and available bytes of the data partition with StatFs. It stores both in
 * AppConstant as human-readable size strings.
 */
package cn.braletor.ott.education.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import cn.braletor.ott.education.AppConstant;

public class StorageQueryUtil {

    /** 查询内部存储的总空间和可用空间 */
    public static void queryWithStorageManager(Context context) {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            AppConstant.totalMemory = Formatter.formatFileSize(context, statFs.getTotalBytes());
            AppConstant.availableMemory = Formatter.formatFileSize(context, statFs.getAvailableBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
