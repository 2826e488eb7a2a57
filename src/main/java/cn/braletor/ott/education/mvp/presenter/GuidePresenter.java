/*
 * Drives the startup screen's network work: device auth and init, box login, token refresh, hot
 * fix and upgrade checks, app config, exit recommendations, protocol, debug status and a delayed
 * MAC lookup. Most single requests forward their result to the view, or tag the ApiException with
 * an AppConstant error name and pass it to onError. getMultiRequest instead takes hot fix, upgrade
 * and auth results from one combined model stream, stores them in shared fields, and calls goNext
 * after each one. goNext decides in a fixed priority: forced hot fix, then forced upgrade, then
 * the init result, waiting until each earlier result is present. Failed parts are replaced with
 * empty beans so that decision can still proceed.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.AppConfigData;
import cn.braletor.ott.education.entity.BoxLoginData;
import cn.braletor.ott.education.entity.DebugStatusData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.InitData;
import cn.braletor.ott.education.entity.ProtocolData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.GuideContract;
import cn.braletor.ott.education.tinker.bean.HotFixBean;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.utils.MacUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GuidePresenter extends BasePresenter<GuideContract.View, GuideContract.Model> implements GuideContract.Presenter {

    /**
     * Kept so a new combined request, or an outside call, can cancel the one in flight.
     */
    private Disposable multiRequestDisposable;
    /**
     * Combined-request results; null means that part has not arrived yet.
     */
    private HotFixBean hotFixBean = null;
    private UpgradeData upgradeData = null;

    private InitData initData = null;
    /**
     * Kept so goNext can report the auth failure once the hot fix and upgrade checks let it
     * through.
     */
    private ApiException initApiException;

    /**
     * Once set, goNext returns at once. Nothing in this class clears it, so at most one forced hot
     * fix or upgrade is dispatched per presenter.
     */
    private boolean isForceHotfixOrUpgrade = false;

    public GuidePresenter(GuideContract.View rootView, GuideContract.Model model) {
        super(rootView, model);
    }

    /**
     * 机顶盒 认证并初始化
     */
    @Override
    public void goAuthAndInit() {
        mModel.requestAuthInit(AppConstant.macAddress, AppConstant.externalUserCode, AppConstant.agentCode, AppConstant.comboCode, AppConstant.extraInformation)
                .as(bindLifecycle())
                .subscribe(new Observer<InitData>() {
                    @Override
                    public void onSuccess(InitData authInitBean) {
                        mRootView.initSuccess(authInitBean);
                    }

                    @Override
                    public void onFail(ApiException exception) {
                        exception.setErrorName(AppConstant.GUIDE_REQUEST_AUTH);
                        mRootView.onError(exception);
                    }
                });
    }

    /**
     * 机顶盒 登陆
     */
    @Override
    public void goBoxLogin() {
        mModel.requestBoxLogin().as(bindLifecycle()).subscribe(new Observer<BoxLoginData>() {
            @Override
            public void onSuccess(BoxLoginData boxLoginData) {
                mRootView.boxLoginSuccess(boxLoginData);
            }

            @Override
            public void onFail(ApiException exception) {
                exception.setErrorName(AppConstant.GUIDE_BOX_LOGIN);
                mRootView.onError(exception);
            }
        });
    }

    /**
     * 机顶盒 检测token时效
     */
    @Override
    public void checkToken() {
        // A refresh failure is tagged with PERSONAL_REQUEST_UPDATE_INFO, not with a guide-specific
        // name.
        mModel.updataToken().as(bindLifecycle()).subscribe(new Observer<String>() {

            @Override
            public void onSuccess(String s) {
                mRootView.checkTokenSuccess(s);
            }

            @Override
            public void onFail(ApiException exception) {
                exception.setErrorName(AppConstant.PERSONAL_REQUEST_UPDATE_INFO);
                mRootView.onError(exception);
            }
        });

    }

    @Override
    public void logout() {
        // Both the logout result and the version report result are ignored.
        mModel.requestLogout().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onFail(ApiException exception) {

            }

            @Override
            public void onSuccess(String s) {

            }
        });
    }

    /**
     * 上报版本
     */
    @Override
    public void reportVersion() {
        mModel.requestReportVersion().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onFail(ApiException exception) {

            }

            @Override
            public void onSuccess(String s) {

            }
        });
    }

    @Override
    public void goMac(Context context) {
        // Delay in seconds before the MAC step: 3 when channelApp equals "edutv-duyuele",
        // otherwise 1.
        int s = 1;
        if ("edutv-duyuele".equals(AppConstant.channelApp)) {
            s = 3;
        }
        // The timer runs on the io scheduler and delivers on the main thread, so the view callback
        // runs on the UI thread. Errors are swallowed.
        Observable.timer(s, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(l -> {
                    // The lookup runs only when no MAC is recorded; getMacSuccess fires either
                    // way.
                    if (TextUtils.isEmpty(AppConstant.macAddress)) {
                        MacUtil.getInstance().getLocalMacAddress(context);
                    }
                    mRootView.getMacSuccess();
                }, throwable -> {
                });
    }

    /**
     * 设备热修复
     */
    @Override
    public void goDeviceHotFix() {
        mModel.requestDeviceHotFix().as(bindLifecycle()).subscribe(new Observer<HotFixBean>() {
            @Override
            public void onSuccess(HotFixBean hotFixBean) {
                mRootView.setDeviceHotFix(hotFixBean);
            }

            @Override
            public void onFail(ApiException exception) {
                exception.setErrorName(AppConstant.GUIDE_REQUEST_HOTFIX);
                mRootView.onError(exception);
            }
        });
    }

    /**
     * 升级
     */
    @Override
    public void upgrade(String deviceType, String deviceBrandModelAndCode) {
        mModel.requestUpgrade(deviceType, deviceBrandModelAndCode).as(bindLifecycle()).subscribe(new Observer<UpgradeData>() {
            @Override
            public void onSuccess(UpgradeData upgradeData) {
                mRootView.setUpgradeSuccess(upgradeData);
            }

            @Override
            public void onFail(ApiException exception) {
                exception.setErrorName(AppConstant.GUIDE_REQUEST_UPGRADE);
                mRootView.onError(exception);
            }
        });
    }

    /**
     * 请求详情宣传图
     */
    @Override
    public void goDetailPropaganda(String code) {
        mModel.requestDetailPropaganda(code).as(bindLifecycle()).subscribe(new Observer<DetailPropagandaData>() {
            @Override
            public void onSuccess(DetailPropagandaData detailPropagandaData) {
                mRootView.setPropagandaData(detailPropagandaData);
            }

            @Override
            public void onFail(ApiException exception) {
                exception.setErrorName(AppConstant.GUIDE_REQUEST_RETURN_TYPE);
                mRootView.onError(exception);
            }
        });
    }

    @Override
    public void getAppConfig() {
        mModel.requestAppConfig().as(bindLifecycle()).subscribe(new Observer<AppConfigData>() {
            @Override
            public void onSuccess(AppConfigData appConfigData) {
                mRootView.setAppConfig(appConfigData);
            }

            // A config failure is silent, and the view gets no callback at all.
            @Override
            public void onFail(ApiException exception) {

            }
        });
    }

    @Override
    public void goRecommend(int num) {
        mModel.requestRecommend(num).as(bindLifecycle()).subscribe(new Observer<List<ExitRecommendData>>() {
            @Override
            public void onSuccess(List<ExitRecommendData> recommendData) {
                // A null or empty list is treated like a failure: a new ApiException, built with
                // two empty strings and the recommend error name, goes to onError so the view
                // handles both cases alike.
                if (recommendData != null && recommendData.size() > 0) {
                    mRootView.setRecommendSuccess(recommendData);
                } else {
                    ApiException exception = new ApiException("", "", AppConstant.GUIDE_REQUEST_RECOMMEND);
                    mRootView.onError(exception);
                }
            }

            @Override
            public void onFail(ApiException exception) {
                exception.setErrorName(AppConstant.GUIDE_REQUEST_RECOMMEND);
                mRootView.onError(exception);
            }
        });
    }

    @Override
    public void getProtocol() {
        mModel.requestProtocol().as(bindLifecycle()).subscribe(new Observer<List<ProtocolData>>() {
            @Override
            public void onSuccess(List<ProtocolData> protocolData) {
                mRootView.setProtocol(protocolData);
            }

            @Override
            public void onFail(ApiException exception) {
                exception.setErrorName(AppConstant.SETTING_REQUEST_PROTOCOL);
                mRootView.onError(exception);
            }
        });
    }

    @Override
    public void getMultiRequest() {
        // Cancelling the previous stream and nulling the results stops goNext from acting on stale
        // data from an earlier run.
        disposableMultiRequest();
        hotFixBean = null;
        upgradeData = null;
        initData = null;
        mModel.requestMulti().as(bindLifecycle()).subscribe(new io.reactivex.Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtil.d("TAG", "onSubscribe: ");
                // Stored so disposableMultiRequest can cancel this stream.
                multiRequestDisposable = d;
            }

            @Override
            public void onNext(Object o) {
                LogUtil.d("TAG", "onNext: " + o.toString());
                // Each result is stored and then goNext re-evaluates. Because goNext waits for
                // missing earlier parts, arrival order does not change the outcome.
                if (o instanceof HotFixBean) {
                    hotFixBean = (HotFixBean) o;
                    goNext();

                } else if (o instanceof UpgradeData) {
                    upgradeData = (UpgradeData) o;
                    goNext();

                } else if (o instanceof InitData) {
                    initData = (InitData) o;
                    goNext();

                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("TAG", "onError: " + e.getMessage());
                // A CompositeException bundles several failures, and each tagged ApiException
                // inside is handled as in the single case below. A failed hot fix or upgrade
                // becomes an empty bean so the checks can move on. A failed auth stores an empty
                // InitData plus the exception, which goNext reports when the user code is empty.
                // Throwables with other names are ignored.
                if (e instanceof CompositeException) {
                    CompositeException exception = (CompositeException) e;
                    List<Throwable> exceptions = exception.getExceptions();
                    for (int i = 0; i < exceptions.size(); i++) {
                        Throwable throwable = exceptions.get(i);
                        if (throwable instanceof ApiException) {
                            ApiException exception1 = (ApiException) throwable;
                            if (TextUtils.equals(exception1.getErrorName(), AppConstant.GUIDE_REQUEST_HOTFIX)) {
                                hotFixBean = new HotFixBean();
                                goNext();
                            } else if (TextUtils.equals(exception1.getErrorName(), AppConstant.GUIDE_REQUEST_UPGRADE)) {
                                upgradeData = new UpgradeData();
                                goNext();
                            } else if (TextUtils.equals(exception1.getErrorName(), AppConstant.GUIDE_REQUEST_AUTH)) {
                                initData = new InitData();
                                initApiException = exception1;
                                goNext();
                            }
                        }
                    }
                } else if (e instanceof ApiException) {
                    ApiException exception = (ApiException) e;
                    if (TextUtils.equals(exception.getErrorName(), AppConstant.GUIDE_REQUEST_HOTFIX)) {
                        hotFixBean = new HotFixBean();
                        goNext();
                    } else if (TextUtils.equals(exception.getErrorName(), AppConstant.GUIDE_REQUEST_UPGRADE)) {
                        upgradeData = new UpgradeData();
                        goNext();
                    } else if (TextUtils.equals(exception.getErrorName(), AppConstant.GUIDE_REQUEST_AUTH)) {
                        initData = new InitData();
                        initApiException = exception;
                        goNext();
                    }
                }


            }

            @Override
            public void onComplete() {
                LogUtil.d("TAG", "onComplete: ");
            }
        });
    }

    /**
     * Priority gate run after every combined-request result. Example: fix "5",
     * recentlyPatchVersion 3 and isRestart true forces the hot fix and latches. With fix "2" it
     * falls through to the upgrade list, where a type 3 entry with versionSeq "120" against
     * versionCode 110 forces the upgrade. Otherwise the init result decides.
     */
    public void goNext() {
        if (isForceHotfixOrUpgrade) {
            return;
        }
        // Nothing proceeds until the hot fix part is present, even if upgrade and init data have
        // already arrived. A later call from onNext or onError resumes the check.
        if (hotFixBean == null) {
            return;
        }
        // The fix value must be a decimal integer string; otherwise Integer.valueOf throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(hotFixBean.getFix()) &&
                Integer.valueOf(hotFixBean.getFix()) > AppConstant.recentlyPatchVersion &&
                hotFixBean.isRestart()) {
            isForceHotfixOrUpgrade = true;
            mRootView.setDeviceHotFix(hotFixBean);
            return;
        }
        if (upgradeData == null) {
            return;
        }
        if (upgradeData.getListInfo() != null) {
            for (UpgradeData.ListInfoBean listInfoBean : upgradeData.getListInfo()
            ) {
                // Only type 3 entries can force an upgrade, and versionSeq must parse as an
                // integer.
                if (listInfoBean != null && listInfoBean.getType() == 3
                        && Integer.valueOf(listInfoBean.getVersionSeq()) > AppConstant.versionCode) {
                    isForceHotfixOrUpgrade = true;
                    mRootView.setUpgradeSuccess(upgradeData);
                    return;
                }
            }
        }
        if (initData == null) {
            return;
        }
        // A non-empty user code counts as a successful init. Otherwise the stored auth exception
        // is reported.
        if (!TextUtils.isEmpty(initData.getUserCode())) {
            mRootView.initSuccess(initData);
        } else {
            mRootView.onError(initApiException);
        }

    }

    /**
     * Disposes the stream and drops the handle, so repeated calls do nothing after the first.
     */
    public void disposableMultiRequest() {
        if (multiRequestDisposable != null) {
            multiRequestDisposable.dispose();
            multiRequestDisposable = null;
        }
    }

    @Override
    public void getDebugStatus(String code) {

        mModel.requestDebugStatus(code).as(bindLifecycle()).subscribe(new Observer<DebugStatusData>() {
            @Override
            public void onSuccess(DebugStatusData debugStatusData) {
                // Only the auth status is passed on, not the whole response.
                mRootView.setDebugStatus(debugStatusData.getAuthStatus());
            }

            @Override
            public void onFail(ApiException exception) {
                exception.setErrorName(AppConstant.DEBUG_LOG_STATUS);
                mRootView.onError(exception);
            }
        });
    }

}
