/*
 * Chooses the download directory and stores it in AppConstant.sdcardPath with a trailing
 * separator.
 */
package cn.braletor.ott.education.utils;

import android.content.Context;

import java.io.File;

import cn.braletor.ott.education.AppConstant;

public class DirValidUtil {

    /** 下载目录：外部私有目录，不可用时用内部目录；以"/"结尾 */
    public static String getValidPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // Falls back to the internal files directory when external storage is absent, cannot be
        // created or is not writable.
        if (dir == null || !(dir.exists() || dir.mkdirs()) || !dir.canWrite()) {
            dir = context.getFilesDir();
        }
        AppConstant.sdcardPath = dir.getAbsolutePath() + File.separator;
        return AppConstant.sdcardPath;
    }
}
