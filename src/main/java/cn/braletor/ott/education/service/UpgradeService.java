/*
 * Downloads an app update package and hands it to the system installer. The service is started
 * with a serialized UpgradeData.ListInfoBean under "upgradeInfoList"; a worker thread downloads
 * the package from its location, using its version name, through DownloadFileUtil. On success it
 * posts a successful DownLoadEvent and launches an install activity; on failure it shows a toast
 * and posts a failed event. Toasts go through a Handler created in onCreate, so they run on the
 * main thread.
 */
package cn.braletor.ott.education.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.event.DownLoadEvent;
import cn.braletor.ott.education.utils.DownloadFileUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UpgradeService extends Service {

    private String TAG = "UpgradeService";
    /**
     * Held in a field so the anonymous worker thread can read it.
     */
    private UpgradeData.ListInfoBean listInfoBean;
    private Handler hanlder;

    public UpgradeService() {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                listInfoBean = (UpgradeData.ListInfoBean) intent.getSerializableExtra("upgradeInfoList");
                if (listInfoBean != null) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Runs off the main thread because the download blocks; the returned
                            // event carries the success flag and the file name that operateDialog
                            // resolves against AppConstant.sdcardPath.
                            DownLoadEvent event = DownloadFileUtil.getInstance().downLoadApkNews(listInfoBean.getPackageLocation(), listInfoBean.getVersionName());
                            if (event.isDownloadSuccess()) {
                                Log.e(TAG, "YkAppConstant.isSecondJump:" + AppConstant.isSecondJump);
                                operateDialog(event.getPackageName());
                            } else {
                                Log.e("UpgradeService", "下载失败1");
                                showTip("下载失败,请稍后重试...");
                                EventBus.getDefault().post(new DownLoadEvent(event.getPackageName(), false));
                            }
                        }
                    }.start();

                }
            } catch (Exception e) {
                // Catches only failures while reading the extra or starting the thread; exceptions
                // inside the thread do not reach this block.
                showTip("下载失败");
                Log.e("UpgradeService", "下载失败2:" + e.toString());
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void operateDialog(String packageName) {
        try {
            // The success event is posted before the installer is launched, so listeners hear of
            // success even if launching fails below.
            EventBus.getDefault().post(new DownLoadEvent(packageName, true));
            Intent intentIntl;
            intentIntl = new Intent();
            intentIntl.setAction(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from a Service context rather
            // than an Activity.
            intentIntl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android 7 (N), file URIs cannot be handed to other apps, so the package is
            // shared through a FileProvider content URI with a read grant; older versions use a
            // plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intentIntl.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a FileProvider declared by the app, or getUriForFile
                // throws and the catch below shows a toast.
                Uri contentUri = FileProvider.getUriForFile(UpgradeService.this, "cn.braletor.ott.dalnotra.xihongshi.fileProvider", new File(AppConstant.sdcardPath + packageName));
                intentIntl.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else
                intentIntl.setDataAndType(Uri.fromFile(new File(AppConstant.sdcardPath + packageName)), "application/vnd.android.package-archive");
            startActivity(intentIntl);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in building the URI or starting the installer ends here and is reported
            // only by a toast.
            showTip("不支持安装三方应用");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (hanlder == null) {
            hanlder = new Handler();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void showTip(final String s) {
        hanlder.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the thread of the Handler created in onCreate, which lets the background
                // download thread show toasts.
                Toast.makeText(UpgradeService.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
