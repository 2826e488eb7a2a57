/*
 * Contract for the message list. It offers a paged query by page number and limit, and a status
 * report for one message. The View receives the list, the reported code, or an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的消息
 */
public interface MyMessageContract {

    interface Presenter extends IPresenter {
        void goMessageData(int pageNum, int pageLimit);

        /**
         * Takes a msgCode and a code, while setMessageStatus receives a single String code.
         */
        void goReportMsgStatus(String msgCode, String code);
    }

    interface Model extends IModel {
        Observable<List<MyMessageData>> requestMessageData(int pageNum, int pageLimit);

        Observable<String> requestReportMsgStatus(String msgCode, String code);
    }

    interface View extends IView {
        void setMyMessage(List<MyMessageData> list);

        void setMessageStatus(String code);

        void onError(ApiException e);
    }
}
