/*
 * Downloads an update and hands it on. initData picks the target file by the "type" extra (1 for a
 * patch, anything else for a full package), downloads the "code" URL on an io thread with
 * DownloadFileUtil and comes back to the main thread. A downloaded patch goes to Tinker; a
 * downloaded package is opened with the system installer through install. A false result or an
 * error shows the retry button, and onClick simply runs initData again, which hides that button.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.utils.DownloadFileUtil;

import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 升级：type 0 下载 "code" 里的安装包并交给系统安装器；type 1 下载补丁包交给 Tinker 合成，重启后生效。
 */
public class UpgradeActivity extends BaseActivity<IPresenter> implements View.OnClickListener {

    private TextView tvMsg;
    private Button btnRetry;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upgrade;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        tvMsg = findViewById(R.id.tv_msg);
        btnRetry = findViewById(R.id.btn_retry);
    }

    @Override
    protected void initListener() {
        btnRetry.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // A missing "type" reads as 0, which takes the full-package path.
        type = bundle.getInt("type");
        String url = bundle.getString("code", "");
        String fileName = type == 1 ? AppConstant.downPatchPath : AppConstant.downApkPath;
        btnRetry.setVisibility(View.GONE);
        tvMsg.setText(type == 1 ? "正在下载更新补丁…" : "正在下载新版本…");
        showLoading();
        Observable.fromCallable(() -> DownloadFileUtil.getInstance().downLoadFile(url, fileName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(success -> {
                    hideLoading();
                    if (!success) {
                        onFail();
                    } else if (type == 1) {
                        // The path points at the same file the download wrote under sdcardPath;
                        // the patch only takes effect after the app restarts.
                        TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), AppConstant.sdcardPath + "/" + fileName);
                        tvMsg.setText("更新补丁已下载，重启应用后生效");
                    } else {
                        install(new File(AppConstant.sdcardPath, fileName));
                    }
                }, e -> onFail());
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(this, "cn.braletor.ott.dalnotra.xihongshi.fileProvider", apk), "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            }
            startActivity(intent);
            tvMsg.setText("新版本已下载，请按提示完成安装");
        } catch (Exception e) {
            tvMsg.setText("不支持安装三方应用");
        }
    }

    private void onFail() {
        hideLoading();
        tvMsg.setText("下载失败，请稍后重试");
        btnRetry.setVisibility(View.VISIBLE);
        btnRetry.requestFocus();
    }

    @Override
    public void onClick(View v) {
        initData();
    }
}
