/*
 * Fetches special-topic data for a menu and device from the model, then either hands it to the
 * view or reports an error. For the TEMPLATE_G template, dealSpecialData first flattens the
 * grouped list into a header row followed by that group's item rows, so the view gets one flat
 * list. The non-empty check runs after that reshaping, so a result that ends up with no rows is
 * reported through onError instead of being shown.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.SpecialContract;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc   : 专题Presenter
 */
public class SpecialPresenter extends BasePresenter<SpecialContract.View, SpecialContract.Model> implements SpecialContract.Presenter {

    public SpecialPresenter(SpecialContract.View view, SpecialContract.Model model) {
        super(view, model);
    }

    @Override
    public void getSpecialData(String menuCode, String deviceCode) {
        mModel.requestSpecialData(menuCode, deviceCode)
                .as(bindLifecycle())
                .subscribe(new Observer<SpecialData>() {
                    @Override
                    public void onSuccess(SpecialData specialData) {
                        // TextUtils.equals is null-safe, so a missing template type just skips the
                        // reshaping; other templates keep their list as received.
                        if (TextUtils.equals("TEMPLATE_G", specialData.getTemplateType())) {
                            specialData.setListInfo(dealSpecialData(specialData.getListInfo()));
                        }

                        if (specialData.getListInfo() != null && specialData.getListInfo().size() > 0) {
                            mRootView.setSpecialData(specialData);
                        } else {
                            // Empty data after processing becomes a DEAL_DATA_ERROR under the same
                            // error name as network failures below, so the view gets both through
                            // onError with one name.
                            ApiException dataError = new ApiException(AppConstant.DEAL_DATA_ERROR, "", AppConstant.SPECIAL_REQUEST_DATA);
                            mRootView.onError(dataError);
                        }
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        ex.setErrorName(AppConstant.SPECIAL_REQUEST_DATA);
                        mRootView.onError(ex);
                    }
                });
    }

    /**
     * 处理模板为：TemplateG 专题的数据
     * @param listInfoBeans
     */
    public List<SpecialData.ListInfoBean> dealSpecialData(List<SpecialData.ListInfoBean> listInfoBeans) {

        // Always returns a new list, never null; null or empty input gives an empty list.
        List<SpecialData.ListInfoBean> listInfoBeanList = new ArrayList<>();

        if (listInfoBeans != null && listInfoBeans.size() > 0) {
            for (int i = 0; i < listInfoBeans.size(); i++) {
                SpecialData.ListInfoBean listInfoBean = listInfoBeans.get(i);
                List<SpecialData.ListInfoBean.TitleListBean> titleList = listInfoBean.getTitleList();

                // Groups whose titleList is null or empty are dropped, header included.
                if (titleList != null && titleList.size() > 0) {
                    SpecialData.ListInfoBean titleInfoBean = new SpecialData.ListInfoBean();
                    titleInfoBean.setProductNames(listInfoBean.getProductNames());
                    titleInfoBean.setTitleName(listInfoBean.getTitleName());
                    titleInfoBean.setTitlePic(listInfoBean.getTitlePic());
                    // Header rows use show type "1" and tag 0; the item rows below them use show
                    // type "2".
                    titleInfoBean.setShowType("1");
                    titleInfoBean.setTag(0);
                    listInfoBeanList.add(titleInfoBean);

                    for (int j = 0; j < titleList.size(); j++) {
                        SpecialData.ListInfoBean listInfoBean1 = new SpecialData.ListInfoBean();
                        listInfoBean1.setShowType("2");
                        listInfoBean1.setAction(titleList.get(j).getAction());
                        listInfoBean1.setProductName(titleList.get(j).getProductName());
                        listInfoBean1.setProductCode(titleList.get(j).getProductCode());
                        listInfoBean1.setPictureUrl(titleList.get(j).getPictureUrl());
                        // Tag 1 marks the last item of a group: a group with three titles yields
                        // header(0), item(0), item(0), item(1), so each kept group adds one header
                        // plus one row per title.
                        if (j == titleList.size() - 1) {
                            listInfoBean1.setTag(1);
                        } else {
                            listInfoBean1.setTag(0);
                        }
                        listInfoBeanList.add(listInfoBean1);
                    }
                }
            }
        }

        return listInfoBeanList;
    }



}
