/*
 * Loads the list screen's category menus, child categories and paged list items from the remote
 * API, and turns empty or unmatched data into errors. Each public method builds the same chain:
 * the API call, envelope unwrapping with ServerResultFunc, a private helper that checks or
 * reshapes the data, onErrorResumeNext with HttpResultFunc, network work on the io scheduler and
 * delivery on the Android main thread. The category path is the involved one. dealCategoryData
 * finds the entry whose code matches the requested left-menu code. Depending on that entry's
 * level, it builds a ListMenusDealInfo from the entry's own group, from the group of its children,
 * or from the group of its parent, and uses getParentName for the heading.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.entity.ListCateGoryData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.entity.ListMenusDealInfo;
import cn.braletor.ott.education.entity.MenuItemBean;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.ListContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ListModel extends BaseModel implements ListContract.Model{
    /**
     * subscribeOn covers the whole upstream chain, so both map steps, including the list walks in
     * dealCategoryData, run on the io thread. A ServerException thrown there reaches
     * onErrorResumeNext as an ordinary stream error.
     */
    @Override
    public Observable<ListMenusDealInfo> requestCategory(String recentlyInfoLeftMenu) {
        //步骤:1、筛选列表为三级 2、对列表获取其二级栏目返回一级栏目居中
        return RemoteDataSource.getInstance().Apiservice().getCategory(AppConstant.VOD_OR_EDU_URL, AppConstant.serviceGroupCode)
                .map(new ServerResultFunc<List<ListCateGoryData>>())
                .map(new Function<List<ListCateGoryData>, ListMenusDealInfo>() {
                    @Override
                    public ListMenusDealInfo apply(List<ListCateGoryData> listCateGoryData) throws Exception {
                        return dealCategoryData(listCateGoryData,recentlyInfoLeftMenu);
                    }
                })
               .onErrorResumeNext(new HttpResultFunc<ListMenusDealInfo>())
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * mLevel only picks which message dealMenuData throws when the list is empty. A non-empty list
     * passes through unchanged.
     */
    @Override
    public Observable<List<ChildCategoryData>> requestChildCategory(String categoryCode, int mLevel) {
        return RemoteDataSource.getInstance().Apiservice().getChildCategory(AppConstant.VOD_OR_EDU_URL, AppConstant.serviceGroupCode,categoryCode)
                .map(new ServerResultFunc<List<ChildCategoryData>>())
                .map(data -> dealMenuData(data,mLevel))
                .onErrorResumeNext(new HttpResultFunc<List<ChildCategoryData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Page number and size are sent as decimal strings. Because of dealListData, the emitted list
     * starts with an extra count-only entry, so it holds one more element than the server sent.
     */
    @Override
    public Observable<List<ListData.ListInfoBean>> requestListData(String categoryCode, int pageCode, int pageSize) {
        return RemoteDataSource.getInstance().Apiservice().getListData(AppConstant.VOD_OR_EDU_URL,AppConstant.serviceGroupCode
                ,AppConstant.memberCode, categoryCode, pageCode+"",pageSize+"")
                .map(new ServerResultFunc<ListData>())
                .map(data -> dealListData(data))
                .onErrorResumeNext(new HttpResultFunc<List<ListData.ListInfoBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 处理列表映射筛选 2、对列表获取其二级栏目返回一级栏目居中
     * @param listCateGoryData
     * @param recentlyInfoLeftMenu
     * @return
     */
    private ListMenusDealInfo dealCategoryData(List<ListCateGoryData> listCateGoryData, String recentlyInfoLeftMenu) {
        // parentCode starts as the requested code. It is replaced by the matched entry's
        // parentCode when that entry is level 3 or deeper, which makes the later lookup search for
        // the parent instead.
        String parentCode = recentlyInfoLeftMenu;//返回的顶级节目单code
        String parentName = "";//返回的顶级节目单name
        // level stays -1 while nothing matches. It is what stops the outer loop, and if it is
        // still -1 after the scan, the method ends in the ServerException below.
        int level = -1;
        int childPosition = 0;
        for (ListCateGoryData goryData : listCateGoryData) {
            List<MenuItemBean> categoryItem = goryData.getCategoryItem();
            for (int i = 0; i < categoryItem.size(); i++) {
                MenuItemBean menuItemBean = categoryItem.get(i);
                // Only the first matching entry across all groups is used, because of the break
                // below and the level check after the inner loop.
                if(parentCode.equals(menuItemBean.getCategoryCode())){
                    //找到节目单了
                    level = menuItemBean.getLevel();
                    parentName = menuItemBean.getName();
                    // Level 2 example: a match at index 3 of its group yields that whole group as
                    // the menu list, with parentPosition 3 and the heading taken from the entry
                    // whose code is the match's parentCode. This path sets neither childPosition
                    // nor the parent flag.
                    if(level==2){
                        //当前节目单为二级,找到其上一级菜单
                        ListMenusDealInfo listMenusDealInfo = new ListMenusDealInfo();
                        listMenusDealInfo.setParentMenusList(dealMenuItemBeanToChildCategoryData(categoryItem));
                        listMenusDealInfo.setParentPosition(i);
                        String parentCodeTemp = menuItemBean.getParentCode();
                        // Replaces the match's own name, taken above, with its parent's name, or
                        // with "" when no entry carries that code.
                        parentName = getParentName(parentCodeTemp,listCateGoryData);
                        listMenusDealInfo.setParentName(parentName);
                        return listMenusDealInfo;
                    }else if(level > 2){
                        //三级以上取其上级栏目
                        parentCode = menuItemBean.getParentCode();
                    }
                    // For level 1, this index is passed to selectRightChildMenus. For deeper
                    // levels, it becomes the result's childPosition.
                    childPosition = i;
                    break;
                }
            }
            // The break above only leaves the inner loop, so this check ends the scan over the
            // remaining groups.
            if(level > -1){
                break;
            }
        }
        // For level 1, parentCode is still the requested code, so the lookup returns the group
        // whose parentCode is that code, and the heading is the entry's own name. Any other level,
        // such as 0 or -1 when nothing matched, falls to the throw.
        if(level==1){
            //一级栏目直接返回二级栏目
            ListMenusDealInfo listMenusDealInfo = selectRightChildMenus(listCateGoryData, parentCode,childPosition);
            listMenusDealInfo.setParentName(parentName);
            return listMenusDealInfo;
        }else if(level>2){
            //根据parent返回一级栏目
            return selectRightParentMenus(listCateGoryData, parentCode,childPosition);
        }else{
            //错误处理
            throw new ServerException(AppConstant.DEAL_DATA_ERROR,"一级栏目为空");
        }
    }

    /**
     * Linear scan over every group that returns the first matching name, or "" when none match.
     * The code argument must be non-null, because equals is called on it.
     */
    private String getParentName(String parentCodeTemp, List<ListCateGoryData> listCateGoryData) {
        for (ListCateGoryData goryData : listCateGoryData) {
            List<MenuItemBean> categoryItem = goryData.getCategoryItem();
            for (int i = 0; i < categoryItem.size(); i++) {
                MenuItemBean menuItemBean = categoryItem.get(i);
                if(parentCodeTemp.equals(menuItemBean.getCategoryCode())){
                    return menuItemBean.getName();
                }
            }
        }
        return "";
    }


    /**
     * 根据上级节目单获取到父节目单
     * @param listCateGoryData
     * @param parentCode
     * @param childPosition
     * @return
     */
    private ListMenusDealInfo selectRightParentMenus(List<ListCateGoryData> listCateGoryData, String parentCode,int childPosition) {
        //遍历
        for (ListCateGoryData goryData : listCateGoryData) {
            // The match here is the parent of the originally requested entry. Example: requested
            // entry at index 2 of its group, parent at index 5 of another group. The result lists
            // the parent's group, with parentPosition 5, childPosition 2, and the grandparent's
            // name as the heading.
            List<MenuItemBean> categoryItem = goryData.getCategoryItem();
            for (int i = 0; i < categoryItem.size(); i++) {
                MenuItemBean menuItemBean = categoryItem.get(i);
                if(parentCode.equals(menuItemBean.getCategoryCode())){
                    ListMenusDealInfo listMenusDealInfo = new ListMenusDealInfo();
                    // Of the three builders of ListMenusDealInfo, only this one sets the parent
                    // flag, and it sets it to false.
                    listMenusDealInfo.setParent(false);
                    listMenusDealInfo.setParentPosition(i);
                    listMenusDealInfo.setChildPosition(childPosition);
                    listMenusDealInfo.setParentName(getParentName(menuItemBean.getParentCode(),listCateGoryData));
                    listMenusDealInfo.setParentMenusList(dealMenuItemBeanToChildCategoryData(categoryItem));
                    return listMenusDealInfo;
                }
            }
        }
        // Reached when no entry in any group carries the parent code.
        throw new ServerException(AppConstant.DEAL_DATA_ERROR,"一级栏目为空");
    }

    /**
     * 根据父节目单获取到子节目单
     * @param listCateGoryData
     * @param parentCode
     * @param childPosition
     * @return
     */
    private ListMenusDealInfo selectRightChildMenus(List<ListCateGoryData> listCateGoryData, String parentCode,int childPosition) {
        // Matches on each group's own parentCode, not on entry codes. The first such group's items
        // become the menu list, with no positions set.
        for (ListCateGoryData goryData : listCateGoryData) {
            if(parentCode.equals(goryData.getParentCode())){
                ListMenusDealInfo listMenusDealInfo = new ListMenusDealInfo();
                listMenusDealInfo.setParentMenusList(dealMenuItemBeanToChildCategoryData(goryData.getCategoryItem()));
                return listMenusDealInfo;
            }
        }
        throw new ServerException(AppConstant.DEAL_DATA_ERROR,"一级栏目为空");
    }

    /**
     * 转化一级列表为ChildCategoryData
     * @param categoryItem
     * @return
     */
    private List<ChildCategoryData> dealMenuItemBeanToChildCategoryData(List<MenuItemBean> categoryItem) {
        // Keeps the order and count of the items, copying only the code and name of each into a
        // new ChildCategoryData.
        List<ChildCategoryData> childCategoryData = new ArrayList<>();
        for (MenuItemBean menuItemBean : categoryItem) {
            childCategoryData.add(new ChildCategoryData(menuItemBean.getCategoryCode(),menuItemBean.getName()));
        }
        return childCategoryData;
    }

    private List<ChildCategoryData> dealMenuData(List<ChildCategoryData> list ,int mLevel) {
        // A null list and an empty list are treated alike. mLevel 1 gets the first-level message
        // and any other value gets the second-level one.
        if(list==null || list.size()<=0){
            if(mLevel==1){
                throw new ServerException(AppConstant.DEAL_DATA_ERROR,"一级栏目为空");
            }else{
                throw new ServerException(AppConstant.DEAL_DATA_ERROR,"二级栏目为空");
            }
        }
        return list;
    }

    /**
     * On success, the returned list is the one getListInfo gave, with one entry inserted in front.
     */
    private List<ListData.ListInfoBean> dealListData(ListData listData) {
        List<ListData.ListInfoBean> listInfo = listData.getListInfo();
        if(listInfo==null || listInfo.size()<=0){
            throw new ServerException(AppConstant.DEAL_DATA_ERROR,"列表数据为空");
        }
        else {
            // The inserted bean carries only the total count. It sits at index 0, so real items
            // start at index 1. The list from getListInfo must support add.
            ListData.ListInfoBean listInfoBean = new ListData.ListInfoBean();
            listInfoBean.setCount(listData.getCount());
            listInfo.add(0,listInfoBean);
        }
        return listInfo;
    }
}
