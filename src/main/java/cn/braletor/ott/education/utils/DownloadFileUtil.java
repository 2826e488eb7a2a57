/*
 * Synchronous file transfer into AppConstant.sdcardPath, with names relative to that directory.
 * Each download method maps its arguments to a target file and calls download, which streams the
 * HTTP response into a .tmp file, optionally checks its MD5, and only then renames it onto the
 * target, so a half-finished or mismatched download never takes the target's name.
 * getStringsFromFile and deleteFiles work on files in the same directory.
 */
package cn.braletor.ott.education.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.event.DownLoadEvent;

/** 同步下载到 AppConstant.sdcardPath，须在子线程调用 */
public class DownloadFileUtil {

    private static final String TAG = "DownloadFileUtil";
    private static final DownloadFileUtil INSTANCE = new DownloadFileUtil();

    public static DownloadFileUtil getInstance() {
        return INSTANCE;
    }

    /**
     * type 1：图片，保存为 name.jpg；type 3：补丁包，保存为 downPatchPath 并校验MD5（name即MD5）；
     * 其他：按 name 保存
     */
    public boolean downLoadApk(String url, String name, int type) {
        if (type == 1) {
            return download(url, new File(AppConstant.sdcardPath, name + ".jpg"), null);
        } else if (type == 3) {
            // For patches the name argument is the expected MD5, and the file always lands at
            // downPatchPath.
            return download(url, new File(AppConstant.sdcardPath, AppConstant.downPatchPath), name);
        }
        return download(url, new File(AppConstant.sdcardPath, name), null);
    }

    public DownLoadEvent downLoadApkNews(String url, String fileName) {
        // The event carries the file name and whether the download succeeded.
        return new DownLoadEvent(fileName, download(url, new File(AppConstant.sdcardPath, fileName), null));
    }

    public boolean downLoadFile(String url, String name) {
        return download(url, new File(AppConstant.sdcardPath, name), null);
    }

    public ArrayList<String> getStringsFromFile(String name) {
        ArrayList<String> lines = new ArrayList<>();
        // A missing or unreadable file returns the lines read so far, which is an empty list if
        // opening failed.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(AppConstant.sdcardPath, name)), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getStringsFromFile: " + e);
        }
        return lines;
    }

    public boolean deleteFiles(String... names) {
        boolean result = true;
        for (String name : names) {
            File file = new File(AppConstant.sdcardPath, name);
            // Missing files count as deleted; the result is false only if an existing file could
            // not be removed, and the loop still tries the rest.
            if (file.exists() && !file.delete()) {
                result = false;
            }
        }
        return result;
    }

    /** md5不为空时校验，不一致则删除文件并返回false */
    private boolean download(String url, File target, String md5) {
        // A null or empty URL fails at once without touching the disk.
        if (url == null || url.isEmpty()) {
            return false;
        }
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(40000);
            // Any status other than 200 fails before a file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // The comparison ignores case, so an upper-case expected value still matches fileMD5's
            // lower-case output.
            if (md5 != null && !md5.equalsIgnoreCase(AppInfoUtil.fileMD5(temp.getPath()))) {
                LogUtil.e(TAG, "md5 mismatch: " + url);
                temp.delete();
                return false;
            }
            // The old target is removed first because renameTo may fail when the destination
            // exists.
            if (target.exists()) {
                target.delete();
            }
            return temp.renameTo(target);
        } catch (Exception e) {
            LogUtil.e(TAG, "download " + url + ": " + e);
            // Partial data from a failed transfer is removed.
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
