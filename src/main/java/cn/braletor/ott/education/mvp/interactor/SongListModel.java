/*
 * Fetches catalog data for the song list screen from the remote API and reshapes it for the view.
 * Every public request builds the same RxJava chain: call the API, unwrap the server envelope with
 * ServerResultFunc or BmsServerResultFunc, optionally post-process, route errors through
 * HttpResultFunc, subscribe on the io scheduler and deliver on the Android main thread. The
 * private helpers run inside map steps, so a ServerException they throw becomes a stream error and
 * passes through HttpResultFunc. dealCategoryData does most of the work: it finds a category code
 * in the full category tree and, depending on its level, builds the menu list and positions itself
 * or asks selectRightParentMenus or selectRightChildMenus for them.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.entity.ListCateGoryData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.entity.ListMenusDealInfo;
import cn.braletor.ott.education.entity.MenuItemBean;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.SongListContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单列表界面
 */
public class SongListModel extends BaseModel implements SongListContract.Model {

    @Override
    public Observable<ListMenusDealInfo> requestCategory(final String categoryCode) {
        // Loads the whole category tree for the service group, then resolves categoryCode within
        // it; the anonymous Function captures categoryCode, which is why it is final.
        return RemoteDataSource.getInstance().Apiservice().getCategory(AppConstant.VOD_OR_EDU_URL,AppConstant.serviceGroupCode)
                .map(new ServerResultFunc<List<ListCateGoryData>>())
                .map(new Function<List<ListCateGoryData>, ListMenusDealInfo>() {
                    @Override
                    public ListMenusDealInfo apply(List<ListCateGoryData> categoryData) throws Exception {
                        return dealCategoryData(categoryData,categoryCode);
                    }
                }).onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ChildCategoryData>> requestChildCategory(String categoryCode,final int level) {
        // The level is used only to choose the error message when the server returns no child
        // categories.
        return RemoteDataSource.getInstance().Apiservice().getChildCategory(AppConstant.VOD_OR_EDU_URL,AppConstant.serviceGroupCode,categoryCode)
                .map(new ServerResultFunc<List<ChildCategoryData>>()).map(childCategoryData -> dealMenuData(childCategoryData,level))
                .onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ListData.ListInfoBean>> requestListData(String categoryCode, int page, int count) {
        // page and count are sent as strings built by concatenation, so page 2 becomes "2"; the
        // first element of the emitted list is a summary entry added by dealListData, not a real
        // item.
        return RemoteDataSource.getInstance().Apiservice().getListData(AppConstant.VOD_OR_EDU_URL,AppConstant.serviceGroupCode,AppConstant.memberCode,categoryCode,""+page,""+count)
                .map(new ServerResultFunc<ListData>()).map(listData -> dealListData(listData))
                .onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestCollectOrCancle(String contentCode, int contentType, int doType, String actionId, String busiCode, String coupCode) {
        // Toggles a favourite; doType and contentType are passed through unchanged, and the
        // unwrapped String result is emitted as is.
        return RemoteDataSource.getInstance().Apiservice().ksongSetFavourite(AppConstant.agentCode,AppConstant.comboCode,AppConstant.serviceGroupCode,doType,contentType,contentCode,coupCode,actionId,busiCode)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderPricesData> requestPricingByCategoryCode(String categoryCode) {
        // Pricing is unwrapped with BmsServerResultFunc, unlike the catalog calls above, and gets
        // no further processing.
        return RemoteDataSource.getInstance().Apiservice().getPricingByCategoryCode(AppConstant.agentCode,AppConstant.comboCode,AppConstant.serviceGroupCode,AppConstant.memberCode,categoryCode)
                .map(new BmsServerResultFunc<OrderPricesData>())
                .onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据栏目编码定位所在菜单层级、列表及选中位置
     */
    private ListMenusDealInfo dealCategoryData(List<ListCateGoryData> categoryData,String categoryCode){
        // code starts as the requested code and is replaced by the parent code when the match sits
        // below level 2, so the later lookup searches for that parent.
        String code = categoryCode;
        boolean isGo = false;
        // level stays -1 when no item matches, which sends the method to the ServerException
        // branch at the end.
        int level = -1;
        String name = "";

        // Index of the match inside its own group, reused as the selected child position for
        // deeper levels.
        int childPosition = 0;
        for (int i = 0; i < categoryData.size(); i++) {
            List<MenuItemBean> menuList = categoryData.get(i).getCategoryItem();
            for (int j = 0; j < menuList.size() ; j++) {
                MenuItemBean menuItemBean = menuList.get(j);
                // Only the first matching item across all groups is used; a null categoryCode
                // would throw NullPointerException here.
                if (code.equals(menuItemBean.getCategoryCode())){
                    level = menuItemBean.getLevel();
                    name = menuItemBean.getName();
                    // A level 2 match returns at once: its own group becomes the menu list with j
                    // as the selected position, and the parent's name is looked up by code.
                    if (level == 2){
                        ListMenusDealInfo listMenusDealInfo = new ListMenusDealInfo();
                        listMenusDealInfo.setParentMenusList(dealMenuItemBeanToChildCategoryData(menuList));
                        listMenusDealInfo.setParentPosition(j);
                        listMenusDealInfo.setParentCode(menuItemBean.getParentCode());
                        listMenusDealInfo.setParentName(getParentName(menuItemBean.getParentCode(),categoryData));
                        return listMenusDealInfo;
                    }else {
                        // Example: code "A" found at index 4 of its group with level 3 and parent
                        // "P" leaves code as "P" and childPosition as 4.
                        if (level > 2){
                            isGo = true;
                            code = menuItemBean.getParentCode();
                        }
                        childPosition = j;
                        break;
                    }
                }
            }

            // Stops scanning further groups once a match has set level.
            if (level > -1){
                break;
            }
        }

        // Level 1: the menu list is the group whose parentCode equals the matched code, that is
        // the children of the requested category, and the requested category's own name is
        // reported as the parent name.
        if (level == 1){
            ListMenusDealInfo listMenusDealInfo = selectRightChildMenus(categoryData,isGo ? code : categoryCode,childPosition);
            listMenusDealInfo.setParentCode(isGo ? code : categoryCode);
            listMenusDealInfo.setParentName(name);
            return listMenusDealInfo;
        }else if (level > 2){
            return selectRightParentMenus(categoryData,code,childPosition);
        }else {
            // Reached when nothing matched or the matched level is 0 or below.
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "一级栏目为空");
        }
    }

    /**
     * 获取父级栏目名称
     */
    private String getParentName(String code,List<ListCateGoryData> categoryData){
        // Linear search over every item of every group; returns the first match's name, or an
        // empty string when the code is absent.
        for (int i = 0; i < categoryData.size(); i++) {
            List<MenuItemBean> menuList = categoryData.get(i).getCategoryItem();
            for (int j = 0; j < menuList.size() ; j++) {
                MenuItemBean menuItemBean = menuList.get(j);
                if (code.equals(menuItemBean.getCategoryCode())){
                    return menuItemBean.getName();
                }
            }
        }
        return "";
    }

    /**
     * 获取正确的父级栏目列表
     */
    private ListMenusDealInfo selectRightParentMenus(List<ListCateGoryData> categoryData,String code,int childPosition){
        // Finds the parent item by code and marks the result with setParent(false), carrying both
        // the parent's position in its group and the child position supplied by the caller.
        for (int i = 0; i < categoryData.size(); i++) {
            List<MenuItemBean> menusList = categoryData.get(i).getCategoryItem();
            for (int j = 0; j < menusList.size(); j++) {
                if (code.equals(menusList.get(j).getCategoryCode())){
                    ListMenusDealInfo listMenusDealInfo = new ListMenusDealInfo();
                    listMenusDealInfo.setParent(false);
                    listMenusDealInfo.setParentPosition(j);
                    listMenusDealInfo.setChildPosition(childPosition);
                    listMenusDealInfo.setParentCode(menusList.get(j).getParentCode());
                    listMenusDealInfo.setParentName(getParentName(menusList.get(j).getParentCode(),categoryData));
                    listMenusDealInfo.setParentMenusList(dealMenuItemBeanToChildCategoryData(menusList));
                    return listMenusDealInfo;
                }
            }
        }
        // Thrown when the parent code appears in no group.
        throw new ServerException(AppConstant.DEAL_DATA_ERROR, "一级栏目为空");
    }

    /**
     * 获取正确的子级栏目列表
     */
    private ListMenusDealInfo selectRightChildMenus(List<ListCateGoryData> categoryData, String code, int childPosition){
        // Matches on each group's own parentCode rather than on item codes, so it returns the
        // children listed under code; only the menu list is set here, and the caller fills in code
        // and name.
        for (int i = 0; i < categoryData.size(); i++) {
            if (code.equals(categoryData.get(i).getParentCode())){
                ListMenusDealInfo listMenusDealInfo = new ListMenusDealInfo();
                listMenusDealInfo.setParentMenusList(dealMenuItemBeanToChildCategoryData(categoryData.get(i).getCategoryItem()));
                return listMenusDealInfo;
            }
        }
        throw new ServerException(AppConstant.DEAL_DATA_ERROR, "一级栏目为空");
    }

    private List<ChildCategoryData> dealMenuItemBeanToChildCategoryData(List<MenuItemBean> list){
        // Copies each item's code and name into a new ChildCategoryData in the same order, so
        // positions computed on the source list stay valid.
        List<ChildCategoryData> childList = new ArrayList<>();
        for (MenuItemBean bean : list){
            childList.add(new ChildCategoryData(bean.getCategoryCode(),bean.getName()));
        }
        return childList;
    }


    private List<ChildCategoryData> dealMenuData(List<ChildCategoryData> childCategoryData, int level){
        // A non-empty list passes through unchanged; null or empty becomes a stream error whose
        // message names the first level when level is 1 and the second level otherwise.
        if (childCategoryData != null && childCategoryData.size() > 0){
            return childCategoryData;
        }
        if (level == 1){
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "一级栏目为空");
        }else {
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "二级栏目为空");
        }
    }

    /**
     * 处理列表数据，首位插入总数及描述信息
     */
    private List<ListData.ListInfoBean> dealListData(ListData listData){
        List<ListData.ListInfoBean> list = listData.getListInfo();
        if (list != null && list.size() > 0){
            // Inserts a header entry at index 0 holding the total count and the description,
            // stored in productName, so a page of 10 items yields 11 entries; this modifies the
            // list held by listData.
            ListData.ListInfoBean bean = new ListData.ListInfoBean();
            bean.setCount(listData.getCount());
            bean.setProductName(listData.getDescription());
            list.add(0,bean);
            return list;
        }
        // A null or empty list becomes a stream error instead of an empty page.
        throw new ServerException(AppConstant.DEAL_DATA_ERROR, "列表数据为空");
    }

}
