/*
 * Fills AppConstant with facts about the installed app and device: version code and name, package
 * name and label, hardware name and the MD5 of the installed APK. getVodCurrentMD5 works on a new
 * thread, so AppConstant.apkMD5 is only set some time after it returns; fileMD5 is also called
 * directly by DownloadFileUtil to check downloads.
 */
package cn.braletor.ott.education.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import cn.braletor.ott.education.AppConstant;

public class AppInfoUtil {

    private static final AppInfoUtil INSTANCE = new AppInfoUtil();

    public static AppInfoUtil getInstance() {
        return INSTANCE;
    }

    /** 读取版本号、版本名、包名、应用名 */
    public void getVersionInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            AppConstant.versionCode = info.versionCode;
            // A null version name becomes "" so readers of versionName need no null check.
            AppConstant.versionName = info.versionName == null ? "" : info.versionName;
            AppConstant.packageName = info.packageName;
            AppConstant.appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 后台计算当前安装包的MD5 */
    public void getVodCurrentMD5(Context context) {
        final String apkPath = context.getApplicationInfo().sourceDir;
        new Thread() {
            @Override
            public void run() {
                AppConstant.apkMD5 = fileMD5(apkPath);
            }
        }.start();
    }

    public String getSystemHardwareVersion() {
        AppConstant.hardwareVersion = Build.HARDWARE == null ? "" : Build.HARDWARE;
        return AppConstant.hardwareVersion;
    }

    /** 文件MD5（小写十六进制），失败返回"" */
    public static String fileMD5(String path) {
        if (path == null) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, so the 16-byte digest gives 32
                // characters; 0x0a gives "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
