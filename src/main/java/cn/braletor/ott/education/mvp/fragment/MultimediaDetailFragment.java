/*
 * Shows a multimedia item's detail page on a focus-driven screen: name, description, background
 * image and the open, order, collect and like buttons. All data comes from the host, which must be
 * a MultimediaActivity, and every click that is not stopped early is handed back to it through
 * clickBtn with the view id. onViewCreated binds the views, then registers listeners, then fills
 * the UI. The activity later calls initOrderBtn, initCollectBtn and initDianzanBtn to refresh
 * button state, and these re-enable buttons that initUI or onClick disabled. Focus changes only
 * toggle the selected state of each button's icon and label.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.MultimediaInfoData;
import cn.braletor.ott.education.mvp.view.MultimediaActivity;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.utils.UITypeEnum;
import cn.braletor.ott.education.widget.MyScrollView;

import com.hjq.toast.ToastUtils;

public class MultimediaDetailFragment extends Fragment implements View.OnFocusChangeListener, View.OnClickListener {

    private String TAG = "MultimediaDetailFragment";
    protected View rootView;

    private ImageView ivBg;
    private TextView tvName, tvDetail;

    private FrameLayout btnOpen,btnOrder, btnCollect,btnLike;//公共部分按钮
    private ImageView ivOrder,ivCollect,ivLike,ivVip;//btn 子view
    private TextView tvOrder,tvCollect,tvLike,tvOpen;//btn 文字

    private MyScrollView scrollView;

    /**
     * Set by the MyScrollView callback registered in initListener and read through isScrollBottom;
     * it stays false until that callback first reports.
     */
    private boolean isScrollBottom  = false;

    /**
     * Cached by initOrderBtn so setRrequestFocus can pick a button without asking the activity
     * again; 0, 1 and any other value select the three branches there.
     */
    private int orderState;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = R.layout.fragment_multimedia_detail;
        // BIG uses the standard layout and every other uiType uses the _dfjy variant; both must
        // define all the ids looked up in onViewCreated, since those lookups run unconditionally.
        if (AppConstant.uiType  == UITypeEnum.BIG){
            layout = R.layout.fragment_multimedia_detail;
        }else {
            layout = R.layout.fragment_multimedia_detail_dfjy;
        }
        rootView = LayoutInflater.from(getContext()).inflate(layout, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(TAG,"onViewCreated");

        ivBg = rootView.findViewById(R.id.iv_bg);
        tvName = rootView.findViewById(R.id.tv_name);
        scrollView = rootView.findViewById(R.id.scroll_view);
        tvDetail = rootView.findViewById(R.id.tv_detail);
        btnOpen = rootView.findViewById(R.id.btn_open);
        tvOpen = rootView.findViewById(R.id.tv_open);
        ivVip = rootView.findViewById(R.id.iv_vip);
        btnOrder = rootView.findViewById(R.id.btn_order);
        ivOrder = rootView.findViewById(R.id.iv_order);
        tvOrder = rootView.findViewById(R.id.tv_order);
        btnCollect = rootView.findViewById(R.id.btn_collect);
        ivCollect = rootView.findViewById(R.id.iv_collect);
        tvCollect = rootView.findViewById(R.id.tv_collect);
        btnLike = rootView.findViewById(R.id.btn_like);
        ivLike = rootView.findViewById(R.id.iv_like);
        tvLike = rootView.findViewById(R.id.tv_like);

        initListener();
        initUI();

    }

    private void initUI() {
        // Assumes the activity already holds a non-null MultimediaInfoData; a null entity throws
        // on the next line.
        MultimediaInfoData entity = ((MultimediaActivity) getActivity()).getMultimediaInfoData();
        tvName.setText(entity.getShowName());
        tvDetail.setText(entity.getDescription());
        GlideApp.with(getActivity()).load(ImgUtils.getAsImgUrl(entity.getBackPicture(), 8)).into(ivBg);

        //判断简介 的方法  是否大于 scroolview 高度  若超出滚动  否则不滚动
        tvDetail.post(() -> {
            int measuredHeight = scrollView.getMeasuredHeight();
            int measuredHeight1 = tvDetail.getMeasuredHeight();
            if (measuredHeight >= measuredHeight1){
                scrollView.setFocusable(false);
                scrollView.setFocusableInTouchMode(false);
            }
        });
        //orderBtn 初始化
        initOrderBtn(true);


        // With no token, both buttons stay clickable; with a token they are disabled until
        // initCollectBtn or initDianzanBtn enables them.
        if (TextUtils.isEmpty(AppConstant.hqhy_token)){
            btnCollect.setClickable(true);
            btnLike.setClickable(true);
        }else {
            btnCollect.setClickable(false);
            btnLike.setClickable(false);
        }

        // Runs at once, before the posted check, using whatever heights are measured at this
        // moment; when it passes, it takes focus from the button initOrderBtn just focused.
        if (scrollView.getMeasuredHeight() >= tvDetail.getMeasuredHeight()){
            scrollView.requestFocus();
        }
    }


    /**
     * 初始化 orderBtn  ，  true 表示默认获取焦点
     */
    public void initOrderBtn(boolean requestFocus){
        // Re-reads the state from the activity on each call and stores it for setRrequestFocus.
        orderState = ((MultimediaActivity) getActivity()).getOrderState();
        if (orderState == 0){//未开课
            btnOpen.setVisibility(View.GONE);
            btnOrder.setVisibility(View.VISIBLE);
            // Keeps left navigation from the collect button pointing at whichever of open or order
            // is visible.
            btnCollect.setNextFocusLeftId(R.id.btn_order);
            if (requestFocus){btnOrder.requestFocus();}
        }else if (orderState == 1){//已开课付费
            ivVip.setVisibility(View.VISIBLE);
            btnOpen.setVisibility(View.VISIBLE);
            btnCollect.setNextFocusLeftId(R.id.btn_open);
            if (requestFocus){btnOpen.requestFocus();}
            btnOrder.setVisibility(View.GONE);
        }else {//已开课（免费）
            btnOpen.setVisibility(View.VISIBLE);
            btnCollect.setNextFocusLeftId(R.id.btn_open);
            if (requestFocus){btnOpen.requestFocus();}
            btnOrder.setVisibility(View.GONE);
        }
        // Re-enables the order button on every call, whatever the state.
        btnOrder.setClickable(true);
    }

    /**
     * Uses the orderState cached by the last initOrderBtn call rather than asking the activity.
     */
    public void setRrequestFocus(){
        if (orderState == 0){//未开课
            btnOrder.requestFocus();
        }else {//已开课
            btnOpen.requestFocus();
        }
    }

    public boolean isScrollBottom(){
        return isScrollBottom;
    }


    /**
     * The count and liked icon change only on success, but the button is made clickable again
     * either way, undoing the disable from onClick. For example, true and 12 set the label to
     * "12".
     */
    public void initDianzanBtn(boolean success,int likeNum){
        if (success){
            tvLike.setText(likeNum+"");
            ivLike.setBackgroundResource(R.drawable.multimedia_btn_dianzan_selector);
        }
        btnLike.setClickable(true);
    }

    /**
     * Always re-enables the collect button, which initUI or onClick may have disabled.
     */
    public void initCollectBtn(boolean isCollection){
        if (isCollection){
            tvCollect.setText("已收藏");
            ivCollect.setBackgroundResource(R.drawable.multimedia_btn_collected_selector);
        }else {
            tvCollect.setText("收藏");
            ivCollect.setBackgroundResource(R.drawable.multimedia_btn_no_collect_selector);
        }
        btnCollect.setClickable(true);
    }


    protected void initListener() {
        scrollView.setOnFocusChangeListener(this);//滚动区域焦点变化

        btnOpen.setOnFocusChangeListener(this);
        btnOrder.setOnFocusChangeListener(this);//预约/开播按钮获取焦点
        btnCollect.setOnFocusChangeListener(this);//收藏按钮获取焦点
        btnLike.setOnFocusChangeListener(this);//点赞按钮获取焦点

        btnOpen.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        btnCollect.setOnClickListener(this);
        btnLike.setOnClickListener(this);

        scrollView.setOnScrollChanged(new MyScrollView.OnScrollChanged() {
            @Override
            public void isBottom(boolean bottom) {
                isScrollBottom = bottom;
            }
        });
    }

    /**
     * Only the views registered in initListener arrive here; any other id falls through the switch
     * untouched.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.scroll_view:
                if (hasFocus){
                    // A focused scroll view gets the wider px15 bar and an unfocused one px10; the
                    // int cast truncates the dimension to whole pixels.
                    scrollView.setScrollBarSize((int) getResources().getDimension(R.dimen.px15));
                }else {
                    scrollView.setScrollBarSize((int) getResources().getDimension(R.dimen.px10));
                }
                break;
            case R.id.btn_collect:
                ivCollect.setSelected(hasFocus);
                tvCollect.setSelected(hasFocus);
                break;
            case R.id.btn_like:
                ivLike.setSelected(hasFocus);
                tvLike.setSelected(hasFocus);
                break;
            case R.id.btn_open:
                tvOpen.setSelected(hasFocus);
                break;
            case R.id.btn_order:
                ivOrder.setSelected(hasFocus);
                tvOrder.setSelected(hasFocus);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // With a token, collect is disabled to block repeat clicks until initCollectBtn runs;
        // without one it stays clickable, and in both cases the click is forwarded.
        if (v.getId() == R.id.btn_collect){
            if (!TextUtils.isEmpty(AppConstant.hqhy_token)){
                btnCollect.setClickable(false);
            }
        }else if (v.getId() == R.id.btn_like){
            if (!TextUtils.isEmpty(AppConstant.hqhy_token)){
                // An already-liked item only shows a toast and returns, so clickBtn is not called
                // for that click.
                if (((MultimediaActivity) getActivity()).isLike()){
                    ToastUtils.show("点赞成功，无需重复操作");
                    return;
                }else {
                    btnLike.setClickable(false);
                }
            }
        }

        ((MultimediaActivity) getActivity()).clickBtn(v.getId());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG,"onHiddenChanged : "+hidden);
        // On becoming visible, focus goes to the open button when it is shown, otherwise to order.
        if (!hidden){
            if (btnOpen.getVisibility() == View.VISIBLE){
                btnOpen.requestFocus();
            }else {
                btnOrder.requestFocus();
            }
        }

    }

    /**
     * Takes no arguments; the fragment reads everything from the host activity.
     */
    public static MultimediaDetailFragment newInstance() {
        MultimediaDetailFragment fragment = new MultimediaDetailFragment();

        return fragment;
    }
}
