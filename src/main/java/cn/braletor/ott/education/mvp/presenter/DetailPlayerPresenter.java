/*
 * Presenter for the video detail and player screen. It passes view requests to the model, gives
 * each successful result to a matching view setter, and tags most failures with an AppConstant
 * name before calling onError. It also runs RxJava timers that wait on the io scheduler and call
 * back on the main thread. These timers auto-hide the episode selection layout, tell single from
 * double remote presses for next and previous episode, poll the try-play time, send a per-minute
 * heartbeat and delay a few UI actions. Timers held in Disposable fields are disposed before they
 * restart, so each field has at most one pending timer.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.DetailRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.entity.PlayerAboutCountData;
import cn.braletor.ott.education.entity.RemainCountData;
import cn.braletor.ott.education.entity.VideoLikeData;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.DetailPlayerContract;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DetailPlayerPresenter extends BasePresenter<DetailPlayerContract.View, DetailPlayerContract.Model> implements DetailPlayerContract.Presenter {

    // 定义控制机顶盒遥控器切换上一集、下一集按键的参数
    private boolean isLast = false;
    private int lastCount = 1;
    private boolean isNext = false;
    private int nextCount = 1;

    /**
     * Timer fields are nulled after dispose, so null means no timer is pending.
     */
    private Disposable selectionLayoutDisposable; //选集布局自动消失的订阅
    private Disposable delayChangeFullScreenPlayingDisposable;

    private Disposable checkTryPlayTimeDisposable; //试看时间查询订阅

    private Disposable preparedPlayerDisposable;
    private Disposable lastEpisodeDisposable;

    private Disposable nextEpisodeDisposable;

    /**
     * DetailPlayerPresenter构造
     *
     * @param rootView 视图View
     * @param model    model类
     */
    public DetailPlayerPresenter(DetailPlayerContract.View rootView, DetailPlayerContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void delayChangeFullScreenPlaying(boolean isDelay) {

    }

    /**
     * Failures of this request are dropped and never reach the view.
     */
    @Override
    public void getDetailPropaganda(String videoId) {
        mModel.requestDetailPropaganda(videoId)
                .as(bindLifecycle())
                .subscribe(new Observer<DetailPropagandaData>() {

                    @Override
                    public void onSuccess(DetailPropagandaData vipData) {
                        mRootView.setPropagandaData(vipData);
                    }

                    @Override
                    public void onFail(ApiException e) {
                    }
                });
    }

    @Override
    public void getPlayHistory(final int memberId, String productLepin,final int playHis,final int hisTime) {
        mModel.requestPlayHistory(memberId, productLepin,playHis,hisTime)
                .as(bindLifecycle())
                .subscribe(new Observer<PlayRecordData.PlayHitstorysBean>() {
                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.DETAIL_REQUEST_GET_HISTORY);
                        mRootView.onError(e);
                    }

                    @Override
                    public void onSuccess(PlayRecordData.PlayHitstorysBean playRecordData) {
                        mRootView.setPlayHistoryData(playRecordData);
                    }
                });
    }

    @Override
    public void getDetailData(String programCode) {
        mModel.requestDetailData(programCode)
                .as(bindLifecycle())
                .subscribe(new Observer<DetailData>() {
                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.DETAIL_REQUEST_DATA);
                        mRootView.onError(e);
                    }

                    @Override
                    public void onSuccess(DetailData detailData) {
                        mRootView.setDetailData(detailData);
                    }
                });
    }

    /**
     * Only the exact string "1" counts as collected. Any other value, including null, sets the
     * view to not collected.
     */
    @Override
    public void getIsCollection(String productLepin) {
        mModel.requestIsCollection(productLepin)
                .as(bindLifecycle())
                .subscribe(new Observer<DetailCollectStateInfo>() {
                    @Override
                    public void onSuccess(DetailCollectStateInfo responseBean) {
                        if ("1".equals(responseBean.getIsFavorite())) {
                            mRootView.setIsCollection(true);
                        } else {
                            mRootView.setIsCollection(false);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.DETAIL_REQUEST_IS_FAVORITE);
                        mRootView.onError(e);
                    }
                });
    }

    /**
     * The view gets true on any successful response, and the response body is not read.
     */
    @Override
    public void getCollectionOrCancle(String userId, String productLepin,String productCode,String videoTitle,String videoImage,int videoTime,
                                      int operation,String channel,String sing,String prodType,String subClassify
            ,int showState) {
        mModel.requestCollectOrCancle(userId, productLepin,productCode,videoTitle,videoImage,videoTime,operation,channel,sing,prodType,subClassify,showState)
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String responseBean) {
                        mRootView.setCollectionOrCancle(true);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.DETAIL_REQUEST_COLLECT);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void goVideoLikeOrCanle(int memberId, String productLepin,String channel, String sing, String prodType,String likiType,
                                   String likiCount,String operation,String timestamp,int likeState,int showState,String fatherCode) {
        mModel.requestVideoLikeOrCanle(memberId,productLepin,channel,sing,prodType,likiType,likiCount,operation,timestamp,likeState,showState,fatherCode)
                .as(bindLifecycle())
                .subscribe(new Observer<VideoLikeData>() {
                    @Override
                    public void onSuccess(VideoLikeData responseBean) {

                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }

    @Override
    public void goAllCount(int memberId, int type, String productLepin,String productCode,String channel,String sing) {
        mModel.requestAllCount(memberId, type, productLepin,productCode,channel,sing)
                .as(bindLifecycle())
                .subscribe(new Observer<PlayerAboutCountData>() {
                    @Override
                    public void onSuccess(PlayerAboutCountData responseBean) {
                        mRootView.setPlayerAboutCount(responseBean);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.REQUEST_ALL_COUNT);
                        mRootView.onError(e);
                    }
                });
    }

    /**
     * Schedules initUI 150 ms out and then delivers the prices at once, so the view always has the
     * new price data before initUI runs.
     */
    @Override
    public void getOrderPriceList(final String code, String productLepin,String memberId) {
        mModel.requestOrderPriceList(code,productLepin,memberId)
                .as(bindLifecycle())
                .subscribe(new Observer<OrderPricesData>() {
                    @Override
                    public void onSuccess(OrderPricesData responseBean) {
                        timerUI(150);
                        mRootView.setOrderPricesData(responseBean);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.ORDER_REQUEST_PRODUCT);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void getRecommendData(String programClass) {
        mModel.requestRecommendData(programClass)
                .as(bindLifecycle())
                .subscribe(new Observer<List<DetailRecommendData.ListInfoBean>>() {
                    @Override
                    public void onSuccess(List<DetailRecommendData.ListInfoBean> responseBean) {
                        mRootView.setRecommendData(responseBean);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.DETAIL_REQUEST_RECOMMEND);
                        mRootView.onError(e);
                    }
                });
    }

    /**
     * Any pending hide timer is cancelled first. Passing true starts a fresh 15 s countdown, so
     * each call while the layout is open pushes the auto-hide back. Passing false only cancels.
     */
    @Override
    public void timerSelectionLayout(boolean isShow) {
        if (selectionLayoutDisposable != null) {
            selectionLayoutDisposable.dispose();
            selectionLayoutDisposable = null;
        }
        if (isShow) {
            selectionLayoutDisposable = Flowable.timer(15, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(aLong -> mRootView.changeSelectionLayout(false), throwable -> {
                    });
        }
    }

    /**
     * Nulls the field after disposing it, so calling this again does nothing.
     */
    public void disposeChangeFullScreenPlaying() {
        if (delayChangeFullScreenPlayingDisposable != null) {
            delayChangeFullScreenPlayingDisposable.dispose();
            delayChangeFullScreenPlayingDisposable = null;
        }
    }

    /**
     * isPlayType true cancels a pending single-press timer and resets the count. It does this only
     * when a timer exists and leaves isNext as it is. Otherwise each key press runs the logic
     * below.
     */
    @Override
    public void nextSetPlay(boolean isPlayType) {
        if (isPlayType) { //重置变量值，也是重置定时器
            if (nextEpisodeDisposable != null) {
                nextCount = 1;
                nextEpisodeDisposable.dispose();
                nextEpisodeDisposable = null;
            }
            return;
        }
        // A second press inside the 250 ms window finds isNext false and nextCount 2. The view
        // then gets nextSetPlay(true) at once, and the pending single-press callback is cancelled.
        if (!isNext) { //判断计数器，如果isNext算时间未执行完
            if (nextCount == 2) { //定时器结束前已连续按键2次
                nextCount = 1; //重置计数器并取消定时器
                mRootView.nextSetPlay(true);
                if (nextEpisodeDisposable != null) {
                    nextEpisodeDisposable.dispose();
                    nextEpisodeDisposable = null;
                }
                return;
            }

        }
        // The last window has already expired, so this press starts a new sequence from a count of
        // 1.
        if (isNext) { //为true代表已经执行完毕一次了，及时初始化变量，等待下一次执行
            nextCount = 1;
        }

        if (nextEpisodeDisposable != null) { //连续点击,重置定时器，重新记时
            nextEpisodeDisposable.dispose();
            nextEpisodeDisposable = null;
        }
        // Trace: the first press moves the count from 1 to 2 and starts a 250 ms timer. If no
        // press follows, the view gets nextSetPlay(false) and isNext becomes true. If a press does
        // follow in time, the branch above handles it as a double press.
        nextCount = nextCount + 1; //计数器开始+1
        isNext = false; //下一集完毕状态flase
        nextEpisodeDisposable = Flowable.timer(250, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> {
                    // isNext is also set on error so that a failed timer does not leave the next
                    // press counted as a second press.
                    mRootView.nextSetPlay(false);
                    isNext = true;
                }, throwable -> {
                    isNext = true;
                });
    }

    /**
     * Follows the same press-counting scheme as nextSetPlay, with a 500 ms window. Only a double
     * press reaches the view. A single press only arms the timer, which marks the window as
     * expired when it fires.
     */
    @Override
    public void lastEpisodePlay() {
        // A second press within 500 ms finds lastCount 2. It calls lastEpisodePlay on the view,
        // resets the count to 1 and cancels the timer, so the next press starts a new pair.
        if (!isLast) { //判断计数器，如果isLast算时间未执行完
            if (lastCount == 2) { //定时器结束前已连续按键2次
                lastCount = 1; //重置计数器并取消定时器
                mRootView.lastEpisodePlay();
                if (lastEpisodeDisposable != null) {
                    lastEpisodeDisposable.dispose();
                    lastEpisodeDisposable = null;
                }
                return;
            }

        }
        if (isLast) { //为true代表已经执行完毕一次了，及时初始化变量，等待下一次执行
            lastCount = 1;
        }

        // Cancelling before re-arming makes the 500 ms window restart from the latest press.
        if (lastEpisodeDisposable != null) { //连续点击上一集，重置定时器，重新记时
            lastEpisodeDisposable.dispose();
            lastEpisodeDisposable = null;
        }
        lastCount = lastCount + 1; //计数器开始+1
        isLast = false; //上一集完毕状态flase
        lastEpisodeDisposable = Flowable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> isLast = true, throwable -> {
                });
    }

    /**
     * The subscription is not kept in a field, so each call schedules its own closeGuideOrder
     * callback, which cannot be cancelled from here.
     */
    @Override
    public void delayCloseGuideOrder() {
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong ->   mRootView.closeGuideOrder(), throwable -> {
                });
    }

    @Override
    public void delayOpenNewAct() {
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong ->   mRootView.setFinish(), throwable -> {
                });
    }

    /**
     * interval emits its first tick one full minute after subscribing, not right away. The
     * subscription is not stored, so every call adds another independent heartbeat stream.
     */
    @Override
    public void CIBNReportPlayPerMin() { //视频播放心跳,一分钟打一次点
        Flowable.interval(1, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(time -> mRootView.CIBNReportPlayPerMin());
    }

    /**
     * The upload is subscribed without bindLifecycle, and its outcome is ignored. setFinish runs
     * 200 ms later whether or not the upload has finished or failed.
     */
    @Override
    public void uploadHistory(String userId, String productLepin,String productCode,String videoTitle,String videoImage,String videoTime,
                              String sing,String prodType,String subClassify,int showState,float playRatio)  {
        mModel.requestPlayHistoryInfoByMember(userId,productLepin,productCode,videoTitle,videoImage,videoTime,sing,prodType,subClassify,showState,playRatio)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String montHuge) {
                    }

                    @Override
                    public void onFail(ApiException e) {
                    }
                });
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong ->   mRootView.setFinish(), throwable -> {
                });
    }

    /**
     * Only the remain count from the response is passed to the view.
     */
    @Override
    public void getScreenshot(String userId, String productLepin,String productCode,String targetType,String ppCode,String sing) {
        mModel.requestVideoSnapShotInfo(userId,productLepin,productCode,targetType,ppCode,sing)
                .as(bindLifecycle())
                .subscribe(new Observer<RemainCountData>() {
                    @Override
                    public void onSuccess(RemainCountData responseBean) {
                        mRootView.setScreenshot(responseBean.getRemainCount());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.DETAIL_VIDEO_SCREENSHOT);
                        mRootView.onError(e);
                    }
                });

    }

    @Override
    public void getSign(String userId, String productLepin,String productCode,String targetType,String ppCode,String channel,String sing) {
        mModel.requestSign(userId,productLepin,productCode,targetType,ppCode,channel,sing)
                .as(bindLifecycle())
                .subscribe(new Observer<RemainCountData>() {
                    @Override
                    public void onSuccess(RemainCountData responseBean) {
                        mRootView.setSign(responseBean.getRemainCount());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.DETAIL_VIDEO_PLAY_POINT);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void tssErrorReport(String error_code, String memo) {
        mModel.requestTssErrorReport(error_code,memo)
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String vipData) {
                        mRootView.setTssReportResult(vipData);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.DETAIL_TSS_ERR_REPORT);
                        mRootView.onError(e);
                    }
                });
    }

    /**
     * Any running poll is stopped first, so repeated starts never stack. With isStart true,
     * checkTryPlayTime runs every second, starting one second after this call. With false, polling
     * just stops.
     */
    @Override
    public void startCheckTryPlayTimeRn(boolean isStart) {
        if (checkTryPlayTimeDisposable != null) {
            checkTryPlayTimeDisposable.dispose();
            checkTryPlayTimeDisposable = null;
        }
        if (isStart) {
            checkTryPlayTimeDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(aLong -> mRootView.checkTryPlayTime(), throwable -> {
                    });
        }
    }

    @Override
    public void registeRxBus() {
        // Each bus object is cast to RxbusEvent. Only event types 0, 3, 4 and 5 trigger view
        // calls, and other types are ignored.
        RxBus.get().toFlowable().map(obj -> (RxbusEvent) obj)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(rxbusEvent -> {
                    if (rxbusEvent != null) {
                        switch (rxbusEvent.getEventType()) {
                            case 0://回到顶部
                                mRootView.letPageScrollToTop();
                                break;
                            case 3://刷新订单支付状态
                                mRootView.updateOrderState();
                                break;
                            // Types 4 and 5 share one branch: 4 shows the mask layer and 5 hides
                            // it.
                            case 4://下单蒙层展示
                            case 5://下单蒙层消失
                                boolean isShow = false;
                                if (rxbusEvent.getEventType() == 4)
                                    isShow = true;
                                mRootView.showMaskLayout(isShow);
                                break;
                        }
                    }
                });
    }

    /**
     * The delay is in milliseconds. The timer is not stored, so overlapping calls each call initUI
     * once.
     */
    @Override
    public void timerUI(int delayTime) {
        Flowable.timer(delayTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> mRootView.initUI(), throwable -> {
                });
    }

    /**
     * Restarting the stored timer means only the most recent call's hideShade fires. For example,
     * preparedPlayer(1000) followed by preparedPlayer(300) 100 ms later hides the shade once, at
     * about 400 ms.
     */
    @Override
    public void preparedPlayer(int times) {
        if (preparedPlayerDisposable != null) {
            preparedPlayerDisposable.dispose();
            preparedPlayerDisposable = null;
        }
        preparedPlayerDisposable = Flowable.timer(times, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> mRootView.hideShade(), throwable -> {
                });
    }

    @Override
    public void getPlayHistoryData(final PlayRecordData.PlayHitstorysBean playHistoryBean, final DetailData detailData, final String programCode) {
        // The program list is scanned on the io thread. The loop does not break, so with duplicate
        // program codes the last matching index wins.
        Observable.create(new ObservableOnSubscribe<PlayRecordData.PlayHitstorysBean>() {
            @Override
            public void subscribe(ObservableEmitter<PlayRecordData.PlayHitstorysBean> emitter) throws Exception {
                List<DetailData.ProgramListBean> programList = detailData.getProgramList();
                PlayRecordData.PlayHitstorysBean playerHuge = null;
                for (int index = 0; index < programList.size(); index++) {
                    // With no programCode, the episode is chosen from play history. The passed
                    // history bean is itself changed by setting its coursePoint to the matching
                    // index, which keeps its own play point.
                    if (TextUtils.isEmpty(programCode)) {
                        if (playHistoryBean != null) {
                            if (programList.get(index).getProgramCode().equals(playHistoryBean.getProgramCode())) {
                                playerHuge = playHistoryBean;
                                playHistoryBean.setCoursePoint(index);
                            }
                        }
                    } else {
                        // With an explicit programCode, a new bean starts that episode from play
                        // point "0". For example, codes [A, B, C] and programCode "C" give
                        // coursePoint 2.
                        if (programList.get(index).getProgramCode().equals(programCode)) {
                            playerHuge = new PlayRecordData.PlayHitstorysBean();
                            playerHuge.setPlayPoint("0");
                            playerHuge.setCoursePoint(index);
                        }
                    }
                }
                // When nothing matches, playerHuge is null. RxJava 2's create emitter turns a null
                // onNext into an error, so the error consumer below reports null to the view.
                emitter.onNext(playerHuge);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new Consumer<PlayRecordData.PlayHitstorysBean>() {
                    @Override
                    public void accept(PlayRecordData.PlayHitstorysBean playHistorysBean) throws Exception {
                        mRootView.setPlayHistory(playHistorysBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure, including a null program list or no match, reaches the view
                        // as a null history.
                        mRootView.setPlayHistory(null);
                    }
                });
    }
}
