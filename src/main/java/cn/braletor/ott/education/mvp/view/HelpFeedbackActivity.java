/*
 * A TV help-and-feedback screen with a left menu of four entries (system info, FAQ, diagnosis
 * tools, debug logging) and a right panel that shows the content for whichever entry has focus.
 * Focus on a menu entry runs clearData, which shows one panel and records the mode in typeFouces
 * (0 to 3) and the entry in leftView. dispatchKeyEvent reads isMenuFocused and typeFouces to move
 * D-pad focus between the menu and the right panel. Debug logging state is shared through the
 * AppConstant flags isDebugLog and isStartLog, which the presenter callbacks, the click handler
 * and DebugMessageEvent all read or write, with updateDebugState keeping the labels in step.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.FaqAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.event.DebugMessageEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.ListItemFocusListener;
import cn.braletor.ott.education.mvp.contract.HelpFeedbackContract;
import cn.braletor.ott.education.mvp.interactor.HelpFeedbackModel;
import cn.braletor.ott.education.mvp.presenter.HelpFeedbackPresenter;
import cn.braletor.ott.education.utils.DeviceInfoUtil;
import cn.braletor.ott.education.utils.LogcatHelper;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.HelpFeedbackRecyclerView;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//帮助反馈
public class HelpFeedbackActivity extends BaseActivity<HelpFeedbackContract.Presenter> implements HelpFeedbackContract.View, View.OnClickListener, View.OnFocusChangeListener,ListItemFocusListener {

    private ImageView ivBack;
    private TextView btnSystemInfo;
    private TextView btnCommonIssus;
    private TextView btnDiagnosis;
    private TextView btnDebug;
    private LinearLayout llDevicesInfo;
    private LinearLayout llDebug;
    private View leftView;
    /**
     * Entries of the diagnosis panel; the movie entry is only made visible when a play address
     * arrives in the extras.
     */
    private RelativeLayout rlMoviesDiagnosis,rlNetworkDiagnosis,rlPlayerDiagnosis,rlDiagnosis;
    private Button btnDebugAuthorization;
    /**
     * Last focused item in the right panel, either a FAQ row (via selectListItem) or a diagnosis
     * entry; DPAD_RIGHT in FAQ mode returns focus to it, and UP/DOWN in the menu clears it.
     */
    private View rightView;
    private TextView tvDebugStatus,tvDebugDes;
    private TextView tvDiagnosisType;

    /**
     * Kept whole so the movie diagnosis action receives every extra, including playUrl and
     * programCode.
     */
    private Bundle extras;
    private HelpFeedbackRecyclerView rvCommonIssus;
    private String fromWhere;
    private String playUrl;
    private TextView tvSystemInfo;
    private String programCode;
    /**
     * Despite the name this is a list; each element is one question and answer joined by "-".
     */
    private ArrayList<String> faqMap=new ArrayList<>();
    private boolean isMenuFocused=true;//标记左侧列表是否获得焦点
    /**
     * Current menu mode set by clearData: 0 system info, 1 FAQ, 2 diagnosis, 3 debug;
     * dispatchKeyEvent and setTextColor branch on it.
     */
    private int typeFouces=0;


    @Override
    protected void initView() {
        // Every other method dereferences these fields without null checks, so the layout must
        // contain each of these ids.
        ivBack=findViewById(R.id.iv_back);
        btnSystemInfo=findViewById(R.id.btn_system_info);
        btnCommonIssus=findViewById(R.id.btn_common_issus);
        btnDiagnosis=findViewById(R.id.btn_diagnosis);
        btnDebug=findViewById(R.id.btn_debug);
        llDevicesInfo=findViewById(R.id.ll_devices_info);
        tvSystemInfo=findViewById(R.id.tv_system_info);
        rvCommonIssus=findViewById(R.id.rv_common_issus);
        rlDiagnosis=findViewById(R.id.rl_diagnosis);
        rlPlayerDiagnosis=findViewById(R.id.rl_player_diagnosis);
        rlMoviesDiagnosis=findViewById(R.id.rl_movies_diagnosis);
        rlNetworkDiagnosis=findViewById(R.id.rl_network_diagnosis);
        tvDiagnosisType=findViewById(R.id.tv_diagnosis_type);
        llDebug=findViewById(R.id.ll_debug);
        tvDebugStatus=findViewById(R.id.tv_debug_status);
        tvDebugDes=findViewById(R.id.tv_debug_des);
        btnDebugAuthorization=findViewById(R.id.btn_debug_authorization);
    }

    @Override
    protected void initData() {
        //上报 界面的打开 事件
        ReportUtil.getInstance().Open("HELP_FEEDBACK", "");
        // With no extras the three strings stay null, and TextUtils.isEmpty treats null as empty,
        // so the screen starts on system info.
        extras=getIntent().getExtras();
        if(null!=extras){
            fromWhere=extras.getString("fromWhere","");
            playUrl=extras.getString("playUrl","");
            programCode=extras.getString("programCode","");
        }
        // Arriving with a non-empty fromWhere starts on the diagnosis entry; a play address
        // additionally exposes the movie diagnosis entry, otherwise it keeps its layout
        // visibility.
        if(!TextUtils.isEmpty(fromWhere)){
            if(!TextUtils.isEmpty(playUrl)){//带播放地址进入时显示影片诊断
                rlMoviesDiagnosis.setVisibility(View.VISIBLE);
            }
            btnDiagnosis.requestFocus();
        }else{
            btnSystemInfo.requestFocus();
        }
        setFAQ();

        // Shows the cached logging flag right away; the server's answer to getDebugStatus later
        // arrives through setDebugStatus or onError.
        updateDebugState(AppConstant.isStartLog);

        presenter.getDebugStatus(AppConstant.deviceCode);
    }

    @Override
    public void setDebugStatus(int code) {
        // Only code 1 allows the debug panel to be entered; any other value clears both flags.
        // Only the flags change here, not the labels.
        if (code == 1){
            AppConstant.isDebugLog=true;
        }else {
            AppConstant.isDebugLog=false;
            AppConstant.isStartLog=false;

        }
    }

    @Override
    public void onError(ApiException e) {
        // The error name tells which request failed: a failed log-report start shows a retry
        // toast, while a failed status query is treated like a non-1 status and disables
        // debugging.
        String errType = e.getErrorName();
        if(TextUtils.equals(AppConstant.DEBUG_LOG_REPORT,errType)){//接口错误后的回调
            ToastUtils.show("启动未成功, 请重试!");
        }else if(TextUtils.equals(AppConstant.DEBUG_LOG_STATUS,errType)){
            AppConstant.isDebugLog=false;
            AppConstant.isStartLog=false;
        }
    }

    /**
     * Delivered on the main thread so the views can be updated directly; only type 1 resyncs the
     * labels from isStartLog, other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDebugMessage(DebugMessageEvent event) {
        if (event.getType() == 1) {
            updateDebugState(AppConstant.isStartLog);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_player_diagnosis://播放诊断
                //上报 点击 事件
                ReportUtil.getInstance().Click("HELP_FEEDBACK_PLAY_SETING", "", "", -1, -1);
                doAction("OPEN_PLAYER_TEST", null);
                break;
            case R.id.rl_network_diagnosis://网络诊断
                //上报 点击 事件
                ReportUtil.getInstance().Click("HELP_FEEDBACK_NETWORK_DIAGNOSIS", "", "", -1, -1);
                doAction("OPEN_NETWORK_DIAGNOSIS",null);
                break;
            case R.id.rl_movies_diagnosis://影片诊断
                //上报 点击 事件
                ReportUtil.getInstance().Click("HELP_FEEDBACK_MOVIES_DIAGNOSIS", programCode, "", -1, -1);
                // Passes the full extras (possibly null) so the diagnose action gets the play
                // address and program code.
                doAction("OPEN_VIDEO_DIAGNOSE",extras);
                break;
            case R.id.btn_debug_authorization:
                // Toggles on the shared isStartLog flag. Stopping updates the labels first, then
                // stops the log helper; starting requires AppConstant.isNetConnect, and without a
                // connection only a toast is shown and the state is left unchanged.
                if (AppConstant.isStartLog){// 点击“停止记录”：页面的“调试状态”显示为“未启动”，按钮显示为“启动记录”，日志停止记录
                    ReportUtil.getInstance().Click("HELP_FEEDBACK_DEBUG_AUTHORIZATION_CLOSE", "", "", -1, -1);

                    updateDebugState(false);
                    //停止记录
                    LogcatHelper.getInstance().stopLog(0);

                }else {// 点击“启动记录”：页面的“调试状态”显示为“已启动”，按钮显示为“停止记录”，日志开始记录
                    ReportUtil.getInstance().Click("HELP_FEEDBACK_DEBUG_AUTHORIZATION_OPEN", "", "", -1, -1);

                    //判断网络连接
                    if(AppConstant.isNetConnect){
                        updateDebugState(true);
                        //开启记录
                        LogcatHelper.getInstance().startLog("");
                    }else{
                        ToastUtils.show("请查看网线是否连接!");
                    }



                }

                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()){
            case R.id.btn_system_info:
            case R.id.btn_common_issus:
            case R.id.btn_diagnosis:
            case R.id.btn_debug:

                // Menu text colours follow focus only while the menu is active; once focus moves
                // right, setTextColor(true) keeps the left entry highlighted instead of dimming
                // it.
                if(isMenuFocused){
                    TextView textView=(TextView) view;
                    if(hasFocus){
                        textView.setTextColor(getResources().getColor(R.color.color9));
                    }else{
                        textView.setTextColor(getResources().getColor(R.color.color23_70));
                    }
                }

                // Gaining focus is what switches panels; menu entries have no click listener.
                if(hasFocus) {
                    clearData(view);
                }
                break;
            case R.id.rl_network_diagnosis:
                rightView = view;
                tvDiagnosisType.setText(R.string.help_feedback_network_diagnosis_tip);
                break;
            case R.id.rl_player_diagnosis:
                // clearData hides the tip on every menu switch and only the player entry makes it
                // visible again; because DPAD_RIGHT in diagnosis mode always lands on the player
                // entry, the tip shows before the other entries update its text.
                tvDiagnosisType.setVisibility(View.VISIBLE);
                rightView = view;
                tvDiagnosisType.setText(R.string.help_feedback_player_diagnosis_tip);
                break;
            case R.id.rl_movies_diagnosis:
                rightView = view;
                tvDiagnosisType.setText(R.string.help_feedback_movies_diagnosis_tip);
                break;
        }
    }

    /**
     * Writes the global flag and the three labels together; INVISIBLE keeps the description's
     * space in the layout.
     */
    private void updateDebugState(boolean isStart) {
        if (isStart){
            AppConstant.isStartLog=true;
            tvDebugStatus.setText("已启动");
            btnDebugAuthorization.setText("停止记录");
            tvDebugDes.setVisibility(View.VISIBLE);
        }else {
            AppConstant.isStartLog=false;
            tvDebugStatus.setText("未启动");
            btnDebugAuthorization.setText("启动记录");
            tvDebugDes.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is intercepted; returning true consumes the key so the default focus
        // search does not run, and anything not consumed falls through to super.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            if(isMenuFocused) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {//右
                    // The system info panel has nothing focusable, so RIGHT is swallowed.
                    if (typeFouces == 0) {//系统信息
                        return true;
                    } else if (typeFouces == 1) {//常见疑问
                        // FAQ is entered only if the list has rows: focus goes back to the
                        // remembered rightView, otherwise to the first row. RIGHT is consumed at
                        // the end even when nothing moved.
                        if(rvCommonIssus.getChildCount()>0){
                            setTextColor(true);
                            isMenuFocused = false;
                            if (rightView != null) {
                                rightView.requestFocus();
                            } else {
                                rvCommonIssus.getChildAt(0).requestFocus();
                            }
                        }

                    } else if (typeFouces == 2) {//诊断工具
                        setTextColor(true);
                        isMenuFocused = false;
                        rlPlayerDiagnosis.requestFocus();
                    }else if (typeFouces == 3) {
                        // The debug panel can only be entered when the server reported debugging
                        // as allowed (isDebugLog).
                        if (AppConstant.isDebugLog ) {//调试
                            setTextColor(true);
                            isMenuFocused = false;
                            btnDebugAuthorization.requestFocus();
                        }
                    }
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {//上
                    // Leaving an entry vertically forgets the right-side item and scrolls the FAQ
                    // list to the top, so re-entering FAQ starts at the first row. Moving up from
                    // system info leaves menu mode, highlighting the entry, so the back button is
                    // then handled by the non-menu branch.
                    rightView=null;
                    rvCommonIssus.scrollToPosition(0);
                    if(btnSystemInfo.isFocused()){
                        setTextColor(true);
                        isMenuFocused=false;
                    }
                    if(ivBack.isFocused()){
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {//下
                    // DOWN from the back button restores the entry colour and puts focus on system
                    // info explicitly.
                    if(ivBack.isFocused()){
                        setTextColor(false);
                        btnSystemInfo.requestFocus();
                    }
                    // Re-queries the debug status on every DOWN in diagnosis mode, so isDebugLog
                    // is refreshed before the debug entry can be reached.
                    if (typeFouces == 2){
                        presenter.getDebugStatus(AppConstant.deviceCode);
                    }
                    // DOWN on the debug entry is consumed so focus cannot leave the menu;
                    // rightView is kept in that case.
                    if(btnDebug.isFocused()){
                        return true;
                    }
                    rightView=null;
                    rvCommonIssus.scrollToPosition(0);
                }
            }else{
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {//左
                    if(ivBack.isFocused()){
                        return true;
                    }
                    // From FAQ or debug, LEFT always returns to the menu; in diagnosis only the
                    // player entry does, so LEFT on the other entries moves within the panel by
                    // default search.
                    if(typeFouces==1){
                        setMenuFocused();
                        return true;
                    }else if(typeFouces==2){
                        if (rlPlayerDiagnosis.isFocused()){
                            setMenuFocused();
                            return true;
                        }
                    }else if(typeFouces==3){
                        setMenuFocused();
                        return true;
                    }

                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {//下
                    // DOWN from the back button re-enters menu mode; the default search then moves
                    // focus.
                    if(ivBack.isFocused()){
                        setTextColor(false);
                        isMenuFocused=true;
                    }
                    // In the diagnosis and debug panels vertical keys are consumed so focus does
                    // not wrap or escape.
                    if(typeFouces==2 || typeFouces==3){//不循环
                        return true;
                    }
                }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if(typeFouces==2|| typeFouces == 3) {//不循环
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Resets the colour of the entry for the current typeFouces, then re-enters menu mode only if
     * an entry has been focused before; with a null leftView, isMenuFocused stays false.
     */
    public void setMenuFocused(){
        setTextColor(false);
        if(leftView!=null){
            isMenuFocused=true;
            leftView.requestFocus();
        }
    }

    @Override
    protected void initListener() {
        // Menu entries are driven purely by focus; click listeners exist only on the back button,
        // the diagnosis entries and the debug toggle.
        btnSystemInfo.setOnFocusChangeListener(this);
        btnCommonIssus.setOnFocusChangeListener(this);
        btnDiagnosis.setOnFocusChangeListener(this);
        btnDebug.setOnFocusChangeListener(this);

        rlPlayerDiagnosis.setOnFocusChangeListener(this);
        rlMoviesDiagnosis.setOnFocusChangeListener(this);
        rlNetworkDiagnosis.setOnFocusChangeListener(this);

        ivBack.setOnClickListener(this);

        rlPlayerDiagnosis.setOnClickListener(this);
        rlMoviesDiagnosis.setOnClickListener(this);
        rlNetworkDiagnosis.setOnClickListener(this);
        btnDebugAuthorization.setOnClickListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_feedback;
    }

    @Override
    protected void initPresenter() {
        presenter=new HelpFeedbackPresenter(this, new HelpFeedbackModel());
    }

    public void setDevicesInfo(){
        // Refreshed each time the system info entry gains focus, so the text reflects current
        // device values.
        tvSystemInfo.setText(DeviceInfoUtil.getDeviceInfo());
    }

    public void clearData(View view){
        //绑定左侧菜单的焦点
        leftView=view;

        // Hides the tip and all four panels before showing one, so exactly one panel is visible
        // after any menu entry gains focus. Each switch also sends a report event.
        tvDiagnosisType.setVisibility(View.GONE);

        llDevicesInfo.setVisibility(View.GONE);
        rvCommonIssus.setVisibility(View.GONE);
        rlDiagnosis.setVisibility(View.GONE);
        llDebug.setVisibility(View.GONE);

        switch (view.getId()){
            case R.id.btn_system_info:
                typeFouces=0;
                setDevicesInfo();
                llDevicesInfo.setVisibility(View.VISIBLE);
                //上报 点击 事件
                ReportUtil.getInstance().Click("HELP_FEEDBACK_DEVICES_INFO", "", "", -1, -1);
                break;
            case R.id.btn_common_issus:
                typeFouces=1;
                rvCommonIssus.setVisibility(View.VISIBLE);
                //上报 点击 事件
                ReportUtil.getInstance().Click("HELP_FEEDBACK_FAQ", "", "", -1, -1);
                break;
            case R.id.btn_diagnosis:
                typeFouces=2;
                rlDiagnosis.setVisibility(View.VISIBLE);
                //上报 点击 事件
                ReportUtil.getInstance().Click("HELP_FEEDBACK_DIAGNOSIS_UTILS", "", "", -1, -1);
                break;
            case R.id.btn_debug:
                typeFouces=3;
                llDebug.setVisibility(View.VISIBLE);
                //上报 点击 事件
                ReportUtil.getInstance().Click("HELP_FEEDBACK_DEBUG", "", "", -1, -1);
                break;
        }
    }

    public void setFAQ(){
        //清空集合
        faqMap.clear();
        //加载标题后的分割标志为-
        faqMap.add(getResources().getString(R.string.faq1)+"-"+getResources().getString(R.string.answer1));
        faqMap.add(getResources().getString(R.string.faq2)+"-"+getResources().getString(R.string.answer2));
        faqMap.add(getResources().getString(R.string.faq3)+"-"+getResources().getString(R.string.answer3));
        faqMap.add(getResources().getString(R.string.faq4)+"-"+getResources().getString(R.string.answer4));
        faqMap.add(getResources().getString(R.string.faq5)+"-"+getResources().getString(R.string.answer5));

        LinearLayoutManager manager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rvCommonIssus.setLayoutManager(manager);

        FaqAdapter faqAdapter=new FaqAdapter(this,faqMap);
        // The activity is the adapter's listener, so focused FAQ rows report back through
        // selectListItem.
        faqAdapter.setListener(this);
        rvCommonIssus.setAdapter(faqAdapter);
    }


    @Override
    public void selectListItem(View view, int position) {
        // Remembers the focused FAQ row so returning from the menu with RIGHT lands on it again.
        rightView=view;
    }

    //设置文字颜色选中状态
    public void setTextColor(boolean isFocused){
        // Colours only the entry for the current typeFouces: true gives color116, used while focus
        // is in the right panel; false restores the selector_order_list colour. Any other
        // typeFouces value changes nothing.
        if(isFocused){
            if (typeFouces == 0) {
                btnSystemInfo.setTextColor(getResources().getColor(R.color.color116));
            } else if (typeFouces == 1) {
                btnCommonIssus.setTextColor(getResources().getColor(R.color.color116));
            } else if (typeFouces == 2) {
                btnDiagnosis.setTextColor(getResources().getColor(R.color.color116));
            } else if (typeFouces == 3) {
                btnDebug.setTextColor(getResources().getColor(R.color.color116));
            }
        }else{
            if (typeFouces == 0) {
                btnSystemInfo.setTextColor(getResources().getColor(R.color.selector_order_list));
            } else if (typeFouces == 1) {
                btnCommonIssus.setTextColor(getResources().getColor(R.color.selector_order_list));
            } else if (typeFouces == 2) {
                btnDiagnosis.setTextColor(getResources().getColor(R.color.selector_order_list));
            } else if (typeFouces == 3) {
                btnDebug.setTextColor(getResources().getColor(R.color.selector_order_list));
            }
        }
    }

}
