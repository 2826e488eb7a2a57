/*
 * Fetches a login wallpaper of the given size and type and passes its URL to the view. Type 3 goes
 * to setLoginBgWallpaper and type 4 to setLoginForeWallpaper. Empty results and failures become
 * errors whose code distinguishes background from foreground. Any other type produces no view call
 * at all.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.WallPaperData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.LoginContract;

import java.util.List;

public class LoginPresenter extends BasePresenter<LoginContract.View, LoginContract.Model>
        implements LoginContract.Presenter {
    public LoginPresenter(LoginContract.View rootView, LoginContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getLoginWallpaper(String height, String width, int wallPaperType) {
        mModel.requestLoginWallpaper(height, width, wallPaperType)
                .as(bindLifecycle())
                .subscribe(new Observer<WallPaperData>() {
                    @Override
                    public void onSuccess(WallPaperData wallPaperData) {
                        // Only the first item's URL is used; an item with an empty URL is dropped
                        // without any error.
                        List<WallPaperData.ListInfoBean> list=wallPaperData.getListInfo();
                        if(list!=null&&list.size()>0){
                            String pgargUrl=list.get(0).getHttpUrl();
                            if(!TextUtils.isEmpty(pgargUrl)){
                                if(wallPaperType==3){//背景图
                                    mRootView.setLoginBgWallpaper(pgargUrl);
                                }else if(wallPaperType==4){//前景图
                                    mRootView.setLoginForeWallpaper(pgargUrl);
                                }
                            }
                        }else{
                            // A missing or empty list is reported as a new ApiException whose code
                            // is the type's request constant.
                            if(wallPaperType==3){
                                mRootView.onError(new ApiException(AppConstant.LOGIN_REQUEST_BACKGROUND, "背景图返回为空"));
                            }else if(wallPaperType==4){
                                mRootView.onError(new ApiException(AppConstant.LOGIN_REQUEST_PROSPECT, "前景图返回为空"));
                            }
                        }
                    }

                    @Override
                    public void onFail(ApiException throwable) {
                        // Here the failure's error code is overwritten, rather than an error name
                        // being set as elsewhere. This matches the codes used for empty results
                        // above.
                        if(wallPaperType==3){
                            throwable.setErrorCode(AppConstant.LOGIN_REQUEST_BACKGROUND);
                            mRootView.onError(throwable);
                        }else if(wallPaperType==4){
                            throwable.setErrorCode(AppConstant.LOGIN_REQUEST_PROSPECT);
                            mRootView.onError(throwable);
                        }
                    }
                });
    }

}
