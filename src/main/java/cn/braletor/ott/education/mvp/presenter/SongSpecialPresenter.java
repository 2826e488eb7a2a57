/*
 * Loads the data for a song-special page: favourite state, pricing and the special's contents. It
 * also toggles favourites and saves play history. Three load flags sit between the loaders and the
 * view: the view's initUI runs only when the favourite, pricing and contents loads have all
 * finished, whether each one succeeded or failed. Calls that pass isUpdata true clear their flag,
 * so refreshing data after the first load does not start the view's initialisation again.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.SongSpecialContract;

public class SongSpecialPresenter extends BasePresenter<SongSpecialContract.View, SongSpecialContract.Model> implements SongSpecialContract.Presenter {

    /**
     * Set when getIsCollection finishes with isUpdata false, and cleared when it finishes with
     * isUpdata true.
     */
    private boolean collectLoadOver = false;
    /**
     * Handled the same way by goPkgPricing.
     */
    private boolean authLoadOver = false;
    /**
     * Set on any completion of getSpecialData and never cleared.
     */
    private boolean specialLoadOver = false;

    public SongSpecialPresenter(SongSpecialContract.View rootView, SongSpecialContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getCollectionOrCancle(String familyCode, int way, int flag, String title, String code, String type) {

        mModel.requestCollectOrCancle(familyCode, way, flag, title, code, type)
                .as(this.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // When way is 0 the result goes to setListCollectionOrCancle, otherwise to
                        // setCollectionOrCancle. A flag of 0 reports false and any other flag
                        // reports true, so way 0 with flag 1 gives
                        // setListCollectionOrCancle(true).
                        if (way == 0) {
                            if (flag == 0) {
                                //取消收藏
                                mRootView.setListCollectionOrCancle(false);
                            } else {
                                //收藏
                                mRootView.setListCollectionOrCancle(true);
                            }
                        } else {
                            if (flag == 0) {
                                //取消收藏
                                mRootView.setCollectionOrCancle(false);
                            } else {
                                //收藏
                                mRootView.setCollectionOrCancle(true);
                            }
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.SONG_SPECIAL_COLLECT);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void getIsCollection(String id, boolean isUpdata) {
        mModel.requestIsCollection(id)
                .as(bindLifecycle())
                .subscribe(new Observer<DetailCollectStateInfo>() {
                    @Override
                    public void onSuccess(DetailCollectStateInfo result) {
                        // Only the exact string "1" counts as favourited. A null value or any
                        // other value is reported as false.
                        if ("1".equals(result.getIsFavorite())) {
                            mRootView.setIsCollection(true, isUpdata);
                        } else {
                            mRootView.setIsCollection(false, isUpdata);
                        }
                        // Example: the first load passes isUpdata false, so the flag becomes true
                        // and initUI may fire. A refresh passes true, so the flag becomes false
                        // and the gate stays closed until a call with false completes.
                        collectLoadOver = !isUpdata;
                        initUI();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.SONG_SPECIAL_ISCOLLECT);
                        mRootView.onError(e);
                        collectLoadOver = !isUpdata;
                        initUI();
                    }
                });
    }

    @Override
    public void getSpecialData(String id, String type) {
        mModel.requestSpecialData(id, type)
                .as(bindLifecycle())
                .subscribe(new Observer<SpecialData>() {
                    @Override
                    public void onSuccess(SpecialData result) {
                        // A null or empty list is reported as an error with SONG_SPECIAL_DATA as
                        // its name. The load still counts as finished, so initUI can run even when
                        // the contents failed.
                        if (result.getListInfo() != null && result.getListInfo().size() > 0) {
                            mRootView.setSpecialData(result);
                        } else {
                            ApiException apiException = new ApiException(AppConstant.DEAL_DATA_ERROR, "", AppConstant.SONG_SPECIAL_DATA);
                            mRootView.onError(apiException);
                        }
                        specialLoadOver = true;
                        initUI();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.SONG_SPECIAL_DATA);
                        mRootView.onError(e);
                        specialLoadOver = true;
                        initUI();
                    }
                });
    }

    @Override
    public void goPkgPricing(String id, boolean isUpdata) {
        mModel.requestPkgPricing(id)
                .as(bindLifecycle())
                .subscribe(new Observer<OrderPricesData>() {
                    @Override
                    public void onSuccess(OrderPricesData result) {
                        mRootView.resultPkgPricing(result, isUpdata);
                        // The same isUpdata rule as getIsCollection applies here, and the failure
                        // branch follows it as well.
                        authLoadOver = !isUpdata;
                        initUI();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.SONG_SPECIAL_AUTH);
                        mRootView.onError(e);
                        authLoadOver = !isUpdata;
                        initUI();
                    }
                });
    }

    @Override
    public void setPlayHistory(int way, String code, String title, String coverUrl) {
        mModel.requestPlayHistory(way, code, title, coverUrl)
                .as(this.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }

    /**
     * Public and callable at any time. While all three flags stay true, every further completion
     * that leaves them true calls the view's initUI again.
     */
    public void initUI() {
        if (collectLoadOver && authLoadOver && specialLoadOver) {
            mRootView.initUI();
        }
    }
}
