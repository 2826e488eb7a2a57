/*
 * Modal dialog that either reports a failed request (showType 1) or asks the user to confirm
 * leaving, with an optional horizontal row of recommendations (showType 2). For errors, initView
 * maps desCode to a message and calls setView, which writes the prompt and error codes into
 * AppConstant's shared static fields, picks a background and button labels, and records errorType,
 * later handed to the listener when a button is pressed. Cancelling is disabled and Back is
 * consumed and forwarded to the listener. Recommendations appear only if setData runs before the
 * dialog is created, since the list is built in onCreate.
 */
package cn.braletor.ott.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.HomePointAdapter;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.listener.PointClickListener;
import cn.braletor.ott.education.utils.DeviceInfoUtil;
import cn.braletor.ott.education.utils.UITypeEnum;
import cn.braletor.ott.education.utils.report.ReportUtil;

import java.util.List;

/**
 * 提示 dialog
 */

public class YkPointDialog extends Dialog implements View.OnClickListener {
    /**
     * The default of 1 is what the four-argument constructor relies on, so that constructor always
     * builds the error variant.
     */
    private int showType = 1;//1 提示 2.推荐
    protected TextView popLogoutButtonLeave, popLogoutButtonStay;
    private RecyclerView recycler;
    private List<ExitRecommendData> data;
    private Context mContext;

    //showtype=1 所用参数
    private LinearLayout errorBgLl;
    private TextView popButtonEnter;
    private TextView buttonFeedback;
    private TextView tvMsg, tvCode;
    private String errorCode;
    private String desCode;
    /**
     * Set by setView: 0 for network-style messages (Retry / Network diagnosis buttons), 1 for
     * data-style messages (Back / Feedback); passed to both listener callbacks.
     */
    private int errorType = 0;//0 无网络 1数据加载异常

    private PointClickListener pointClickListener;

    /**
     * Theme comes first in this constructor; errorCode and desCode stay null here.
     */
    public YkPointDialog(int theme, int showType, Context context) {
        super(context, theme);
        this.showType = showType;
        mContext = context;
    }


    public YkPointDialog(Context context, int themeResId, String errorCode, String desCode) {
        super(context, themeResId);
        this.errorCode = errorCode;
        this.desCode = desCode;
        mContext = context;
    }

    public void setPointClickListener(PointClickListener pointClickListener) {
        this.pointClickListener = pointClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (showType == 1) {
            setContentView(R.layout.point_dialog_layout);//提示框
        } else if (showType == 2) {
            //推荐框
            if (AppConstant.uiType == UITypeEnum.BIG) {
                setContentView(R.layout.exit_dialog_layout);
            } else {
                setContentView(R.layout.exit_dialog_layout_dfjy);
            }
        }
        initView();
        // Back is handled separately in onKeyDown.
        setCancelable(false);//设置返回键无效
    }

