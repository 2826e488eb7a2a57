/*
 * Runs a step-by-step playback test on a TV-style screen that tries four player engines in turn on
 * one test stream. Control starts on an intro fragment; getTestPath asks the presenter for a
 * stream URL, and setTestPath swaps in a PlayerTestFragment for the first engine. The fragment's
 * countdown and the shared PlayerTestDialog then decide the next step: try the next engine, save
 * the chosen one, or, after the last engine, fetch a diagnosis code and offer feedback. Fields
 * such as currentType, currentPlayerType and path are shared state that changeFragment, the dialog
 * callbacks and the lifecycle methods read and rewrite.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.PlayerTypeEnum;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.PlayerTestContract;
import cn.braletor.ott.education.mvp.fragment.PlayerTestFragment;
import cn.braletor.ott.education.mvp.fragment.PlayerTestIntroduceFragment;
import cn.braletor.ott.education.mvp.interactor.PlayerTestModel;
import cn.braletor.ott.education.mvp.presenter.PlayerTestPresenter;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.utils.PlayUrlUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.NetwordDiagnosisDialog;
import cn.braletor.ott.education.widget.PlayerTestDialog;

import com.hjq.toast.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerTestActivity extends BaseActivity<PlayerTestContract.Presenter> implements PlayerTestContract.View {
    private static final String TAG = PlayerTestActivity.class.getSimpleName();
    private Fragment currentFragment;
    private TextView tvPlayerType;
    private TextView tvCountdown;
    private RelativeLayout rlPlayerTestHint;
    private PlayerTypeEnum currentPlayerType;
    private PlayerTestDialog playerTestDialog;
    /**
     * Seconds left in the running test; it counts down from 20 and is only changed by the
     * countdown subscriber.
     */
    private int countdown;
    private Disposable countdownDisposable;
    /**
     * Last type given to changeFragment, so onResume can rebuild the same player fragment after a
     * pause.
     */
    private int currentType;
    private int fragmentType;
    /**
     * Playable test URL built by PlayUrlUtil; every player fragment and the diagnosis request use
     * it.
     */
    private String path;
    /**
     * Code returned by the diagnosis report, forwarded to the feedback screen.
     */
    private String errorCode;
    /**
     * Set between onPause and onResume so that a URL arriving in the background does not start
     * playback.
     */
    private boolean isOnPause = false;

    @Override
    protected void initPresenter() {
        this.presenter = new PlayerTestPresenter(this, new PlayerTestModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player_test;
    }

    @Override
    protected void initView() {
        // Loads the native player libraries before any IJK fragment is built; the profile begun
        // here is ended in onDestroy.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayerhqhyedu.so");
        rlPlayerTestHint = (RelativeLayout) findViewById(R.id.rl_player_test_hint);
        tvPlayerType = (TextView) findViewById(R.id.tv_player_type);
        tvCountdown = (TextView) findViewById(R.id.tv_countdown);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("PLAYER_SETTING", "");
        changeFragment(0);
    }

    /**
     * Loading stays visible until setTestPath or onError hides it, and dispatchKeyEvent blocks
     * non-back keys meanwhile.
     */
    public void getTestPath() {
        showLoading();
        presenter.getTestPath();
    }

    @Override
    public void setTestPath(String url) {
        hideLoading();
        this.path = PlayUrlUtil.getPlayUrl(url);
        // While paused the URL is still stored, but the intro fragment stays on screen because
        // onResume only rebuilds player fragments.
        if (isOnPause) {
            return;
        }
        changeFragment(1);
    }

    @Override
    public void setDiagnosisReportCode(String errorCode) {
        hideLoading();
        this.errorCode = errorCode;
        showPlayerTestDialog(PlayerTestDialog.TYPE_FEEDBACK);
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // The error name tells which request failed: a failed URL fetch shows an error popup, a
        // failed diagnosis report jumps straight to the test-result dialog.
        if (TextUtils.equals(AppConstant.PLAYER_TEST_GET_PATH, e.getErrorName())) {
            showErrorPop(e.getErrorName(), e.getErrorCode());
        } else if (TextUtils.equals(AppConstant.PLAYER_TEST_DIAGNOSIS_REPORT, e.getErrorName())) {
            showPlayerTestDialog(PlayerTestDialog.TYPE_TEST_RESULT);
        }
    }

    /**
     * Type 0 is the intro; types 1 to 4 are the engines in test order EXO, IJK_SOFT, IJK_HARD,
     * SYSTEM, and each also sets currentPlayerType for the dialog callbacks.
     */
    public void changeFragment(int type) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        currentType = type;
        if (type == 0) {
            currentFragment = PlayerTestIntroduceFragment.newInstance();
        } else if (type == 1) {
            currentPlayerType = PlayerTypeEnum.EXO;
            currentFragment = PlayerTestFragment.newInstance(path, PlayerTypeEnum.EXO);
        } else if (type == 2) {
            currentPlayerType = PlayerTypeEnum.IJK_SOFT;
            currentFragment = PlayerTestFragment.newInstance(path, PlayerTypeEnum.IJK_SOFT);
        } else if (type == 3) {
            currentPlayerType = PlayerTypeEnum.IJK_HARD;
            currentFragment = PlayerTestFragment.newInstance(path, PlayerTypeEnum.IJK_HARD);
        } else if (type == 4) {
            currentPlayerType = PlayerTypeEnum.SYSTEM;
            currentFragment = PlayerTestFragment.newInstance(path, PlayerTypeEnum.SYSTEM);
        }
        ft.replace(R.id.frame_layout, currentFragment);
        // Allowing state loss lets this run from network callbacks and onResume without failing if
        // state was already saved.
        ft.commitAllowingStateLoss();
    }

    public void showPlayerTestCountdown() {
        rlPlayerTestHint.setVisibility(View.VISIBLE);
        // The label shows which of the four engines is being tested, by its position in the test
        // order.
        if (currentPlayerType == PlayerTypeEnum.EXO) {
            tvPlayerType.setText("播放器①播放检测");
        } else if (currentPlayerType == PlayerTypeEnum.IJK_SOFT) {
            tvPlayerType.setText("播放器②播放检测");
        } else if (currentPlayerType == PlayerTypeEnum.IJK_HARD) {
            tvPlayerType.setText("播放器③播放检测");
        } else if (currentPlayerType == PlayerTypeEnum.SYSTEM) {
            tvPlayerType.setText("播放器④播放检测");
        } else {
            tvPlayerType.setText("播放检测");
        }
        tvCountdown.setText("20S");
        countdown = 20;
        // Any earlier countdown is cancelled so two timers never decrement the same counter.
        cancelCountdownDisposable();
        // intervalRange(0, 20, 1, 1) emits 20 ticks, the first after one second; each tick
        // decrements from 20, so the twentieth tick, at 20 seconds, reaches 0.
        countdownDisposable = Observable.intervalRange(0, 20, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    tvCountdown.setText(--countdown +"S");
                    if (countdown == 0) {
                        // When time runs out the user is asked whether playback worked, and the
                        // player is released so it stops while the dialog is up.
                        showPlayerTestDialog(PlayerTestDialog.TYPE_MATTER);
                        ((PlayerTestFragment) currentFragment).releasePlayer();
                    }
                }, throwable -> LogUtil.d(TAG, "accept: " + throwable.getMessage()));
    }

    /**
     * Disposes the timer if it is still live and clears the reference, so repeated calls are
     * harmless.
     */
    public void cancelCountdownDisposable() {
        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            countdownDisposable = null;
        }
    }

    public void showPlayerTestDialog(int type) {
        // The dialog and its listener are created once; on that first call both show() and
        // show(type) run, later calls only switch the displayed type.
        if (playerTestDialog == null) {
            playerTestDialog = new PlayerTestDialog(this, R.style.Dialog_Fullscreen);
            playerTestDialog.setOnBtnClickListener(new PlayerTestDialog.OnBtnClickListener() {
                @Override
                public void onClickMatter() {
                    ReportUtil.getInstance().Click("PLAYER_SETTING_FAIL", "", "", -1, -1);
                    // The reported failure moves on to the next engine; after SYSTEM, the last
                    // one, a diagnosis report is requested instead, and its answer arrives in
                    // setDiagnosisReportCode or onError.
                    if (currentPlayerType == PlayerTypeEnum.EXO) {
                        changeFragment(2);
                    } else if (currentPlayerType == PlayerTypeEnum.IJK_SOFT) {
                        changeFragment(3);
                    } else if (currentPlayerType == PlayerTypeEnum.IJK_HARD) {
                        changeFragment(4);
                    } else if (currentPlayerType == PlayerTypeEnum.SYSTEM) {
                        showLoading();
                        presenter.goDiagnosisReport(2, path);
                    }
                }

                @Override
                public void onClickNormal() {
                    ReportUtil.getInstance().Click("PLAYER_SETTING_SUCCESS", "", "", -1, -1);
                    // The working engine becomes the app-wide choice and is saved to preferences;
                    // playerCode changes only for the two IJK engines, so EXO and SYSTEM leave its
                    // previous value.
                    AppConstant.playerType = currentPlayerType;
                    YkSPUtil.put(getApplicationContext(), "PLAYER_TYPE", currentPlayerType.toString());
                    if (currentPlayerType == PlayerTypeEnum.IJK_SOFT) {
                        AppConstant.playerCode = 3;
                    } else if (currentPlayerType == PlayerTypeEnum.IJK_HARD) {
                        AppConstant.playerCode = 2;
                    }
                    ToastUtils.show("已为您切换该播放器");
                    finish();
                }

                @Override
                public void onClickBack() {
                    finish();
                }

                @Override
                public void onClickFeedback() {
                    // Keys and errorType "2" match what ProblemFeedbackActivity reads from its
                    // extras, with the stream URL passed as the log.
                    Bundle bundle = new Bundle();
                    bundle.putString("errorCode", errorCode);
                    bundle.putString("errorType", "2");
                    bundle.putString("errorLog", path);
                    doAction("OPEN_PROBLEM_FEEDBACK", bundle);
                    finish();
                }

                @Override
                public void onClickTestResult() {
                    showTestResultDialog();
                }
            });
            playerTestDialog.show();
        }
        playerTestDialog.show(type);
    }

    private void showTestResultDialog() {
        String resultPath = AppConstant.ALIYUNAddress + "/***?";
        String[] split =  path.split("\\?");
        for (int i = 0; i < split.length; i++) {
            if (split[i].contains("auth_key")) {
                resultPath = resultPath + split[i];
            }
        }
        ArrayList<String> pathList = new ArrayList<>();
        pathList.add(resultPath);

        NetwordDiagnosisDialog dialog = new NetwordDiagnosisDialog(this, R.style.Dialog_Fullscreen, pathList, 2);
        // Closing the diagnosis dialog ends the whole test screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnPause = false;
        // An open dialog or a running request means the test is paused at a decision point, so
        // nothing is restarted.
        if (playerTestDialog != null && playerTestDialog.isShowing()) {
            return;
        }
        if (isLoading()) {
            return;
        }
        if (currentFragment == null){
            return;
        }
        if (currentFragment instanceof PlayerTestFragment) {
            // The player was released in onPause, so the same engine's fragment is rebuilt and its
            // test starts over.
            changeFragment(currentType);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
        // With the dialog open the player was already released by the countdown, so only the pause
        // flag is updated.
        if (playerTestDialog != null && playerTestDialog.isShowing()) {
            return;
        }
        if (currentFragment == null){
            return;
        }
        if (currentFragment instanceof PlayerTestFragment) {
            cancelCountdownDisposable();
            ((PlayerTestFragment) currentFragment).releasePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountdownDisposable();
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events for keys other than back are swallowed while loading, so the user
        // can always leave.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                if (isLoading()) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
