/*
 * Binds poster tiles for video search in either recommend mode (at most 20 tiles) or result mode,
 * chosen by whichever of setVideos or setResultVideos ran last. Each tile loads its poster through
 * Glide with a placeholder and a cross-fade, and posts an ItemClickEvent on click, with type code
 * 4 for recommendations and 5 for results. When a tile gains focus, its index is stored and a
 * SearchFocusEvent is posted; focus also toggles the selected look of the picture and the title.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.entity.SearchMultiRecommendData;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.event.SearchFocusEvent;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchVideoAdapter extends RecyclerView.Adapter<SearchVideoAdapter.ViewHlolder> {

    private Context mContext;
    private List<SearchMultiRecommendData.VideoBean> recommendData;
    private ArrayList<SearchListInfo> results;
    /**
     * Last focused tile position, read back by callers; it is not reset on focus loss.
     */
    private int currentFocusedIndex = 0;
    public int TYPE_RECOMMEND = 0;
    public int TYPE_RESULT = 1;
    private int type = TYPE_RECOMMEND;
    private int recommendMaxCount = 20;

    public SearchVideoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    @Override
    public ViewHlolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_result_item, parent, false);
        return new ViewHlolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHlolder hlolder, int position) {
        // The tag carries the position for the focus listener attached in the holder constructor.
        hlolder.itemView.setTag(position);
        if(type == TYPE_RECOMMEND){
            SearchMultiRecommendData.VideoBean resultsDTO = recommendData.get(position);
            hlolder.moiveName.setText(resultsDTO.getName());
            GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(resultsDTO.getPosterUrl(),8))
                    .placeholder(R.drawable.default_257x375)
                    .error(R.drawable.default_257x375)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(hlolder.listPic);
            // Recommend items pass the asset code in both code slots of the event, whereas results
            // pass the product and item codes.
            hlolder.itemView.setOnClickListener(view->EventBus.getDefault().post(new ItemClickEvent(4, resultsDTO.getAction(), resultsDTO.getAssetCode(), resultsDTO.getAssetCode(),resultsDTO.getPosterUrl())));
        }else if(type == TYPE_RESULT){
            SearchListInfo resultsDTO = results.get(position);
            hlolder.moiveName.setText(resultsDTO.getProductName());
            GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(resultsDTO.getPictureUrl(),8))
                    .placeholder(R.drawable.default_257x375)
                    .error(R.drawable.default_257x375)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(hlolder.listPic);
            hlolder.itemView.setOnClickListener(view->EventBus.getDefault().post(new ItemClickEvent(5, resultsDTO.getAction(), resultsDTO.getProductCode(), resultsDTO.getItemCode(), resultsDTO.getPictureUrl())));
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 while the active list is null; recommend mode shows at most recommendMaxCount
        // tiles even if more were supplied.
        int size=0;
        if(type == TYPE_RECOMMEND){
            if(recommendData != null){
                size = recommendData.size() > recommendMaxCount ? recommendMaxCount : recommendData.size();
            }
        }else if(type == TYPE_RESULT){
            if(results!=null) size = results.size();
        }
        return size;
    }

    /**
     * The setters switch mode but do not notify; the caller refreshes the list afterward.
     */
    public void setVideos(List<SearchMultiRecommendData.VideoBean> videos){
        type = TYPE_RECOMMEND;
        this.recommendData= videos;
    }

    public void setResultVideos(ArrayList<SearchListInfo> videos){
        type = TYPE_RESULT;
        this.results = videos;
    }

    /**
     * Drops the context reference once the adapter leaves its RecyclerView, so the adapter no
     * longer holds it after detach.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mContext = null;
    }

    class ViewHlolder extends RecyclerView.ViewHolder{
        private ImageView listPic;
        private YkAutoTextView moiveName;
        public ViewHlolder(View view) {
            super(view);
            listPic = view.findViewById(R.id.list_pic);
            moiveName = view.findViewById(R.id.moive_name);
            // One listener per holder; the row index comes from the tag, so recycled holders
            // report their current position.
            view.setOnFocusChangeListener((v, hasFocus) -> {
                if(hasFocus){
                    int currentFocusedIndex = Integer.parseInt(v.getTag().toString());
                    SearchVideoAdapter.this.currentFocusedIndex = currentFocusedIndex;
                    SearchFocusEvent event = new SearchFocusEvent(currentFocusedIndex,1);
                    EventBus.getDefault().post(event);
                }
                listPic.setSelected(hasFocus);
                moiveName.setSelect(hasFocus);
            });
        }
    }
}
