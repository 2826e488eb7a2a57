/*
 * Issues the main screen's remote requests: home navigation, exit recommendations, member picture,
 * device report, coupon actions and VIP status. Each request is built as an Observable the same
 * way: the API call, unwrapping with ServerResultFunc or BmsServerResultFunc depending on the
 * endpoint, onErrorResumeNext with HttpResultFunc, io-thread subscription and main-thread
 * delivery. Most parameters are read from static AppConstant fields, so their values at call time
 * decide what is sent. The navigation list gains a leading entry when AppConstant.VISIBILITY_MY is
 * set. The device report sends a JSON body of device and network fields, plus a BCrypt hash tied
 * to the server time.
 */
package cn.braletor.ott.education.mvp.interactor;

import android.os.Build;
import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.entity.MainCouponData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.MainContract;
import cn.braletor.ott.education.utils.BCryptUtil;
import cn.braletor.ott.education.utils.YkDateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MainModel extends BaseModel implements MainContract.Model {
    /**
     * dealNavData runs inside the io-thread chain. Its ServerException becomes a stream error
     * handled by onErrorResumeNext.
     */
    @Override
    public Observable<List<HomeNavigationData.NavigationItemBean>> requestNavData() {
        //步骤：1、切换子线程 2、请求消息 3、请求成功-主线程返回
        return RemoteDataSource.getInstance().Apiservice()
                .getHomeNavigationInfo(AppConstant.comboCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<HomeNavigationData>())
                .map(navData -> dealNavData(navData))
                .onErrorResumeNext(new HttpResultFunc<List<HomeNavigationData.NavigationItemBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ExitRecommendData>> requestExitRecommendInfo(int type) {
        // type is passed through unchanged. With no post-processing step, an empty recommendation
        // list reaches the caller as is.
        return RemoteDataSource.getInstance().Apiservice().getOtherRecommend(type, AppConstant.comboCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<List<ExitRecommendData>>())
                .onErrorResumeNext(new HttpResultFunc<List<ExitRecommendData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the navigation and recommendation calls, this endpoint's envelope is unwrapped with
     * BmsServerResultFunc, and the result is emitted as a plain String.
     */
    @Override
    public Observable<String> requestPlatformMemberPicture() {
        return RemoteDataSource.getInstance().Apiservice()
                .getMemberPicture(AppConstant.hqhy_token, AppConstant.memberCode, AppConstant.agentCode,
                        AppConstant.comboCode, AppConstant.serviceGroupCode, AppConstant.macAddress,AppConstant.hqhy_way)
                .map(new BmsServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DeviceReportData> requestDeviceReport() {
        String softVersion = "";//渠道包后缀
        String network = "";//网络类型
        String dns = "";

        // With limit 2, "abc-def-ghi" splits into "abc" and "def-ghi", so softVersion becomes
        // everything after the first hyphen. Without a hyphen, it stays "".
        String[] split2 = AppConstant.channelApp.split("-",2);
        if(split2.length>1){
            softVersion = split2[1];
        }
        // netType 0 gives "网络断开", 1 or 2 gives "有线", and any other value, negatives included,
        // gives "wifi".
        if(AppConstant.netType==0){
            network = "网络断开";
        }else if(2==AppConstant.netType||1==AppConstant.netType){
            network = "有线";
        }else{
            network = "wifi";
        }
        // Both set gives "dns1,dns2", and only one set gives that one. The last branch is reached
        // only when dns1 is set and dns2 is empty. If both are empty, dns takes dns2's value as it
        // is.
        if(!TextUtils.isEmpty(AppConstant.dns1) && !TextUtils.isEmpty(AppConstant.dns2)){
            dns = AppConstant.dns1+","+AppConstant.dns2;
        }else if(TextUtils.isEmpty(AppConstant.dns1)){
            dns = AppConstant.dns2;
        }else if(TextUtils.isEmpty(AppConstant.dns2)){
            dns = AppConstant.dns1;
        }
        JSONObject jsonObject = new JSONObject();
        // A failing put is printed and skipped. The request still goes out with whatever fields
        // were added before the failure.
        try {
            jsonObject.put("code",AppConstant.deviceCode);
            jsonObject.put("userCode",AppConstant.userCode);
            jsonObject.put("memberCode",AppConstant.memberCode);
            jsonObject.put("externalUserCode",AppConstant.externalUserCode);
            jsonObject.put("tenantKey",AppConstant.SAAS_TENAT);
            jsonObject.put("businessLine",AppConstant.businessLine);
            jsonObject.put("comboCode",AppConstant.comboCode);
            jsonObject.put("serviceGroupCode",AppConstant.serviceGroupCode);
            jsonObject.put("agentCode",AppConstant.agentCode);
            // Joins three parts with underscores. For example, versionName "1.0", patch 5 and
            // suffix "tv" give "1.0_5_tv", while an empty suffix leaves a trailing underscore,
            // "1.0_5_".
            jsonObject.put("softVersion",AppConstant.versionName + "_" + AppConstant.recentlyPatchVersion+"_"+softVersion);
            jsonObject.put("deviceVersion", Build.VERSION.RELEASE);
            jsonObject.put("deviceModel",Build.MODEL);
            jsonObject.put("deviceId",AppConstant.deviceId);
            jsonObject.put("totalMem",AppConstant.totalMemory);
            jsonObject.put("freeMem",AppConstant.availableMemory);
            jsonObject.put("network",network);
            jsonObject.put("intranetIP",AppConstant.phoneIP);
            jsonObject.put("publicIP",AppConstant.outerNetIP);
            jsonObject.put("dns",dns);
            jsonObject.put("wiredMac",AppConstant.macAddress);
            jsonObject.put("wirelessMac",AppConstant.wirelessMac);
            jsonObject.put("netTime", YkDateUtils.getLongDate(AppConstant.serverTimeCarousel));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // The server time as decimal text is used twice: hashed after a fixed prefix, and sent as
        // its own parameter next to the hash.
        String time = AppConstant.serverTimeCarousel+"";
        String decode222 = "REPORT_KEY_PLACEHOLDER-"+time;
        // A fresh salt on every call means the hash differs between requests even for the same
        // time value.
        String salt = BCryptUtil.gensalt();
        String password = BCryptUtil.hashpw(decode222, salt);
        return RemoteDataSource.getInstance().Apiservice().deviceReport(password,time,body)
                .map(new ServerResultFunc<DeviceReportData>())
                .onErrorResumeNext(new HttpResultFunc<DeviceReportData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<MainCouponData> requestMainCouponData(int action, String memberCode, String userCode,String sendCode) {
        // requestMainCouponDataLQ builds this exact body. The difference is the endpoint and the
        // unwrapper: this method uses BmsServerResultFunc into MainCouponData.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action",action);
            jsonObject.put("businessLine",AppConstant.businessLine);
            jsonObject.put("agentVendorCode",AppConstant.agentCode);
            jsonObject.put("serviceComboCode",AppConstant.comboCode);
            jsonObject.put("serviceGroupCode",AppConstant.serviceGroupCode);
            jsonObject.put("memberCode",memberCode);
            jsonObject.put("userCode",userCode);
            jsonObject.put("sendCode",sendCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        return RemoteDataSource.getInstance().Apiservice().getOperateCouponInfo(body)
                .map(new BmsServerResultFunc<MainCouponData>())
                .onErrorResumeNext(new HttpResultFunc<MainCouponData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestMainCouponDataLQ(int action, String memberCode, String userCode, String sendCode) {
        // Same fields as requestMainCouponData, but the result is unwrapped with ServerResultFunc
        // and emitted as a String.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action",action);
            jsonObject.put("businessLine",AppConstant.businessLine);
            jsonObject.put("agentVendorCode",AppConstant.agentCode);
            jsonObject.put("serviceComboCode",AppConstant.comboCode);
            jsonObject.put("serviceGroupCode",AppConstant.serviceGroupCode);
            jsonObject.put("memberCode",memberCode);
            jsonObject.put("userCode",userCode);
            jsonObject.put("sendCode",sendCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        return RemoteDataSource.getInstance().Apiservice().getLQOperateCouponInfo(body)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<MyVipData> requestMyVip() {
        // The type argument of BmsServerResultFunc is inferred as MyVipData from the return type.
        // No parameters are sent with this call.
        return RemoteDataSource.getInstance().Apiservice()
                .getQueryMemberVip()
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<MyVipData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Null or empty navigation data becomes a ServerException. Otherwise, the list from
     * getNavigationItem is returned, possibly with one entry inserted.
     */
    private List<HomeNavigationData.NavigationItemBean> dealNavData(HomeNavigationData homeNavigationData) {
        List<HomeNavigationData.NavigationItemBean> navigationItem = homeNavigationData.getNavigationItem();
        if(navigationItem==null || navigationItem.size()<=0){
            throw new ServerException(AppConstant.DEAL_DATA_ERROR,"导航栏数据异常");
        }
        if(AppConstant.VISIBILITY_MY) {
            // When VISIBILITY_MY is true, a text entry "我的" with action OPEN_PROGRAM_LIST is
            // placed at index 0. This shifts every server entry by one, so five server items
            // become six.
            HomeNavigationData.NavigationItemBean tempBean = new HomeNavigationData.NavigationItemBean();
            tempBean.setName("我的");
            tempBean.setShowType("TEXT");
            //跳转
            tempBean.setAction("OPEN_PROGRAM_LIST");
            navigationItem.add(0, tempBean);
        }
        return navigationItem;
    }
}
