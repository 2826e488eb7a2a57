/*
 * Supplies the profile page's network data: coupons by status and page, the member's VIP status, a
 * VIP course recommendation list, and logout. Each method returns a new RxJava chain from
 * RemoteDataSource's API service that unwraps the reply with a result function. Each chain also
 * hands errors to HttpResultFunc through onErrorResumeNext, runs the call on the io scheduler and
 * emits on the Android main thread. Coupon and VIP queries unwrap with BmsServerResultFunc, while
 * the course list and logout use ServerResultFunc. The two private dealData overloads turn a null
 * or empty list into a ServerException.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.MyContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 我的页面的Model层
 */
public class MyModel extends BaseModel implements MyContract.Model {

    /**
     * statusList is forwarded unchanged as a single string, and pageNum and pageSize select the
     * page of coupons.
     */
    @Override
    public Observable<CouponBean> requestCoupon(String statusList, int pageNum, int pageSize) {
        return RemoteDataSource.getInstance().Apiservice()
                .getCoupon(statusList, pageNum, pageSize)
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<MyVipData> requestMyVip() {
        return RemoteDataSource.getInstance().Apiservice()
                .getQueryMemberVip()
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<VipClassRecommenData> requestVIPCurriculumList() {
        // Requests VIP series from the VOD_OR_EDU_URL base with the service group code and a fixed
        // argument of 6 on every call.
        return RemoteDataSource.getInstance().Apiservice()
                .getVIPSeriesInfo(AppConstant.VOD_OR_EDU_URL, AppConstant.serviceGroupCode, 6)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestExitLogin(String deviceCode, String phoneCode, String state) {
        // Logout sends the caller's device, phone and state values together with
        // AppConstant.businessLine. This method changes no local state itself.
        return RemoteDataSource.getInstance().Apiservice()
                .exitLogin(deviceCode, phoneCode, state, AppConstant.businessLine)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 处理服务器带回来的数据异常
     *
     * @param playRecordData
     * @return
     */
    private List<PlayRecordData.PlayHitstorysBean> dealData(PlayRecordData playRecordData) {
        // This overload is chosen by argument type. For PlayRecordData it returns the history
        // list, throwing ServerException with DEAL_DATA_ERROR when the list is null or has size 0.
        List<PlayRecordData.PlayHitstorysBean> playHitstorys = playRecordData.getPlayHitstorys();
        if (null == playHitstorys || playHitstorys.size() <= 0) {
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "播放历史数据异常");
        }
        return playHitstorys;
    }

    /**
     * 处理服务器带回来的数据异常
     *
     * @param myCollectionNewData
     * @return
     */
    private List<MyCollectionNewData.FavoriteListBean> dealData(MyCollectionNewData myCollectionNewData) {
        // The same rule applies to collection data: a favourite list of size 0 is treated as a
        // server data error, not as an empty result.
        List<MyCollectionNewData.FavoriteListBean> favoriteList = myCollectionNewData.getFavoriteList();
        if (null == favoriteList || favoriteList.size() <= 0) {
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "收藏数据异常");
        }
        return favoriteList;
    }
}
