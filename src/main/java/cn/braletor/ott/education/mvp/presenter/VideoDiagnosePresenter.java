/*
 * Checks whether a video stream can be fetched by downloading its HLS playlist and the segments
 * just before, at and after the current playback time, then deleting those local copies.
 * downLoadTargetTs runs the blocking download chain on an IO thread and posts a single boolean to
 * the view on the main thread. In both outcomes it then starts deleteTestFile, which removes the
 * same four fixed local names (index.m3u8, pre.ts, target.ts, next.ts). The two Disposable fields
 * hold the latest subscriptions so the cancel methods and onDestroy can stop them.
 * goDiagnosisReport separately requests a report code from the model.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.VideoDiagnoseContract;
import cn.braletor.ott.education.utils.DownloadFileUtil;
import cn.braletor.ott.education.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * @desc   : 视频诊断Presenter
 */
public class VideoDiagnosePresenter extends BasePresenter<VideoDiagnoseContract.View, VideoDiagnoseContract.Model> implements VideoDiagnoseContract.Presenter {

    private static final String TAG = VideoDiagnosePresenter.class.getSimpleName();

    /**
     * Latest subscription from downLoadTargetTs; deleteFileDisposable holds the one from
     * deleteTestFile.
     */
    private Disposable downLoadTargetTsDisposable;
    private Disposable deleteFileDisposable;

    public VideoDiagnosePresenter(VideoDiagnoseContract.View view, VideoDiagnoseContract.Model model) {
        super(view, model);
    }

