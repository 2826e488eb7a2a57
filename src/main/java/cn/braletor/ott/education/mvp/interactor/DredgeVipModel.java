/*
 * Fetches the data for the VIP-subscription screen through RemoteDataSource's API service: user
 * orders, recommended content, asset prices, VIP course series and a rights URL. Every public
 * method builds the same chain. It makes the API call, then maps the response to the returned type
 * with ServerResultFunc or BmsServerResultFunc, then falls back to HttpResultFunc on error,
 * subscribes on the io scheduler and delivers on the Android main thread. Only
 * requestRecommendData reshapes its result: dealRemdData picks the matching rows of the first
 * recommendation block, and dealRowRecm turns each row into a fixed-length item list, all
 * flattened into one list.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.DredgeVipContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DredgeVipModel extends BaseModel implements DredgeVipContract.Model {
    @Override
    public Observable<UserOrdersData> requestUserAllOrder(int pageNum, int pageSize, int prodType) {
        // Account codes are read from AppConstant when this method is called, not passed in.
        // Because onErrorResumeNext comes after map, a failure thrown while unwrapping the
        // response reaches HttpResultFunc just like a network error.
        return RemoteDataSource.getInstance().Apiservice()
                .getUserAllOrder(AppConstant.memberCode,
                        AppConstant.agentCode,
                        AppConstant.comboCode,
                        AppConstant.serviceGroupCode, pageNum, pageSize, prodType, 2)
                .map(new ServerResultFunc<UserOrdersData>())
                .onErrorResumeNext(new HttpResultFunc<UserOrdersData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>> requestRecommendData(String recommend) {
        // The response is first unwrapped to HomeRecommendData and then flattened by dealRemdData.
        // Both maps sit before observeOn, so the flattening is done before results move to the
        // main thread. An exception in either map also ends up in the HttpResultFunc fallback.
        return RemoteDataSource.getInstance().Apiservice()
                .getHomeRecommendInfo(AppConstant.comboCode, recommend, AppConstant.extraInformation)
                .map(new ServerResultFunc<HomeRecommendData>())
                .map(recommendData -> dealRemdData(recommendData.getRemdList()))
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderPricesData> requestOrderPriceList() {
        return RemoteDataSource.getInstance().Apiservice()
                .getAllAssetPrices(AppConstant.serviceGroupCode,
                        AppConstant.comboCode)
                .map(new BmsServerResultFunc<OrderPricesData>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the first RemdListBean is read. A null or empty outer list, or a first block with no
     * rows, gives an empty list rather than null. recommendPosition counts only the rows that are
     * kept, so if rows at indexes 1 and 4 qualify they are numbered 0 and 1, and every item of a
     * row later carries that number.
     */
    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> dealRemdData(List<HomeRecommendData.RemdListBean> remdLists) {
        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> result = new ArrayList<>();
        if (remdLists != null && remdLists.size() > 0) {
            List<HomeRecommendData.RemdListBean.RemmendListBean> remmendList = remdLists.get(0).getRemmendList();
            if (remmendList != null && remmendList.size() > 0) {
                int recommendPosition = -1;
                for (int i = 0; i < remmendList.size(); i++) {
                    // 只保留 257x376 的推荐行
                    if (remmendList.get(i).getWidth() == 257 && remmendList.get(i).getHeight() == 376) {
                        HomeRecommendData.RemdListBean.RemmendListBean recommend = remmendList.get(i);
                        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList = recommend.getContentList();
                        // Rows with null or empty content are skipped before recommendPosition is
                        // incremented, so they leave no gap in the numbering.
                        if (contentList != null && contentList.size() > 0) {
                            recommendPosition++;
                            result.addAll(dealRowRecm(recommend, recommendPosition));
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 处理一行推荐：按宽高截取或补齐内容，并在有名称时添加标题项
     */
    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> dealRowRecm(HomeRecommendData.RemdListBean.RemmendListBean recommend, int recommendPosition) {
        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> result = new ArrayList<>();
        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList = recommend.getContentList();
        int height = recommend.getHeight();
        int width = recommend.getWidth();
        //生成空数据，填充固定个数
        int needNum = 0;
        // The item count comes from the row width, and for width 257 also from the height: 375
        // gives 6 and 376 gives 5. Any other width, or width 257 with another height, leaves
        // needNum at 0. Because dealRemdData only passes 257x376 rows, its rows get 5.
        switch (width) {
            case 200:
                needNum = 6;
                break;
            case 257:
                if (height == 375) {
                    needNum = 6;
                } else if (height == 376) {
                    needNum = 5;
                }
                break;
            case 405:
                needNum = 4;
                break;
            case 553:
                needNum = 3;
                break;
            case 850:
                needNum = 2;
                break;
            case 1740:
                needNum = 1;
                break;
        }
        // This check runs after needNum is chosen but before any trimming. A null or empty list
        // returns an empty result with no title item, even when the row has a name.
        if (contentList == null || contentList.size() <= 0) {
            return result;
        }
        // Example with needNum 5: seven items are cut to the first five through subList, which is
        // a view over the same list. Three items get two new beans flagged setNewCreate(true)
        // appended as placeholders. With needNum 0, subList(0, 0) keeps nothing, so at most the
        // title item is returned.
        if (contentList.size() > needNum) {
            contentList = contentList.subList(0, needNum);
        } else if (contentList.size() < needNum) {
            int padCount = needNum - contentList.size();
            for (int i = 0; i < padCount; i++) {
                HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = new HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean();
                bean.setNewCreate(true);
                contentList.add(bean);
            }
        }

        // A non-null, non-empty name adds one 1920x96 header bean at the front, and setRow is
        // never called on it. A named 257x376 row therefore yields 6 beans and an unnamed one 5.
        String recommendName = recommend.getName();
        if (recommendName != null && !"".equals(recommendName)) {
            HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = new HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean();
            bean.setWidth(1920);
            bean.setHeight(96);
            bean.setName(recommendName);
            result.add(bean);
        }
        // Each kept or placeholder item is stamped with the row's width, height and position,
        // which overwrites whatever size the item arrived with.
        for (int i = 0; i < contentList.size(); i++) {
            HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(i);
            bean.setWidth(width);
            bean.setHeight(height);
            bean.setRow(recommendPosition);
            result.add(bean);
        }

        return result;
    }

    @Override
    public Observable<VipClassRecommenData> requestVIPCurriculumList() {
        return RemoteDataSource.getInstance().Apiservice()
                .getVIPSeriesInfo(AppConstant.VOD_OR_EDU_URL, AppConstant.serviceGroupCode, 6)
                .map(new ServerResultFunc<VipClassRecommenData>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestVipRightUrl() {
        return RemoteDataSource.getInstance().Apiservice()
                .getVipRightsUrl()
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
