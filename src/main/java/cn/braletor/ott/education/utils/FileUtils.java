/*
 * Deletes a wallpaper image named name + ".jpg" under AppConstant.sdcardPath, and reports whether
 * the file is gone afterwards.
 */
package cn.braletor.ott.education.utils;

import java.io.File;

import cn.braletor.ott.education.AppConstant;

public class FileUtils {

    /** 删除下载目录下的壁纸文件 name.jpg */
    public static boolean DeleteAssetesFile(String name) {
        File file = new File(AppConstant.sdcardPath, name + ".jpg");
        // This is true when the file never existed or the delete worked, and false only when a
        // delete was tried and failed.
        return !file.exists() || file.delete();
    }
}
