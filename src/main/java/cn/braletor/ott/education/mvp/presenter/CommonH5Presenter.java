/*
 * Connects an H5 view to its model through BasePresenter and adds no requests of its own.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;

public class CommonH5Presenter extends BasePresenter<CommonH5Contract.View, CommonH5Contract.Model>
        implements CommonH5Contract.Presenter {

    public CommonH5Presenter(CommonH5Contract.View rootView, CommonH5Contract.Model model) {
        super(rootView, model);
    }
}
