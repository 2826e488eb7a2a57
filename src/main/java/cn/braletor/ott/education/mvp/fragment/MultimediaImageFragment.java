/*
 * Shows one image from the host MultimediaActivity in a zoomable view, with collect, like, zoom-in
 * and zoom-out buttons and an arrow that hides those four buttons. Collect and like clicks go back
 * to the activity through clickBtn, while zoom clicks and translateImage act on the ZoomImageView
 * directly. onViewCreated binds views, loads the image, registers listeners and then sets the
 * initial button state from the activity, which later calls initCollectBtn and initDianzanBtn with
 * results. Focus changes are mirrored into the selected state of each button's icon and labels.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.mvp.view.MultimediaActivity;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.ZoomImageView;

import com.hjq.toast.ToastUtils;

public class MultimediaImageFragment extends Fragment implements View.OnFocusChangeListener, View.OnClickListener {

    private String TAG = "MultimediaImageFragment";
    protected View rootView;

    private ZoomImageView ivImg;

    private LinearLayout container;
    private ImageView btnArrow;//展开/收回按钮[箭头]

    //收藏点赞
    private FrameLayout btnImgCollect,btnImgLike;//收藏按钮、点赞按钮
    private ImageView ivCollect,ivLike;
    private TextView tvCollect,tvLike,tvLikeNum;//收藏/点赞、点赞次数

    //放大缩小
    private FrameLayout btnImgBig,btnImgSmall;//放大平移按钮、缩小归位按钮
    private ImageView ivBig,ivSmall;
    private TextView tvBig,tvSmall;//放大平移、缩小归位


    /**
     * Read from the activity in onViewCreated and passed through ImgUtils.getAsImgUrl before
     * loading.
     */
    private String imgUrl;//图片url

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = R.layout.fragment_multimedia_image;
        rootView = LayoutInflater.from(getContext()).inflate(layout, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(TAG,"onViewCreated");

        ivImg = rootView.findViewById(R.id.iv_img);

        container = rootView.findViewById(R.id.container);
        btnArrow = rootView.findViewById(R.id.btn_arrow);

        btnImgCollect = rootView.findViewById(R.id.btn_img_collect);
        ivCollect = rootView.findViewById(R.id.iv_collect);
        tvCollect = rootView.findViewById(R.id.tv_collect);
        btnImgLike = rootView.findViewById(R.id.btn_img_like);
        ivLike = rootView.findViewById(R.id.iv_like);
        tvLike = rootView.findViewById(R.id.tv_like);
        tvLikeNum = rootView.findViewById(R.id.tv_like_num);

        btnImgBig = rootView.findViewById(R.id.btn_img_big);
        ivBig = rootView.findViewById(R.id.iv_big);
        tvBig = rootView.findViewById(R.id.tv_big);
        btnImgSmall = rootView.findViewById(R.id.btn_img_small);
        ivSmall = rootView.findViewById(R.id.iv_small);
        tvSmall = rootView.findViewById(R.id.tv_small);

        //设置图片
        imgUrl = ((MultimediaActivity) getActivity()).getImgUrl();
        GlideApp.with(getActivity()).load(ImgUtils.getAsImgUrl(imgUrl, 8)).into(ivImg);

        initListener();
        initUi();

    }

    protected void initListener(){
        btnArrow.setOnFocusChangeListener(this);

        btnImgCollect.setOnFocusChangeListener(this);
        btnImgLike.setOnFocusChangeListener(this);

        btnImgBig.setOnFocusChangeListener(this);
        btnImgSmall.setOnFocusChangeListener(this);

        btnImgCollect.setOnClickListener(this);
        btnImgLike.setOnClickListener(this);
        btnImgBig.setOnClickListener(this);
        btnImgSmall.setOnClickListener(this);
    }

    private void initUi() {
        // If the activity's collect request has already returned, its result is applied now;
        // otherwise the button keeps the state chosen below until initCollectBtn is called.
        boolean requestCollectSuccess = ((MultimediaActivity) getActivity()).isRequestCollectSuccess();
        if (requestCollectSuccess){
            initCollectBtn(((MultimediaActivity) getActivity()).isCollection());
        }else {
            //如果没登陆 允许点击。登陆了  不允许点击 ，直到接口返回
            if (TextUtils.isEmpty(AppConstant.hqhy_token)){
                btnImgCollect.setClickable(true);
            }else {
                btnImgCollect.setClickable(false);
            }
        }

        // With no token, like stays clickable; with one, the activity's current like state and
        // count are applied at once.
        if (TextUtils.isEmpty(AppConstant.hqhy_token)){
            btnImgLike.setClickable(true);
        }else {
            initDianzanBtn(((MultimediaActivity) getActivity()).isLike(),((MultimediaActivity) getActivity()).getLikeNum());
        }

        // Collect takes initial focus rather than the arrow.
        btnImgCollect.requestFocus();
    }


    public void initCollectBtn(boolean isCollection){
        if (isCollection){
            tvCollect.setText("已收藏");
            ivCollect.setBackgroundResource(R.drawable.multimedia_btn_collected_selector);
        }else {
            tvCollect.setText("收藏");
            ivCollect.setBackgroundResource(R.drawable.multimedia_btn_no_collect_selector);
        }
        btnImgCollect.setClickable(true);
    }


    /**
     * Even on success the button ends up clickable, because the unconditional call below runs
     * after the one in the branch; a false result changes neither label nor count.
     */
    public void initDianzanBtn(boolean success,int likeNum){
        if (success){
            tvLike.setText("已点赞");
            tvLikeNum.setText(likeNum+"");
            ivLike.setBackgroundResource(R.drawable.multimedia_btn_dianzan_selector);
            btnImgLike.setClickable(false);
        }
        btnImgLike.setClickable(true);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.btn_arrow:
                // Focusing the arrow shows its icon and hides the four function buttons; losing
                // focus clears the icon but leaves the buttons hidden until showFunctionContainer
                // is called with VISIBLE.
                if (hasFocus){
                    btnArrow.setBackgroundResource(R.drawable.icon_left_arrow);
                    showFunctionContainer(View.GONE);
                }else {
                    btnArrow.setBackground(null);
                }
                break;
            case R.id.btn_img_collect:
                ivCollect.setSelected(hasFocus);
                tvCollect.setSelected(hasFocus);
                break;
            case R.id.btn_img_like:
                ivLike.setSelected(hasFocus);
                tvLike.setSelected(hasFocus);
                tvLikeNum.setSelected(hasFocus);
                break;

            case R.id.btn_img_big:
                ivBig.setSelected(hasFocus);
                tvBig.setSelected(hasFocus);
                break;
            case R.id.btn_img_small:
                ivSmall.setSelected(hasFocus);
                tvSmall.setSelected(hasFocus);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Collect and like go to the activity, while the zoom buttons are handled here and never
        // reach clickBtn.
        if (v.getId() == R.id.btn_img_collect){
            if (!TextUtils.isEmpty(AppConstant.hqhy_token)){
                btnImgCollect.setClickable(false);
            }
            ((MultimediaActivity) getActivity()).clickBtn(v.getId());
        }else if (v.getId() == R.id.btn_img_like){
            if (!TextUtils.isEmpty(AppConstant.hqhy_token)){
                // With a token and an existing like, only a toast is shown and the click is not
                // forwarded; without a token the click is always forwarded.
                if (((MultimediaActivity) getActivity()).isLike()){
                    ToastUtils.show("点赞成功，无需重复操作");
                    return;
                }else {
                    btnImgLike.setClickable(false);
                }
            }
            ((MultimediaActivity) getActivity()).clickBtn(v.getId());
        }else if (v.getId() == R.id.btn_img_big){
            changeImageSize(true);
        }else if (v.getId() == R.id.btn_img_small){
            changeImageSize(false);
        }
    }

    /**
     * Zoom steps and limits belong to ZoomImageView; this method only picks scaleBig or
     * scaleSmall.
     */
    private void changeImageSize(boolean isBig){
        if (isBig){
            ivImg.scaleBig();
        }else {
            ivImg.scaleSmall();
        }
    }
    /**
     * Passes the key code through unchanged; ZoomImageView decides how it moves the image.
     */
    public void translateImage(int keyCode){//按方向键平移图片
        ivImg.translate(keyCode);
    }

    /**
     * Applies the same visibility to all four buttons; only VISIBLE also moves focus to collect,
     * so hiding them leaves focus where it is.
     */
    public void showFunctionContainer(int visibility){
        btnImgCollect.setVisibility(visibility);
        btnImgLike.setVisibility(visibility);
        btnImgBig.setVisibility(visibility);
        btnImgSmall.setVisibility(visibility);
        if (visibility == View.VISIBLE){
            btnImgCollect.requestFocus();
        }
    }

    /**
     * Takes no arguments; the image URL and button state come from the host activity.
     */
    public static MultimediaImageFragment newInstance() {
        MultimediaImageFragment fragment = new MultimediaImageFragment();

        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG,"onDestroy");

    }
}
