/*
 * Loads and deletes the user's favourites: one list for general collections and one for song
 * collections split by asset type. The two list loads subscribe with RxJava's own Observer so that
 * onSubscribe can store each Disposable. Every load first disposes both stored handles, so only
 * the latest list request of either kind can deliver to the view. Delete calls use the project's
 * Observer with onSuccess/onFail and are not cancelled by list loads. Every failure reaches the
 * view as an ApiException named with an AppConstant key.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.entity.SongCollectionData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.MyCollectionContract;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class MyCollectionPresenter extends BasePresenter<MyCollectionContract.View, MyCollectionContract.Model> implements MyCollectionContract.Presenter {
    /**
     * Handles of the in-flight general and song list requests; they are set in onSubscribe and
     * disposed and nulled at the start of each list load.
     */
    private Disposable moviesDisposable,songDisposable;
    public MyCollectionPresenter(MyCollectionContract.View rootView, MyCollectionContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getAllCollection(int page, int pageSize, long userid) {
        // Both handles are cleared, not only this kind's, so switching from songs to general
        // favourites cancels the pending song page and its late response cannot overwrite the new
        // list.
        if (songDisposable != null){
            songDisposable.dispose();
            songDisposable = null;
        }
        if (moviesDisposable != null){
            moviesDisposable.dispose();
            moviesDisposable = null;
        }
        mModel.requestAllCollection(page, pageSize, userid).as(bindLifecycle()).subscribe(new Observer<List<MyCollectionNewData.FavoriteListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the handle so the next list load of either kind can cancel this
                        // request.
                        moviesDisposable = d;
                    }

                    @Override
                    public void onNext(List<MyCollectionNewData.FavoriteListBean> myCollectionData) {
                        mRootView.setAllCollection(myCollectionData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors that are not an ApiException are wrapped in a new ApiException
                        // with a fixed code and message, so the view always receives that type;
                        // both kinds of list load use CENTER_REQUEST_COLLECTDATA.
                        ApiException ex = (e instanceof ApiException) ? (ApiException) e :  new ApiException("-sssss","未知错误");
                        ex.setErrorName(AppConstant.CENTER_REQUEST_COLLECTDATA);
                        mRootView.onError(ex);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    @Override
    public void getAllSongCollection(int page, int pageSize, int assetType) {
        // Same cancel-both step as getAllCollection, here before a song request.
        if (songDisposable != null){
            songDisposable.dispose();
            songDisposable = null;
        }
        if (moviesDisposable != null){
            moviesDisposable.dispose();
            moviesDisposable = null;
        }
        mModel.requestAllSongCollection(page, pageSize, assetType).as(bindLifecycle()).subscribe(new Observer<SongCollectionData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        songDisposable = d;
                    }

                    @Override
                    public void onNext(SongCollectionData songCollectionData) {
                        // assetType 0 routes to the plain song list; any other value, for example
                        // 1, goes to setAllSongSpecialCollection, using the value captured from
                        // this call.
                        if (assetType == 0){
                            mRootView.setAllSongCollection(songCollectionData);
                        }else {
                            mRootView.setAllSongSpecialCollection(songCollectionData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ApiException ex = (e instanceof ApiException) ? (ApiException) e :  new ApiException("-sssss","未知错误");
                        ex.setErrorName(AppConstant.CENTER_REQUEST_COLLECTDATA);
                        mRootView.onError(ex);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    @Override
    public void requestDelate(String integer) {
        // Fully qualified because the simple name Observer refers to RxJava's interface in this
        // file; this class exposes onSuccess/onFail instead.
        mModel.getDelete(integer).as(bindLifecycle()).subscribe(new cn.braletor.ott.education.http.manager.Observer<String>() {
            @Override
            public void onSuccess(String s) {
                mRootView.setDeleteCollection(s);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.CENTER_REQUEST_ADDORCANCELCOLLECT);
                mRootView.onError(e);
            }
        });
    }
    @Override
    public void requestSongDelate(String integer,int asset) {
        // Song deletes report through the same setDeleteCollection and
        // CENTER_REQUEST_ADDORCANCELCOLLECT as general deletes, so the callback alone does not
        // tell them apart; asset goes to the model unchanged.
        mModel.getSongDelete(integer,asset).as(bindLifecycle()).subscribe(new cn.braletor.ott.education.http.manager.Observer<String>() {
            @Override
            public void onSuccess(String s) {
                mRootView.setDeleteCollection(s);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.CENTER_REQUEST_ADDORCANCELCOLLECT);
                mRootView.onError(e);
            }
        });
    }
    @Override
    public void requestDelateAll() {
        // On success the server's string goes to setDeleteAllCollection; failures are named
        // CENTER_REQUEST_CANCELALLCOLLECT.
        mModel.getDeleteAll().as(bindLifecycle()).subscribe(new cn.braletor.ott.education.http.manager.Observer<String>() {
            @Override
            public void onSuccess(String s) {
                mRootView.setDeleteAllCollection(s);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.CENTER_REQUEST_CANCELALLCOLLECT);
                mRootView.onError(e);
            }
        });
    }
    @Override
    public void requestSongDelateAll(int asset) {
        // Shares its callback and error name with requestDelateAll; only the asset argument
        // differs.
        mModel.getSongDeleteAll(asset).as(bindLifecycle()).subscribe(new cn.braletor.ott.education.http.manager.Observer<String>() {
            @Override
            public void onSuccess(String s) {
                mRootView.setDeleteAllCollection(s);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.CENTER_REQUEST_CANCELALLCOLLECT);
                mRootView.onError(e);
            }
        });
    }
}
