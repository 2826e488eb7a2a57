/*
 * Playback-check dialog with two panels: a question panel with two buttons, and a result panel
 * whose two buttons are relabelled per type. The caller picks the panel with show(int), which
 * stores the type that onClick later reads to decide which listener method the shared feedback
 * button triggers. Every click forwards to the optional OnBtnClickListener and then dismisses the
 * dialog. Because onCreate turns cancelling off, back and outside touches cannot close it.
 */
package cn.braletor.ott.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;

/**
 * 播放检测弹框
 */
public class PlayerTestDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout rlPlayerMatter, rlPlayerFeedback;
    private Button btnMatter, btnNormal, btnBack, btnFeedback;
    private OnBtnClickListener onBtnClickListener;
    public static int TYPE_MATTER = 1;//问题选择弹框
    public static int TYPE_FEEDBACK = 2;//反馈问题的弹框（仅两个按钮）
    public static int TYPE_TEST_RESULT = 3;//检测结果的弹框（仅两个按钮）
    /**
     * Until show(int) sets another type, onClick treats the feedback button as calling no listener
     * method.
     */
    private int type = TYPE_MATTER;//弹框类型标识，匹配不同的样式
    private TextView tvTitle, tvDes;

    public PlayerTestDialog(Context context) {
        super(context);
    }

    public PlayerTestDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PlayerTestDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_player_test);
        rlPlayerMatter = findViewById(R.id.rl_player_matter);
        btnMatter = findViewById(R.id.btn_matter);
        btnNormal = findViewById(R.id.btn_normal);
        rlPlayerFeedback = findViewById(R.id.rl_player_feedback);
        btnBack = findViewById(R.id.btn_back);
        btnFeedback = findViewById(R.id.btn_feedback);
        tvTitle = findViewById(R.id.tv_title);
        tvDes = findViewById(R.id.tv_des);
        btnMatter.setOnClickListener(this);
        btnNormal.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnFeedback.setOnClickListener(this);
        setCancelable(false);
    }

    /**
     * Stores the type first, then returns without showing if onCreate has not yet bound the views.
     * The dialog must already have been created, for instance by an earlier show(), before this
     * method displays anything. After that, show() runs and the panels are switched on the already
     * bound views.
     */
    public void show(int type) {
        this.type = type;
        if (rlPlayerMatter == null) {
            return;
        }
        show();
        if (type == TYPE_FEEDBACK) {
            rlPlayerMatter.setVisibility(View.GONE);
            rlPlayerFeedback.setVisibility(View.VISIBLE);
            tvTitle.setText("检测结果上报成功");
            tvDes.setText("会尽快为您解决问题，请耐心等候，若需补充问题描述，请点击问题反馈");
            btnFeedback.setText("问题反馈");
            btnFeedback.requestFocus();
        } else if (type == TYPE_TEST_RESULT) {
            rlPlayerMatter.setVisibility(View.GONE);
            rlPlayerFeedback.setVisibility(View.VISIBLE);
            tvTitle.setText("您已完成播放检测");
            tvDes.setText("感谢参与，如未解决，您可以将检测结果拍照保存反馈给客服进行排查");
            btnFeedback.setText("检测结果");
            btnFeedback.requestFocus();
        } else {
            rlPlayerFeedback.setVisibility(View.GONE);
            rlPlayerMatter.setVisibility(View.VISIBLE);
            btnNormal.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_normal:
                if (onBtnClickListener != null) {
                    onBtnClickListener.onClickNormal();
                }
                break;
            case R.id.btn_matter:
                if (onBtnClickListener != null) {
                    onBtnClickListener.onClickMatter();
                }
                break;
            case R.id.btn_feedback:
                // The same button calls onClickFeedback or onClickTestResult depending on the type
                // from the latest show(int); for TYPE_MATTER it calls neither.
                if (type == TYPE_FEEDBACK) {
                    if (onBtnClickListener != null) {
                        onBtnClickListener.onClickFeedback();
                    }
                } else if (type == TYPE_TEST_RESULT) {
                    if (onBtnClickListener != null) {
                        onBtnClickListener.onClickTestResult();
                    }
                }

                break;
            case R.id.btn_back:
                if (onBtnClickListener != null) {
                    onBtnClickListener.onClickBack();
                }
                break;
            default:
                break;
        }
        // Runs for every click, unmatched ids included, so any listener call happens before the
        // dialog closes.
        dismiss();
    }

    /**
     * Callbacks for the dialog's buttons; at most one is called per click, just before dismissal.
     */
    public interface OnBtnClickListener {
        void onClickNormal();

        void onClickMatter();

        void onClickFeedback();

        void onClickBack();

        void onClickTestResult();

    }
}
