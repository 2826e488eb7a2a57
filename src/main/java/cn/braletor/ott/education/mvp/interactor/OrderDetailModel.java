/*
 * Fetches the detail of one order by its order code and status, adding the member, agent, combo
 * and service group codes from AppConstant.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.OrderDetailContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderDetailModel extends BaseModel implements OrderDetailContract.Model {

    @Override
    public Observable<OrderDetailData> requestOrderDetail(String orderCode, int orderStatus) {
        // orderStatus is sent last, after the codes. The reply is unwrapped by ServerResultFunc,
        // errors go through HttpResultFunc, and the subscriber is called on the main thread.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderDetail(AppConstant.memberCode, orderCode, AppConstant.agentCode,
                        AppConstant.comboCode, AppConstant.serviceGroupCode, orderStatus)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
