/*
 * Drives a two-level category menu and a content list. Focus changes go through timerRequestRn,
 * which cancels any pending delay and any in-flight requests. If the focused code matches the last
 * loaded one, it skips the request; otherwise it waits one second and calls getTwoMenuData for
 * level 1 or getMovieListData otherwise. Those two methods record the code they loaded in
 * currentOneCategoryCode and currentTwoCategoryCode, which timerRequestRn and
 * getCorrespondingCategoryData read. Three Disposable fields hold the pending timer and the two
 * request chains, so a newer call can cancel an older one.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.entity.ListMenusDealInfo;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.ListContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ListPresenter extends BasePresenter<ListContract.View, ListContract.Model>
        implements ListContract.Presenter {
    private String TAG=ListPresenter.class.getSimpleName();
    /**
     * Code whose second-level menu was last loaded. getTwoMenuData sets it on both success and
     * failure.
     */
    private String currentOneCategoryCode="";
    /**
     * Code whose content list was last loaded. getMovieListData sets it on both success and
     * failure.
     */
    private String currentTwoCategoryCode="";

    /**
     * Pending one-second delay started by timerRequestRn; each call replaces it.
     */
    private Disposable timerDisposable;
    private Disposable twoMenuDisposable;
    private Disposable movieListDisposable;

    public ListPresenter(ListContract.View rootView, ListContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getOneMenuData(String categoryCode) {
        mModel.requestChildCategory(categoryCode, 1)
                .as(bindLifecycle())
                .subscribe(new Observer<List<ChildCategoryData>>() {
                    @Override
                    public void onSuccess(List<ChildCategoryData> childCategoryData) {
                        mRootView.setOneCategoryData(childCategoryData);
                    }

                    @Override
                    public void onFail(ApiException throwable) {
                        throwable.setErrorName(AppConstant.LIST_REQUEST_MENU);
                        mRootView.onError(throwable);
                    }
                });
    }

    @Override
    public void getTwoMenuData(String categoryCode) {
        // Cancel the previous second-menu request so a slow older response can't overwrite the
        // menu for a newer category.
        if(twoMenuDisposable!=null){
            twoMenuDisposable.dispose();
            twoMenuDisposable=null;
        }
        twoMenuDisposable=mModel.requestChildCategory(categoryCode, 2)
                .as(bindLifecycle())
                .subscribe(childCategoryData -> {
                            mRootView.setTwoCategoryData(childCategoryData, false);
                            currentOneCategoryCode=categoryCode;
                        }
                        , throwable -> {
                            // The code is recorded even on failure, so focusing the same
                            // first-level item again only calls refreshUI(0) in timerRequestRn
                            // instead of retrying.
                            currentOneCategoryCode=categoryCode;
                            ApiException e;
                            if(throwable instanceof ApiException){
                                e=(ApiException) throwable;
                            }else{
                                // Errors that aren't an ApiException are wrapped in a fallback
                                // ApiException with a fixed code and message, so onError always
                                // receives one type.
                                e=new ApiException("-11111111","数据为空");
                            }
                            e.setErrorName(AppConstant.LIST_REQUEST_SECOND_MENU);
                            mRootView.onError(e);
                        });
    }

    @Override
    public List<ChildCategoryData> getCorrespondingCategoryData() {
        List<ChildCategoryData> list=new ArrayList<ChildCategoryData>();
        // Returns a new one-entry list built from the last loaded first-level code and a fixed
        // label.
        ChildCategoryData categoryData=new ChildCategoryData(currentOneCategoryCode,"全部");
        list.add(categoryData);
        return list;
    }

    @Override
    public void getCategoryData(String categoryCode) {
        mModel.requestCategory(categoryCode)
                .as(bindLifecycle())
                .subscribe(new Observer<ListMenusDealInfo>() {
                    @Override
                    public void onSuccess(ListMenusDealInfo listMenusDealInfo) {
                        mRootView.setMenusDealInfo(listMenusDealInfo);
                    }

                    @Override
                    public void onFail(ApiException throwable) {
                        throwable.setErrorName(AppConstant.LIST_REQUEST_MENU);
                        mRootView.onError(throwable);
                    }
                });
    }

    @Override
    public void getMovieListData(String categoryCodes, int page, int pageSize) {
        // Same cancellation as in getTwoMenuData, so only the newest list request can deliver
        // data.
        if(movieListDisposable!=null){
            movieListDisposable.dispose();
            movieListDisposable=null;
        }
        movieListDisposable=mModel.requestListData(categoryCodes, page, pageSize)
                .as(bindLifecycle())
                .subscribe(conditionList -> {
                            mRootView.setMovieListData(conditionList);
                            currentTwoCategoryCode=categoryCodes;
                        }
                        , throwable -> {
                            ApiException e;
                            if(throwable instanceof ApiException){
                                e=(ApiException) throwable;
                            }else{
                                e=new ApiException("-11111111","数据为空");
                            }
                            e.setErrorName(AppConstant.LIST_REQUEST_LIST);
                            mRootView.onError(e);
                            currentTwoCategoryCode=categoryCodes;
                        });
    }

    /**
     * Debounces focus changes. Every call first disposes the pending timer and both in-flight
     * requests, even when the code turns out to be unchanged. Example: focusing first-level code A
     * and then B within one second cancels A's timer, so only B's menu is requested, one second
     * after the second call. Focusing A again after its menu has loaded finds A in
     * currentOneCategoryCode and only calls refreshUI(0). A cancelled request never records its
     * code, so that category is fetched again next time.
     */
    @Override
    public void timerRequestRn(int level,String categoryCode) {
        //取消延时请求
        if(timerDisposable!=null){
            timerDisposable.dispose();
            timerDisposable=null;
        }

        //取消请求列表
        if(movieListDisposable!=null){
            movieListDisposable.dispose();
            movieListDisposable=null;
        }

        //取消二级菜单
        if(twoMenuDisposable!=null){
            twoMenuDisposable.dispose();
            twoMenuDisposable=null;
        }

        //如果当前菜单截取没变 不执行网络请求
        if(level==1&&categoryCode.equals(currentOneCategoryCode)){
            mRootView.refreshUI(0);
        }else if(level==2&&categoryCode.equals(currentTwoCategoryCode)){
            mRootView.refreshUI(0);
        }else{
            timerDisposable= Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(aLong -> {
                        if(level==1){
                            getTwoMenuData(categoryCode);
                        }else {
                            // Always loads page 1 with a page size of 100.
                            getMovieListData(categoryCode,1, 100);
                        }
                    }, throwable -> {});
        }
    }

    @Override
    public void timerInitRn() {
        // Calls initUI on the main thread after 200 ms; a failure is ignored.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        mRootView.initUI();
                    }

                    @Override
                    public void onFail(ApiException throwable) {

                    }
                });
    }

    @Override
    public void registeRxBus() {
        // Listens on the shared RxBus and casts each posted object to RxbusEvent. Only event types
        // 1 and 2 reach letTargetViewFocused, on the main thread; other types are ignored.
        RxBus.get().toFlowable()
                .map(new Function<Object, RxbusEvent>() {
                    @Override
                    public RxbusEvent apply(Object o) throws Exception {
                        return (RxbusEvent) o;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(rxbusEvent -> {
                    if(rxbusEvent!=null) {
                        if(rxbusEvent.getEventType()== 1
                                ||rxbusEvent.getEventType()== 2){
                            mRootView.letTargetViewFocused(rxbusEvent.getEventType());
                        }
                    }
                });

    }
}
