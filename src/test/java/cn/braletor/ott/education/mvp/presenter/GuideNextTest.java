/*
 * Feeds GuidePresenter.getMultiRequest a GuideModel whose requestMulti returns a scripted
 * Observable. A dynamic proxy for GuideContract.View records each method the presenter calls. Each
 * goNext builds a fresh presenter and view, so the returned list holds only that run's calls. The
 * list is read as soon as getMultiRequest returns, so the assertions rely on the presenter
 * handling these synchronous observables on the calling thread.
 */
package cn.braletor.ott.education.mvp.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.InitData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.GuideContract;
import cn.braletor.ott.education.mvp.interactor.GuideModel;
import cn.braletor.ott.education.tinker.bean.HotFixBean;
import io.reactivex.Observable;
import io.reactivex.exceptions.CompositeException;

import static org.junit.Assert.assertEquals;

/** GuidePresenter.goNext: whatever order the three answers of the first-run request arrive in, a forced hotfix wins, then a forced upgrade, then init. */
@RunWith(RobolectricTestRunner.class)
public class GuideNextTest {

    /**
     * The lambda reads lifecycle only when called, so it works even though owner is initialised
     * before lifecycle. The registry needs its owner at construction.
     */
    private final LifecycleOwner owner = () -> this.lifecycle;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(owner);

    @Test
    public void forcedHotfixThenForcedUpgradeThenInit() {
        // The presenter is bound to this owner, which is moved to RESUMED before any run.
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        AppConstant.recentlyPatchVersion = 0;
        // With versionCode 10030, a type 3 entry at versionSeq 10031 is newer, while "current"
        // lists only 10030 and leads to init.
        AppConstant.versionCode = 10030;
        HotFixBean forcedFix = bean(HotFixBean.class, "{fix:'1',restart:true}");
        HotFixBean quietFix = bean(HotFixBean.class, "{fix:'1',restart:false}");
        UpgradeData forcedUpgrade = bean(UpgradeData.class, "{listInfo:[{type:1,versionSeq:'99999'},{type:3,versionSeq:'10031'}]}");
        UpgradeData current = bean(UpgradeData.class, "{listInfo:[{type:3,versionSeq:'10030'}]}");
        InitData init = bean(InitData.class, "{userCode:'U1'}");

        // A fix requiring a restart wins even though it arrives last, after a forced upgrade.
        assertEquals("[setDeviceHotFix]", goNext(Observable.just(init, forcedUpgrade, forcedFix)));
        // A fix without a restart does not block, so the forced upgrade wins.
        assertEquals("[setUpgradeSuccess]", goNext(Observable.just(forcedUpgrade, init, quietFix)));
        assertEquals("[initSuccess]", goNext(Observable.just(init, current, quietFix)));
        // Hotfix and upgrade both fail with 1002 inside one CompositeException, yet init still
        // completes.
        assertEquals("[initSuccess]", goNext(Observable.<Object>just(init).concatWith(Observable.error(new CompositeException(
                new ApiException("1002", "", AppConstant.GUIDE_REQUEST_HOTFIX), new ApiException("1002", "", AppConstant.GUIDE_REQUEST_UPGRADE))))));
        // An auth failure is reported through onError, tagged with the ApiException's error name.
        assertEquals("[onError:" + AppConstant.GUIDE_REQUEST_AUTH + "]", goNext(Observable.<Object>just(quietFix, current)
                .concatWith(Observable.error(new ApiException("E0000001", "", AppConstant.GUIDE_REQUEST_AUTH)))));
    }

    private String goNext(Observable<Object> answers) {
        List<String> calls = new ArrayList<>();
        GuideContract.View view = (GuideContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{GuideContract.View.class}, (proxy, method, args) -> {
                    // Records the method name, plus ":" and the error name when the first argument
                    // is an ApiException.
                    calls.add(method.getName() + (args[0] instanceof ApiException ? ":" + ((ApiException) args[0]).getErrorName() : ""));
                    return null;
                });
        GuidePresenter presenter = new GuidePresenter(view, new GuideModel() {
            @Override
            public Observable<Object> requestMulti() {
                return answers;
            }
        });
        presenter.setLifecycleOwner(owner);
        presenter.getMultiRequest();
        return calls.toString();
    }

    private static <T> T bean(Class<T> type, String json) {
        return new Gson().fromJson(json, type);
    }
}
