/*
 * Bare contract: its Presenter and Model add nothing to their bases, and its View adds only
 * onError, which receives an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.http.exception.ApiException;

public interface CommonH5Contract {

    interface Presenter extends IPresenter {
    }

    interface Model extends IModel {
    }

    interface View extends IView {
        void onError(ApiException e);
    }
}
