/*
 * Renders a mixed list of membership-page items in a RecyclerView, each item drawn with one of
 * seven layouts. getItemViewType maps each item's showType string to a view type,
 * onCreateViewHolder inflates the layout and holder for that type, and onBindViewHolder casts the
 * holder back by the same type and fills it, so all three must agree on the numbering. Some
 * layouts and the user-info row also read global AppConstant state at create or bind time. When
 * the list uses a grid, a span lookup gives each type its width, and every bound item reports
 * clicks through the optional GlobalItemListener.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.DredgeVipBaseData;
import cn.braletor.ott.education.listener.PackageClickListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.utils.UITypeEnum;
import cn.braletor.ott.education.widget.DredgeOrderHorRecyclerView;
import cn.braletor.ott.education.widget.YkAutoTextView;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class DredgeVipAdapter extends RecyclerView.Adapter {
    private String TAG = "MainMyAdapter";
    private Context mContext;
    private List<DredgeVipBaseData> contentList;
    /**
     * Optional receiver of item clicks; it may be set or replaced at any time because the click
     * handler reads it only when a click happens.
     */
    private GlobalItemListener listener;
    /**
     * Handed on to each nested package adapter built for view type 2, so clicks inside that row
     * reach this listener and not GlobalItemListener.
     */
    private PackageClickListener mOverAllClickListener;

    public interface GlobalItemListener {
        /**
         * Receives the item's action and code, its adapter position as a decimal string, and the
         * item itself.
         */
        void globalClick(String action, String code, String position, DredgeVipBaseData gridData);
    }

    public DredgeVipAdapter(Context context, List<DredgeVipBaseData> contentList, PackageClickListener packageClickListener) {
        this.mContext = context;
        this.contentList = contentList;
        this.mOverAllClickListener = packageClickListener;
    }

    public void setListener(GlobalItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types 0, 1 and the final branch pick between two layouts by AppConstant.uiType,
        // read when the holder is created; types 2 to 5 always use one layout.
        if (viewType == 0) {
            View inflate = AppConstant.uiType == UITypeEnum.BIG ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dredge_vip_a, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dredge_vip_a_dfjy, parent, false);
            return new ARecyHolder(inflate);
        } else if (viewType == 1) {
            View inflate = AppConstant.uiType == UITypeEnum.BIG ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dredge_vip_b, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dredge_vip_b_dfjy, parent, false);
            return new BRecyHolder(inflate);
        } else if (viewType == 2) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dredge_vip_c, parent, false);
            return new CRecyHolder(inflate);
        } else if (viewType == 3) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dredge_vip_d, parent, false);
            return new DRecyHolder(inflate);
        } else if (viewType == 4) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dredge_vip_e, parent, false);
            return new ERecyHolder(inflate);
        }else if (viewType == 5) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dredge_vip_f, parent, false);
            return new FRecyHolder(inflate);
        } else {
            View inflate = (AppConstant.uiType == UITypeEnum.BIG) ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dredge_vip_g, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dredge_vip_g_dfjy, parent, false);
            return new GRecyHolder(inflate);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch below casts the holder to the class that onCreateViewHolder built for the
        // same type, so a mismatch between the two methods would throw ClassCastException here.
        DredgeVipBaseData category = contentList.get(position);
        int itemType = holder.getItemViewType();
        //绑定数据
        holder.itemView.setTag(R.id.home_id, Integer.valueOf(category.getRow()));
        // Type 6: a named poster card, with the poster URL passed through ImgUtils.getAsImgUrl
        // before Glide loads it.
        if (itemType == 6) {
            GRecyHolder gRecyHolder = (GRecyHolder) holder;
            gRecyHolder.homeRecoName.setText(category.getName());
            //加载图片
            GlideApp.with(mContext)
                    .load(ImgUtils.getAsImgUrl(category.getPosterUrl(), 8))
                    .placeholder(R.drawable.default_257x375)
                    .error(R.drawable.default_257x375)
                    .into(gRecyHolder.recoImg);
        } else if (itemType == 5) {
            FRecyHolder fRecyHolder = (FRecyHolder) holder;
            // Type 5 picks one of four fixed card drawables by showImageType "0" to "3"; any other
            // value sets no background here, so the view keeps whatever the layout or an earlier
            // binding left.
            if ("0".equals(category.getShowImageType())){
                fRecyHolder.home_reco_img.setBackgroundResource(R.drawable.member_center_card_courses);
            }else if ("1".equals(category.getShowImageType())){
                fRecyHolder.home_reco_img.setBackgroundResource(R.drawable.member_center_card_discount);
            }else if ("2".equals(category.getShowImageType())){
                fRecyHolder.home_reco_img.setBackgroundResource(R.drawable.member_center_card_birth);
            }else if ("3".equals(category.getShowImageType())){
                fRecyHolder.home_reco_img.setBackgroundResource(R.drawable.member_center_card_sun);
            }
        } else if (itemType == 4) {
            ERecyHolder eRecyHolder = (ERecyHolder) holder;
            // INVISIBLE keeps the empty slot's space in the grid, so neighbouring cards do not
            // shift into it.
            if (TextUtils.isEmpty(category.getPosterUrl())){
                eRecyHolder.itemView.setVisibility(View.INVISIBLE);
            }else {
                // Set back to VISIBLE explicitly because a recycled holder may still be hidden
                // from an item that had no poster.
                eRecyHolder.itemView.setVisibility(View.VISIBLE);
                //加载图片
                GlideApp.with(mContext)
                        .load(ImgUtils.getAsImgUrl(category.getPosterUrl(), 8))
                        .placeholder(R.drawable.default_257x375_abnormal)
                        .error(R.drawable.default_257x375_abnormal)
                        .into(eRecyHolder.home_reco_img);
            }
        } else if (itemType == 3) {
            DRecyHolder dRecyHolder = (DRecyHolder) holder;
        } else if (itemType == 2) {
            // Type 2 holds a horizontal list of package prices; a new nested adapter and layout
            // manager are built on every bind from this item's price list.
            CRecyHolder cRecyHolder = (CRecyHolder) holder;
            // 创建适配器
            DredgeVipOrderSelectPackageAdapter adapter = new DredgeVipOrderSelectPackageAdapter(mContext, category.getmPackagePriceList());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            cRecyHolder.home_reco_name.setLayoutManager(linearLayoutManager);
            adapter.setmOverAllClickListener(mOverAllClickListener);
            // No item animator, so updates to the nested list appear without change animations.
            cRecyHolder.home_reco_name.setItemAnimator(null);
            cRecyHolder.home_reco_name.setAdapter(adapter);
        } else if (itemType == 1) {
            BRecyHolder bRecyHolder = (BRecyHolder) holder;
            // When channelType is "1" the user-info block is hidden but, being INVISIBLE, still
            // takes its space; otherwise its contents depend on the login state in AppConstant.
            if (!TextUtils.equals("1", AppConstant.channelType)) {
                bRecyHolder.rl_userinfo.setVisibility(View.VISIBLE);
                // No token: show the default icon and the user code, and clear the mark next to
                // the icon.
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    bRecyHolder.iv_icon.setImageResource(R.drawable.login_normal_icon);
                    bRecyHolder.iv_person_mark.setBackground(null);
                    bRecyHolder.tv_name.setText(AppConstant.userCode);
                } else if ("1".equals(AppConstant.hqhy_way)) {
                    bRecyHolder.iv_icon.setImageResource(R.drawable.setting_phone_image);
                    bRecyHolder.iv_person_mark.setBackground(null);
                    bRecyHolder.tv_name.setText(AppConstant.hqhy_userName);
                } else if ("2".equals(AppConstant.hqhy_way)) {
                    // hqhy_way "2" and "3" both load the user's picture cropped to a circle and
                    // differ only in the mark drawable; a token with any other hqhy_way leaves the
                    // block as it was.
                    GlideApp.with(mContext)
                            .load(AppConstant.hqhy_userPic)
                            .apply(RequestOptions.circleCropTransform())
                            .placeholder(R.drawable.setting_sanfang_default_image)
                            .error(R.drawable.setting_sanfang_default_image)
                            .into(bRecyHolder.iv_icon);
                    bRecyHolder.iv_person_mark.setBackgroundResource(R.drawable.weixin_icon);
                    bRecyHolder.tv_name.setText(AppConstant.hqhy_userName);
                } else if ("3".equals(AppConstant.hqhy_way)) {
                    GlideApp.with(mContext)
                            .load(AppConstant.hqhy_userPic)
                            .apply(RequestOptions.circleCropTransform())
                            .placeholder(R.drawable.setting_sanfang_default_image)
                            .error(R.drawable.setting_sanfang_default_image)
                            .into(bRecyHolder.iv_icon);
                    bRecyHolder.iv_person_mark.setBackgroundResource(R.drawable.zhifubao_icon);
                    bRecyHolder.tv_name.setText(AppConstant.hqhy_userName);
                }
            } else {
                bRecyHolder.rl_userinfo.setVisibility(View.INVISIBLE);
            }
        } else {
            // Type 0, the mapping of showType "-1", only shows the item's name.
            ARecyHolder aRecyHolder = (ARecyHolder) holder;
            aRecyHolder.homeRecoName.setText(category.getName());
        }
        // A listener is set on every bind whatever the type, and it captures this item and
        // position, so a click reports the data of the latest binding.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                String action = category.getAction();
                // The position is the one passed to this bind, sent as a string, for example 3
                // becomes "3".
                listener.globalClick(action, category.getCode(), position + "", category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a GridLayoutManager is already on the RecyclerView
        // when this adapter is attached, so the layout manager must be set before the adapter.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new
                    GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Widths in spans: types 0 to 3 take 60 each, so one fills a row of 60
                            // spans, which would also hold five type-4 items (12 each), four
                            // type-5 items (15 each) or six type-6 items (10 each).
                            switch (getItemViewType(position)) {
                                default:
                                    return 0;
                                case 0:
                                    return 60;
                                case 1:
                                    return 60;
                                case 2:
                                    return 60;
                                case 3:
                                    return 60;
                                case 4:
                                    return 12;
                                case 5:
                                    return 15;
                                case 6:
                                    return 10;
                            }
                        }
                    });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, showType "3" gives type 4, which binds an ERecyHolder and spans 12 in a
        // grid; any showType not listed falls back to type 1, the user-info layout.
        DredgeVipBaseData baseData = contentList.get(position);
        String showType = baseData.getShowType();
        switch (showType) {
            case "-1":
                return 0;
            case "0":
                return 1;
            case "1":
                return 2;
            case "2":
                return 3;
            case "3":
                return 4;
            case "4":
                return 5;
            case "5":
                return 6;
            default:
                return 1;
        }
    }


    /**
     * Poster card for type 6; focus marks both the frame and the title as selected so their
     * drawables and text can show the focus state.
     */
    class GRecyHolder extends RecyclerView.ViewHolder {
        private ImageView frame;  //框
        private ImageView recoImg;
        private YkAutoTextView homeRecoName;

        public GRecyHolder(@NonNull View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frame);
            recoImg = itemView.findViewById(R.id.reco_img);
            homeRecoName = itemView.findViewById(R.id.home_reco_name);
            itemView.setOnFocusChangeListener((view, hasFocus) -> {
                frame.setSelected(hasFocus);
                homeRecoName.setSelect(hasFocus);
            });
        }
    }

    /**
     * Card for type 5 whose background image is chosen in onBindViewHolder; focus only toggles the
     * frame's selected state.
     */
    class FRecyHolder extends RecyclerView.ViewHolder {
        private ImageView frame;
        private ImageView home_reco_img;

        public FRecyHolder(@NonNull View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frame);
            home_reco_img = itemView.findViewById(R.id.home_reco_img);
            itemView.setOnFocusChangeListener((view, hasFocus) -> frame.setSelected(hasFocus));
        }
    }

    /**
     * Poster slot for type 4; focus toggles the frame's selected state.
     */
    class ERecyHolder extends RecyclerView.ViewHolder {
        ImageView frame;
        ImageView home_reco_img;

        public ERecyHolder(@NonNull View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frame);
            home_reco_img = itemView.findViewById(R.id.home_reco_img);
            itemView.setOnFocusChangeListener((view, hasFocus) -> frame.setSelected(hasFocus));
        }
    }

    /**
     * Holder for type 3, which binds no data; focus toggles the frame's selected state.
     */
    class DRecyHolder extends RecyclerView.ViewHolder {
        private ImageView frame;  //框

        public DRecyHolder(@NonNull View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frame);
            itemView.setOnFocusChangeListener((view, hasFocus) -> frame.setSelected(hasFocus));
        }
    }

    /**
     * Holder for type 2; home_reco_name here is the nested horizontal list that onBindViewHolder
     * fills with package prices.
     */
    class CRecyHolder extends RecyclerView.ViewHolder {
        private DredgeOrderHorRecyclerView home_reco_name;

        public CRecyHolder(@NonNull View itemView) {
            super(itemView);
            home_reco_name = itemView.findViewById(R.id.home_reco_name);
        }
    }

    /**
     * Holder for type 1, showing the user's icon, name and mark inside rl_userinfo, whose
     * visibility onBindViewHolder sets on every bind.
     */
    class BRecyHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private TextView tv_name;
        private ImageView iv_person_mark;
        private RelativeLayout rl_userinfo;

        public BRecyHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_person_mark = itemView.findViewById(R.id.iv_person_mark);
            rl_userinfo = itemView.findViewById(R.id.rl_userinfo);
        }
    }

    /**
     * Holder for type 0, which shows only a title.
     */
    class ARecyHolder extends RecyclerView.ViewHolder {
        private TextView homeRecoName;

        public ARecyHolder(@NonNull View itemView) {
            super(itemView);
            homeRecoName = itemView.findViewById(R.id.home_reco_name);
        }
    }
}