    private void initView() {
        if (showType == 1) {
            errorBgLl = (LinearLayout) findViewById(R.id.error_bg);
            popButtonEnter = (TextView) findViewById(R.id.pop_button_enter);
            buttonFeedback = (TextView) findViewById(R.id.button_feedback);
            tvMsg = findViewById(R.id.tv_msg);
            tvCode = findViewById(R.id.tv_code);
            // Connectivity comes from a global flag; when offline, desCode is ignored and the
            // no-network message is used.
            if (AppConstant.isNetConnect) {
                // Comparing from the literal means a null desCode falls through to the final
                // branch. Example: "1001" gives a data-style view recorded as a server error,
                // while "99999999" gives a data-style view recorded as an API error.
                if ("1000".equals(desCode)) {
                    setView("出现未知错误，请稍后重试～", true, true);
                } else if ("1001".equals(desCode)) {
                    setView("数据解析异常～", false, true);
                } else if ("1002".equals(desCode)) {
                    setView("数据连接异常，请稍后重试～", true, true);
                } else if ("1003".equals(desCode)) {
                    setView("网络协议异常～", true, true);
                } else if ("1004".equals(desCode)) {
                    setView("网络连接超时，请稍后重试～", true, true);
                } else if ("1006".equals(desCode)) {
                    setView("地址解析异常，请稍后重试～", true, true);
                } else if ("401".equals(desCode)) {
                    setView("数据请求出错啦～", false, true);
                } else if ("403".equals(desCode)) {
                    setView("数据请求出错啦～", false, true);
                } else if ("404".equals(desCode)) {
                    setView("数据不见了，请稍后再试～", false, true);
                } else if ("408".equals(desCode)) {
                    setView("数据请求出错啦～", false, true);
                } else if ("500".equals(desCode)) {
                    setView("服务异常，请重新尝试～", false, true);
                } else if ("502".equals(desCode)) {
                    setView("数据请求出错啦～", false, true);
                } else if ("503".equals(desCode)) {
                    setView("服务异常，请重新尝试～", false, true);
                } else if ("504".equals(desCode)) {
                    setView("数据请求出错啦～", false, true);
                } else if ("99999999".equals(desCode)) {
                    setView("数据解析异常～", false, false);
                } else if ("0000".equals(desCode)) {
                    setView("请求参数为空～", false, false);
                } else {
                    setView("数据请求出错啦～", false, false);
                }

            } else {
                setView("网络未连接，请设置好网络后重试！", true, true);
            }

            // String concatenation turns a null errorCode into "null", e.g. "null-404".
            AppConstant.epgErrCode = errorCode;
            AppConstant.epgErrFullCode = errorCode + "-" + desCode;
            tvCode.setText("错误代码：" + errorCode + "-" + desCode);

            // The primary button takes initial focus so a remote OK press triggers it.
            popButtonEnter.requestFocus();
            popButtonEnter.setOnClickListener(this);
            buttonFeedback.setOnClickListener(this);
            // Both reports run every time an error dialog is created.
            DeviceInfoUtil.errorDialogReport();
            ReportUtil.getInstance().Open("ERROR_DIALOG", AppConstant.lastRequestUrl);

        } else {
            recycler = (RecyclerView) findViewById(R.id.recycler);
            popLogoutButtonLeave = (TextView) findViewById(R.id.pop_logout_button_leave);
            popLogoutButtonStay = (TextView) findViewById(R.id.pop_logout_button_stay);
            popLogoutButtonStay.setOnClickListener(this);
            popLogoutButtonLeave.setOnClickListener(this);
            // Stay takes initial focus, so an OK press right away dismisses rather than leaving.
            popLogoutButtonStay.requestFocus();
            // With data unset or empty, the recycler keeps whatever visibility its layout gives
            // it.
            if (data != null && data.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recycler.setLayoutManager(linearLayoutManager);
                HomePointAdapter adapter2 = new HomePointAdapter(mContext);
                adapter2.setData(data);
                recycler.setAdapter(adapter2);
                recycler.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * @param isServerErr 是否是服务器出错
     */
    public void setView(String text, boolean IsWifiSt, boolean isServerErr) {
        // Needs the views looked up by the showType-1 branch of initView, so it can only work on
        // an error dialog after onCreate.
        if (isServerErr) {
            // Exactly one of serverErrCode and apiErrCode holds desCode; the other is cleared so
            // an earlier error's code does not linger.
            AppConstant.serverErrCode = desCode;
            AppConstant.apiErrCode = "";
        } else {
            AppConstant.apiErrCode = desCode;
            AppConstant.serverErrCode = "";
        }
        if (IsWifiSt) {
            AppConstant.epgPrompt = text;
            tvMsg.setText(text);
            errorType = 0;
            errorBgLl.setBackgroundResource(R.drawable.pop_wifi_bg);
            popButtonEnter.setText("重试");
            buttonFeedback.setText("网络诊断");

        } else {
            AppConstant.epgPrompt = text;
            tvMsg.setText(text);
            errorType = 1;
            errorBgLl.setBackgroundResource(R.drawable.pop_data_bg);
            popButtonEnter.setText("返回");
            buttonFeedback.setText("问题反馈");
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Leave and the error dialog's primary button share one callback; in the
            // recommendation variant errorType is still 0.
            case R.id.pop_logout_button_leave:
            case R.id.pop_button_enter:
                if (pointClickListener != null) {
                    pointClickListener.pointClick(errorType);
                }
                break;
            case R.id.pop_logout_button_stay:
                // Stay closes the dialog without notifying the listener.
                dismiss();
                break;
            case R.id.button_feedback:
                if (pointClickListener != null) {
                    pointClickListener.feedbackClick(errorType);
                }
                break;

        }
    }

    public void setData(List<ExitRecommendData> datas) {
        // Only read in initView, so setting data after the dialog is created does not refresh the
        // list.
        data = datas;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dialog does not close itself on Back; the listener decides what happens, and with no
        // listener the key does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pointClickListener != null) {
                pointClickListener.pointBackClick();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
