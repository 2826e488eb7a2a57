/*
 * Drives a two-level category browser and its list of items. A first-level choice loads
 * second-level menus, and a second-level choice loads a page of items. The two current category
 * codes are recorded once a load finishes, with success or failure. timerRequestRn relies on them
 * to skip choices that are already shown. It also delays every other choice by one second, so only
 * the last of a quick series of selections reaches the model. Collect, pricing, delayed start-up
 * and RxBus focus events are passed to the view on their own.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.entity.ListMenusDealInfo;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.SongListContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SongListPresenter extends BasePresenter<SongListContract.View, SongListContract.Model> implements SongListContract.Presenter {

    /**
     * Handle for the pending second-level menu request. getTwoMenuData replaces it, and
     * timerRequestRn cancels it.
     */
    private Disposable twoMenuDisposable;
    /**
     * Handle for the pending item-list request. It is managed like twoMenuDisposable.
     */
    private Disposable movieListDisposable;
    /**
     * Code of the last first-level category whose menu request finished, whether it succeeded or
     * failed. It starts empty, so at first no real code matches it.
     */
    private String currentOneCategoryCode = "";
    /**
     * Code of the last second-level category whose list request finished, whether it succeeded or
     * failed. It also starts empty.
     */
    private String currentTwoCategoryCode = "";

    /**
     * The pending delay set by timerRequestRn. Disposing it drops a selection that has not been
     * sent yet.
     */
    private Disposable timerDisposable;

    public SongListPresenter(SongListContract.View rootView, SongListContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getCategoryData(String parentCode) {
        mModel.requestCategory(parentCode)
                .as(bindLifecycle())
                .subscribe(new Observer<ListMenusDealInfo>() {
                    @Override
                    public void onSuccess(ListMenusDealInfo result) {
                        mRootView.setMenusDealInfo(result);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.LIST_REQUEST_MENU);
                        // Every error here except collect failures reports index 0, and collect
                        // failures report the row position instead.
                        mRootView.onError(e, 0);
                    }
                });
    }

    @Override
    public void getTwoMenuData(String parentCode) {

        // Disposing the earlier request keeps its late response from replacing menus of the newer
        // parent.
        if (null != twoMenuDisposable) {
            twoMenuDisposable.dispose();
            twoMenuDisposable = null;
        }

        twoMenuDisposable = mModel.requestChildCategory(parentCode, 2)
                .as(bindLifecycle())
                .subscribe(categoryDatas -> {
                            mRootView.setTwoCategoryData(categoryDatas, false);
                            // The code is recorded only once the view has the data. A request
                            // disposed midway leaves the old code in place, so the same choice can
                            // be requested again.
                            currentOneCategoryCode = parentCode;
                        },
                        (Throwable e) -> {
                            // The code is recorded on failure too, so a repeat choice of a failed
                            // category only refreshes the screen and sends no request.
                            currentOneCategoryCode = parentCode;
                            ApiException apiException = null;
                            if (e instanceof ApiException) {
                                apiException = (ApiException) e;
                            } else {
                                apiException = new ApiException("-11111111", "数据为空");
                            }
                            apiException.setErrorName(AppConstant.LIST_REQUEST_SECOND_MENU);
                            mRootView.onError(apiException, 0);
                        });
    }

    @Override
    public void getCollectionOrCancle(String familyCode, int assetType, int way, String title, String code, String type, int position) {
        mModel.requestCollectOrCancle(familyCode, assetType, way, title, code, type)
                .as(this.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mRootView.setCollectionOrCancle(true, position);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.SONG_SPECIAL_COLLECT);
                        // The position goes with the error so the view can act on that one row.
                        mRootView.onError(e, position);
                    }
                });
    }

    @Override
    public void getPricingByCategoryCode(String categoryCode) {
        mModel.requestPricingByCategoryCode(categoryCode)
                .as(this.<OrderPricesData>bindLifecycle())
                .subscribe(new Observer<OrderPricesData>() {
                    @Override
                    public void onSuccess(OrderPricesData result) {
                        mRootView.setPricingByCategoryCode(result);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.LIST_REQUEST_PRICE);
                        mRootView.onError(e, 0);
                    }
                });
    }

    @Override
    public List<ChildCategoryData> getCorrespondingCategoryData() {
        // Builds a single entry labelled as "all" for the current first-level code. If no menu
        // request has finished yet, the entry's code is the initial empty string.
        ChildCategoryData childCategoryData = new ChildCategoryData(currentOneCategoryCode, "全部");
        List<ChildCategoryData> childCategoryDataList = new ArrayList<>();
        childCategoryDataList.add(childCategoryData);
        return childCategoryDataList;
    }

    @Override
    public void getMovieListData(String categoryCode, int pageNo, int pageSize) {

        if (null != movieListDisposable) {
            movieListDisposable.dispose();
            movieListDisposable = null;
        }

        movieListDisposable = mModel.requestListData(categoryCode, pageNo, pageSize)
                .as(bindLifecycle())
                .subscribe(moveListDatas -> {
                            mRootView.setMovieListData(moveListDatas);
                            currentTwoCategoryCode = categoryCode;
                        },
                        (Throwable e) -> {
                            ApiException apiException = null;
                            if (e instanceof ApiException) {
                                apiException = (ApiException) e;
                            } else {
                                apiException = new ApiException("-11111111", "数据为空");
                            }
                            apiException.setErrorName(AppConstant.LIST_REQUEST_LIST);
                            mRootView.onError(apiException, 0);
                            currentTwoCategoryCode = categoryCode;
                        });
    }

    @Override
    public void timerRequestRn(int tag, String categoryCode) {

        // Each call first drops any pending delay and any list or menu load still running, as the
        // existing note says. Even a choice that turns out to be a repeat cancels those loads.
        if (null != timerDisposable) {
            timerDisposable.dispose();
            timerDisposable = null;
        }

        //每次点击都取消掉正在加载的数据请求
        if (null != movieListDisposable) {
            movieListDisposable.dispose();
            movieListDisposable = null;
        }
        if (null != twoMenuDisposable) {
            twoMenuDisposable.dispose();
            twoMenuDisposable = null;
        }

        // Example: after the menu for code "A" has loaded, a call with tag 1 and "A" only calls
        // refreshUI(0) and sends no request. A tag other than 1 or 2 passes both checks.
        if (tag == 1 && categoryCode.equals(currentOneCategoryCode)) {
            mRootView.refreshUI(0);
            return;
        }

        if (tag == 2 && categoryCode.equals(currentTwoCategoryCode)) {
            mRootView.refreshUI(0);
            return;
        }

        // Debounce: the request is sent one second after the last call. Three quick calls for "A",
        // "B" and "C" produce one request, for "C", because each call disposed the timer before
        // it. With tag 1 the second-level menus load. With any other tag, page 1 of the item list
        // loads, with up to 100 items.
        timerDisposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe((Long time) -> {
                            if (tag == 1) {
                                getTwoMenuData(categoryCode);
                            } else {
                                getMovieListData(categoryCode, 1, 100);
                            }
                        },
                        (Throwable e) -> {

                        });
    }

    @Override
    public void timerInitRn() {
        // Calls the view's initUI on the main thread 200 ms after the call. The onFail branch does
        // nothing.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSuccess(Long result) {
                        mRootView.initUI();
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }

    @Override
    public void registeRxBus() {
        // Listens on the shared RxBus and delivers events on the main thread. Each event is cast
        // to RxbusEvent.
        RxBus.get().toFlowable()
                .map(event -> (RxbusEvent) event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe((RxbusEvent rxbusEvent) -> {
                    if (rxbusEvent != null) {
                        // Event types 9 to 14 are passed to letTargetViewFocused unchanged. Other
                        // types and null events are ignored.
                        if (rxbusEvent.getEventType() == 9) {
                            mRootView.letTargetViewFocused(9);
                        } else if (rxbusEvent.getEventType() == 10) {
                            mRootView.letTargetViewFocused(10);
                        } else if (rxbusEvent.getEventType() == 11) {
                            mRootView.letTargetViewFocused(11);
                        } else if (rxbusEvent.getEventType() == 12) {
                            mRootView.letTargetViewFocused(12);
                        } else if (rxbusEvent.getEventType() == 13) {
                            mRootView.letTargetViewFocused(13);
                        } else if (rxbusEvent.getEventType() == 14) {
                            mRootView.letTargetViewFocused(14);
                        }
                    }
                });
    }
}
