package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.WallPaperInfoBean;
import cn.braletor.ott.education.event.UpdateWallEvent;
import cn.braletor.ott.education.service.DownWallService;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.utils.YkSPUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Wallpaper grid. The SP file "wallPagerBg" holds, per wallpaper code, DownWallService's result
 * ("3" downloaded, "1" failed) and under "currentBg" the code in use. Clicking a downloaded
 * wallpaper applies it: currentBg and AppConstant.bgName take its code and UpdateWallEvent(true)
 * redraws the home background. Clicking any other starts DownWallService for it; when the page
 * reports that download through getLastSetWallCode and it succeeded, the wallpaper is applied.
 */
public class WallAdapter extends RecyclerView.Adapter<WallAdapter.ViewHolder> {
    private static final String SP_FILE = "wallPagerBg";

    private Context mContext;
    private List<WallPaperInfoBean> wallDatas;
    /**
     * Code of the wallpaper chosen for download, null when none is pending.
     */
    private String downloadingCode;

    public WallAdapter(Context context, List<WallPaperInfoBean> wallDatas) {
        this.mContext = context;
        this.wallDatas = wallDatas;
    }

    /**
     * Position of the wallpaper with the code, -1 if absent. A pending download of that
     * wallpaper that ended successfully applies it.
     */
    public int getLastSetWallCode(String code) {
        if (code != null && code.equals(downloadingCode)) {
            downloadingCode = null;
            if ("3".equals(YkSPUtil.getString(mContext, SP_FILE, code))) {
                applyWall(code);
            }
        }
        for (int i = 0; i < wallDatas.size(); i++) {
            if (TextUtils.equals(code, wallDatas.get(i).getCode())) {
                return i;
            }
        }
        return -1;
    }

    private void applyWall(String code) {
        YkSPUtil.put(mContext, SP_FILE, "currentBg", code);
        AppConstant.bgName = code;
        EventBus.getDefault().post(new UpdateWallEvent(true));
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wall, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WallPaperInfoBean bean = wallDatas.get(position);
        GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(bean.getPicture(), 8))
                .placeholder(R.drawable.default_257x375).error(R.drawable.default_257x375).into(holder.ivWall);
        String state = YkSPUtil.getString(mContext, SP_FILE, bean.getCode());
        if (TextUtils.equals(bean.getCode(), AppConstant.bgName)) {
            holder.tvState.setText("使用中");
        } else if (bean.getCode().equals(downloadingCode)) {
            holder.tvState.setText("下载中");
        } else if ("3".equals(state)) {
            holder.tvState.setText("已下载");
        } else if ("1".equals(state)) {
            holder.tvState.setText("下载失败");
        } else {
            holder.tvState.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return wallDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivWall;
        private TextView tvState;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivWall = itemView.findViewById(R.id.iv_wall);
            tvState = itemView.findViewById(R.id.tv_wall_state);
            itemView.setOnFocusChangeListener((v, hasFocus) -> ivWall.setSelected(hasFocus));
            itemView.setOnClickListener(v -> {
                int position = getLayoutPosition();
                if (position == RecyclerView.NO_POSITION || downloadingCode != null) {
                    return;
                }
                WallPaperInfoBean bean = wallDatas.get(position);
                if ("3".equals(YkSPUtil.getString(mContext, SP_FILE, bean.getCode()))) {
                    applyWall(bean.getCode());
                } else {
                    downloadingCode = bean.getCode();
                    Intent intent = new Intent(mContext, DownWallService.class);
                    intent.putExtra("fileinfo", bean);
                    mContext.startService(intent);
                    notifyItemChanged(position);
                }
            });
        }
    }
}
