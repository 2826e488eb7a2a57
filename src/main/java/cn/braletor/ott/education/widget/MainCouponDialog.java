/*
 * A full-screen popup that announces either a coupon or a plain titled message. Callers pass the
 * strings to setData before show, and onViewCreated reads them to pick the layout. A dialog type
 * of "0" shows the amount and a usage line whose wording depends on the coupon type. Any other
 * type shows only the title on the second background. The confirm button dismisses the popup and
 * posts MianCouponEvent(true) on the default EventBus, and close only dismisses. show adds the
 * fragment through a transaction that tolerates state loss.
 */
package cn.braletor.ott.education.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.event.MianCouponEvent;

import org.greenrobot.eventbus.EventBus;

public class MainCouponDialog extends DialogFragment implements View.OnClickListener {

    private TextView tv_title;

    private String mTitle;
    private String mSum;
    private String mCouponType;
    private String mManSum;
    /**
     * "0" selects the coupon layout. Any other value, including null, selects the title-only
     * layout.
     */
    private String mDialogType;

    private RelativeLayout rl_bg;
    private LinearLayout ll_sum;
    private TextView tv_sum;
    private TextView tv_des;
    private Button btn_close;
    private Button btn_sure;

    /**
     * Only stores values. It must be called before the view is created, because onViewCreated
     * reads these fields once.
     */
    public void setData(String title, String sum, String couponType, String manSum, String dialogType) {
        mTitle = title;
        mSum = sum;
        mCouponType = couponType;
        mManSum = manSum;
        mDialogType = dialogType;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // ARGB 0x80000000 is black at alpha 128 of 255, so the screen behind shows through at
        // about half brightness.
        window.setBackgroundDrawable(new ColorDrawable(0x80000000));

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Width and height are applied in onStart because the dialog window exists by then, and
        // writing the attributes back makes the changes take effect.
        window.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is called in onCreate, before the dialog is built, so the style reaches the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_main_coupon, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        ll_sum = (LinearLayout) view.findViewById(R.id.ll_sum);
        tv_sum = (TextView) view.findViewById(R.id.tv_sum);
        tv_des = (TextView) view.findViewById(R.id.tv_des);
        btn_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_close = (Button) view.findViewById(R.id.btn_close);

        btn_sure.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        // Gives the confirm button initial focus so a D-pad OK press acts on it right away.
        btn_sure.requestFocus();
        if ("0".equals(mDialogType)) {
            //0：优惠券
            tv_title.setText("恭喜获得" + mTitle);
            ll_sum.setVisibility(View.VISIBLE);
            tv_sum.setText(mSum);
            if ("1".equals(mCouponType)) {
                //1:限定产品可用 其他：全平台通用
                tv_des.setText("限定产品使用" + ":" +"满" + mManSum + "元可用");
            } else {
                tv_des.setText("全平台通用" + ":" +"满" + mManSum + "元可用");
            }
            tv_des.setVisibility(View.VISIBLE);
            rl_bg.setBackgroundResource(R.drawable.main_coupon_one);
        } else {
            tv_des.setVisibility(View.GONE);
            ll_sum.setVisibility(View.GONE);
            rl_bg.setBackgroundResource(R.drawable.main_coupon_two);
            // Only the title is shown in this layout. mSum, mCouponType and mManSum are ignored.
            tv_title.setText(mTitle);
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sure) {
            // Dismisses before posting, so subscribers receive the event after the dismissal has
            // been requested.
            dismiss();
            EventBus.getDefault().post(new MianCouponEvent(true));
        } else if (id == R.id.btn_close) {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
