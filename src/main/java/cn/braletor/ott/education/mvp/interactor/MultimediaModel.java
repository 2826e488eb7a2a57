/*
 * Fetches what a program detail and playback screen needs: the program detail, multimedia info,
 * order prices, favourite state, favourite and like toggles, and remaining counts. Every method
 * returns an Observable built the same way: the API call, unwrapping with ServerResultFunc or
 * BmsServerResultFunc depending on the endpoint, onErrorResumeNext with HttpResultFunc, work on
 * the io scheduler and delivery on the Android main thread. Identity and service values come
 * either from static AppConstant fields or from caller arguments, and several calls mix the two.
 * Only requestDetailData post-processes its result, turning a detail with no program list into an
 * error.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.MultimediaInfoData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayerAboutCountData;
import cn.braletor.ott.education.entity.VideoLikeData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.MultimediaContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MultimediaModel extends BaseModel implements MultimediaContract.Model {
    /**
     * The literal "1" and the AppConstant values are sent together with programCode.
     * dealDetailData runs on the io thread, and its ServerException becomes a stream error.
     */
    @Override
    public Observable<DetailData> requestDetailData(String programCode) {
        return RemoteDataSource.getInstance().Apiservice().requestDetailData(AppConstant.VOD_OR_EDU_URL,
                "1", AppConstant.domainCode, AppConstant.serviceGroupCode, AppConstant.userCode,
                programCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<DetailData>())
                .map(detailData -> dealDetailData(detailData))
                .onErrorResumeNext(new HttpResultFunc<DetailData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<MultimediaInfoData> requestInfoByCode(String programCode) {
        // Only programCode is sent, and the unwrapped MultimediaInfoData is emitted without
        // further checks.
        return RemoteDataSource.getInstance().Apiservice().queryMultiMediaInfo(programCode)
                .map(new ServerResultFunc<MultimediaInfoData>())
                .onErrorResumeNext(new HttpResultFunc<MultimediaInfoData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderPricesData> requestOrderPriceList(String productCode, String programCode, String categoryCode) {
        // The last argument is "" + 0, so the string "0" is always sent in that position.
        return RemoteDataSource.getInstance().Apiservice().getOrderPricesData(AppConstant.comboCode, AppConstant.serviceGroupCode,
                productCode, programCode, categoryCode, "" + 0)
                .map(new BmsServerResultFunc<OrderPricesData>())
                .onErrorResumeNext(new HttpResultFunc<OrderPricesData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }

    @Override
    public Observable<DetailCollectStateInfo> requestIsCollection(String memberCode) {
        // The global AppConstant.memberCode goes first and the caller's memberCode argument
        // second. Keep these positions when editing.
        return RemoteDataSource.getInstance().Apiservice().getProductIsFavourite(AppConstant.memberCode, memberCode)
                .map(new BmsServerResultFunc<DetailCollectStateInfo>())
                .onErrorResumeNext(new HttpResultFunc<DetailCollectStateInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestCollectOrCancle(String memberCode, String userCode, String programCode, String videoCode, String videoName,
                                                     int videoType, int collectType, String sendId, String programName, String programType,
                                                     String resourceId, int instructionType) {
        // Arguments are reordered against this method's parameters, with programName, programType
        // and resourceId placed before videoCode, and the constant 1 inserted between collectType
        // and sendId. Edits must follow the API's parameter order, not this method's.
        return RemoteDataSource.getInstance().Apiservice().setFavouriteInfoByMember(memberCode, userCode, programCode,
                programName, programType, resourceId, videoCode, videoName, videoType, collectType, 1, sendId, instructionType)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<VideoLikeData> requestVideoLikeOrCanle(int operateType, String memberCode, String userCode, String programCode,
                                                             String programName, String programType, String resourceId,
                                                             String videoCode, String videoName, int videoType, int instructionType,
                                                             String sendId) {
        // The caller's values go in first, followed by the agent, combo and service group codes
        // from AppConstant.
        return RemoteDataSource.getInstance().Apiservice().setVideoLikeInfo(operateType, memberCode, userCode, programCode,
                programName, programType, resourceId, videoCode, videoName, videoType,
                instructionType, sendId, AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode)
                .map(new BmsServerResultFunc<VideoLikeData>())
                .onErrorResumeNext(new HttpResultFunc<VideoLikeData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PlayerAboutCountData> requestAllCount(int eduFavouriteCount, int eduNotificationCount
            , String requestProgramCode, String orderCode, String serviceComboCode, String assetsCategoryCode) {
        // Both the global AppConstant.comboCode and the caller's serviceComboCode are sent. The
        // two favourite and notification counts are passed through as given.
        return RemoteDataSource.getInstance().Apiservice().queryVideoRemainCount(eduFavouriteCount, eduNotificationCount,
                AppConstant.comboCode, requestProgramCode, orderCode, serviceComboCode, assetsCategoryCode)
                .map(new BmsServerResultFunc<PlayerAboutCountData>())
                .onErrorResumeNext(new HttpResultFunc<PlayerAboutCountData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null or empty program list throws ServerException. Otherwise, the same DetailData object
     * is returned unchanged.
     */
    private DetailData dealDetailData(DetailData detailData) {
        List<DetailData.ProgramListBean> programList = detailData.getProgramList();
        if(programList==null || programList.size()<=0){
            throw new ServerException(AppConstant.DEAL_DATA_ERROR,"播放数据异常");
        }
        return detailData;
    }
}
