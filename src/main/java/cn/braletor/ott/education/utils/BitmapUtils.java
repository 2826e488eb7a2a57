/*
 * Writes a bitmap to a file as PNG and returns the path, or null on an IO error.
 */
package cn.braletor.ott.education.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /** 保存为png，返回文件路径，失败返回null */
    public static String bitmap2Path(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
