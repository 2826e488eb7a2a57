/*
 * Loads and edits a user's play history for a view: a paged video-history list, a paged
 * song/album-history list, single and bulk deletions, and a collect/uncollect toggle. Each request
 * comes from mModel as a stream bound to the presenter's lifecycle through bindLifecycle. Results
 * go to matching mRootView setters. Failures go to mRootView.onError, tagged with an AppConstant
 * error name so the view can tell which kind of request failed. The two list loads share
 * moviesDisposable and songDisposable: starting either one cancels whichever list request is still
 * running. Deletions and collection requests are not tracked and run independently of each other.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.PlayHistorySongData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MyPlayHistoryContract;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MyPlayHistoryPresenter extends BasePresenter<MyPlayHistoryContract.View, MyPlayHistoryContract.Model>  implements MyPlayHistoryContract.Presenter {

    /**
     * Subscription of the in-flight video-history request. It is null when none is running, is set
     * in onSubscribe, and is disposed and cleared when any new list load starts.
     */
    private Disposable moviesDisposable;
    /**
     * Subscription of the in-flight song-history request, handled the same way as
     * moviesDisposable.
     */
    private Disposable songDisposable;

    public MyPlayHistoryPresenter(MyPlayHistoryContract.View rootView, MyPlayHistoryContract.Model model) {
        super(rootView,model);
    }

    @Override
    public void getAllPlayHistory(int pageNo, int pageSize) {
        // Both subscriptions are disposed before the new request, so a slow earlier response of
        // either kind cannot overwrite the list the user just asked for. Nulling them keeps a
        // later call from disposing the same subscription again.
        if(songDisposable!=null) {
            songDisposable.dispose();
            songDisposable=null;
        }
        if(moviesDisposable!=null) {
            moviesDisposable.dispose();
            moviesDisposable=null;
        }
        mModel.requestAllPlayHistory(pageNo, pageSize)
                .as(bindLifecycle())
                .subscribe(new io.reactivex.Observer<List<PlayRecordData.PlayHitstorysBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the next list load, of either kind, can cancel this request.
                        moviesDisposable=d;
                    }

                    @Override
                    public void onNext(List<PlayRecordData.PlayHitstorysBean> bean) {
                        mRootView.setAllPlayHistory(bean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Any failure that is not already an ApiException, such as a network or
                        // parsing error, is wrapped in a new ApiException with a fixed code and
                        // message, so the view always receives one type. Both cases are then
                        // tagged CENTER_REQUEST_HISTORYDATA.
                        ApiException apiException =null;
                        if (t instanceof ApiException){
                            apiException=(ApiException) t;
                        }else {
                            apiException=new ApiException("-sssss","未知错误");
                        }
                        apiException.setErrorName(AppConstant.CENTER_REQUEST_HISTORYDATA);
                        mRootView.onError(apiException);
                    }

                    // Nothing to do here, because the list was already handed over in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * type is passed to the model query and also picks the view callback that receives the result.
     * It is final so the anonymous observer can read it.
     */
    @Override
    public void getAllSongPlayHistory(int pageNo, int pageSize,final int type) {
        if(songDisposable!=null) {
            songDisposable.dispose();
            songDisposable=null;
        }
        if(moviesDisposable!=null) {
            moviesDisposable.dispose();
            moviesDisposable=null;
        }
        mModel.requestAllSongPlayHistory(pageNo, pageSize,type)
                .as(bindLifecycle())
                .subscribe(new io.reactivex.Observer<PlayHistorySongData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        songDisposable=d;
                    }

                    @Override
                    public void onNext(PlayHistorySongData bean) {
                        // For example, type 0 goes to setAllSongPlayHistory, while type 1 or any
                        // other non-zero value goes to setAllSongSpecialPlayHistory.
                        if(type==0){
                            mRootView.setAllSongPlayHistory(bean);
                        }else{
                            mRootView.setAllSongSpecialPlayHistory(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures are wrapped the same way and carry the same error name as the
                        // video list.
                        ApiException apiException =null;
                        if (t instanceof ApiException){
                            apiException=(ApiException) t;
                        }else {
                            apiException=new ApiException("-sssss","未知错误");
                        }
                        apiException.setErrorName(AppConstant.CENTER_REQUEST_HISTORYDATA);
                        mRootView.onError(apiException);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * resourceIds is passed to the model unchanged. This uses the app's own Observer, whose onFail
     * already receives an ApiException, so no wrapping is needed.
     */
    @Override
    public void requestDelate(String resourceIds) {
        mModel.getDelete(resourceIds)
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String string) {
                        mRootView.setDeletePlayHistory(string);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.CENTER_REQUEST_ADDORCANCELHISTORY);
                        mRootView.onError(e);
                    }
                });
    }
    /**
     * Song-side deletion by album codes and type. It reports through the same setDeletePlayHistory
     * callback and error name as requestDelate, so the view handles both alike.
     */
    @Override
    public void requestSongDelate(String albumCodes,int albumType) {
        mModel.getSongDelete(albumCodes,albumType)
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String string) {
                        mRootView.setDeletePlayHistory(string);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.CENTER_REQUEST_ADDORCANCELHISTORY);
                        mRootView.onError(e);
                    }
                });
    }


    /**
     * Clears the whole history. The response string goes to setDeleteAllPlayHistory, and failures
     * are tagged CENTER_REQUEST_CANCELALLHISTORY.
     */
    @Override
    public void requestDelateAll() {
        mModel.getDeleteAll()
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String string) {
                        mRootView.setDeleteAllPlayHistory(string);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.CENTER_REQUEST_CANCELALLHISTORY);
                        mRootView.onError(e);
                    }
                });
    }

    /**
     * Song-side counterpart of requestDelateAll, filtered by albumType. It shares the same
     * callback and error name.
     */
    @Override
    public void requestSongDelateAll(int albumType) {
        mModel.getSongDeleteAll(albumType)
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String string) {
                        mRootView.setDeleteAllPlayHistory(string);
                    }
                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.CENTER_REQUEST_CANCELALLHISTORY);
                        mRootView.onError(e);
                    }
                });
    }

    /**
     * The response body is ignored on success. The view gets true when flag is 1 and false for any
     * other flag, so the caller's flag alone decides the reported state.
     */
    @Override
    public void getCollectionOrCancle(String code, int type, int flag,String title,String coursePointName,String seriesCode) {
        mModel.requestCollectOrCancle(code, type, flag,title,coursePointName,seriesCode)
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        if(1==flag){
                            mRootView.setCollectionOrCancle(true);
                        }else{
                            mRootView.setCollectionOrCancle(false);
                        }
                    }
                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.SONG_SPECIAL_COLLECT);
                        mRootView.onError(e);
                    }
                });
    }
}
