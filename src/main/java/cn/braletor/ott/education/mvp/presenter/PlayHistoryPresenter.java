/*
 * Loads the user's play history from the server and keeps a local database copy for use when a
 * request fails. A successful load replaces the whole cached table with the received list on the
 * io scheduler and passes the list to the view. A failed load reads the cache instead and shows it
 * in reverse row order, or reports the original error when the cache is empty. A single delete
 * goes only to the server, while delete-all clears the cache first and then calls the server.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.PlayHistoryContract;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.PlayRecordInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryPresenter extends BasePresenter<PlayHistoryContract.View,PlayHistoryContract.Model> implements PlayHistoryContract.Presenter {

    public PlayHistoryPresenter(PlayHistoryContract.View view,
                                PlayHistoryContract.Model model) {
        super(view, model);
    }

    @Override
    public void getAllPlayHistory(int page,int pageSize) {
        // Each successful page replaces the whole cache, so after page 2 loads, the cache holds
        // only page 2's items.
        mModel.requestAllPlayHistory(page,pageSize).as(bindLifecycle()).subscribe(new Observer<List<PlayRecordData.PlayHitstorysBean>>() {
            @Override
            public void onSuccess(List<PlayRecordData.PlayHitstorysBean> list) {
                setDBPlayHistoryData(list);
                ((PlayHistoryContract.View)mRootView).setAllPlayHistory(list);
            }

            @Override
            public void onFail(ApiException e) {
                // The error name is set before the fallback, so it travels with the exception if
                // the cache turns out to be empty.
                e.setErrorName(AppConstant.CENTER_REQUEST_HISTORYDATA);
                setNodataPlayHistory(e);
            }
        });
    }

    /**
     * Rewrites the cache to mirror list. deleteAll runs first, then one PlayRecordInfo per bean is
     * built from picture URL, product code and series name in that constructor order, and the
     * batch is inserted together. This stream is not bound to the view lifecycle the way the
     * network calls are.
     */
    private void setDBPlayHistoryData(List<PlayRecordData.PlayHitstorysBean> list){
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                DaoManager.getInstance().deleteAll(PlayRecordInfo.class);
                List<PlayRecordInfo> infoList = new ArrayList<>();
                for (int i=0;i<list.size();i++){
                    PlayRecordData.PlayHitstorysBean bean = list.get(i);
                    String pictureUrl = bean.getPictureUrl();
                    String productCode = bean.getProductCode();
                    String seriesName = bean.getSeriesName();
                    PlayRecordInfo info = new PlayRecordInfo(pictureUrl,productCode,seriesName);
                    infoList.add(info);
                }

                DaoManager.getInstance().insertMultPlayRecordInfo(infoList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Fallback for a failed load, run on the io scheduler. A null or empty cache signals the
     * original exception e as the stream error rather than emitting an empty list.
     */
    private void setNodataPlayHistory(ApiException e){
        Observable.create(new ObservableOnSubscribe<List<PlayRecordData.PlayHitstorysBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PlayRecordData.PlayHitstorysBean>> emitter) throws Exception {
                List<PlayRecordInfo> list = DaoManager.getInstance().queryPlayRecordInfo();
                if (list == null || list.size() == 0){
                    emitter.onError(e);
                }else {
                    List<PlayRecordData.PlayHitstorysBean> playHitstorysBeans = new ArrayList<>();
                    // Rows are read last to first, so a cache holding A, B, C reaches the view as
                    // C, B, A. The stored product name goes back into seriesName, which is where
                    // setDBPlayHistoryData took it from.
                    for (int i=list.size()-1;i>=0;i--){
                        PlayRecordInfo info = list.get(i);
                        PlayRecordData.PlayHitstorysBean bean = new PlayRecordData.PlayHitstorysBean();
                        bean.setSeriesName(info.getProductName());
                        bean.setPictureUrl(info.getPicUrl());
                        bean.setProductCode(info.getProductCode());
                        playHitstorysBeans.add(bean);
                    }
                    emitter.onNext(playHitstorysBeans);
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PlayRecordData.PlayHitstorysBean>>() {
                    @Override
                    public void onSuccess(List<PlayRecordData.PlayHitstorysBean> list) {
                        ((PlayHistoryContract.View)mRootView).setAllPlayHistory(list);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        ((PlayHistoryContract.View)mRootView).onError(e);
                    }
                });
    }

    @Override
    public void requestDelate(String userID, String accessToken, String productType, String seriesType, String productCode, String deleteMark) {
        // Deletes one entry on the server only; the local cache keeps that entry until the next
        // successful load.
        mModel.getDelete(userID,accessToken,productType,seriesType,productCode,deleteMark).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                ((PlayHistoryContract.View)mRootView).setDeletePlayHistory(s);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.CENTER_REQUEST_ADDORCANCELHISTORY);
                ((PlayHistoryContract.View)mRootView).onError(e);
            }
        });
    }

    @Override
    public void requestDelateAll(String userID, String accessToken, String productType, String productCode, String seriesName) {
        // The cache is cleared on the calling thread before the request, so it stays empty even if
        // the server call fails.
        DaoManager.getInstance().deleteAll(PlayRecordInfo.class);
        mModel.getDeleteAll(userID,accessToken,productType,productCode,seriesName).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                ((PlayHistoryContract.View)mRootView).setDeleteAllPlayHistory(s);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.CENTER_REQUEST_CANCELALLHISTORY);
                ((PlayHistoryContract.View)mRootView).onError(e);
            }
        });
    }
}
