/*
 * Loads home recommendation rows and order price lists from the server, and flattens the nested
 * recommendation response into a list of cells for the home layout. requestRecommendData passes
 * the first recommendation group to dealRemdData. That method drops rows whose size fails isAdd
 * and numbers the rows it keeps. It inserts a 1920x96 title cell before each named row except the
 * first. It then either wraps a 924-wide row into one cell or hands the row to dealRowRecm, which
 * trims or pads it to a fixed cell count. Requests run on io and deliver on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.RecomFrgContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecomFrgModel extends BaseModel implements RecomFrgContract.Model {

    @Override
    public Observable<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>> requestRecommendData(String deviceCode) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getHomeRecommendInfo(AppConstant.comboCode, deviceCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .map(homeRecommendData -> dealRemdData(homeRecommendData.getRemdList()))
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderPricesData> requestOrderPriceList(String type, String skuSn, String linePriceType) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getOrderPricesData(AppConstant.comboCode, AppConstant.serviceGroupCode, type, skuSn, linePriceType, "0")
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> dealRemdData(List<HomeRecommendData.RemdListBean> remdList) {
        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> resultlist = new ArrayList<>();
        if (remdList == null || remdList.size() <= 0)
            return resultlist;

        // Only the first group is used; any later groups in remdList are ignored.
        List<HomeRecommendData.RemdListBean.RemmendListBean> remmendList = remdList.get(0).getRemmendList();
        if (remmendList == null || remmendList.size() <= 0)
            return resultlist;
        // rowNum starts at -1, so the first kept row becomes 0. Skipped rows do not advance it, so
        // row numbers count shown rows only.
        int rowNum = -1;
        for (HomeRecommendData.RemdListBean.RemmendListBean listBean : remmendList) {
            //主要过滤控制下， 根据设计要求尺寸不匹配的新闻直接过滤
            if (null == listBean.getContentList() || listBean.getContentList().size() <= 0 || !isAdd(listBean))
                continue;
            //这里判断924数据是否为空，避免出现整行为空的问题在给总界面
            if (924 == listBean.getWidth() && (null == listBean.getContentList() || listBean.getContentList().size() <= 0))
                continue;

            rowNum++;    //记录可显示行数，在记录图片所在行数， 第一行图片0的时候不显示标题
            // A 924-wide row becomes one cell whose newsList holds the whole content list, so its
            // items are neither trimmed nor padded. Example: kept rows "553 named A" then "924
            // named B" give the A cells with row 0 and no title, then a title cell for B and one B
            // cell with row 1.
            if (924 == listBean.getWidth()) {   //924标题处理
                String name = listBean.getName();
                if (0 != rowNum && null != name && !"".equals(name)) {
                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean titleBean = new HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean();
                    titleBean.setWidth(1920);
                    titleBean.setHeight(96);
                    titleBean.setName(name);
                    resultlist.add(titleBean);
                }
                HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = new HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean();
                bean.setWidth(listBean.getWidth());
                bean.setHeight(listBean.getHeight());
                bean.setRow(rowNum);
                bean.setNewsList(listBean.getContentList());
                resultlist.add(bean);
            } else {
                resultlist.addAll(dealRowRecm(listBean, rowNum));
            }
        }
        return resultlist;
    }


    //判断所传的数据宽高是否符合设计要求
    public boolean isAdd(HomeRecommendData.RemdListBean.RemmendListBean listBean) {
        int height = listBean.getHeight();
        int width = listBean.getWidth();
        switch (width) {
            case 200:
                return 160 == height || 161 == height;
            case 405:
                return true;
            case 553:
                return true;
            case 924:
                return true;
            case 1740:
                //目前允许的高度 370 780 388 234
                return 370 == height || 780 == height || 388 == height || 234 == height;
            case 256:
                return true;
            case 257:
                return 160 == height || 257 == height || 375 == height || 376 == height;
            case 850:
                return true;
            case 851:
                return true;
            default:
                return false;
        }
    }

    /*
     * 处理每行数据，防止有的业务给的数据个数不一致的情况
     * 如出现 那就添加占位图到指定个数
     * */
    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> dealRowRecm(HomeRecommendData.RemdListBean.RemmendListBean listBean, int rowNum) {
        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> list = new ArrayList<>();
        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList = listBean.getContentList();
        // Six cells per row unless the width sets another count. Widths 200, 256 and 257 keep 6,
        // except 257 with height 376, which gets 5.
        int num = 6;
        int height = listBean.getHeight();
        int width = listBean.getWidth();
        switch (width) {
            case 200:
                break;
            case 405:
                num = 4;
                break;
            case 553:
                num = 3;
                break;
            case 1740:
                num = 1;
                break;
            case 850:
                num = 2;
                break;
            case 851:
                num = 2;
                break;
            case 256:
                num = 6;
                break;
            case 257:
                if (376 == height) {
                    num = 5;
                }
                break;
            default:
                num = 0;
                break;
        }
        if (contentList == null || contentList.size() <= 0)
            return list;
        // Example: a 405 row with 6 items keeps the first 4 through a subList view. A 553 row with
        // 2 items gets one placeholder marked newCreate appended, reaching 3.
        if (contentList.size() > num) {   //当有多余数据，截断剩余数据
            contentList = contentList.subList(0, num);
        } else if (contentList.size() < num) {  //当不足时，填补数据到合格为止
            int tem = num - contentList.size();
            for (int i = 0; i < tem; i++) {
                HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = new HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean();
                bean.setNewCreate(true);
                // When padding, placeholders are appended to the list returned by getContentList,
                // so the row's own content list grows as well.
                contentList.add(bean);
            }
        }
        String name = listBean.getName();
        if (0 != rowNum && null != name && !"".equals(name)) {
            HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean titleBean = new HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean();
            titleBean.setWidth(1920);
            titleBean.setHeight(96);
            titleBean.setName(name);
            list.add(titleBean);
        }
        // Every cell, real or placeholder, takes the row's width, height and row number,
        // overwriting whatever the item carried. The title cell was added first, so it comes
        // before the row's cells.
        for (int i = 0; i < contentList.size(); i++) {
            HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(i);
            bean.setWidth(width);
            bean.setHeight(height);
            bean.setRow(rowNum);
            list.add(bean);
        }
        return list;
    }

}
