package cn.braletor.ott.education.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.event.MyMessageRedEvent;
import cn.braletor.ott.education.event.MyRedEvent;
import cn.braletor.ott.education.listener.MainMessageViewClickListener;
import cn.braletor.ott.education.utils.ScreenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.DataBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Drop-down message banner. It slides the title in from above, fades in a hint and background,
 * marks the message as read, and slides out again on dismiss.
 */
public class MainMessageView extends FrameLayout {
    private TextView tvHint;
    private TextView tvOk;
    private TextView tvTitle;
    private View viewBg;
    private RelativeLayout rlTitle;

    /**
     * startAmTag and endAmTag are true while the show or hide animation runs. A show already in
     * progress makes showMessage return early.
     */
    private boolean startAmTag = false;
    private boolean endAmTag = false;
    /**
     * When false, showMessage neither marks the message read nor shows it.
     */
    private boolean isCanShow = true;
    private AnimatorSet animatorSet;

    private MainMessageViewClickListener mainMessageViewClickListener;
    private DataBean dataBean;

    public MainMessageView(Context context) {
        super(context);
        initView(context);
    }

    public MainMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_main_message, this, false);
        addView(view);
        viewBg = view.findViewById(R.id.view_main_message_bg);
        rlTitle = (RelativeLayout) view.findViewById(R.id.rl_main_message);
        tvTitle = (TextView) view.findViewById(R.id.tv_main_message_title);
        tvOk = (TextView) view.findViewById(R.id.tv_main_message_ok);
        tvHint = (TextView) view.findViewById(R.id.tv_main_message_hint);
    }

    public void setListener(MainMessageViewClickListener listener) {
        this.mainMessageViewClickListener = listener;
    }

    /**
     * dataBean must not be null. showMessage writes and saves it, and onClickView reads it.
     */
    public void setData(DataBean dataBean) {
        this.dataBean = dataBean;
        if (tvTitle != null) {
            tvTitle.setText(dataBean.getContent());
        }
        showMessage();
    }

    public void setIsCanShow(boolean isCanShow) {
        this.isCanShow = isCanShow;
    }

    public void showMessage() {
        if (isCanShow) {
            // Saving the read flag is best-effort. A database failure is only logged, and the
            // banner still shows.
            try {
                dataBean.setIsRead(true);
                DaoManager.getInstance().insertTypeDataBean(dataBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (startAmTag || !isCanShow) {
            return;
        }
        this.setVisibility(VISIBLE);
        tvHint.setVisibility(VISIBLE);
        viewBg.setVisibility(VISIBLE);
        // The title starts 180dp above its resting place and overshoots into position over 300 ms.
        int moveDis = ScreenUtil.dip2px(getContext(), 180);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlTitle, "translationY", -moveDis, 0);
        objectAnimator.setInterpolator(new OvershootInterpolator());
        if (animatorSet != null) {
            clearMainAnimation();
        }
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.play(objectAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                startAmTag = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startAmTag = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                startAmTag = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

        // The hint and background fade from 0 to 1 over 1.5 s, separately from the 300 ms slide.
        ValueAnimator changeAlphaAnim = ValueAnimator.ofFloat(0, 1);
        changeAlphaAnim.setDuration(1500);
        changeAlphaAnim.setInterpolator(new OvershootInterpolator());
        changeAlphaAnim.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alphaValue = (float) animation.getAnimatedValue();
                        tvHint.setAlpha(alphaValue);
                        viewBg.setAlpha(alphaValue);
                    }
                });
        changeAlphaAnim.start();
        animatorSet.start();
    }

    public void dismissAnim() {
        // Returns early only while a hide is running and isCanShow is true. With isCanShow false,
        // the hide always runs.
        if (endAmTag && isCanShow) {
            return;
        }
        tvHint.setVisibility(GONE);
        viewBg.setVisibility(GONE);
        // Slides up 500dp, farther than the 180dp entry distance.
        float moveDis = ScreenUtil.dip2px(getContext(), 500);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlTitle, "translationY", 0, -moveDis);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (animatorSet != null) {
            clearMainAnimation();
        }
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                endAmTag = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                endAmTag = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                endAmTag = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.play(objectAnimator);
        animatorSet.start();
    }

    public void onClickView() {
        if (mainMessageViewClickListener != null && dataBean != null) {
            // An empty or "NULL" action type becomes OPEN_MESSAGE before the listener receives it.
            if (TextUtils.equals("", dataBean.getActionType()) || TextUtils.equals("NULL", dataBean.getActionType())) {
                dataBean.setActionType("OPEN_MESSAGE");
            }
            mainMessageViewClickListener.messageClick(dataBean);
        }
        // The banner is cleared on every call, even without a listener or data.
        clearView();
    }

    /**
     * actionType must not be null. Other action types decrement MESSAGE_OTHER, e.g. 3 becomes 2.
     * At 1, both red-dot events are posted with 0 and both counters reset to 0. Counters at 0 or
     * below stay unchanged.
     */
    public void showRed(String actionType) {
        if (!actionType.equals("OPEN_MESSAGE")) {
            if (!actionType.equals("OPEN_COUPON")) {
                int sum = YkSPUtil.getInt(getContext(), "MESSAGE_OTHER");
                if (sum == 1) {
                    EventBus.getDefault().post(new MyMessageRedEvent(0));
                    EventBus.getDefault().post(new MyRedEvent(0));
                    YkSPUtil.putInt(getContext(), "MESSAGE_COUPON", 0);
                    YkSPUtil.putInt(getContext(), "MESSAGE_OTHER", 0);
                } else if (sum > 1) {
                    YkSPUtil.putInt(getContext(), "MESSAGE_OTHER", --sum);
                }
            }
        }
    }

    /**
     * end() jumps the running set to its final values and fires onAnimationEnd, which resets its
     * tag flag. cancel() then follows, and the reference is dropped so the next show or hide
     * builds a fresh set.
     */
    public void clearMainAnimation() {
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Returns to the hidden state with hint and background visible again and both flags cleared,
     * ready for the next showMessage.
     */
    public void clearView() {
        clearMainAnimation();
        this.setVisibility(GONE);
        tvHint.setVisibility(VISIBLE);
        viewBg.setVisibility(VISIBLE);
        startAmTag = false;
        endAmTag = false;
    }
}
