/*
 * Asks the model for message pages and read reports and passes the results to the view. Each
 * subscription first goes through as(bindLifecycle()) from BasePresenter. A failed message request
 * is tagged with PERSONAL_REQUEST_MY_MESSAGE before it reaches the view's onError.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MyMessageContract;

import java.util.List;

public class MyMessagePresenter extends BasePresenter<MyMessageContract.View, MyMessageContract.Model>
        implements MyMessageContract.Presenter {

    public MyMessagePresenter(MyMessageContract.View rootView, MyMessageContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void goMessageData(int pageNum, int pageLimit) {
        mModel.requestMessageData(pageNum, pageLimit).as(bindLifecycle())
                .subscribe(new Observer<List<MyMessageData>>() {
                    @Override
                    public void onSuccess(List<MyMessageData> list) {
                        mRootView.setMyMessage(list);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // The error name is set on the exception object itself, and then that same
                        // object is passed to the view.
                        e.setErrorName(AppConstant.PERSONAL_REQUEST_MY_MESSAGE);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void goReportMsgStatus(String msgCode, String code) {
        // A failed read report is not passed to the view: its onError would stop the list paging.
        mModel.requestReportMsgStatus(msgCode, code).as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The reply string from the server is passed to the view unchanged.
                        mRootView.setMessageStatus(s);
                    }

                    @Override
                    public void onFail(ApiException e) {
                    }
                });
    }
}
