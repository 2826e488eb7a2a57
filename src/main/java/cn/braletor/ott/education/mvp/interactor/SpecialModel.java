/*
 * Loads album data for a category and child category from the remote API as one RxJava chain that
 * unwraps with ServerResultFunc, routes errors through HttpResultFunc, runs on the io scheduler
 * and delivers on the Android main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.SpecialContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SpecialModel extends BaseModel implements SpecialContract.Model {

    @Override
    public Observable<SpecialData> requestSpecialData(String categoryCode, String childCategoryCode) {
        // Matches SongSpecialModel.requestSpecialData except for the fixed number, which is 100
        // here instead of 180.
        return RemoteDataSource.getInstance().Apiservice().getSpecialData(AppConstant.VOD_OR_EDU_URL,AppConstant.memberCode,
                AppConstant.serviceGroupCode,categoryCode,childCategoryCode,100,0,AppConstant.extraInformation)
                .map(new ServerResultFunc<SpecialData>())
                .onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
