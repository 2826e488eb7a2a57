/*
 * Requests playback details, order pricing and play-history reporting from the remote API for the
 * song player, each as an RxJava chain that unwraps the server result, runs on the io scheduler
 * and delivers on the Android main thread, with errors routed through HttpResultFunc. Detail data
 * goes through dealDetailData, which turns a missing or empty program list into a ServerException
 * inside the map step so subscribers receive it as an error.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.SongPlayerContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 播放控制接口
 */
public class SongPlayerModel extends BaseModel implements SongPlayerContract.Model {

    @Override
    public Observable<DetailData> requestDetailData(String productCode) {
        // Fixed arguments such as "1" and extraInformation are passed as given, and the response
        // must pass dealDetailData before it is emitted.
        return RemoteDataSource.getInstance().Apiservice().requestDetailData(AppConstant.VOD_OR_EDU_URL,"1",
                AppConstant.domainCode,AppConstant.serviceGroupCode,AppConstant.userCode,productCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<DetailData>()).map(data -> dealDetailData(data))
                .onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderPricesData> requestOrderPriceList(String relatedCode, String subCode, String mixCode) {
        // Pricing is keyed by relatedCode, subCode and mixCode with a fixed "0" as the last
        // argument, and is unwrapped with BmsServerResultFunc.
        return RemoteDataSource.getInstance().Apiservice().getOrderPricesData(AppConstant.comboCode,AppConstant.serviceGroupCode,relatedCode,subCode,mixCode,"0")
                .map(new BmsServerResultFunc<OrderPricesData>())
                .onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestPlayHistory(int type, String programCode, String programName, String playTime) {
        // Reports a play event; the String result is emitted after BmsServerResultFunc unwrapping.
        return RemoteDataSource.getInstance().Apiservice().getSongPlayHistory(AppConstant.agentCode,AppConstant.comboCode,AppConstant.serviceGroupCode,type,programCode,programName,playTime)
                .map(new BmsServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 处理详情数据
     */
    private DetailData dealDetailData(DetailData detailData){
        // Only the program list is checked; the rest of DetailData is returned untouched.
        List<DetailData.ProgramListBean> data = detailData.getProgramList();
        if (data == null || data.size() <= 0){
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "播放数据异常");
        }
        return detailData;
    }

    @Override
    public Observable<String> requestPlayUrl() {
        return null;
    }
}
