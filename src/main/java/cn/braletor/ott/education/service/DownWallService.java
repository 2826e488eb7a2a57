/*
 * Downloads a wallpaper file in the background when the service is started with a serialized
 * WallPaperInfoBean under the "fileinfo" extra, then records the outcome. Each start spawns a
 * worker thread that raises the global download flag, calls the shared downloader, stores a status
 * string keyed by the wallpaper code, shows a toast through the main-thread handler, and posts an
 * EvnetWallStateInfo so listeners can refresh.
 */
package cn.braletor.ott.education.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.WallPaperInfoBean;
import cn.braletor.ott.education.event.EvnetWallStateInfo;
import cn.braletor.ott.education.utils.DownloadFileUtil;
import cn.braletor.ott.education.utils.FileUtils;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.utils.YkSPUtil;

import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Description ： 用于在后台执行下载功能，方便做消息提示与判断
 */
public class DownWallService extends Service {

    /**
     * Created in onCreate on the main thread so showTip can post toasts from the worker thread.
     */
    private Handler hanlder;
    private int currentPos;

    @Override
    public void onCreate() {
        super.onCreate();
        if (hanlder == null) {
            hanlder = new Handler();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final WallPaperInfoBean fileInfo = (WallPaperInfoBean) intent.getSerializableExtra("fileinfo");
            if (fileInfo != null) {
                new Thread(){
                    @Override
                    public void run() {
                        // Set to true only while downLoadApk runs, and cleared before the result
                        // is handled, so code reading AppConstant can tell that a wallpaper
                        // download is in progress.
                        AppConstant.isWallDownTask=true;
                        boolean isSuccess = DownloadFileUtil.getInstance().downLoadApk(fileInfo.getPicture(), fileInfo.getCode(), 1);
                        LogUtil.e("downLoadWallPagerStates",isSuccess+"");
                        AppConstant.isWallDownTask=false;
                        if(isSuccess){
                            showTip("下载成功");
                            // Records "3" for this wallpaper code after success; the failure
                            // branch records "1" instead.
                            YkSPUtil.put(DownWallService.this, "wallPagerBg",fileInfo.getCode(),"3");
                        }else {
                            showTip("下载失败，请重试");
                            YkSPUtil.put(DownWallService.this, "wallPagerBg",fileInfo.getCode(),"1");
                            //删除下载失败的文件
                            FileUtils.DeleteAssetesFile(fileInfo.getCode());

                        }
                        // Posted after both branches, so listeners learn the new state whether or
                        // not the download succeeded; only the code is sent.
                        EventBus.getDefault().post(new EvnetWallStateInfo(fileInfo.getCode()));

                    }
                }.start();

            }
        }
        // Returns the default start mode; the worker thread keeps running independently of this
        // return.
        return super.onStartCommand(intent, flags, startId);
    }

    private void showTip(final String s) {
        hanlder.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(s);
            }
        });
    }

    public DownWallService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
