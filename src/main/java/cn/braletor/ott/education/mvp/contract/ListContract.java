/*
 * MVP contract for a category list page. It loads a page of list items, the menu data, and first-
 * and second-level child categories. The Model returns RxJava Observables, and the View receives
 * lists, menu info, focus and refresh calls, or an ApiException. getOneMenuData and getTwoMenuData
 * both map to requestChildCategory, which takes an extra levelId.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.entity.ListMenusDealInfo;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface ListContract {

    interface Presenter extends IPresenter {


        /**
         * Has the same shape as Model.requestListData(categoryId, i, length), and its result
         * matches View.setMovieListData.
         */
        void getMovieListData(String categorId, int i, int length);

        void getCategoryData(String categoryId);

        /**
         * This is the only Presenter method that returns data directly instead of passing it
         * through the View.
         */
        List<ChildCategoryData> getCorrespondingCategoryData();

        void registeRxBus();

        void timerInitRn();

        void getOneMenuData(String categoryId);

        void getTwoMenuData(String categoryId);

        /**
         * Takes an int movieID and a String videoId, and no Model request matches it.
         */
        void timerRequestRn(int movieID, String videoId);

    }

    interface Model extends IModel {
        Observable<List<ListData.ListInfoBean>> requestListData(String categoryId, int i, int length);

        /**
         * Emits the ListMenusDealInfo that View.setMenusDealInfo takes.
         */
        Observable<ListMenusDealInfo> requestCategory(String categoryId);

        Observable<List<ChildCategoryData>> requestChildCategory(String categoryId, int levelId);

    }

    interface View extends IView {

        void initUI();

        void letTargetViewFocused(int targetView);

        void refreshUI(int anInt);

        void setMovieListData(List<ListData.ListInfoBean> list);

        void setMenusDealInfo(ListMenusDealInfo menusData);

        void onError(ApiException apiException);

        void setOneCategoryData(List<ChildCategoryData> list);

        /**
         * Unlike setOneCategoryData, it also takes an is_first_request flag with the list.
         */
        void setTwoCategoryData(List<ChildCategoryData> data, boolean is_first_request);

    }
}
