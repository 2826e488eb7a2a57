/*
 * Each cell's width picks its view type and its grid span, and its height, scaled from the
 * 1920-wide design by the screen width, sets how tall its item root is. Binding tags every root,
 * then routes each visible cell through bindCell for visibility, focus and click wiring and
 * through loadPoster for images. Focus listeners are attached once, in the holders' constructors,
 * and the click listener is read only at click time, so setListener may be called before or after
 * binding.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean;
import cn.braletor.ott.education.event.HomeTopAndBtmBgEvent;
import cn.braletor.ott.education.listener.GlobalItemListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Home recommendation grid of 60 spans, fed the flat cell list of RecomFrgModel: 1920-wide title
 * cells, 924-wide news cells (a big cell and up to four headlines from getNewsList) and poster
 * cells whose width sets how many share a row. Cells made up as padding (isNewCreate) keep
 * their place but are invisible. Every item root carries its row under R.id.home_id and its
 * position as its plain tag, which MainRecomRecyclerView reads. A focused cell posts
 * HomeTopAndBtmBgEvent(2); a click reports globalClick(action, code, position, assetType).
 */
public class MainRecmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type comes from the cell width alone: 1920 gives a title, 924 gives news, and any
     * other width gives a poster.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_NEWS = 1;
    private static final int TYPE_POSTER = 2;

    private Context mContext;
    private List<ContentListBean> contentList;
    private GlobalItemListener listener;
    /**
     * Sizes come in pixels of a 1920-wide design.
     */
    private float scale;

    public MainRecmAdapter(Context context, List<ContentListBean> contentList) {
        this.mContext = context;
        this.contentList = contentList;
        // For example, a 1280-pixel-wide screen gives 0.6667, so a cell designed 376 tall is bound
        // 250 pixels tall once the cast truncates.
        scale = context.getResources().getDisplayMetrics().widthPixels / 1920f;
    }

    public void setListener(GlobalItemListener listener) {
        // Click lambdas read this field when the click happens, so a listener set after binding
        // still receives clicks; while it is null, clicks do nothing.
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The match must be exact, so a width of 923 or 925 falls through to the poster type.
        int width = contentList.get(position).getWidth();
        if (width == 1920) {
            return TYPE_TITLE;
        } else if (width == 924) {
            return TYPE_NEWS;
        }
        return TYPE_POSTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.item_main_recm_title, parent, false));
        } else if (viewType == TYPE_NEWS) {
            return new NewsHolder(inflater.inflate(R.layout.item_main_recm_news, parent, false));
        }
        return new PosterHolder(inflater.inflate(R.layout.item_main_recm, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentListBean bean = contentList.get(position);
        holder.itemView.setTag(R.id.home_id, bean.getRow());
        holder.itemView.setTag(position);
        // Only the height follows the design size here; the height value is written into the
        // existing layout params.
        holder.itemView.getLayoutParams().height = (int) (bean.getHeight() * scale);
        // The title layout's root is cast to TextView, so item_main_recm_title must have a
        // TextView as its root.
        if (holder instanceof TitleHolder) {
            ((TextView) holder.itemView).setText(bean.getName());
        } else if (holder instanceof NewsHolder) {
            NewsHolder newsHolder = (NewsHolder) holder;
            List<ContentListBean> newsList = bean.getNewsList();
            // An empty newsList hides the big cell; its name and image are then not rebound and
            // keep the recycled content while invisible.
            bindCell(newsHolder.bigCell, newsList.size() > 0 ? newsList.get(0) : null, position);
            if (newsList.size() > 0) {
                newsHolder.bigName.setText(newsList.get(0).getShowName());
                loadPoster(newsList.get(0), newsHolder.bigImg);
            }
            // Headline cell i shows newsList entry i + 1. With three entries, cells 0 and 1 show
            // entries 1 and 2, and cells 2 and 3 turn invisible with empty text.
            for (int i = 0; i < newsHolder.cells.getChildCount(); i++) {
                ContentListBean news = i + 1 < newsList.size() ? newsList.get(i + 1) : null;
                ViewGroup cell = (ViewGroup) newsHolder.cells.getChildAt(i);
                bindCell(cell, news, position);
                ((TextView) cell.getChildAt(0)).setText(news != null ? news.getShowName() : "");
            }
        } else {
            PosterHolder posterHolder = (PosterHolder) holder;
            // A padding cell is passed as null so it keeps its span but turns invisible and
            // unfocusable; its name and image are left unbound.
            bindCell(holder.itemView, bean.isNewCreate() ? null : bean, position);
            if (!bean.isNewCreate()) {
                posterHolder.name.setText(bean.getShowName());
                loadPoster(bean, posterHolder.img);
            }
        }
    }

    /**
     * A cell without data is invisible and cannot take focus; otherwise a click reports it.
     */
    private void bindCell(View cell, ContentListBean bean, int position) {
        // INVISIBLE rather than GONE keeps the cell's space, so the rest of the grid row stays in
        // place.
        cell.setVisibility(bean == null ? View.INVISIBLE : View.VISIBLE);
        cell.setFocusable(bean != null);
        // An empty cell gets a null listener, so a recycled view cannot report the data it held
        // before. The lambda captures the bean and position at bind time, and the position is sent
        // as a String.
        cell.setOnClickListener(bean == null ? null : v -> {
            if (listener != null) {
                listener.globalClick(bean.getAction(), bean.getCode(), String.valueOf(position), bean.getAssetType());
            }
        });
    }

    private void loadPoster(ContentListBean bean, ImageView imageView) {
        // The placeholder shows while the image loads and stays if the load fails.
        GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(bean.getPosterUrl(), 8))
                .placeholder(R.drawable.default_257x375).error(R.drawable.default_257x375).into(imageView);
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    /**
     * Spans of 60: rows of 6 posters take 10 each, 257x376 rows of 5 take 12, 405 rows of 4 take
     * 15, 553 rows of 3 take 20, 850/851 rows of 2 take 30; titles, news and 1740 banners take 60.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup is only installed if a GridLayoutManager is already set when the adapter is
        // attached; otherwise every item keeps the layout manager's default span.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    ContentListBean bean = contentList.get(position);
                    switch (bean.getWidth()) {
                        case 257:
                            // A 257-wide cell 376 tall takes 12 spans, so five share a row; any
                            // other height takes 10, so six share a row.
                            return bean.getHeight() == 376 ? 12 : 10;
                        case 405:
                            return 15;
                        case 553:
                            return 20;
                        case 850:
                        case 851:
                            return 30;
                        // Widths of 200 and 256 also take 10 spans, six to a row.
                        case 200:
                        case 256:
                            return 10;
                        default:
                            // Any width not listed, for example 300, fills the whole 60-span row.
                            return 60;
                    }
                }
            });
        }
    }

    /**
     * Selecting the cell selects its children too, which frames its poster.
     */
    private static void onCellFocus(View view, boolean hasFocus) {
        // Poster cells, the big news cell and the headline cells all share this handler; the event
        // is posted only when focus is gained, not when it is lost.
        view.setSelected(hasFocus);
        if (hasFocus) {
            EventBus.getDefault().post(new HomeTopAndBtmBgEvent(2));
        }
    }

    /**
     * Needs no view lookups, because onBindViewHolder sets the text on the root itself.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        TitleHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class PosterHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private YkAutoTextView name;

        PosterHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.reco_img);
            name = itemView.findViewById(R.id.home_reco_name);
            // Set once per holder rather than in bind, so it stays attached across recycling; the
            // marquee follows focus.
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                onCellFocus(v, hasFocus);
                name.setSelect(hasFocus);
            });
        }
    }

    /**
     * Root home_news_item: child 0 the big cell (rl_con), child 1 a column of four headline cells
     * (rl_one to rl_four), each holding one TextView.
     */
    class NewsHolder extends RecyclerView.ViewHolder {
        private View bigCell;
        private ImageView bigImg;
        private YkAutoTextView bigName;
        private LinearLayout cells;

        NewsHolder(@NonNull View itemView) {
            super(itemView);
            bigCell = itemView.findViewById(R.id.rl_con);
            bigImg = itemView.findViewById(R.id.reco_img);
            bigName = itemView.findViewById(R.id.home_reco_name);
            // The headline column is found as the root's second child, not by id, so the layout's
            // child order must not change.
            cells = (LinearLayout) ((ViewGroup) itemView).getChildAt(1);
            bigCell.setOnFocusChangeListener((v, hasFocus) -> {
                onCellFocus(v, hasFocus);
                bigName.setSelect(hasFocus);
            });
            // Selected text uses color22 and all other states use color23_70, so a headline
            // changes colour while its cell has focus.
            ColorStateList textColor = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{mContext.getResources().getColor(R.color.color22), mContext.getResources().getColor(R.color.color23_70)});
            for (int i = 0; i < cells.getChildCount(); i++) {
                ViewGroup cell = (ViewGroup) cells.getChildAt(i);
                ((TextView) cell.getChildAt(0)).setTextColor(textColor);
                // Headline cells hold a plain TextView, so they use onCellFocus alone, without the
                // setSelect call the other cells make.
                cell.setOnFocusChangeListener(MainRecmAdapter::onCellFocus);
            }
        }
    }
}
