/*
 * Presents search results, recommendations and favourite toggles for the search screen. Each
 * public method asks the model for one request, binds it with bindLifecycle, and passes the result
 * or an ApiException to the view. Results go to the view as data. Failures go to it as an
 * ApiException whose error name tells the view which request failed. The general search and the
 * song search each keep their own Disposable. A repeat call of either one cancels only its own
 * earlier request, and the two do not cancel each other.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.SearchMultiRecommendData;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.SearchMultiContract;

import io.reactivex.disposables.Disposable;

public class SearchMultiPresenter extends BasePresenter<SearchMultiContract.View, SearchMultiContract.Model> implements SearchMultiContract.Presenter {

    /**
     * Handle for the general search now in flight. It is captured in onSubscribe so the next
     * getSearchData call can dispose it before it starts another.
     */
    private Disposable mDisposable;
    /**
     * Handle for the song search now in flight, kept apart from mDisposable so the two kinds of
     * search never cancel each other.
     */
    private Disposable mSongDisposable;

    public SearchMultiPresenter(SearchMultiContract.View rootView, SearchMultiContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getMultiRecommendData() {
        mModel.requestMultiRecommendData()
                .as(bindLifecycle())
                .subscribe(new Observer<SearchMultiRecommendData>() {
                    @Override
                    public void onSuccess(SearchMultiRecommendData result) {
                        mRootView.setMultiRecommendData(result);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.SEARCH_REQUEST_RECOMMEND);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void getSearchData(String tag, String family, String order, String listType, String period, int page, int size) {

        // Cancelling first keeps a slower response to an older query from overwriting results of
        // the newer one.
        if (null != mDisposable) {
            mDisposable.dispose();
            mDisposable = null;
        }

        // With an empty family no request is made at all, yet the earlier search has already been
        // disposed, so the view gets no callback for this call.
        if (!TextUtils.isEmpty(family)) {
            mModel.requestSearchData(tag, family, order, listType, period, page, size)
                    .as(bindLifecycle())
                    .subscribe(new io.reactivex.Observer<SearchResultsData>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(SearchResultsData searchResultsData) {
                            // A null or empty list is reported as a DEAL_DATA_ERROR failure rather
                            // than as an empty result. The total count is set only when there are
                            // rows to show, and it is set before the rows.
                            if (searchResultsData.getListInfo() != null && searchResultsData.getListInfo().size() > 0) {
                                mRootView.setSearchTotalCount(searchResultsData.getCount());
                                mRootView.setSearchData(searchResultsData.getListInfo());
                            } else {
                                ApiException apiException = new ApiException("00000000", AppConstant.DEAL_DATA_ERROR, AppConstant.SEARCH_REQUEST_DATA);
                                mRootView.onError(apiException);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ApiException apiException = null;
                            // Any throwable that is not an ApiException is wrapped in a fallback
                            // ApiException. The view therefore always receives the same type, and
                            // it is always tagged SEARCH_REQUEST_DATA.
                            if (e instanceof ApiException) {
                                apiException = (ApiException) e;
                            } else {
                                apiException = new ApiException("-sssss", "未知错误");
                            }
                            apiException.setErrorName(AppConstant.SEARCH_REQUEST_DATA);
                            mRootView.onError(apiException);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

    }

    @Override
    public void getSearchSongData(String tag, int page, int size) {
        if (null != mSongDisposable) {
            mSongDisposable.dispose();
            mSongDisposable = null;
        }

        // Follows the same steps as getSearchData but has no empty check: it always issues the
        // request, and its failures carry the same SEARCH_REQUEST_DATA name.
        mModel.requestSearchSongData(tag, page, size)
                .as(bindLifecycle())
                .subscribe(new io.reactivex.Observer<SearchResultsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSongDisposable = d;
                    }

                    @Override
                    public void onNext(SearchResultsData searchResultsData) {
                        if (searchResultsData.getListInfo() != null && searchResultsData.getListInfo().size() > 0) {
                            mRootView.setSearchTotalCount(searchResultsData.getCount());
                            mRootView.setSearchData(searchResultsData.getListInfo());
                        } else {
                            ApiException apiException = new ApiException("00000000", AppConstant.DEAL_DATA_ERROR, AppConstant.SEARCH_REQUEST_DATA);
                            mRootView.onError(apiException);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ApiException apiException = null;
                        if (e instanceof ApiException) {
                            apiException = (ApiException) e;
                        } else {
                            apiException = new ApiException("-sssss", "未知错误");
                        }
                        apiException.setErrorName(AppConstant.SEARCH_REQUEST_DATA);
                        mRootView.onError(apiException);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getCollectionOrCancle(String familyCode, int assetType, int way, String title, String code, String type, int position) {
        mModel.requestCollectOrCancle(familyCode, assetType, way, title, code, type)
                .as(this.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Success always reports true for the row at position, whatever way was
                        // requested.
                        mRootView.setCollectionOrCancle(true, position);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.SONG_SPECIAL_COLLECT);
                        // The view receives only the position here, not the tagged exception.
                        mRootView.onCollectError(position);
                    }
                });
    }
}
