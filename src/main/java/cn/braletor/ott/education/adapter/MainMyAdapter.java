/*
 * Binds a list of MyAllData rows to a RecyclerView using four row layouts: a personal-info header,
 * a text row, an image card and a logout row. getItemViewType picks the layout from each row's
 * show type string, and when the layout manager is a GridLayoutManager the adapter sets how many
 * spans each layout takes. onBindViewHolder fills each holder from its row and from static
 * AppConstant fields such as the login token, member fields and visibility flags, so the header
 * only reflects changes to those fields when it is rebound. Clicks leave through two callbacks set
 * by the host: GlobalItemListener for card rows, and OnListItemPresonlListener with an int code
 * for header buttons and the logout row. The currItem value, set with setCurr, is read during
 * binding to decide which view requests focus.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.MyAllData;
import cn.braletor.ott.education.event.HomeTopAndBtmBgEvent;
import cn.braletor.ott.education.listener.GlobalItemListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.utils.UITypeEnum;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.widget.YkAutoTextView;
import cn.braletor.ott.education.widget.YkFocusRelativeLayout;
import cn.braletor.ott.education.widget.YkHFocusRelativeLayout;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页内容适配器
 */

public class MainMyAdapter extends RecyclerView.Adapter {

    private String TAG = MainMyAdapter.class.getSimpleName();

    /**
     * Used for Glide requests, resource lookups and YkSPUtil reads, and kept for the adapter's
     * whole lifetime.
     */
    private Context mContext;
    /**
     * Stored as the same list reference the caller passed in. getItemCount and every bind read it
     * directly, so the list must be non-null.
     */
    private List<MyAllData> contentList;
    /**
     * Pending focus target; -1 matches no position and no header code. Values 101 to 105 pick a
     * control in the header layout. A value equal to a bound position makes that row take focus,
     * or pass the target on to the next position.
     */
    private int currItem = -1;
    /**
     * May stay null; every click handler checks it before calling.
     */
    private OnListItemPresonlListener mOnListItemPresonlListener;

    /**
     * Card click lambdas read this field when the click happens, not when the row is bound, so
     * setting it after binding still takes effect.
     */
    public void setListener(GlobalItemListener listener) {
        this.listener = listener;
    }

    private GlobalItemListener listener;

    public MainMyAdapter(Context context, List<MyAllData> contentList) {
        mContext = context;
        this.contentList = contentList;
    }

    public void setOnListItemPresonlListener(OnListItemPresonlListener listener) {
        this.mOnListItemPresonlListener = listener;
    }

