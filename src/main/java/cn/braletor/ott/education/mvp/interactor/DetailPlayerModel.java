/*
 * Supplies the remote calls behind DetailPlayerContract: program detail, promo data,
 * recommendations, play history, favourite and like state, counts, prices, progress reports, sign
 * and snapshot uploads, and player error reports. Each method builds a lazy Observable that calls
 * the shared API service and converts the response with ServerResultFunc or BmsServerResultFunc.
 * Some then post-process the result with a private deal method. Any error, including a
 * ServerException thrown by those methods, goes to HttpResultFunc, and the chain subscribes on io
 * and delivers on the main thread. AppConstant fields are read when a method is called, not when
 * it is subscribed.
 */
package cn.braletor.ott.education.mvp.interactor;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.DetailRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.entity.PlayerAboutCountData;
import cn.braletor.ott.education.entity.RemainCountData;
import cn.braletor.ott.education.entity.VideoLikeData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.DetailPlayerContract;
import cn.braletor.ott.education.utils.BCryptUtil;
import cn.braletor.ott.education.utils.YkDateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class DetailPlayerModel extends BaseModel implements DetailPlayerContract.Model {

    @Override
    public Observable<DetailPropagandaData> requestDetailPropaganda(String programCode) {
        return RemoteDataSource.getInstance().Apiservice().requestDetailPropaganda(AppConstant.comboCode, programCode)
                .map(new ServerResultFunc<DetailPropagandaData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<PlayRecordData.PlayHitstorysBean> requestPlayHistory(int playType, String programCode, int pageIndex, int pageSize) {
        // Fetches play history for AppConstant.memberCode filtered by programCode; pageSize is
        // passed before pageIndex. The second map keeps only the first record, through
        // dealHistoryData.
        return RemoteDataSource.getInstance().Apiservice().getAllPlayHistorytData(AppConstant.memberCode, "", playType, "", AppConstant.serviceGroupCode, pageSize, pageIndex, programCode, "")
                .map(new ServerResultFunc<PlayRecordData>())
                .map(new Function<PlayRecordData, PlayRecordData.PlayHitstorysBean>() {
                    @Override
                    public PlayRecordData.PlayHitstorysBean apply(PlayRecordData playRecordData) throws Exception {
                        return dealHistoryData(playRecordData);
                    }
                })
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DetailData> requestDetailData(String programCode) {
        // After conversion, dealDetailData throws ServerException for a detail with no programs,
        // so the subscriber gets an error through HttpResultFunc instead of an empty detail.
        return RemoteDataSource.getInstance().Apiservice().requestDetailData(AppConstant.VOD_OR_EDU_URL, "1", AppConstant.domainCode, AppConstant.serviceGroupCode, AppConstant.userCode
                , programCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<DetailData>())
                .map(new Function<DetailData, DetailData>() {
                    @Override
                    public DetailData apply(DetailData detailData) throws Exception {
                        return dealDetailData(detailData);
                    }
                })
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DetailCollectStateInfo> requestIsCollection(String seriesCode) {
        return RemoteDataSource.getInstance().Apiservice().getProductIsFavourite(AppConstant.memberCode, seriesCode)
                .map(new BmsServerResultFunc<DetailCollectStateInfo>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestCollectOrCancle(String comboCode, String memberCode, String seriesCode, String seriesName, String programCode, int playPoint, int status, String deviceCode, String serviceGroupCode, String agentVendorCode, String content, int volumeCount) {
        // The service's argument order differs from this method's parameters. serviceGroupCode,
        // agentVendorCode and content come right after seriesCode, and a constant 1 sits between
        // status and deviceCode. Keep this mapping in step when either signature changes.
        return RemoteDataSource.getInstance().Apiservice().setFavouriteInfoByMember(comboCode, memberCode, seriesCode, serviceGroupCode, agentVendorCode, content, seriesName, programCode, playPoint, status, 1, deviceCode, volumeCount)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<VideoLikeData> requestVideoLikeOrCanle(int operType, String comboCode, String memberCode, String serviceGroupCode, String agentVendorCode, String volumeCount, String programCode, String programName, String seriesCode, int likeType, int pointTime, String seriesName) {
        // The caller's combo, member, group and vendor codes are sent. AppConstant.agentCode,
        // comboCode and serviceGroupCode are then appended as three more arguments, so both sets
        // reach the service.
        return RemoteDataSource.getInstance().Apiservice().setVideoLikeInfo(operType, comboCode, memberCode, serviceGroupCode, agentVendorCode, volumeCount, programCode, programName, seriesCode, likeType, pointTime, seriesName, AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode)
                .map(new BmsServerResultFunc<VideoLikeData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 课程、课件、点播问答数量，点赞数，是否点赞查询
     */
    @Override
    public Observable<PlayerAboutCountData> requestAllCount(int queryType, int type, String programCode, String seriesCode, String memberCode, String hasAction) {
        // Only comboCode comes from AppConstant here; queryType, type, memberCode and hasAction
        // pass through as given.
        return RemoteDataSource.getInstance().Apiservice().queryVideoRemainCount(queryType, type, AppConstant.comboCode, programCode, seriesCode, memberCode, hasAction)
                .map(new BmsServerResultFunc<PlayerAboutCountData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderPricesData> requestOrderPriceList(String comboCode, String businessCode, String type) {
        // Two combo codes are sent: AppConstant.comboCode first and the caller's comboCode third.
        // The last argument is the literal "0", whereas CouponModel's price request ends with 1.
        return RemoteDataSource.getInstance().Apiservice().getOrderPricesData(AppConstant.comboCode, AppConstant.serviceGroupCode,comboCode,businessCode, type,"0")
                .map(new BmsServerResultFunc<OrderPricesData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<DetailRecommendData.ListInfoBean>> requestRecommendData(String programCode) {
        // Requests recommendations for programCode using fixed literal arguments; the result is
        // then split into pages of six by dealRecommendData.
        return RemoteDataSource.getInstance().Apiservice().requestDetailRecommendData(AppConstant.VOD_OR_EDU_URL, AppConstant.userCode, AppConstant.serviceGroupCode, "", programCode,
                "2", "1", "100", "1", "")
                .map(new ServerResultFunc<DetailRecommendData>())
                .map(new Function<DetailRecommendData, List<DetailRecommendData.ListInfoBean>>() {
                    @Override
                    public List<DetailRecommendData.ListInfoBean> apply(DetailRecommendData detailRecommendData) throws Exception {
                        // A null or empty list makes dealRecommendData throw, so the subscriber
                        // sees an error rather than an empty list.
                        return dealRecommendData(detailRecommendData.getListInfo());
                    }
                })
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestPlayHistoryInfoByMember(String volumnCodPlayPoint, String volumnCodTime, String seriesCode, String seriesName, String programCode, String programName, String volumnCode, String volumnName, String totalDuration, int volumnCount, float playProgress) {
        String customizeCode = "";
        // customizeCode stays empty except for these two channelApp values, which send "HUAIAN".
        // Any other channel that needs that code must be added to this condition.
        if(AppConstant.channelApp.equals("edutv-huaian-class") || AppConstant.channelApp.equals("edutv-huaian-home")){
            customizeCode = "HUAIAN";
        }
        // Reports progress for AppConstant.memberCode together with the device's macAddress. The
        // play-point and time strings, totalDuration and playProgress pass through unparsed, and
        // volumnCount is followed by the literal 1.
        return RemoteDataSource.getInstance().Apiservice().addPlayHistoryInfoByMember(AppConstant.memberCode, "", "", AppConstant.comboCode, AppConstant.serviceGroupCode, "", AppConstant.macAddress, seriesCode, seriesName, programCode, programName, volumnCode, volumnName, volumnCount, 1, totalDuration, volumnCodPlayPoint, volumnCodTime, "", playProgress, customizeCode)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RemainCountData> requestSign(String playPoint, String seriesCode, String seriesName, String programCode, String programName,
                                                   String volumnCount,String pictureUrl) {
//        MediaType指定图片的格式，这里为png
        List<MultipartBody.Part> parts = new ArrayList<>();
        // The picture part is added only when a path is given, so a sign without a screenshot
        // sends just the text fields. The file is always labelled image/png whatever its format,
        // and OkHttp reads it when the body is written, not here.
        if (!TextUtils.isEmpty(pictureUrl)) {
            File file = new File(pictureUrl);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);

            // The form field is named pictureUrl1 and uses the file's own name as its filename.
            parts.add(MultipartBody.Part.createFormData("pictureUrl1", file.getName(), requestBody));
        }
        // The text fields follow. operType is always "0", and the agent, combo and service group
        // codes come from AppConstant rather than the caller.
        parts.add(MultipartBody.Part.createFormData("playPoint", playPoint));
        parts.add(MultipartBody.Part.createFormData("seriesCode", seriesCode));
        parts.add(MultipartBody.Part.createFormData("seriesName", seriesName));
        parts.add(MultipartBody.Part.createFormData("programCode", programCode));
        parts.add(MultipartBody.Part.createFormData("programName", programName));
        parts.add(MultipartBody.Part.createFormData("volumnCount", volumnCount));
        parts.add(MultipartBody.Part.createFormData("agentVendorCode", AppConstant.agentCode));
        parts.add(MultipartBody.Part.createFormData("serviceComboCode", AppConstant.comboCode));
        parts.add(MultipartBody.Part.createFormData("serviceGroupCode", AppConstant.serviceGroupCode));
        parts.add(MultipartBody.Part.createFormData("operType", "0"));
        return RemoteDataSource.getInstance().Apiservice().setVideoPlayPointInfo(parts)
                .map(new BmsServerResultFunc<RemainCountData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RemainCountData> requestVideoSnapShotInfo(String pictureUrl1, String seriesCode, String seriesName, String programCode, String programName, String volumnCount) {
//        MediaType指定图片的格式，这里为png
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Builds the same multipart form as requestSign but without playPoint. The optional
        // image/png file part comes first when a path is given.
        if (!TextUtils.isEmpty(pictureUrl1)) {
            File file = new File(pictureUrl1);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);

            parts.add(MultipartBody.Part.createFormData("pictureUrl1", file.getName(), requestBody));
        }
        parts.add(MultipartBody.Part.createFormData("seriesCode", seriesCode));
        parts.add(MultipartBody.Part.createFormData("seriesName", seriesName));
        parts.add(MultipartBody.Part.createFormData("programCode", programCode));
        parts.add(MultipartBody.Part.createFormData("programName", programName));
        parts.add(MultipartBody.Part.createFormData("agentVendorCode", AppConstant.agentCode));
        parts.add(MultipartBody.Part.createFormData("serviceComboCode", AppConstant.comboCode));
        parts.add(MultipartBody.Part.createFormData("serviceGroupCode", AppConstant.serviceGroupCode));
        parts.add(MultipartBody.Part.createFormData("operType", "0"));
        // volumnCount is appended last here, whereas requestSign adds it before the AppConstant
        // codes. The field names are the same in both forms.
        parts.add(MultipartBody.Part.createFormData("volumnCount", volumnCount));
        return RemoteDataSource.getInstance().Apiservice().setVideoSnapShotInfo(parts)
                .map(new BmsServerResultFunc<RemainCountData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestTssErrorReport(String errMsg, String playerErrCode) {

        // The JSON body carries an empty code, the device code, an error time formatted from
        // AppConstant.serverTimeCarousel, errMsg under epgPrompt, and the player's error code.
        JSONObject jsonText = new JSONObject();
        try {
            jsonText.put("code", "");
            jsonText.put("deviceCode", AppConstant.deviceCode);
            jsonText.put("errTime",YkDateUtils.getLongDate(AppConstant.serverTimeCarousel));
            jsonText.put("epgPrompt", errMsg);
            jsonText.put("playerErrCode", playerErrCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same serverTimeCarousel value feeds both errTime and this timestamp, so the two
        // agree within one report.
        String timestamp = AppConstant.serverTimeCarousel + "";
        // The sign is a BCrypt hash of a fixed prefix joined to the timestamp. gensalt supplies a
        // fresh salt on each call, so the sign differs every time, even for the same timestamp.
        String sign = BCryptUtil.hashpw("dalnotra-tss-websocket-" + timestamp, BCryptUtil.gensalt());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonText + "");

        return RemoteDataSource.getInstance().Apiservice().tssDataErrReport(sign,timestamp,body)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private List<DetailRecommendData.ListInfoBean> dealRecomData(DetailRecommendData detailRecommendData) {
        List<DetailRecommendData.ListInfoBean> listInfo = detailRecommendData.getListInfo();
        if (null != listInfo && listInfo.size() > 0) {
            return listInfo;
        } else {
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "\u64ad\u653e\u6570\u636e\u5f02\u5e38");
        }
    }

    /**
     * 处理推荐位数据，每6条为一页并标记页号
     */
    private List<DetailRecommendData.ListInfoBean> dealRecommendData(List<DetailRecommendData.ListInfoBean> listInfoBeans) {
        // A null or empty list ends the stream with a ServerException carrying DEAL_DATA_ERROR.
        if (null == listInfoBeans || listInfoBeans.size() <= 0)
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "\u8be6\u60c5\u9875\u63a8\u8350\u4f4d\u6570\u636e\u5f02\u5e38");
        List<DetailRecommendData.ListInfoBean> beans = new ArrayList<>();
        // tmpInt is the tag written on each item, and page counts the six-item groups opened so
        // far. The two always rise together.
        int tmpInt = 1;
        int page = 1;
        if (listInfoBeans.size() > 6) {
            for (int i = 0; i < listInfoBeans.size(); i++) {
                // When i reaches page * 6, a new group starts. The else branch raises the counters
                // once, which is enough because i steps by one and lands on each multiple of six.
                // For example, with 14 items, indexes 0-5 get tag 1, 6-11 get tag 2 and 12-13 get
                // tag 3.
                if (i < page * 6) {
                    DetailRecommendData.ListInfoBean listInfoBean = listInfoBeans.get(i);
                    // setTag changes the server's beans in place. The returned list holds the same
                    // objects in the same order.
                    listInfoBean.setTag(tmpInt);
                    beans.add(listInfoBean);
                } else {
                    page++;
                    tmpInt++;
                    DetailRecommendData.ListInfoBean listInfoBean = listInfoBeans.get(i);
                    listInfoBean.setTag(tmpInt);
                    beans.add(listInfoBean);
                }
            }
        } else {
            // Six or fewer items all get tag 1, the same result the loop above would give.
            for (int i = 0; i < listInfoBeans.size(); i++) {
                DetailRecommendData.ListInfoBean listInfoBean = listInfoBeans.get(i);
                listInfoBean.setTag(1);
                beans.add(listInfoBean);
            }
        }

        return beans;

    }

    private DetailData dealDetailData(DetailData detailData) {

        List<DetailData.ProgramListBean> programList = detailData.getProgramList();
        // Only the program list is checked. A null or empty list is thrown as ServerException, and
        // the other fields pass through unchecked.
        if (null == programList || programList.size() <= 0) {
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "\u64ad\u653e\u6570\u636e\u5f02\u5e38");
        }
        return detailData;
    }

    private PlayRecordData.PlayHitstorysBean dealHistoryData(PlayRecordData playRecordData) {

        List<PlayRecordData.PlayHitstorysBean> playRecordDataList = playRecordData.getPlayHitstorys();
        // A missing or empty history returns null instead of throwing. Otherwise only the first
        // record is kept and the rest are dropped.
        if (null == playRecordDataList || playRecordDataList.size() <= 0) {
            return null;
        }
        return playRecordDataList.get(0);
    }
}
