/*
 * Loads the detail and price data for the player screen, saves play history and sends progress
 * ticks. Starting a new detail load cancels both the previous detail load and any pending price
 * load. As a result, an earlier item's data cannot arrive after the player has switched to a new
 * item. Detail and price failures are normalised to an ApiException and tagged before they reach
 * the view. A ticker that restarts on each call makes the view update its progress once a second.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.SongPlayerContract;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SongPlayerPresenter extends BasePresenter<SongPlayerContract.View, SongPlayerContract.Model> implements SongPlayerContract.Presenter {

    private Disposable urlDisposable;
    /**
     * Set in onSubscribe of the detail request and disposed by the next getDetailData call.
     */
    private Disposable detailDisposable;
    /**
     * Handle for the price request. Both getOrderPriceList and getDetailData dispose it, so a
     * price response is always for the latest item.
     */
    private Disposable authDisposable;
    /**
     * Handle for the progress ticker, so a restart does not leave two tickers running.
     */
    private Disposable seekBarDisposable;

    public SongPlayerPresenter(SongPlayerContract.View rootView, SongPlayerContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getDetailData(String code) {

        if (null != detailDisposable) {
            detailDisposable.dispose();
            detailDisposable = null;
        }

        // The price request of the earlier item is cancelled as well, because its result would
        // belong to the item being replaced.
        if (null != authDisposable) {
            authDisposable.dispose();
            authDisposable = null;
        }

        mModel.requestDetailData(code)
                .as(bindLifecycle())
                .subscribe(new Observer<DetailData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        detailDisposable = d;
                    }

                    @Override
                    public void onNext(DetailData detailData) {
                        mRootView.setDetailData(detailData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ApiException apiException = null;
                        if (e instanceof ApiException) {
                            apiException = (ApiException) e;
                        } else {
                            // A throwable that is not an ApiException becomes a fallback
                            // ApiException, so the view always receives the same type.
                            apiException = new ApiException("-sssss", "未知错误");
                        }
                        apiException.setErrorName(AppConstant.DETAIL_REQUEST_DATA);
                        mRootView.onError(apiException);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getOrderPriceList(String id, String pid, String channelCode) {
        if (null != authDisposable) {
            authDisposable.dispose();
            authDisposable = null;
        }

        mModel.requestOrderPriceList(id, pid, channelCode)
                .as(bindLifecycle())
                .subscribe(new Observer<OrderPricesData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        authDisposable = d;
                    }

                    @Override
                    public void onNext(OrderPricesData orderPricesData) {
                        mRootView.setOrderPricesData(orderPricesData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ApiException apiException = null;
                        if (e instanceof ApiException) {
                            apiException = (ApiException) e;
                        } else {
                            apiException = new ApiException("-sssss", "未知错误");
                        }
                        // Price failures are tagged ORDER_REQUEST_PRODUCT, so the view can tell
                        // them apart from detail failures.
                        apiException.setErrorName(AppConstant.ORDER_REQUEST_PRODUCT);
                        mRootView.onError(apiException);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void setPlayHistory(int way, String code, String title, String coverUrl) {
        // Neither outcome is acted on, so success and failure of the history save look the same to
        // the caller.
        mModel.requestPlayHistory(way, code, title, coverUrl)
                .subscribe(new cn.braletor.ott.education.http.manager.Observer<String>() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }

    @Override
    public void startSeekBarTimer() {

        if (null != seekBarDisposable) {
            seekBarDisposable.dispose();
            seekBarDisposable = null;
        }

        // Ticks at once and then every second, delivered on the main thread. The first progress
        // update therefore happens on the call itself, not one second later.
        seekBarDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mRootView.autoUpdateProgress();
                    }
                });
    }
}
