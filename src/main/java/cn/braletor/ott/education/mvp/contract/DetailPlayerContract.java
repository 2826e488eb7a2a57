/*
 * MVP contract for the video detail and player page. It covers detail, propaganda,
 * recommendations, prices, collection state, history, likes, counts, screenshot and signing
 * requests, plus player timing steps. Network-backed Presenter calls have a Model method that
 * returns an RxJava Observable, and their outcome can reach the View only through its setters or
 * onError. Many Presenter calls, such as the timer, delay and episode methods, have no Model
 * method; several share a name or argument with a View method, e.g. nextSetPlay(boolean) and
 * lastEpisodePlay on both sides. Where a Model result type differs from what the View accepts, the
 * Presenter has to convert it.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.DetailRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.entity.PlayerAboutCountData;
import cn.braletor.ott.education.entity.RemainCountData;
import cn.braletor.ott.education.entity.VideoLikeData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface DetailPlayerContract {

    /**
     * Every method returns void, so results come back only through View callbacks.
     */
    interface Presenter extends IPresenter {


        void getDetailData(String videoId);

        void getDetailPropaganda(String videoId);

        void getRecommendData(String videoId);

        void getOrderPriceList(String videoId, String albumId, String userId);

        void getIsCollection(String userId);

        void getPlayHistory(int offset, String userId, int lengthSize, int videoId);

        /**
         * getScreenshot and getSign take the same six identifiers, and getSign adds st. Both map
         * to Model requests that emit RemainCountData, while the View gets a bare int through
         * setScreenshot and setSign.
         */
        void getScreenshot(String albumId, String videoId, String sourceId, String userId, String collectionId, String token);

        void getSign(String albumId, String videoId, String sourceId, String userId, String collectionId, String token, String st);

        /**
         * There are twelve positional arguments of mixed String and int. Here albumId is an int,
         * but it is a String in the other detail calls, so call sites must follow this exact order
         * and these types.
         */
        void goVideoLikeOrCanle(int canleView, String videoId, String likeCode, String countryCode, String sourceId, String actionSource, String userId, String uuid, String exclusiveContent, int likeId, int albumId, String platform);

        void timerUI(int changeIndex);

        /**
         * The boolean has the same name and type as the parameter of View.changeSelectionLayout.
         */
        void timerSelectionLayout(boolean show);

        void CIBNReportPlayPerMin();

        /**
         * Takes an already fetched history record together with DetailData instead of starting a
         * request. The View's setPlayHistoryData takes only the record.
         */
        void getPlayHistoryData(PlayRecordData.PlayHitstorysBean recordData, DetailData detailData, String videoId);

        void preparedPlayer(int changeIndex);

        void delayChangeFullScreenPlaying(boolean showGuide_order);

        void nextSetPlay(boolean value);

        void lastEpisodePlay();

        void tssErrorReport(String errorCode, String url);

        /**
         * Parameters match Model.requestPlayHistoryInfoByMember one for one. playTime fills the
         * last float slot, which is named value on the Model side.
         */
        void uploadHistory(String deviceSn, String userId, String albumId, String videoId, String sourceId, String token, String platformId, String uuId, String likeSN, int videoType, float playTime);

        void registeRxBus();

        void delayOpenNewAct();

        void delayCloseGuideOrder();

        void goAllCount(int passdData, int canleView, String userId, String barrageRemind, String barrageTitle, String barrageValue);

        void startCheckTryPlayTimeRn(boolean show_fullscreen_guide);

        /**
         * Same twelve parameters, in the same order, as Model.requestCollectOrCancle. That request
         * emits a String, while View.setCollectionOrCancle receives a boolean.
         */
        void getCollectionOrCancle(String deviceSn, String userId, String albumId, String videoId, String sourceId, int type, int statusType, String platformId, String coverUrl, String videoTitle, String likeSN, int isCollection);

    }

    interface Model extends IModel {
        Observable<DetailData> requestDetailData(String albumId);

        Observable<DetailPropagandaData> requestDetailPropaganda(String albumId);

        Observable<List<DetailRecommendData.ListInfoBean>> requestRecommendData(String albumId);

        /**
         * The first argument is named position here, while the Presenter's getOrderPriceList
         * passes videoId in that slot.
         */
        Observable<OrderPricesData> requestOrderPriceList(String position, String albumId, String userId);

        /**
         * Emits DetailCollectStateInfo, but View.setIsCollection accepts only a boolean.
         */
        Observable<DetailCollectStateInfo> requestIsCollection(String userId);

        Observable<PlayRecordData.PlayHitstorysBean> requestPlayHistory(int offset, String userId, int lengthSize, int videoId);

        /**
         * Same twelve parameters, in the same order, as Presenter.goVideoLikeOrCanle. No View
         * method takes VideoLikeData.
         */
        Observable<VideoLikeData> requestVideoLikeOrCanle(int canleView, String videoId, String likeCode, String countryCode, String sourceId, String actionSource, String userId, String uuid, String exclusiveContent, int likeId, int albumId, String platform);

        Observable<RemainCountData> requestVideoSnapShotInfo(String albumId, String videoId, String sourceId, String userId, String collectionId, String token);

        Observable<RemainCountData> requestSign(String albumId, String videoId, String sourceId, String userId, String collectionId, String token, String st);

        Observable<String> requestCollectOrCancle(String deviceSn, String userId, String albumId, String videoId, String sourceId, int type, int statusType, String platformId, String coverUrl, String videoTitle, String likeSN, int isCollection);

        /**
         * Takes albumId and videoId, while Presenter.tssErrorReport is given errorCode and url,
         * and View.setTssReportResult receives a url.
         */
        Observable<String> requestTssErrorReport(String albumId, String videoId);

        Observable<String> requestPlayHistoryInfoByMember(String deviceSn, String userId, String albumId, String videoId, String sourceId, String token, String platformId, String uuId, String likeSN, int videoType, float value);

        /**
         * Emits the PlayerAboutCountData that View.setPlayerAboutCount takes. Its six arguments
         * mirror Presenter.goAllCount.
         */
        Observable<PlayerAboutCountData> requestAllCount(int passdData, int canleView, String userId, String barrageRemind, String barrageTitle, String barrageValue);
    }

    interface View extends IView {


        void setDetailData(DetailData detailData);

        /**
         * This is the only failure callback the View declares.
         */
        void onError(ApiException msg);

        void setIsCollection(boolean is_collection);

        void setOrderPricesData(OrderPricesData data);

        void setPlayerAboutCount(PlayerAboutCountData data);


        void setPropagandaData(DetailPropagandaData detailPropagandaData);

        /**
         * setSign and setScreenshot receive an int instead of the RemainCountData that both Model
         * requests emit.
         */
        void setSign(int passdData);

        void setScreenshot(int passdData);

        void setRecommendData(List<DetailRecommendData.ListInfoBean> list);

        void setPlayHistory(PlayRecordData.PlayHitstorysBean recordData);

        void changeSelectionLayout(boolean show);


        void CIBNReportPlayPerMin();

        void setPlayHistoryData(PlayRecordData.PlayHitstorysBean recordData);

        void closeGuideOrder();

        void changeFullScreenPlayingAndShowSelection();

        void showMaskLayout(boolean checkingAuth);

        void initUI();

        void hideShade();

        void nextSetPlay(boolean value);

        void updateOrderState();

        void lastEpisodePlay();

        void setCollectionOrCancle(boolean value);

        void setTssReportResult(String url);

        void setFinish();

        void letPageScrollToTop();

        void checkTryPlayTime();
    }
}