    /**
     * The view type comes from getItemViewType: 3 is the card, 2 the text row, 4 the logout row,
     * and anything else the header. For 2, 3 and 4, AppConstant.uiType is checked at inflation
     * time, so holders that already exist keep the layout variant they were created with.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 3) {
            View cHomeView = AppConstant.uiType == UITypeEnum.BIG ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_c, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_c_dfjy, parent, false);
            return new CHomeRecyHolder(cHomeView);
        } else if (viewType == 2) {
            View bHomeView = AppConstant.uiType == UITypeEnum.BIG ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_b, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_b_dfjy, parent, false);
            return new BHomeRecyHolder(bHomeView);
        } else if (viewType == 4) {
            View bHomeView = AppConstant.uiType == UITypeEnum.BIG ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_d, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_d_dfjy, parent, false);
            return new DHomeRecyHolder(bHomeView);
        } else {
            // Covers view type 1 and any other value; the header has only one layout, whatever the
            // uiType.
            View aHomeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_a, parent, false);
            return new AHomeRecyHolder(aHomeView);
        }

    }

    /**
     * Every row first gets its getRow value tagged under R.id.home_id, then the holder is filled
     * by its view type. The currItem focus check runs last, after all type-specific binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        final MyAllData info = contentList.get(i);
        int type = viewHolder.getItemViewType();
        viewHolder.itemView.setTag(R.id.home_id, info.getRow());
        if (type == 3) {
            CHomeRecyHolder holder = (CHomeRecyHolder) viewHolder;
            holder.homeRecoName.setText(info.getShowName());
            // Show image type "0" loads the poster from a URL built by ImgUtils.getAsImgUrl with
            // argument 8. Types "1" to "6" set a local drawable. Any other value leaves the image
            // a recycled holder already had, and the "0" branch does not touch iv_my_msg.
            if ("0".equals(info.getShowImageType())) {
                GlideApp.with(mContext)
                        .load(ImgUtils.getAsImgUrl(info.getPosterUrl(), 8))
                        .placeholder(R.drawable.default_257x375)  //加载中占位图
                        .error(R.drawable.default_257x375)        //错误图片
                        .into(holder.recoImg);
            } else if ("1".equals(info.getShowImageType())) {
                // Only the "1" card can show the red dot: it needs a non-empty token and a stored
                // MESSAGE_OTHER count above zero. The other branches set the dot to GONE
                // explicitly because holders are recycled between cards.
                holder.recoImg.setImageResource(R.drawable.bg_my_card_wdxx);
                if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    if (YkSPUtil.getInt(mContext, "MESSAGE_OTHER") > 0) {//有消息，小红点显示
                        holder.iv_my_msg.setVisibility(View.VISIBLE);
                    } else {//无消息，小红点隐藏
                        holder.iv_my_msg.setVisibility(View.GONE);
                    }
                } else {//无登录，小红点隐藏
                    holder.iv_my_msg.setVisibility(View.GONE);
                }
            } else if ("2".equals(info.getShowImageType())) {
                holder.iv_my_msg.setVisibility(View.GONE);
                holder.recoImg.setImageResource(R.drawable.bg_my_course_default);
            } else if ("3".equals(info.getShowImageType())) {
                holder.iv_my_msg.setVisibility(View.GONE);
                holder.recoImg.setImageResource(R.drawable.bg_my_card_wdxc);
            } else if ("4".equals(info.getShowImageType())) {
                holder.iv_my_msg.setVisibility(View.GONE);
                holder.recoImg.setImageResource(R.drawable.bg_my_card_xasp);
            } else if ("5".equals(info.getShowImageType())) {
                holder.iv_my_msg.setVisibility(View.GONE);
                holder.recoImg.setImageResource(R.drawable.bg_my_card_gxbz);
            } else if ("6".equals(info.getShowImageType())) {
                holder.iv_my_msg.setVisibility(View.GONE);
                holder.recoImg.setImageResource(R.drawable.bg_my_card_wddd);
            }
            // The position passed on is i turned into a string when the row was bound, along with
            // the row's action, code and asset type.
            viewHolder.itemView.setOnClickListener(view ->
            {
                if (null != listener) {
                    String action = info.getAction();
                    listener.globalClick(action, info.getCode(), "" + i, info.getAssetType());
                }
            });
        } else if (type == 2) {
            // Text rows only get their name; no click listener is set here.
            BHomeRecyHolder holder = (BHomeRecyHolder) viewHolder;
            holder.homeRecoName.setText(info.getShowName());
        } else if (type == 4) {//退出登录
            DHomeRecyHolder holder = (DHomeRecyHolder) viewHolder;
            // The logout row reports code 3 through the header callback, not through
            // GlobalItemListener.
            viewHolder.itemView.setOnClickListener(view ->
            {
                if (mOnListItemPresonlListener != null) {
                    mOnListItemPresonlListener.onListItemPresonlListening(3);
                }
            });
        } else {
            AHomeRecyHolder holder = (AHomeRecyHolder) viewHolder;
            // With user info enabled, channelType "1" shows top_mask in place of container_person,
            // and any other value shows the reverse. With it disabled, both are hidden, mask_base
            // is shown, and ll_right gets a px12 left margin and no right margin.
            if (AppConstant.VISIBILITY_USER_INFORMATION) {
                if (!TextUtils.equals("1", AppConstant.channelType)) {
                    holder.top_mask.setVisibility(View.GONE);
                    holder.container_person.setVisibility(View.VISIBLE);
                } else {
                    holder.top_mask.setVisibility(View.VISIBLE);
                    holder.container_person.setVisibility(View.GONE);
                }
            } else {
                LinearLayout.LayoutParams greadMarParams = (LinearLayout.LayoutParams) holder.ll_right.getLayoutParams();
                greadMarParams.rightMargin = 0;
                greadMarParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.px12);
                holder.ll_right.setLayoutParams(greadMarParams);
                holder.top_mask.setVisibility(View.GONE);
                holder.container_person.setVisibility(View.GONE);
                holder.mask_base.setVisibility(View.VISIBLE);
            }
            // Each disabled entry button is replaced by its mask view. These branches only hide or
            // show; an enabled button's visibility is not set here.
            if (!AppConstant.VISIBILITY_PLAY_HISTORY) {
                holder.btn_my_history.setVisibility(View.GONE);
                holder.mask_one.setVisibility(View.VISIBLE);
            }
            if (!AppConstant.VISIBILITY_MY_COLLECT) {
                holder.btn_my_collect.setVisibility(View.GONE);
                holder.mask_two.setVisibility(View.VISIBLE);
            } else {
                // With history hidden, collect becomes the first visible button, so its px12
                // margin moves from the left side to the right side.
                if (!AppConstant.VISIBILITY_PLAY_HISTORY) {
                    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.btn_my_collect.getLayoutParams();
                    lp1.leftMargin = 0;
                    lp1.rightMargin = (int) mContext.getResources().getDimension(R.dimen.px12);
                    holder.btn_my_collect.setLayoutParams(lp1);
                }
            }
            if (!AppConstant.VISIBILITY_MY_COUON) {
                holder.btn_my_cou.setVisibility(View.GONE);
                holder.mask_three.setVisibility(View.VISIBLE);
            } else {
                // Coupon gets the same margin swap only when both history and collect are hidden,
                // which makes it the first visible button.
                if (!AppConstant.VISIBILITY_PLAY_HISTORY && !AppConstant.VISIBILITY_MY_COLLECT) {
                    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.btn_my_cou.getLayoutParams();
                    lp1.leftMargin = 0;
                    lp1.rightMargin = (int) mContext.getResources().getDimension(R.dimen.px12);
                    holder.btn_my_cou.setLayoutParams(lp1);
                }
            }

            // An empty token is the guest state: ID text cleared and made invisible, coupon and
            // message dots hidden, login animation started, login button shown in place of the
            // edit and member buttons, and guest background, icon and prompt text set.
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                holder.tv_user_id.setText("");
                holder.iv_my_cou.setVisibility(View.GONE);
                // Guarded because findViewById in the holder can return null for this view.
                if (null != holder.iv_my_msg) {
                    holder.iv_my_msg.setVisibility(View.GONE);
                }
                showLoading(holder.iv_login_gif);
                holder.tv_user_id.setVisibility(View.INVISIBLE);
                setLoginBtnVisible(false, holder.iv_login_gif, holder.iv_mem_data, holder.btn_edit_data);
                holder.iv_person_bg.setBackgroundResource(R.drawable.mine_image_idcard_tourist);
                holder.iv_person_way.setImageResource(R.drawable.login_normal_icon);
                holder.iv_person_mark.setBackground(null);
                holder.tv_person_info_one.setText("请先登录，获得完整体验");
                holder.tv_person_info_one.setTextColor(mContext.getResources().getColor(R.color.color22));
                holder.tv_user_id.setTextColor(mContext.getResources().getColor(R.color.color22));
            } else {
                // Logged-in state: the ID text joins "ID:  " with AppConstant.memberCode, and the
                // coupon dot depends on a per-member stored flag. isOrderFlag only changes the
                // background drawable; both text colours are color137 either way.
                holder.tv_user_id.setText("ID:  " + AppConstant.memberCode);
                showRed(holder.iv_my_cou,holder.iv_my_msg);
                holder.tv_user_id.setVisibility(View.VISIBLE);
                setLoginBtnVisible(true, holder.iv_login_gif, holder.iv_mem_data, holder.btn_edit_data);
                if (AppConstant.isOrderFlag) {
                    holder.iv_person_bg.setBackgroundResource(R.drawable.vip_image_idcard);
                    holder.tv_person_info_one.setTextColor(mContext.getResources().getColor(R.color.color137));
                    holder.tv_user_id.setTextColor(mContext.getResources().getColor(R.color.color137));
                } else {
                    holder.iv_person_bg.setBackgroundResource(R.drawable.mine_image_idcard_registeredusers);
                    holder.tv_person_info_one.setTextColor(mContext.getResources().getColor(R.color.color137));
                    holder.tv_user_id.setTextColor(mContext.getResources().getColor(R.color.color137));
                }
                // hqhy_way "1" or "7" shows a fixed icon with no mark. "2" and "3" load
                // hqhy_userPic cropped to a circle and differ only in the mark drawable. Any other
                // value leaves the icon and mark from the holder's previous bind, though the text
                // colours above are still applied.
                if ("1".equals(AppConstant.hqhy_way) || "7".equals(AppConstant.hqhy_way)) {
                    holder.iv_person_way.setImageResource(R.drawable.setting_phone_image);
                    holder.iv_person_mark.setBackground(null);
                    holder.tv_person_info_one.setText(AppConstant.hqhy_userName);
                } else if ("2".equals(AppConstant.hqhy_way)) {
                    GlideApp.with(mContext).load(AppConstant.hqhy_userPic)
                            .apply(RequestOptions.circleCropTransform())
                            .placeholder(R.drawable.setting_sanfang_default_image)  //加载中占位图
                            .error(R.drawable.setting_sanfang_default_image)        //错误图片
                            .into(holder.iv_person_way);
                    holder.iv_person_mark.setBackgroundResource(R.drawable.weixin_icon);
                    holder.tv_person_info_one.setText(AppConstant.hqhy_userName);
                } else if ("3".equals(AppConstant.hqhy_way)) {
                    GlideApp.with(mContext).load(AppConstant.hqhy_userPic)
                            .apply(RequestOptions.circleCropTransform())
                            .placeholder(R.drawable.setting_sanfang_default_image)  //加载中占位图
                            .error(R.drawable.setting_sanfang_default_image)        //错误图片
                            .into(holder.iv_person_way);
                    holder.iv_person_mark.setBackgroundResource(R.drawable.zhifubao_icon);
                    holder.tv_person_info_one.setText(AppConstant.hqhy_userName);
                }
            }
            // Header focus codes: 101 edit, 102 member, 103 history, 104 coupon, 105 login button.
            // They are only checked while binding the header, and currItem is not reset
            // afterwards.
            if (currItem == 101) {
                holder.btn_edit_data.requestFocus();
            } else if (currItem == 102) {
                holder.iv_mem_data.requestFocus();
            } else if (currItem == 103) {
                holder.btn_my_history.requestFocus();
            } else if (currItem == 104) {
                holder.btn_my_cou.requestFocus();
            } else if (currItem == 105) {
                holder.iv_login_gif.requestFocus();
            } else if (currItem == 105) {
                holder.btn_my_collect.requestFocus();
            }
        }

        // When this row is the focus target and its show type is "1", a text row, focus is not
        // taken; the target moves to the next position instead. Example: after setCurr(4), if row
        // 4 has show type "1", currItem becomes 5, and row 5 requests focus when it is bound,
        // unless it is also type "1". currItem is not cleared after focusing, so rebinding that
        // row requests focus again.
        if (i == currItem) {
            if ("1".equals(info.getShowType())) {
                currItem = i + 1;
            } else {
                viewHolder.itemView.requestFocus();
            }
        }
    }

    /**
     * The stored key is AppConstant.memberCode followed by "_COUPON_OPEN". This method only ever
     * makes the coupon dot visible; it never hides it, and the second parameter is not read.
     */
    public void showRed(ImageView iv_my_cou, ImageView iv_my_msg) {
        if(YkSPUtil.getBoolean(mContext,AppConstant.memberCode+ "_COUPON_OPEN")){
            iv_my_cou.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The background is replaced with login_animation and then cast to AnimationDrawable, so that
     * resource must inflate to an AnimationDrawable or the cast throws ClassCastException. start
     * is skipped while the animation is already running, so rebinding does not restart it.
     */
    public void showLoading(ImageView iv_login_gif) {
        if (iv_login_gif != null) {
            iv_login_gif.setVisibility(View.VISIBLE);
            iv_login_gif.setBackgroundResource(R.drawable.login_animation);
            AnimationDrawable loginAnimation = (AnimationDrawable) iv_login_gif.getBackground();
            if (null != loginAnimation && !loginAnimation.isRunning()) {
                loginAnimation.start();
            }
        }
    }

    /**
     * Called when the login button gains focus. Afterwards the button shows
     * setting_login_bg_selector in its selected state, so a later showLoading call, from the next
     * guest bind, is what brings the animation back.
     */
    public void hideLoading(ImageView iv_login_gif) {
        if (iv_login_gif != null) {
            iv_login_gif.setBackgroundDrawable(null);
            AnimationDrawable loginAnimation = (AnimationDrawable) iv_login_gif.getBackground();
            if (null != loginAnimation && loginAnimation.isRunning()) {
                loginAnimation.stop();
            }
            iv_login_gif.setBackgroundResource(R.drawable.setting_login_bg_selector);
            iv_login_gif.setSelected(true);
        }
    }


    /**
     * Only stores the index. It is read in onBindViewHolder, so the caller must get the affected
     * rows rebound before the focus change happens.
     */
    public void setCurr(int index) {
        this.currItem = index;
    }

    /**
     * 显示登录后的内容，并隐藏登录按钮
     */
    private void setLoginBtnVisible(boolean visible, ImageView iv_login, ImageView iv_mem_data, ImageView iv_edit_data) {
        // When shown, the member button is made visible only if VISIBILITY_MEMBER_CENTER is set;
        // if the flag is false, its visibility is left as it was. When hidden, the edit and member
        // buttons are both GONE and the login button is shown.
        if (visible) {
            iv_edit_data.setVisibility(View.VISIBLE);
            if (AppConstant.VISIBILITY_MEMBER_CENTER) {
                iv_mem_data.setVisibility(View.VISIBLE);
            }
            iv_login.setVisibility(View.GONE);
        } else {
            iv_edit_data.setVisibility(View.GONE);
            iv_mem_data.setVisibility(View.GONE);
            iv_login.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The count is read straight from the shared list, so changes the host makes to it need a
     * matching notify call.
     */
    @Override
    public int getItemCount() {
        return contentList.size();
    }

    /**
     * GridLayoutManager 使用
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A span lookup is installed only when the layout manager is a GridLayoutManager; other
        // managers are left unchanged. Header, text and logout rows take 6 spans each and cards
        // take 1, so how many cards share a line depends on the grid's span count.
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = getItemViewType(position);
                    if (itemViewType == 1 || itemViewType == 2) {
                        return 6;
                    } else if (itemViewType == 3) {
                        return 1;
                    } else if (itemViewType == 4) {
                        return 6;
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * Show type "1" maps to 2, "2" to 3, "3" to 4, and anything else to 1. A switch on a null
     * String throws NullPointerException, so every row needs a non-null show type.
     */
    @Override
    public int getItemViewType(int position) {

        MyAllData info = contentList.get(position);

        String showType = info.getShowType();
        int viewType;
        switch (showType) {
            case "1":
                viewType = 2;
                break;
            case "2":
                viewType = 3;
                break;
            case "3":
                viewType = 4;
                break;
            default:
                viewType = 1;
                break;
        }
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position itself, so a row's ID changes whenever rows before it are added
        // or removed.
        return position;
    }

    /**
     * All header views are looked up once per holder. Focus on the login, top_mask, edit, member
     * or history view posts HomeTopAndBtmBgEvent(2) on the default EventBus; the coupon and
     * collect buttons have no focus listener here.
     */
    public class AHomeRecyHolder extends RecyclerView.ViewHolder {
        public ImageView iv_my_cou,iv_my_msg;
        private TextView tv_user_id;
        private ImageView iv_person_bg, iv_person_way, iv_person_mark;
        private ImageView iv_login_gif;
        private TextView tv_person_info_one;
        private ImageView btn_edit_data, iv_mem_data;
        private YkFocusRelativeLayout btn_my_history, btn_my_cou, btn_my_collect;
        private YkHFocusRelativeLayout top_mask;
        private RelativeLayout container_person;
        private View mask_one,mask_two,mask_three,mask_base;
        private LinearLayout ll_right;
        private LinearLayout my_top_item;

        public AHomeRecyHolder(@NonNull View itemView) {
            super(itemView);
            iv_my_cou = itemView.findViewById(R.id.iv_my_cou);
            iv_my_msg = itemView.findViewById(R.id.iv_my_msg);
            tv_user_id = itemView.findViewById(R.id.tv_user_id);
            iv_person_bg = itemView.findViewById(R.id.iv_person_bg);
            iv_person_way = itemView.findViewById(R.id.iv_person_way);
            iv_person_mark = itemView.findViewById(R.id.iv_person_mark);
            iv_login_gif = itemView.findViewById(R.id.iv_login_gif);
            tv_person_info_one = itemView.findViewById(R.id.tv_person_info_one);
            btn_edit_data = itemView.findViewById(R.id.iv_edit_data);
            iv_mem_data = itemView.findViewById(R.id.iv_mem_data);
            btn_my_history = itemView.findViewById(R.id.btn_my_history);
            btn_my_cou = itemView.findViewById(R.id.btn_my_cou);
            btn_my_collect = itemView.findViewById(R.id.btn_my_collect);
            top_mask = itemView.findViewById(R.id.top_mask);
            container_person = itemView.findViewById(R.id.container_person);
            mask_one = itemView.findViewById(R.id.mask_one);
            mask_two = itemView.findViewById(R.id.mask_two);
            mask_three = itemView.findViewById(R.id.mask_three);
            mask_base = itemView.findViewById(R.id.mask_base);
            ll_right = itemView.findViewById(R.id.ll_right);
            my_top_item = itemView.findViewById(R.id.my_top_item);
            // Besides posting the event, focus on the login button swaps its animation for the
            // selector through hideLoading.
            iv_login_gif.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    hideLoading(iv_login_gif);
                    EventBus.getDefault().post(new HomeTopAndBtmBgEvent(2));
                }
            });
            top_mask.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    EventBus.getDefault().post(new HomeTopAndBtmBgEvent(2));
                }
            });
            btn_edit_data.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    EventBus.getDefault().post(new HomeTopAndBtmBgEvent(2));
                }
            });
            iv_mem_data.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    EventBus.getDefault().post(new HomeTopAndBtmBgEvent(2));
                }
            });
            btn_my_history.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    EventBus.getDefault().post(new HomeTopAndBtmBgEvent(2));
                }
            });
            // Header click codes: login 1, edit 2, member 4, history 5, coupon 6, collect 7. Code
            // 3 belongs to the logout row.
            iv_login_gif.setOnClickListener(v -> {
                if (mOnListItemPresonlListener != null) {
                    mOnListItemPresonlListener.onListItemPresonlListening(1);
                }
            });
            btn_edit_data.setOnClickListener(v -> {
                if (mOnListItemPresonlListener != null) {
                    mOnListItemPresonlListener.onListItemPresonlListening(2);
                }
            });
            iv_mem_data.setOnClickListener(v -> {
                if (mOnListItemPresonlListener != null) {
                    mOnListItemPresonlListener.onListItemPresonlListening(4);
                }
            });
            btn_my_history.setOnClickListener(v -> {
                if (mOnListItemPresonlListener != null) {
                    mOnListItemPresonlListener.onListItemPresonlListening(5);
                }
            });
            btn_my_cou.setOnClickListener(v -> {
                if (mOnListItemPresonlListener != null) {
                    mOnListItemPresonlListener.onListItemPresonlListening(6);
                }
            });
            btn_my_collect.setOnClickListener(v -> {
                if (mOnListItemPresonlListener != null) {
                    mOnListItemPresonlListener.onListItemPresonlListening(7);
                }
            });
        }
    }

    /**
     * Focus on the whole card item is mirrored into the frame's selected state and into
     * homeRecoName through setSelect.
     */
    public class CHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView frame, recoImg;
        public ImageView iv_my_msg;
        private YkAutoTextView homeRecoName;

        public CHomeRecyHolder(@NonNull View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frame);
            recoImg = itemView.findViewById(R.id.reco_img);
            iv_my_msg = itemView.findViewById(R.id.iv_my_msg);
            homeRecoName = itemView.findViewById(R.id.home_reco_name);
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                homeRecoName.setSelect(hasFocus);
            });
        }
    }

    /**
     * Holds only the name view; text rows have no focus or click handling of their own.
     */
    class BHomeRecyHolder extends RecyclerView.ViewHolder {
        private TextView homeRecoName;

        public BHomeRecyHolder(@NonNull View itemView) {
            super(itemView);
            homeRecoName = itemView.findViewById(R.id.home_reco_name);
        }
    }

    /**
     * Focus on rl_father is mirrored into the logout button's selected state, so the button's look
     * follows the container that takes focus.
     */
    class DHomeRecyHolder extends RecyclerView.ViewHolder {
        private Button iv_out_login;
        private RelativeLayout rl_father;

        public DHomeRecyHolder(@NonNull View itemView) {
            super(itemView);
            iv_out_login = itemView.findViewById(R.id.iv_out_login);
            rl_father = itemView.findViewById(R.id.rl_father);
            rl_father.setOnFocusChangeListener((v, hasFocus) -> {
                iv_out_login.setSelected(hasFocus);
            });
        }
    }


    //个人中心各项点击回调
    public interface OnListItemPresonlListener {
        /**
         * Receives the int code of the header control or logout row that was clicked; codes are 1
         * to 7, as set in the holders and in the logout row binding.
         */
        void onListItemPresonlListening(int type);
    }

}