    @Override
    public void downLoadTargetTs(final String url, final int curTime) {
        // The emitter sends only onNext; an exception thrown inside the lambda is delivered by
        // RxJava to the error consumer, which reports false.
        downLoadTargetTsDisposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            boolean downLoadResult = downLoadTargetTsIsSuccessful(url, curTime);
            emitter.onNext(downLoadResult);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aBoolean -> {
                    LogUtil.d(TAG, "accept: 下载文件完成");
                    // Both branches call deleteTestFile afterwards, so the local files are removed
                    // whether the check passed or failed.
                    mRootView.setDownLoadTargetTs(aBoolean);
                    // 下载完成后删除操作
                    deleteTestFile();
                }, throwable -> {
                    LogUtil.d(TAG, "throwable: 下载文件失败");
                    mRootView.setDownLoadTargetTs(false);
                    // 下载完成后删除操作
                    deleteTestFile();
                });
    }

    public void cancelDownLoadTargetTsDisposable() {
        // Nulling after dispose makes a second call, such as from onDestroy, do nothing.
        if (downLoadTargetTsDisposable != null) {
            downLoadTargetTsDisposable.dispose();
            downLoadTargetTsDisposable = null;
        }
    }

    /**
     * 下载 .m3u8、目标ts文件、目标文件的前一个ts、目标文件的下一个ts 是否成功，只要有某个文件失败就返回false，全部文件下载完成才返回true
     * @return
     */
    public boolean downLoadTargetTsIsSuccessful(String httpUrl, int curTime) {
        // The downloads run one after another and block, so this must be called off the main
        // thread, as downLoadTargetTs does.
        LogUtil.d(TAG, "playUrl :" + httpUrl);

        // 只检查 m3u8 文件 (index.m3u8 结尾)
        if (!fileIsM3u8(httpUrl)) {
            // A URL that is not a playlist is not checked and counts as success.
            return true;
        }

        // 下载 .m3u8 文件，获取 .ts 文件列表
        boolean downLoadM3u8BoolResult = DownloadFileUtil.getInstance().downLoadFile(httpUrl, "index.m3u8");
        LogUtil.d(TAG, "downLoadM3u8File :" + downLoadM3u8BoolResult);
        if (!downLoadM3u8BoolResult) {
            return false;
        }

        ArrayList<String> m3u8ResultList = DownloadFileUtil.getInstance().getStringsFromFile("index.m3u8");
        LogUtil.i(TAG, "getStringsFromFile :" + m3u8ResultList.toString());
        if (m3u8ResultList != null && m3u8ResultList.size() != 0) {
            ArrayList<String> tsFileList = new ArrayList<>();
            /**
             * m3u8里每一个视频切片的时间为10秒，如：ctest-2432986.848-2432996.848.ts。
             * 用当前时间：和10秒比较获得：当前ts切片文件位置。
             */
            for (int j = 0; j < m3u8ResultList.size(); j++) {
                // Keeps only segment entries: non-empty lines with no '#' (so tag lines such as
                // #EXTINF are skipped) that contain ".ts".
                if (!TextUtils.isEmpty(m3u8ResultList.get(j)) && !m3u8ResultList.get(j).contains("#") && m3u8ResultList.get(j).contains(".ts")) {
                    tsFileList.add(m3u8ResultList.get(j));
                    LogUtil.i(TAG, "getStringsFromFile :" + m3u8ResultList.get(j));
                }
            }
            // 切片为空
            if (tsFileList.size() == 0) return false;

            // 获取当前播放位置
            int index = curTime / 1000 / 10;
            // 如果切片位置大于切片中最后一项，则定位最后一项：
            if (index > (tsFileList.size() - 1)) {
                // curTime is in milliseconds and each segment is taken as 10 s: 35000 gives 35000
                // / 1000 / 10 = 3; with only three segments the index is clamped to the last one,
                // 2.
                index = tsFileList.size() - 1;
            }
            // 获取 目标 .ts 文件的前一个，如果前一个切片位置小于 0，则用切片中第一项:
            int index1 = index - 1;
            if (index1 < 0) {
                // At index 0 the previous and target segments are the same file.
                index1 = 0;
            }
            // 拼接目标文件链接
            String preTsUrl = getTargetTsUrl(httpUrl, tsFileList.get(index1));
            LogUtil.d(TAG, "preTsUrl :" + preTsUrl);
            // 下载目标文件的前一个ts文件
            boolean downLoadPreTsFileResult = DownloadFileUtil.getInstance().downLoadFile(preTsUrl, "pre.ts");
            LogUtil.d(TAG, "downLoadPreTsFile :" + downLoadPreTsFileResult);
            // The order is pre, target, next, and the first failed download ends the check without
            // fetching the rest.
            if (!downLoadPreTsFileResult) return false;

            // 拼接目标链接
            String targetTsUrl = getTargetTsUrl(httpUrl, tsFileList.get(index));
            LogUtil.d(TAG, "targetTsUrl :" + targetTsUrl);
            // 下载目标文件
            boolean downLoadTsFileResult = DownloadFileUtil.getInstance().downLoadFile(targetTsUrl, "target.ts");
            LogUtil.d(TAG, "downLoadTsFile :" + downLoadTsFileResult);
            if (!downLoadTsFileResult) return false;

            int pos = index + 1;
            // 如果 目标文件的下一个文件 大于列表的大小，则用列表最后一个固定值:
            if (pos > (tsFileList.size() - 1)) {
                // At the last segment next equals target, so a one-segment playlist downloads the
                // same segment three times.
                pos = tsFileList.size() - 1;
            }
            // 拼接目标文件的下一个文件链接
            String nextTsUrl = getTargetTsUrl(httpUrl, tsFileList.get(pos));
            LogUtil.d(TAG, "nextTsUrl :" + nextTsUrl);
            // 下载目标文件的下一个ts文件
            boolean downLoadNextTsFileResult = DownloadFileUtil.getInstance().downLoadFile(nextTsUrl, "next.ts");
            LogUtil.d(TAG, "downLoadNextTsFile :" + downLoadNextTsFileResult);
            return downLoadNextTsFileResult;

        }
        // Reached when the saved playlist gave no lines.
        return false;
    }

    /**
     * 检查 m3u8 文件 (index.m3u8 结尾)
     * @param httpUrl
     * @return
     */
    private boolean fileIsM3u8(String httpUrl) {
        // Only the part before the first '?' is tested, so query parameters do not affect the
        // match: "a/index.m3u8?k=v" is a playlist, "a/index.m3u8x" is not.
        if (TextUtils.isEmpty(httpUrl)) {
            return false;
        }
        String[] split = httpUrl.split("\\?");
        if (split == null) return false;
        if (split.length > 0) {
            if (split[0].endsWith("index.m3u8")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析.m3u8中 目标文件的 地址，格式: url?参数1&参数2&参数3
     * @param httpUrl
     * @return
     */
    public String getTargetTsUrl(String httpUrl, String targetTs) {
        // Builds a segment URL by putting targetTs in place of "index.m3u8" in the path and adding
        // back the query parameters, except any containing "auth_key". Example:
        // "p/index.m3u8?a=1&auth_key=x&b=2" with "s1.ts" gives "p/s1.ts?a=1&b=2"; the first kept
        // parameter is joined with '?' and later ones with '&'. Any exception yields an empty
        // string.
        try {
            String[] split = httpUrl.split("\\?");
            if (split == null) {
                return "";
            }
            String url = "";
            String parameterUrl = "";
            // Only the path and the first query part are used; text after a second '?' is dropped.
            for (int j = 0; j < split.length; j++) {
                if (j == 0) {
                    url = split[0].replace("index.m3u8", targetTs);
                } else if (j == 1) {
                    parameterUrl = split[1];
                }
            }
            String[] split1 = parameterUrl.split("&");
            if (split1 == null) {
                return url;
            }

            for (int i=0; i<split1.length; i++) {
                if (!split1[i].contains("auth_key")) {
                    url = url + (url.contains("?") ? "&" : "?") + split1[i];
                }
            }
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 删除测试文件
     */
    public void deleteTestFile() {
        // Unlike the other requests, this stream is not passed through bindLifecycle; it is
        // stopped only through cancelDeleteFileDisposable, which onDestroy calls.
        deleteFileDisposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // Deletes the four files the download chain writes; a false result goes to onError
            // only so that it is logged.
            boolean deleteResult = DownloadFileUtil.getInstance().deleteFiles("index.m3u8", "pre.ts", "target.ts", "next.ts");
            if (deleteResult) {
                emitter.onNext(true);
            } else {
                emitter.onError(new Throwable());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> LogUtil.d(TAG, "accept: 删除测试文件成功"),
                        throwable -> LogUtil.d(TAG, "throwable:: 删除测试文件失败"));
    }

    public void cancelDeleteFileDisposable() {
        if (deleteFileDisposable != null) {
            deleteFileDisposable.dispose();
            deleteFileDisposable = null;
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // After the base cleanup, disposes both stored subscriptions so pending download or delete
        // work stops with the screen.
        super.onDestroy(owner);
        cancelDownLoadTargetTsDisposable();
        cancelDeleteFileDisposable();
    }

    @Override
    public void goDiagnosisReport(int reportType, String reportParam) {
        mModel.requestDiagnosisReport(reportType, reportParam).as(bindLifecycle()).subscribe(new Observer<DeviceReportData>() {
            @Override
            public void onSuccess(DeviceReportData data) {
                // Only the response code is passed to the view.
                mRootView.setDiagnosisReportCode(data.getCode());
            }

            @Override
            public void onFail(ApiException ex) {
                // Failures are tagged with the report request name before reaching the view.
                ex.setErrorName(AppConstant.VIDEO_DIAGNOSIS_REQUEST_REPORT);
                mRootView.onError(ex);
            }
        });
    }

}
