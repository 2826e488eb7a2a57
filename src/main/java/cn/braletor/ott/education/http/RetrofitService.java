/*
 * Declares the Retrofit contract the app uses to reach its back-end services: each abstract method
 * maps to one HTTP GET or POST, and Retrofit turns the arguments into path segments, query
 * parameters, headers or a request body. Every method carries a static url_name header (oms, vod,
 * ums, bms, ccms, crm, wms, dmt, report, tss or ding) that matches the service prefix at the start
 * of its path, and some also add url_code:0000. Most payloads come back wrapped in BaseEntity or
 * BmsBaseEntity around a typed body. Several methods share one endpoint and differ only in extra
 * parameters or in the type the response is parsed into. The Observable return types require an
 * RxJava call adapter registered on the Retrofit instance that creates this interface.
 */
package cn.braletor.ott.education.http;

import cn.braletor.ott.education.base.BaseEntity;
import cn.braletor.ott.education.base.BmsBaseEntity;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.entity.AppConfigData;
import cn.braletor.ott.education.entity.BoxLoginData;
import cn.braletor.ott.education.entity.CarouseThreeData;
import cn.braletor.ott.education.entity.CarouselChannelData;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.entity.ClassUpRuleData;
import cn.braletor.ott.education.entity.CodeData;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.DebugStatusData;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.DetailRecommendData;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.entity.DingResoportData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.InitData;
import cn.braletor.ott.education.entity.IsRecivedBirthdayCoupon;
import cn.braletor.ott.education.entity.ListCateGoryData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.entity.ListTagData;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.entity.MainCouponData;
import cn.braletor.ott.education.entity.MultimediaInfoData;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.entity.MyOrderBean;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.entity.OrderAllPricesData;
import cn.braletor.ott.education.entity.OrderCreateActivityData;
import cn.braletor.ott.education.entity.OrderCreateOrderData;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.entity.OrderListData;
import cn.braletor.ott.education.entity.OrderPricesCouponData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.entity.PhotoAlbumData;
import cn.braletor.ott.education.entity.PlayHistorySongData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.entity.PlayerAboutCountData;
import cn.braletor.ott.education.entity.ProtocolData;
import cn.braletor.ott.education.entity.QueryoOrReceiveCouponData;
import cn.braletor.ott.education.entity.RemainCountData;
import cn.braletor.ott.education.entity.SearchEverybodyData;
import cn.braletor.ott.education.entity.SearchHotData;
import cn.braletor.ott.education.entity.SearchMultiRecommendData;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.entity.ServerInfo;
import cn.braletor.ott.education.entity.SongCollectionData;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.entity.StudentData;
import cn.braletor.ott.education.entity.TssConfigData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.entity.VideoLikeData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.entity.WallPaperData;
import cn.braletor.ott.education.entity.WallPaperInfoBean;
import cn.braletor.ott.education.tinker.bean.HotFixBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RetrofitService {
    String vodPath = "edu_api";
    String umsPath = "ums_api";
    String bmsPath = "bms_api";

    /**
     * Both static headers travel with the request as ordinary header lines. The path is fixed
     * under oms_api and does not use the vodPath substitution.
     */
    @GET("oms_api/serviceGroup!getNavigationInfo")
    @Headers({"url_name:oms", "url_code:0000"})
    Observable<BaseEntity<HomeNavigationData>> getHomeNavigationInfo(@Query("serviceComboCode") String serviceComboCode, @Query("extraInformation") String extraInformation);

    /**
     * pageLimit is an int and is always present, for example pageLimit=10. userCode or
     * serviceGroupCode passed as null are omitted, and the server then sees only the keys that
     * remain.
     */
    @GET("{vodPath}/commodityList!searchTop")
    @Headers({"url_name:vod"})
    Observable<BaseEntity<SearchEverybodyData>> getSearchEverybody(@Path("vodPath") String vodPath,
                                                                   @Query("userCode") String userCode,
                                                                   @Query("serviceGroupCode") String serviceGroupCode,
                                                                   @Query("pageLimit") int pageLimit);

    /**
     * The server sees the annotation strings, not the Java parameter names. Filters such as year,
     * areaCode or contentType can be passed as null to leave them out. Retrofit percent-encodes
     * keyword, so callers pass raw text, and a space or & stays inside the value.
     */
    @GET("{vodPath}/commodityList!getCommodityListBySerach")
    @Headers({"url_name:vod"})
    Observable<BaseEntity<SearchResultsData>> getSearchData(@Path("vodPath") String vodPath,
                                                            @Query("userCode") String userCode,
                                                            @Query("serviceGroupCode") String serviceGroupCode,
                                                            @Query("property") String property,
                                                            @Query("keyword") String keyword,
                                                            @Query("year") String year,
                                                            @Query("areaCode") String areaCode,
                                                            @Query("contentType") String contentType,
                                                            @Query("pageLimit") int pageLimit,
                                                            @Query("pageNum") int pageNum);

    /**
     * Parses into the same SearchResultsData as getSearchData, so both searches can share result
     * handling. This one takes only keyword plus paging and has no property, year, area or
     * content-type filters.
     */
    @GET("{vodPath}/commodityList!searchSong?")
    @Headers({"url_name:vod"})
    Observable<BaseEntity<SearchResultsData>> getSearchSongData(@Path("vodPath") String vodPath,
                                                                @Query("userCode") String userCode,
                                                                @Query("serviceGroupCode") String serviceGroupCode,
                                                                @Query("keyword") String keyword,
                                                                @Query("pageLimit") int pageLimit,
                                                                @Query("pageNum") int pageNum);

    /**
     * Addressed directly under oms_api. comboCode and modelName are its only inputs.
     */
    @GET("oms_api/detail/page/config/get")
    @Headers({"url_name:oms"})
    Observable<BaseEntity<DetailPropagandaData>> requestDetailPropaganda(@Query("comboCode") String comboCode, @Query("modelName") String modelName);

    /**
     * cache is typed as a String, not a boolean, so whatever text the caller supplies goes out
     * after encoding. Like getHomeNavigationInfo, it adds url_code:0000 alongside url_name:vod.
     */
    @GET("{vodPath}/seriesInfo!getSeriesInfoByCode")
    @Headers({"url_name:vod", "url_code:0000"})
    Observable<BaseEntity<DetailData>> requestDetailData(@Path("vodPath") String vodPath,
                                                         @Query("cache") String cache,
                                                         @Query("domainCodes") String domainCodes,
                                                         @Query("serviceGroupCode") String serviceGroupCode,
                                                         @Query("userCode") String userCode,
                                                         @Query("productCode") String productCode,
                                                         @Query("extraInformation") String extraInformation);

    /**
     * Unlike most paging methods here, pageLimit and pageNum are Strings, so callers format them
     * (String.valueOf(12) gives pageLimit=12), and a null omits them instead of forcing a number.
     */
    @GET("{vodPath}/commodityList!getRecommendList")
    @Headers({"url_name:vod"})
    Observable<BaseEntity<DetailRecommendData>> requestDetailRecommendData(@Path("vodPath") String vodPath,
                                                                           @Query("userCode") String userCode,
                                                                           @Query("serviceGroupCode") String serviceGroupCode,
                                                                           @Query("packageCode") String packageCode,
                                                                           @Query("productCode") String productCode,
                                                                           @Query("commodityType") String commodityType,
                                                                           @Query("recommendType") String recommendType,
                                                                           @Query("pageLimit") String pageLimit,
                                                                           @Query("pageNum") String pageNum,
                                                                           @Query("extraInformation") String extraInformation);

    /**
     * A v1 segment follows the substituted prefix, so "edu_api" yields
     * edu_api/v1/seriesList!education. topics, values and mustKey are each one query string, and
     * any joining of several values must happen before the call.
     */
    @GET("{vodPath}/v1/seriesList!education?")
    @Headers("url_name:vod")
    Observable<BaseEntity<SearchResultsData>> getSearchTagsResult(@Path("vodPath") String vodPath,
                                                                  @Query("serviceGroupCode") String serviceGroupCode,
                                                                  @Query("userCode") String userCode,
                                                                  @Query("topics") String topics,
                                                                  @Query("values") String values,
                                                                  @Query("mustKey") String mustKey,
                                                                  @Query("pageLimit") int pageLimit,
                                                                  @Query("pageNum") int pageNum);

    /**
     * The paging key here is limit, not pageLimit. Because it is an int, it is always included.
     */
    @GET("{vodPath}/recommend!getVIPSeriesInfo")
    @Headers("url_name:vod")
    Observable<BaseEntity<VipClassRecommenData>> getVIPSeriesInfo(@Path("vodPath") String vodPath,
                                                                  @Query("serviceGroupCode") String serviceGroupCode,
                                                                  @Query("limit") int limit);


    //主页 - 推荐内容
    @GET("oms_api/recommend5/info")
    @Headers("url_name:oms")
    Observable<BaseEntity<HomeRecommendData>> getHomeRecommendInfo(@Query("comboCode") String uuid,
                                                                   @Query("navItemCode") String code,
                                                                   @Query("extraInformation") String extraInfo);

    //搜索 - 热门推荐
    @GET("oms_api/recommend/box")
    @Headers("url_name:oms")
    Observable<BaseEntity<List<SearchHotData>>> getSearchHot(@Query("boxType") int boxType,
                                                             @Query("comboCode") String comboCode);

    /**
     * Passing a null memberCode sends the request with comboCode alone.
     */
    @GET("oms_api/recommend/search")
    @Headers("url_name:oms")
    Observable<BaseEntity<SearchMultiRecommendData>> getSearchMultiRecommend(@Query("comboCode") String comboCode,
                                                                             @Query("memberCode") String memberCode);

    //查询登录状态
    @GET("ums_api/member/tv/isLogin")
    @Headers("url_name:ums")
    Observable<BaseEntity<LoginData>> getSanFangLoginState(@Query("mac") String mac,
                                                           @Query("registeTime") String registeTime,
                                                           @Query("businessLine") String businessLine);

    //注销APP
    @GET("ums_api/member/tv/logout")
    @Headers("url_name:ums")
    Observable<BaseEntity<String>> exitLogin(@Query("mac") String mac,
                                             @Query("registeTime") String registeTime, @Query("externalUserId") String userId, @Query("businessLine") String businessLine);

    @POST("ums_api/member/box/login")
    @Headers({"url_name:ums", "url_code:0000"})
    Observable<BaseEntity<BoxLoginData>> boxLogin(@Query("businessLine") String businessLine,
                                                  @Query("externalId") String externalId,
                                                  @Query("agentVendorCode") String agentVendorCode,
                                                  @Query("serviceComboCode") String serviceComboCode,
                                                  @Query("serviceGroupCode") String serviceGroupCode,
                                                  @Query("sign") String sign);


    //设备MAC鉴权
    @GET("oms_api/device!deviceAuth")
    @Headers({"url_name:oms", "url_code:0000"})
    Observable<BaseEntity<String>> deviceAuth(@Query("mac") String mac,
                                               @Query("externalUserCode") String UUID,
                                               @Query("agentCode") String agentCode,
                                               @Query("comboCode") String comboCode,
                                               @Query("extraInformation") String extraInfo);

    //设备初始化
    @GET("oms_api/device!deviceInit")
    @Headers({"url_name:oms", "url_code:0000"})
    Observable<BaseEntity<InitData>> deviceInit(@Query("mac") String mac,
                                              @Query("externalUserCode") String UUID,
                                              @Query("agentCode") String agentCode,
                                              @Query("comboCode") String comboCode,
                                              @Query("extraInformation") String extraInfo);

    /**
     * Takes the same five query keys and parses the same InitData payload as deviceInit, but
     * addresses oms_api/device/init instead of the device!deviceInit form. The Java parameter
     * named UUID goes out under the key externalUserCode.
     */
    @GET("oms_api/device/init")
    @Headers({"url_name:oms", "url_code:0000"})
    Observable<BaseEntity<InitData>> deviceInitN(@Query("mac") String mac,
                                               @Query("externalUserCode") String UUID,
                                               @Query("agentCode") String agentCode,
                                               @Query("comboCode") String comboCode,
                                               @Query("extraInformation") String extraInfo);

    //获取IM服务器信息
    @GET("oms_api/device!imServer")
    @Headers({"url_name:oms"})
    Observable<BaseEntity<ServerInfo>> getImServerInfo(@Query("userCode") String userCode,
                                                              @Query("comboCode") String comboCode,
                                                              @Query("extraInformation") String extraInfo);

    /**
     * Parses into BmsBaseEntity rather than BaseEntity. payType is an int and always sent, while
     * any of the eight String values can be dropped by passing null.
     */
    @GET("bms_api/order!createActivityOrder")
    @Headers({"url_name:bms"})
    Observable<BmsBaseEntity<OrderCreateActivityData>> createActivityOrder(
            @Query("memberCode") String memberCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("assetCode") String assetCode,
            @Query("priceCode") String priceCode,
            @Query("payType") int payType,
            @Query("externalUserId") String externalUserId,
            @Query("spKey") String spKey,
            @Query("contentType") String contentType,
            @Query("seriesCode") String seriesCode
    );


    //获取轮播频道
    @GET("cbms_api/channelApi/getData")
    @Headers({"url_name:wms", "url_code:0000"})
    Observable<BaseEntity<ArrayList<CarouselChannelData>>> getCarouselChannels(@Query("code") String code);


    /**
     * registeType is an int and is always present, whereas registeTime is a String the caller
     * formats.
     */
    @GET("ums_api/member/obtainLoginUrl")
    @Headers({"url_name:ums"})
    Observable<BaseEntity<String>> getLoginUrl(@Query("agentVendorCode") String agentVendorCode,
                                               @Query("serviceComboCode") String serviceComboCode,
                                               @Query("serviceGroupCode") String serviceGroupCode,
                                               @Query("mac") String mac,
                                               @Query("registeType") int registeType,
                                               @Query("registeTime") String registeTime,
                                               @Query("businessLine") String businessLine);


    /**
     * Shares ums_api/member/phone/login with getVerifyCodeStudent. This variant sends no
     * memberCode, so pick the method whose query set the server should receive.
     */
    @GET("ums_api/member/phone/login")
    @Headers({"url_name:ums"})
    Observable<BaseEntity<String>> getVerifyCode(@Query("agentVendorCode") String agentVendorCode,
                                                 @Query("serviceComboCode") String serviceComboCode,
                                                 @Query("serviceGroupCode") String serviceGroupCode,
                                                 @Query("phoneNum") String phoneNum,
                                                 @Query("mac") String mac,
                                                 @Query("registeTime") String registeTime,
                                                 @Query("businessLine") String businessLine);

    /**
     * Identical to getVerifyCode except for an extra memberCode placed before businessLine. Query
     * keys appear in the URL in parameter order.
     */
    @GET("ums_api/member/phone/login")
    @Headers({"url_name:ums"})
    Observable<BaseEntity<String>> getVerifyCodeStudent(@Query("agentVendorCode") String agentVendorCode,
                                                 @Query("serviceComboCode") String serviceComboCode,
                                                 @Query("serviceGroupCode") String serviceGroupCode,
                                                 @Query("phoneNum") String phoneNum,
                                                 @Query("mac") String mac,
                                                 @Query("registeTime") String registeTime,
                                                 @Query("memberCode") String memberCode,
                                                 @Query("businessLine") String businessLine);

    /**
     * Uses the same phone/verify endpoint as getPhoneLoginVerify but sends memberCode and reads
     * the payload as a plain String.
     */
    @GET("ums_api/member/phone/verify")
    @Headers({"url_name:ums"})
    Observable<BaseEntity<String>> getPhoneLoginVerifyMemberCode(@Query("agentVendorCode") String agentVendorCode,
                                                              @Query("serviceComboCode") String serviceComboCode,
                                                              @Query("serviceGroupCode") String serviceGroupCode,
                                                              @Query("phoneNum") String phoneNum,
                                                              @Query("verifyCode") String verifyCode,
                                                              @Query("mac") String mac,
                                                              @Query("registeTime") String registeTime,
                                                              @Query("memberCode") String memberCode,
                                                              @Query("businessLine") String businessLine);

    /**
     * Uses the same URL as getPhoneLoginVerifyMemberCode but sends an int version instead of
     * memberCode and parses the payload into LoginData. Editing one method's path does not affect
     * the other.
     */
    @GET("ums_api/member/phone/verify")
    @Headers({"url_name:ums"})
    Observable<BaseEntity<LoginData>> getPhoneLoginVerify(@Query("agentVendorCode") String agentVendorCode,
                                                              @Query("serviceComboCode") String serviceComboCode,
                                                              @Query("serviceGroupCode") String serviceGroupCode,
                                                              @Query("phoneNum") String phoneNum,
                                                              @Query("verifyCode") String verifyCode,
                                                              @Query("mac") String mac,
                                                              @Query("registeTime") String registeTime,
                                                              @Query("businessLine") String businessLine,@Query("version") int version);

    @POST("oms_api/device!dingding")
    @Headers({ "url_name:oms", "Content-Type:application/text;charset=utf-8" })
    Observable<BaseEntity<String>> dingDing(@Body RequestBody requestBody);


    /**
     * Combines four query values with a raw body. The declared Content-Type overrides the body's
     * media type, as in dingDing.
     */
    @POST("oms_api/device!apklog?")
    @Headers({"url_name:oms", "Content-Type:application/text;charset=utf-8"})
    Observable<BaseEntity<String>> apkLog(@Query("mac") String mac, @Query("userCode") String userCode, @Query("comboCode" ) String comboCode, @Query("extraInformation" ) String extraInformation, @Body RequestBody requestBody);


    /**
     * isSend is a boolean and is written as true or false in the query. paramSign is sent as
     * given. The result is a list even for a single activation.
     */
    @GET("ccms_api/api/card/activate")
    @Headers({"url_name:ccms"})
    Observable<BaseEntity<List<ActivateData>>> getActivate(
            @Query("code") String code,
            @Query("activateCode") String activateCode,
            @Query("memberCode") String memberCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("commodityCode") String commodityCode,
            @Query("policyCode") String policyCode,
            @Query("isSend") boolean isSend,
            @Query("paramSign") String paramSign);


    /**
     * Takes four String queries, and any of them passed as null is left out.
     */
    @GET("ccms_api/api/card/verification")
    @Headers({"url_name:ccms"})
    Observable<BaseEntity<VerificationData>> getVerification(
            @Query("code") String code,
            @Query("activateCode") String activateCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("paramSign") String paramSign);

    /**
     * Hits the same getOrderList endpoint with the same eight keys in the same order as
     * getOrderList. Only the parsed payload differs: UserOrdersData here, OrderListData there.
     */
    @GET("bms_api/member/getOrderList")
    @Headers({"url_name:bms"})
    Observable<BaseEntity<UserOrdersData>> getUserAllOrder(
            @Query("memberCode") String memberCode,
            @Query("agentVendorCode") String agentVendorCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("orderType") int orderType,
            @Query("pageLimit") int pageLimit,
            @Query("pageNum") int pageNum,
            @Query("source") int source
    );

    /**
     * Mirrors getUserAllOrder key for key, so a change to one query set usually belongs in both.
     */
    @GET("bms_api/member/getOrderList")
    @Headers("url_name:bms")
    Observable<BaseEntity<OrderListData>> getOrderList(
            @Query("memberCode") String memberCode,
            @Query("agentVendorCode") String agentVendorCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("orderType") int orderType,
            @Query("pageLimit") int pageLimit,
            @Query("pageNum") int pageNum,
            @Query("source") int source);

    /**
     * The user token goes in the Authorization header on each call, and a null token makes
     * Retrofit send no Authorization header.
     */
    @GET("bms_api/member/queryMemberOrderInfo")
    @Headers("url_name:bms")
    Observable<BmsBaseEntity<MyOrderBean>> queryMemberOrderInfo(@Header("Authorization") String userToken);


    /**
     * orderStatus is an int and is always sent. The method also carries url_code:0000.
     */
    @GET("bms_api/member/getOrderDetail")
    @Headers({"url_name:bms", "url_code:0000"})
    Observable<BaseEntity<OrderDetailData>> getOrderDetail(@Query("memberCode") String memberCode,
                                                           @Query("orderCode") String orderCode,
                                                           @Query("agentVendorCode") String agentVendorCode,
                                                           @Query("serviceComboCode") String serviceComboCode,
                                                           @Query("serviceGroupCode") String serviceGroupCode,
                                                           @Query("orderStatus") int orderStatus);

    /**
     * assetCodes and policyCodes are each one string. hasAuth is an int here but a String in
     * getOrderPricesData, so a value shared between the two needs conversion.
     */
    @GET("bms_api/price/getProductPricingBatch")
    @Headers({"url_name:bms", "url_code:0000"})
    Observable<BmsBaseEntity<OrderPricesCouponData>> getOrderPricesCouponData(@Query("serviceComboCode") String serviceComboCode,
                                                                              @Query("serviceGroupCode") String serviceGroupCode,
                                                                              @Query("assetCodes") String assetCodes,
                                                                              @Query("policyCodes") String policyCodes,
                                                                              @Query("hasAuth") int hasAuth);

    /**
     * The path uses the price!getProductPricing form, while getOrderPricesCouponData uses the
     * price/getProductPricingBatch form. hasAuth passed as null is omitted.
     */
    @GET("bms_api/price!getProductPricing")
    @Headers({"url_name:bms", "url_code:0000"})
    Observable<BmsBaseEntity<OrderPricesData>> getOrderPricesData(@Query("serviceComboCode") String serviceComboCode,
                                                                  @Query("serviceGroupCode") String serviceGroupCode,
                                                                  @Query("productCode") String productCode,
                                                                  @Query("authCode") String authCode,
                                                                  @Query("memberCode") String memberCode,
                                                                  @Query("hasAuth") String hasAuth);

    /**
     * Reuses OrderPricesData as its payload. Note that serviceGroupCode comes before
     * serviceComboCode in this signature.
     */
    @GET("bms_api/price!getAllAssetPrices")
    @Headers("url_name:bms")
    Observable<BmsBaseEntity<OrderPricesData>> getAllAssetPrices(@Query("serviceGroupCode") String serviceGroupCode,
                                                                 @Query("serviceComboCode") String serviceComboCode);


    /**
     * All twelve inputs are Strings, including price and requestTime, so number and time
     * formatting is up to the caller. A missing optional such as couponCode can be passed as null
     * and is simply absent from the URL.
     */
    @GET("bms_api/member/createPreOrder")
    @Headers("url_name:bms")
    Observable<BaseEntity<OrderCreateOrderData>> createPreOrder(
                                                                @Query("productCode") String productCode,
                                                                @Query("memberCode") String memberCode,
                                                                @Query("agentVendorCode") String agentVendorCode,
                                                                @Query("serviceComboCode") String serviceComboCode,
                                                                @Query("serviceGroupCode") String serviceGroupCode,
                                                                @Query("vendorPolicyCode") String vendorPolicyCode,
                                                                @Query("price") String price,
                                                                @Query("source") String source,
                                                                @Query("seriesCode") String seriesCode,
                                                                @Query("requestTime") String requestTime,
                                                                @Query("couponCode") String couponCode,
                                                                @Query("couponDictionaryCode") String couponDictionaryCode);

    /**
     * Identifies the order by preOrderCode, the same key that getOrderResult and
     * getOrderResultCycle query by, together with memberCode.
     */
    @GET("bms_api/member/deletePreOrderByCode")
    @Headers("url_name:bms")
    Observable<BaseEntity<String>> getCancleOrder(@Query("memberCode") String memberCode,
                                                  @Query("preOrderCode") String preOrderCode);


    /**
     * queryType is a String that is passed through unchanged.
     */
    @GET("bms_api/member/getPayResult")
    @Headers("url_name:bms")
    Observable<BaseEntity<OrderResultData>> getOrderResult(@Query("memberCode") String memberCode,
                                                           @Query("preOrderCode") String preOrderCode,
                                                           @Query("queryType") String queryType);


    /**
     * Parses the same OrderResultData as getOrderResult but calls a separate endpoint and takes no
     * queryType.
     */
    @GET("bms_api/member/getPayResultCycle")
    @Headers("url_name:bms")
    Observable<BaseEntity<OrderResultData>> getOrderResultCycle(@Query("memberCode") String memberCode,
                                                           @Query("preOrderCode") String preOrderCode);


    /**
     * The key is orderCode, not preOrderCode as in the other order-result calls.
     */
    @GET("bms_api/member/createFreeOrder")
    @Headers("url_name:bms")
    Observable<BaseEntity<String>> createFreeOrder(@Query("orderCode") String orderCode);


    /**
     * The payload is a list of categories for one service group.
     */
    @GET("{vodPath}/category!getCategoryList")
    @Headers({"url_name:vod", "url_code:0000"})
    Observable<BaseEntity<List<ListCateGoryData>>> getCategory(@Path("vodPath") String vodPath, @Query("serviceGroupCode") String serviceGroupCode);


    /**
     * Narrows to one parent through categoryCode. It carries url_code:0000 like getCategory.
     */
    @GET("{vodPath}/category!getChildCategory")
    @Headers({"url_name:vod", "url_code:0000"})
    Observable<BaseEntity<List<ChildCategoryData>>> getChildCategory(@Path("vodPath") String vodPath, @Query("serviceGroupCode") String serviceGroupCode, @Query("categoryCode") String categoryCode);


    /**
     * The category key is named catCode on the wire, not categoryCode.
     */
    @GET("{vodPath}/tagInfo!getTagList")
    @Headers({"url_name:vod"})
    Observable<BaseEntity<List<ListTagData>>> getTagListData(@Path("vodPath") String vodPath, @Query("serviceGroupCode") String serviceGroupCode, @Query("catCode") String catCode);


    /**
     * Paging here uses the key pageNumber (not pageNum), and both paging values are Strings.
     */
    @GET("{vodPath}/category!getCategoryTreeSeries")
    @Headers({"url_name:vod"})
    Observable<BaseEntity<ListData>> getListData(@Path("vodPath") String vodPath,
                                                 @Query("serviceGroupCode") String serviceGroupCode,
                                                 @Query("memberCode") String memberCode,
                                                 @Query("categoryCode") String categoryCode,
                                                 @Query("pageNumber") String pageNumber,
                                                 @Query("pageLimit") String pageLimit);


    /**
     * Mixes String filters with int paging. pageLimit and pageNum are always sent, while assetType
     * and extraInformation can be omitted by passing null.
     */
    @GET("{vodPath}/packageInfo!getPackageInfoByCode")
    @Headers({"url_name:vod", "url_code:0000"})
    Observable<BaseEntity<SpecialData>> getSpecialData(@Path("vodPath") String vodPath, @Query("userCode") String userCode, @Query("serviceGroupCode") String serviceGroupCode,
                                                       @Query("packageCode") String packageCode, @Query("assetType") String assetType, @Query("pageLimit") int pageLimit,
                                                       @Query("pageNum") int pageNum, @Query("extraInformation") String extraInformation);

    /**
     * Calls the same oms_api/recommend/box endpoint as getSearchHot, with boxType choosing the
     * box. It adds extraInformation and parses the list elements as ExitRecommendData.
     */
    @GET("oms_api/recommend/box")
    @Headers("url_name:oms")
    Observable<BaseEntity<List<ExitRecommendData>>> getOtherRecommend(@Query("boxType") int boxType,
                                                                      @Query("comboCode") String comboCode,
                                                                      @Query("extraInformation") String extraInformation);

    /**
     * Returns a BmsBaseEntity. spKey is passed alongside userCode.
     */
    @GET("bms_api/price!getUserProductAll")
    @Headers("url_name:bms")
    Observable<BmsBaseEntity<OrderAllPricesData>> requestUserIsOrder(@Query("serviceComboCode") String serviceComboCode,
                                                                    @Query("userCode") String userCode,
                                                                    @Query("spKey") String spKey);


    /**
     * isAll is an int and is always present. packageCodes is one string for all requested
     * packages.
     */
    @GET("{vodPath}/assetList!getPackageList")
    @Headers({"url_name:vod"})
    Observable<BaseEntity<ListData>> getPackageList(@Path("vodPath") String vodPath,
                                                    @Query("serviceGroupCode") String serviceGroupCode,
                                                    @Query("packageCodes") String packageCodes,
                                                    @Query("pageLimit") int pageLimit,
                                                    @Query("pageNum") int pageNum,
                                                    @Query("isAll") int isAll);




    /**
     * The path starts with cbms_api, but the header value is wms. The key SCCode is sent with
     * exactly this capitalisation, and time is a caller-formatted String.
     */
    @GET("cbms_api/rotationApi/getData")
    @Headers("url_name:wms")
    Observable<BaseEntity<ArrayList<CarouseThreeData>>> getRotationData(@Query("code") String code,
                                                                        @Query("SCCode") String SCCode,
                                                                        @Query("time") String time);

    /**
     * Reads paged song play history. A method with the same name but a different argument list,
     * declared below, writes history instead.
     */
    @GET("crm_api/ksong/getPlayHistory")
    @Headers("url_name:crm")
    Observable<BmsBaseEntity<PlayHistorySongData>> getSongPlayHistory(@Query("serviceGroupCode") String serviceGroupCode,
                                                                      @Query("agentVendorCode") String agentVendorCode,
                                                                      @Query("serviceComboCode") String serviceComboCode,
                                                                      @Query("assetType") int assetType,
                                                                      @Query("pageLimit") int pageLimit,
                                                                      @Query("pageNum") int pageNum);


    /**
     * Same six parameters as getSongPlayHistory in the same order, but it reads the favourites
     * list.
     */
    @GET("crm_api/ksong/getFavourite")
    @Headers("url_name:crm")
    Observable<BmsBaseEntity<SongCollectionData>> getFaovourite(@Query("serviceGroupCode") String serviceGroupCode,
                                                                @Query("agentVendorCode") String agentVendorCode,
                                                                @Query("serviceComboCode") String serviceComboCode,
                                                                @Query("assetType") int assetType,
                                                                @Query("pageLimit") int pageLimit,
                                                                @Query("pageNum") int pageNum);

    /**
     * Parses into the same DetailCollectStateInfo that getProductIsFavourite returns, so both
     * checks can feed the same state.
     */
    @GET("crm_api/ksong/isFavourite")
    @Headers("url_name:crm")
    Observable<BmsBaseEntity<DetailCollectStateInfo>> ksongIsFavourite(@Query("serviceGroupCode") String serviceGroupCode,
                                                                @Query("agentVendorCode") String agentVendorCode,
                                                                @Query("serviceComboCode") String serviceComboCode,
                                                                @Query("productCode") String productCode,
                                                                @Query("assetType") int assetType);

    /**
     * operFlag and assetType are ints and always sent. Picture URLs are encoded as query values,
     * so any & or = inside them is escaped.
     */
    @GET("crm_api/ksong/setFavourite")
    @Headers("url_name:crm")
    Observable<BaseEntity<String>> ksongSetFavourite(@Query("agentVendorCode") String agentVendorCode,
                                                       @Query("serviceComboCode") String serviceComboCode,
                                                       @Query("serviceGroupCode") String serviceGroupCode,
                                                       @Query("operFlag") int operFlag,
                                                       @Query("assetType") int assetType,
                                                       @Query("productCode") String productCode,
                                                       @Query("productName") String productName,
                                                       @Query("pictureUrl") String pictureUrl,
                                                       @Query("pictureUrl1") String pictureUrl1);

    /**
     * The method is POST with no parameters, so Retrofit sends an empty body and a bare URL.
     */
    @POST("crm_api/member/getIsRecivedBirthdayCoupon")
    @Headers("url_name:crm")
    Observable<BmsBaseEntity<IsRecivedBirthdayCoupon>> getIsRecivedBirthdayCoupon();


    /**
     * The token goes in the Authorization header, and the POST has an empty body.
     */
    @POST("crm_api/member/birthdayCoupon")
    @Headers("url_name:crm")
    Observable<BaseEntity<String>> getBirthCoupon(@Header("Authorization") String userToken);

    /**
     * Uses the same path as setStudentInfo; only the HTTP method differs, so changing the path of
     * one leaves the other unchanged.
     */
    @GET("crm_api/member/studentInfo")
    @Headers({"url_name:crm", "url_code:0000"})
    Observable<BmsBaseEntity<StudentData>> getStudentInfo(@Header("Authorization") String userToken);

    /**
     * No Content-Type is declared, so the body goes out with whatever media type it was built
     * with.
     */
    @POST("crm_api/member/studentInfo")
    @Headers("url_name:crm")
    Observable<BaseEntity<String>> setStudentInfo(@Body RequestBody mRequestBody);


    /**
     * Shares its name with the history reader above, but it calls setPlayHistory. Java picks the
     * method by argument list: the signature here ends in three Strings, the other in three ints.
     */
    @GET("crm_api/ksong/setPlayHistory")
    @Headers("url_name:crm")
    Observable<BmsBaseEntity<String>> getSongPlayHistory(@Query("agentVendorCode") String agentVendorCode,
                                                                      @Query("serviceComboCode") String serviceComboCode,
                                                                      @Query("serviceGroupCode") String serviceGroupCode,
                                                                      @Query("assetType") int assetType,
                                                                      @Query("productCode") String productCode,
                                                                      @Query("productName") String productName,
                                                                      @Query("isCollect") String isCollect);


    /**
     * Clears every song history entry for the given scope. It has no per-item key, unlike
     * delSongPlayHistory.
     */
    @GET("crm_api/ksong/delAllPlayHistory")
    @Headers("url_name:crm")
    Observable<BaseEntity<String>> delAllSongPlayHistory(@Query("serviceGroupCode") String serviceGroupCode,
                                                                    @Query("agentVendorCode") String agentVendorCode,
                                                                    @Query("serviceComboCode") String serviceComboCode,
                                                                    @Query("assetType") int assetType);



    /**
     * Several entries travel in the single productCodes string. In this signature serviceGroupCode
     * comes first and the codes second.
     */
    @GET("crm_api/ksong/delPlayHistory")
    @Headers("url_name:crm")
    Observable<BaseEntity<String>> delSongPlayHistory(@Query("serviceGroupCode") String serviceGroupCode,
                                                     @Query("productCodes") String productCodes,
                                                     @Query("agentVendorCode") String agentVendorCode,
                                                     @Query("serviceComboCode") String serviceComboCode,
                                                     @Query("assetType") int assetType);

    /**
     * Has the same parameter layout as delSongPlayHistory but targets favourites.
     */
    @GET("crm_api/ksong/delFavourite")
    @Headers("url_name:crm")
    Observable<BaseEntity<String>> delFavourite(@Query("serviceGroupCode") String serviceGroupCode,
                                                    @Query("productCodes") String productCodes,
                                                    @Query("agentVendorCode") String agentVendorCode,
                                                    @Query("serviceComboCode") String serviceComboCode,
                                                    @Query("assetType") int assetType);




    /**
     * The all-items counterpart of delFavourite, with no productCodes.
     */
    @GET("crm_api/ksong/delAllFavourite")
    @Headers("url_name:crm")
    Observable<BaseEntity<String>> delAllFavourite(@Query("serviceGroupCode") String serviceGroupCode,
                                                      @Query("agentVendorCode") String agentVendorCode,
                                                      @Query("serviceComboCode") String serviceComboCode,
                                                      @Query("assetType") int assetType);

    /**
     * seriesCode and areaCode are optional Strings, while queryType and the paging values are
     * always sent.
     */
    @GET("ums_api/member/getPlayHistoryInfoByMember")
    @Headers("url_name:ums")
    Observable<BaseEntity<PlayRecordData>> getAllPlayHistorytData(@Query("memberCode") String memberCode,
                                                                  @Query("userCode") String userCode,
                                                                  @Query("queryType") int queryType,
                                                                  @Query("serviceComboCode") String serviceComboCode,
                                                                  @Query("serviceGroupCode") String serviceGroupCode,
                                                                  @Query("pageLimit") int pageLimit,
                                                                  @Query("pageNum") int pageNum,
                                                                  @Query("seriesCode") String seriesCode,
                                                                  @Query("areaCode") String areaCode);

    /**
     * Uses the same endpoint as getAllPlayHistorytData plus group and dateFilter. The Java name
     * dateFilterType is sent under the key dateFilter.
     */
    @GET("ums_api/member/getPlayHistoryInfoByMember")
    @Headers("url_name:ums")
    Observable<BaseEntity<PlayRecordData>> getDataStatistics(@Query("memberCode") String memberCode,
                                                                 @Query("userCode") String userCode,
                                                                 @Query("queryType") int queryType,
                                                                 @Query("serviceComboCode") String serviceComboCode,
                                                                 @Query("serviceGroupCode") String serviceGroupCode,
                                                                 @Query("pageLimit") int pageLimit,
                                                                 @Query("pageNum") int pageNum,
                                                                 @Query("seriesCode") String seriesCode,
                                                                 @Query("areaCode") String areaCode,
                                                                 @Query("group") String group,
                                                                 @Query("dateFilter") int dateFilterType);


    /**
     * Removes history for the whole member scope. It takes no series key.
     */
    @GET("ums_api/member/deleteAllPlayHistoryInfo")
    @Headers("url_name:ums")
    Observable<BaseEntity<String>> deleteAllPlayHistoryInfo(@Query("memberCode") String memberCode,
                                                            @Query("userCode") String userCode,
                                                            @Query("serviceComboCode") String serviceComboCode,
                                                            @Query("serviceGroupCode") String serviceGroupCode,
                                                            @Query("areaCode") String areaCode);

    /**
     * seriesCodes is one string, so several series travel together, unlike the single seriesCode
     * used elsewhere.
     */
    @GET("ums_api/member/deletePlayHistoryInfo")
    @Headers("url_name:ums")
    Observable<BaseEntity<String>> deletePlayHistoryInfo(@Query("memberCode") String memberCode,
                                                         @Query("userCode") String userCode,
                                                         @Query("seriesCodes") String seriesCodes,
                                                         @Query("serviceComboCode") String serviceComboCode,
                                                         @Query("serviceGroupCode") String serviceGroupCode,
                                                         @Query("areaCode") String areaCode);



    /**
     * Writes one playback record through GET with 21 query values. totalPoint goes out under the
     * key volumnCount. learnProgress is a float written via its string form, for example 0.25f as
     * 0.25. coursePoint and source are always present, while any null String is dropped.
     */
    @GET("ums_api/member/setPlayHistoryInfoByMember")
    @Headers("url_name:ums")
    Observable<BaseEntity<String>> addPlayHistoryInfoByMember(@Query("memberCode") String memberCode,
                                                              @Query("userCode") String userCode,
                                                              @Query("deviceCode") String deviceCode,
                                                              @Query("serviceComboCode") String serviceComboCode,
                                                              @Query("serviceGroupCode") String serviceGroupCode,
                                                              @Query("areaCode") String areaCode,
                                                              @Query("mac") String mac,
                                                              @Query("seriesName") String seriesName,
                                                              @Query("seriesCode") String seriesCode,
                                                              @Query("programCode") String programCode,
                                                              @Query("programName") String programName,
                                                              @Query("productCode") String productCode,
                                                              @Query("playPoint") String playPoint,
                                                              @Query("coursePoint") int coursePoint,
                                                              @Query("source") int source,
                                                              @Query("volumnCount") String totalPoint,
                                                              @Query("pictureUrl") String pictureUrl,
                                                              @Query("pictureUrl1") String pictureUrl1,
                                                              @Query("playUrl") String playUrl,
                                                              @Query("learnProgress") float learnProgress,
                                                              @Query("group") String group);

    /**
     * operFlag, assetType, source and type are ints and always sent. The nine String fields can
     * each be omitted with null.
     */
    @GET("crm_api/member/setFavouriteInfoByMember")
    @Headers("url_name:crm")
    Observable<BaseEntity<String>> setFavouriteInfoByMember(@Query("memberCode") String memberCode,
                                                            @Query("serviceComboCode") String serviceComboCode,
                                                            @Query("productCode") String productCode,
                                                            @Query("pictureUrl") String pictureUrl,
                                                            @Query("pictureUrl1") String pictureUrl1,
                                                            @Query("productName") String productName,
                                                            @Query("itemCode") String itemCode,
                                                            @Query("contentType") String contentType,
                                                            @Query("assetType") int assetType,
                                                            @Query("operFlag") int operFlag,
                                                            @Query("source") int source,
                                                            @Query("serviceGroupCode") String serviceGroupCode,
                                                            @Query("type") int type);

    /**
     * The method is POST with only an int action in the query, so the body is empty.
     */
    @POST("crm_api/member/queryoOrReceiveCoupon")
    @Headers("url_name:crm")
    Observable<BmsBaseEntity<QueryoOrReceiveCouponData>> queryoOrReceiveCoupon(@Query("action") int action);

    /**
     * Uses the same endpoint as getProtocal, but it sends a type and expects a list.
     */
    @GET("crm_api/protocal/getProtocal")
    @Headers("url_name:crm")
    Observable<BmsBaseEntity<List<ProtocolData>>> getProtocol(@Query("businessLine") String businessLine, @Query("type") int type);

    /**
     * Sends no type and parses a single ProtocolData. Because the URL matches getProtocol, the
     * response shape depends on the type parameter being absent.
     */
    @GET("crm_api/protocal/getProtocal")
    @Headers("url_name:crm")
    Observable<BmsBaseEntity<ProtocolData>> getProtocal(@Query("businessLine") String businessLine);


    /**
     * The wire keys keep the Faovourite spelling as written, and paging is always present.
     */
    @GET("crm_api/member/getFaovouriteInfoByMember")
    @Headers("url_name:crm")
    Observable<BmsBaseEntity<MyCollectionNewData>> getFaovouriteInfoByMember(@Query("memberCode") String memberCode,
                                                                             @Query("pageLimit") int pageLimit,
                                                                             @Query("pageNum") int pageNum,
                                                                             @Query("serviceComboCode") String serviceComboCode);

    /**
     * Needs both memberCode and productCode to answer for one product.
     */
    @GET("crm_api/member/getProductIsFavourite")
    @Headers("url_name:crm")
    Observable<BmsBaseEntity<DetailCollectStateInfo>> getProductIsFavourite(@Query("memberCode") String memberCode,
                                                                            @Query("productCode") String productCode);

    /**
     * A GET with no inputs that returns a list of strings.
     */
    @GET("crm_api/crm/grade")
    @Headers("url_name:crm")
    Observable<BmsBaseEntity<List<String>>> getGrade();


    /**
     * The method is POST with no inputs, so it sends an empty body. It carries url_code:0000.
     */
    @POST("crm_api/member/queryMemberVipRecordByMemberCode")
    @Headers({"url_name:crm", "url_code:0000"})
    Observable<BmsBaseEntity<MyVipData>> getQueryMemberVip();


    /**
     * Sends three String keys and returns a String payload inside BmsBaseEntity.
     */
    @GET("crm_api/member/reportMsgStatus")
    @Headers("url_name:crm")
    Observable<BmsBaseEntity<String>> getReportMsgStatus(@Query("memberCode") String memberCode,
                                                         @Query("msgCode") String msgCode,
                                                         @Query("code") String code);
    /**
     * Clears every favourite for the member within the given service combo.
     */
    @GET("crm_api/member/delAllFavouriteInfoByMember")
    @Headers("url_name:crm")
    Observable<BaseEntity<String>> delAllFavouriteInfoByMember(@Query("memberCode") String memberCode,
                                                               @Query("serviceComboCode") String serviceComboCode);



    /**
     * productCodes carries several products in one query string.
     */
    @GET("crm_api/member/batchDelFavouriteByMember")
    @Headers("url_name:crm")
    Observable<BaseEntity<String>> batchDelFavouriteByMember(@Query("memberCode") String memberCode,
                                                                @Query("productCodes") String productCodes,
                                                                @Query("serviceComboCode") String serviceComboCode);


    /**
     * Unlike the other endpoints, this path has no service prefix. The body is sent as-is with its
     * own media type.
     */
    @POST("v4/device/report")
    @Headers("url_name:report")
    Observable<BaseEntity<String>> reportInfo(@Body RequestBody info);



    @Headers("url_name:bms")
    @POST("bms_api/price/getPricingByCategoryCode")
    Observable<BmsBaseEntity<OrderPricesData>> getPricingByCategoryCode(@Query("agentVendorCode") String agentVendorCode,
                                          @Query("serviceComboCode") String serviceComboCode,
                                          @Query("serviceGroupCode") String serviceGroupCode,
                                          @Query("memberCode") String memberCode,
                                          @Query("categoryCode") String categoryCode);


    /**
     * Although the path reads as an upload, this is a GET with query values and an Authorization
     * header. source is a String here.
     */
    @GET("ums_api/member/uploadMemberPicture")
    @Headers({"url_name:ums"})
    Observable<BmsBaseEntity<String>> getMemberPicture(@Header("Authorization") String userToken,
                                                       @Query("memberCode") String memberCode,
                                                       @Query("agentVendorCode") String agentVendorCode,
                                                       @Query("serviceComboCode") String serviceComboCode,
                                                       @Query("serviceGroupCode") String serviceGroupCode,
                                                       @Query("mac") String mac,
                                                       @Query("source") String source);

    /**
     * showName and showPicture are percent-encoded as query values. A null token omits the
     * Authorization header.
     */
    @GET("ums_api/member/updateMemberInfo")
    @Headers({"url_name:ums"})
    Observable<BaseEntity<String>> updateMemberInfo(@Header("Authorization") String userToken,
                                                       @Query("memberCode") String memberCode,
                                                       @Query("agentVendorCode") String agentVendorCode,
                                                       @Query("serviceComboCode") String serviceComboCode,
                                                       @Query("serviceGroupCode") String serviceGroupCode,
                                                       @Query("areaCode") String areaCode,
                                                       @Query("showName") String showName,
                                                       @Query("showPicture") String showPicture);

    /**
     * In the URL pageNum comes before pageLimit, following parameter order.
     */
    @GET("crm_api/member/myMessages")
    @Headers({"url_name:crm", "url_code:0000"})
    Observable<BmsBaseEntity<List<MyMessageData>>> getMyMessages(@Query("memberCode") String memberCode,
                                                                 @Query("pageNum") int pageNum,
                                                                 @Query("pageLimit") int pageLimit);

    /**
     * The three-argument overload uses pageSize rather than pageLimit and carries url_code:0000.
     */
    @GET("crm_api/member/coupon")
    @Headers({"url_name:crm", "url_code:0000"})
    Observable<BmsBaseEntity<CouponBean>> getCoupon(@Query("type") String type, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * The four-argument overload adds an int price between type and pageNum and drops the url_code
     * header. Java chooses the overload by argument count.
     */
    @GET("crm_api/member/coupon")
    @Headers("url_name:crm")
    Observable<BmsBaseEntity<CouponBean>> getCoupon(@Query("type") String type, @Query("price") int price, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    /**
     * A GET with no inputs that returns a String payload.
     */
    @GET("crm_api/crm/vipRightsUrl")
    @Headers({"url_name:crm"})
    Observable<BmsBaseEntity<String>> getVipRightsUrl();


    /**
     * The method is POST with three query values and no body.
     */
    @POST("crm_api/vipRights/upGrade")
    @Headers("url_name:crm")
    Observable<BaseEntity<String>> upGrade(@Query("memberCode") String memberCode
            , @Query("memberTypeCode") String memberTypeCode
            , @Query("packageCode") String packageCode);

    /**
     * A GET with no inputs that parses ClassUpRuleData.
     */
    @GET("crm_api/vipRights/queryUpgradeRules")
    @Headers({"url_name:crm"})
    Observable<BmsBaseEntity<ClassUpRuleData>> queryUpgradeRules();



    /**
     * Posts to the same URL as getOperateCouponInfo but reads the payload as a String inside
     * BaseEntity.
     */
    @POST("crm_api/coupon/operateCouponInfo")
    @Headers({"url_name:crm", "url_code:0000"})
    Observable<BaseEntity<String>> getLQOperateCouponInfo(@Body RequestBody mRequestBody);


    /**
     * Posts the same kind of body as getLQOperateCouponInfo but parses MainCouponData inside
     * BmsBaseEntity.
     */
    @POST("crm_api/coupon/operateCouponInfo")
    @Headers({"url_name:crm", "url_code:0000"})
    Observable<BmsBaseEntity<MainCouponData>> getOperateCouponInfo(@Body RequestBody mRequestBody);


    /**
     * The request body is passed through, and the response is a list of MyCourseData.
     */
    @POST("bms_api/ccms/member/queryCourseOrderInfo")
    @Headers({"url_name:bms", "url_code:0000"})
    Observable<BmsBaseEntity<List<MyCourseData>>> getQueryCourseOrderInfo(@Body RequestBody mRequestBody);


    @Multipart
    @POST("crm_api/member/setVideoSnapShotInfo")
    @Headers({"url_name:crm"})
    Observable<BmsBaseEntity<RemainCountData>> setVideoSnapShotInfo(@Part List<MultipartBody.Part> parts);


    /**
     * Built the same way as setVideoSnapShotInfo, with the parts taken in list order, and it
     * returns the same RemainCountData.
     */
    @Multipart
    @POST("crm_api/member/setVideoPlayPointInfo")
    @Headers({"url_name:crm"})
    Observable<BmsBaseEntity<RemainCountData>> setVideoPlayPointInfo(@Part List<MultipartBody.Part> parts);



    /**
     * The method is POST with 15 query values and an empty body. type, operType and volumnCount
     * are ints and always sent.
     */
    @POST("crm_api/member/setVideoLikeInfo")
    @Headers({"url_name:crm"})
    Observable<BmsBaseEntity<VideoLikeData>> setVideoLikeInfo(@Query("type") int type
            , @Query("seriesCode") String seriesCode
            , @Query("seriesName") String seriesName
            , @Query("programCode") String programCode
            , @Query("programName") String programName
            , @Query("productCode") String productCode
            , @Query("productName") String productName
            , @Query("packageCode") String packageCode
            , @Query("packageName") String packageName
            , @Query("operType") int operType
            , @Query("volumnCount") int volumnCount
            , @Query("code") String code
            , @Query("agentVendorCode") String agentVendorCode
            , @Query("serviceComboCode") String serviceComboCode
            , @Query("serviceGroupCode") String serviceGroupCode);


    /**
     * The edu_api prefix is written into the path, so the vodPath constant and argument have no
     * effect here. The header value is dmt.
     */
    @GET("edu_api/mediaProduct/getInfoByCode")
    @Headers({"url_name:dmt", "url_code:0000"})
    Observable<BaseEntity<MultimediaInfoData>> queryMultiMediaInfo(@Query("code") String code);


    @Headers("url_name:bms")
    @POST("bms_api/price/getPkgPricing")
    Observable<BmsBaseEntity<OrderPricesData>> queryPkgPricing(@Query("type") int type,
                                                               @Query("hasAuth") String hasAuth,
                                                               @Query("packageCode") String packageCode,
                                                               @Query("serviceGroupCode") String serviceGroupCode,
                                                               @Query("serviceComboCode") String serviceComboCode,
                                                               @Query("memberCode") String memberCode);
    /**
     * The method is POST with four query values, including sign, and an empty body.
     */
    @POST("ums_api/member/account/login")
    @Headers("url_name:ums")
    Observable<BaseEntity<LoginData>> verifyAccount(@Query("group") String group,
                                                    @Query("businessLine") String businessLine,
                                                    @Query("mac") String mac,
                                                    @Query("sign") String sign);

    /**
     * The Java parameter code is sent under the key programCode.
     */
    @GET("crm_api/member/queryVideoInfo")
    @Headers({"url_name:crm", "url_code:0000"})
    Observable<BmsBaseEntity<PhotoAlbumData>> queryVideoInfo(@Query("pageNum") int pageNum
            , @Query("pageLimit") int pageLimit
            , @Query("queryType") int queryType
            , @Query("serviceComboCode") String serviceComboCode
            , @Query("programCode") String code);

    /**
     * codes is one string for all items. operType and source are always present.
     */
    @POST("crm_api/member/deleteVideoInfo")
    @Headers("url_name:crm")
    Observable<BaseEntity<String>> delVideoInfo(
            @Query("codes") String codes,
            @Query("operType") int operType,
            @Query("source") int source);

    /**
     * Both queryType and type are ints and are always sent. The five String keys are optional.
     */
    @POST("crm_api/member/queryVideoRemainCount")
    @Headers({"url_name:crm"})
    Observable<BmsBaseEntity<PlayerAboutCountData>> queryVideoRemainCount(@Query("queryType") int queryType
            , @Query("type") int type
            , @Query("serviceComboCode") String serviceComboCode
            , @Query("seriesCode") String seriesCode
            , @Query("programCode") String programCode
            , @Query("productCode") String productCode
            , @Query("packageCode") String packageCode);

    /**
     * The payload is a list of WallPaperInfoBean for the combo. It carries url_code:0000.
     */
    @GET("oms_api/wallpaper!getPersonalData")
    @Headers({"url_name:oms", "url_code:0000"})
    Observable<BaseEntity<List<WallPaperInfoBean>>> requestPersonalWallpaper(@Query("comboCode") String comboCode);

    /**
     * orderStatus is an int and is always present. name and type are Strings.
     */
    @GET("oms_api/wallpaper!getData")
    @Headers({"url_name:oms", "url_code:0000"})
    Observable<BaseEntity<WallPaperData>> requestWallpaper(@Query("name") String name,
                                              @Query("comboCode") String comboCode,
                                              @Query("type") String type,
                                              @Query("orderStatus") int orderStatus);

    /**
     * Takes comboCode as its only input.
     */
    @GET("oms_api/app/config/get")
    @Headers({"url_name:oms"})
    Observable<BaseEntity<AppConfigData>> getAppConfig(@Query("comboCode") String comboCode);

    /**
     * Takes only mac and comboCode.
     */
    @GET("oms_api/device!deviceUpgrade")
    @Headers("url_name:oms")
    Observable<BaseEntity<UpgradeData>> deviceUpgrade(@Query("mac") String mac,
                                                      @Query("comboCode") String comboCode);

    /**
     * baseVersion is a String and is passed unchanged.
     */
    @GET("oms_api/device!deviceHotFix")
    @Headers("url_name:oms")
    Observable<BaseEntity<HotFixBean>> deviceHotFix(@Query("mac") String mac,
                                                      @Query("comboCode") String comboCode,
                                                      @Query("baseVersion") String baseVersion);

    /**
     * version is an int, while apkMD5 and apkName are Strings.
     */
    @GET("oms_api/device!version")
    @Headers("url_name:oms")
    Observable<BaseEntity<String>> deviceVersion(@Query("mac") String mac,
                                                 @Query("serviceComboCode") String serviceComboCode,
                                                 @Query("type") int type,
                                                 @Query("apkName") String apkName,
                                                 @Query("version") int version,
                                                 @Query("apkMD5") String apkMD5);

    /**
     * tssToken and timestamp are per-call headers, and a null value drops that header. It shares
     * its URL with tssDataErrReport but parses DeviceReportData.
     */
    @POST("tss_api/data/err/report")
    @Headers("url_name:tss")
    Observable<BaseEntity<DeviceReportData>> errorCodeReport(@Header("tssToken") String tssToken,
                                                             @Header("timestamp") String timestamp,
                                                             @Body RequestBody info);

    /**
     * A GET that authenticates only through the two per-call headers.
     */
    @GET("tss_api/config")
    @Headers("url_name:tss")
    Observable<BaseEntity<TssConfigData>> tssConfig(@Header("tssToken") String tssToken
                                                    , @Header("timestamp") String timestamp);

    /**
     * Uses the same header pair as the other tss calls, and the body is sent as supplied.
     */
    @POST("tss_api/device/report")
    @Headers("url_name:tss")
    Observable<BaseEntity<DeviceReportData>> deviceReport(@Header("tssToken") String tssToken,
                                                          @Header("timestamp") String timestamp,
                                                          @Body RequestBody info);

    /**
     * code travels as a query value next to the two tss headers.
     */
    @GET("tss_api/device/status")
    @Headers("url_name:tss")
    Observable<BaseEntity<DebugStatusData>> tssDebugStatus(@Header("tssToken") String tssToken,
                                                           @Header("timestamp") String timestamp,
                                                           @Query("code") String code);

    /**
     * The result is parsed as CodeData rather than DeviceReportData.
     */
    @POST("tss_api/debug/log/report")
    @Headers("url_name:tss")
    Observable<BaseEntity<CodeData>> tssDebugLogReport(@Header("tssToken") String tssToken,
                                                       @Header("timestamp") String timestamp,
                                                       @Body RequestBody info);

    /**
     * Uses the same endpoint and headers as errorCodeReport but reads the payload as a String.
     */
    @POST("tss_api/data/err/report")
    @Headers("url_name:tss")
    Observable<BaseEntity<String>> tssDataErrReport(@Header("tssToken") String tssToken,
                                                    @Header("timestamp") String timestamp,
                                                    @Body RequestBody info);

    /**
     * Carries the same two headers and raw body as the other tss reports.
     */
    @POST("tss_api/diagnosis/report")
    @Headers("url_name:tss")
    Observable<BaseEntity<DeviceReportData>> diagnosisReport(@Header("tssToken") String tssToken,
                                                             @Header("timestamp") String timestamp,
                                                             @Body RequestBody info);

    /**
     * The access_token query is part of the path literal, so it is fixed at compile time. The
     * response is read straight into DingResoportData with no BaseEntity wrapper.
     */
    @POST("robot/send?access_token=YOUR_ACCESS_TOKEN")
    @Headers("url_name:ding")
    Observable<DingResoportData> reportDingDingInfo(@Body RequestBody info);

}
