/*
 * Binds a news list to RecyclerView rows of two kinds: article rows, whose layout and size the
 * subclass chooses through getArticleLayoutId and getArticleViewType, and ad rows for AdNewsModel
 * slots. Binding an ad row asks this adapter for the slot's ad; the slot keeps the ad the
 * presenter hands out, so a rebound slot shows the same ad. Article clicks and ad requests both go
 * to the presenter. Without a presenter, taps do nothing and empty slots stay hidden. The active
 * index marks one row as activated.
 */
package com.brivovex.mobile.android.gameday.news.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.BaseRecyclerViewAdapter;
import com.brivovex.mobile.android.gameday.adapters.viewholders.BaseViewHolder;
import com.brivovex.mobile.android.gameday.news.models.AdNewsModel;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;
import com.brivovex.mobile.android.gameday.news.presenters.NewsListPresenter;
import com.brivovex.mobile.android.gameday.news.utils.NewsUtils;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.facebook.ads.NativeAd;

/**
 * The rows of a news list: an article per row, and the native ads slotted among them. The device-specific
 * adapters choose the layouts; a click on an article goes to the presenter.
 *
 * @param <T> the models listed
 */
public abstract class NewsListAdapter<T extends INewsModel> extends BaseRecyclerViewAdapter<T, BaseViewHolder<T>> {

    /**
     * Row view types: getItemViewType returns the ad type for any AdNewsModel and otherwise lets
     * the subclass choose between the two article types.
     */
    protected static final int VIEW_TYPE_ARTICLE = 0;
    protected static final int VIEW_TYPE_AD = 1;
    protected static final int VIEW_TYPE_LARGE_ARTICLE = 2;

    private NewsListPresenter newsListPresenter;
    /**
     * Row index of the activated row; -1 matches no position, so no row is activated.
     */
    private int activeIndex = -1;

    public NewsListAdapter(Context context) {
        super(context, null);
    }

    public void setNewsListPresenter(NewsListPresenter newsListPresenter) {
        this.newsListPresenter = newsListPresenter;
    }

    /**
     * Marks the row of the article shown beside the list; -1 marks none.
     */
    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
        // Rebinds every row because both the old and the new active row must update their
        // activated state.
        notifyDataSetChanged();
    }

    /**
     * @return the layout of an article row of the given view type
     */
    protected abstract int getArticleLayoutId(int viewType);

    /**
     * @return the view type of the article at the position
     */
    protected int getArticleViewType(int position) {
        return VIEW_TYPE_ARTICLE;
    }

    @Override
    public int getItemViewType(int position) {
        // The ad check comes first, so a subclass's article type never applies to an ad slot, even
        // at a position it would make large.
        return getItemAt(position) instanceof AdNewsModel ? VIEW_TYPE_AD : getArticleViewType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_AD) {
            // The cast is unchecked: the ad holder binds AdNewsModel, and only positions holding
            // one get this view type.
            return (BaseViewHolder<T>) new NativeAdViewHolder(inflater.inflate(R.layout.news_list_item_ad, parent, false), this);
        }
        // Only the large article type gets large thumbnails; every other article type uses the
        // regular ones.
        return new ArticleViewHolder<>(inflater.inflate(getArticleLayoutId(viewType), parent, false), viewType == VIEW_TYPE_LARGE_ARTICLE);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder<T> holder, final T item, final int position) {
        holder.onBindViewData(item);
        // Set on every bind because a recycled row would otherwise keep the activated state of the
        // row it last showed.
        holder.itemView.setActivated(position == activeIndex);
        // AdNewsModel extends NewsItemModel, so ads have to be ruled out first, or ad rows would
        // open as articles.
        if (!(item instanceof AdNewsModel) && item instanceof NewsItemModel) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsListPresenter != null) {
                        // Passes the position captured when this row was bound.
                        newsListPresenter.onNewsItemClicked((NewsItemModel) item, position);
                    }
                }
            });
        }
    }

    /**
     * @return the ad shown in the slot: the one it holds, else the next one loaded, which it then keeps
     */
    NativeAd getNativeAd(AdNewsModel slot) {
        // The presenter is asked only for an empty slot, so each slot takes at most one ad and
        // keeps it on later binds. If the presenter returns null, the slot stays empty and asks
        // again on its next bind.
        if (slot.getNativeAd() == null && newsListPresenter != null) {
            slot.setNativeAd(newsListPresenter.getNextNativeAd());
        }
        return slot.getNativeAd();
    }

    /**
     * An article's row: its picture, headline, date and, for breaking news, a label.
     */
    static class ArticleViewHolder<T extends INewsModel> extends BaseViewHolder<T> {
        private final ImageView image;
        private final TextView title;
        private final TextView date;
        private final TextView breaking;
        private final boolean large;

        ArticleViewHolder(View itemView, boolean large) {
            super(itemView);
            this.large = large;
            image = (ImageView) itemView.findViewById(R.id.news_list_item_image);
            title = (TextView) itemView.findViewById(R.id.news_list_item_title);
            date = (TextView) itemView.findViewById(R.id.news_list_item_date);
            breaking = (TextView) itemView.findViewById(R.id.news_list_item_breaking);
        }

        @Override
        public void onBindViewData(T article) {
            title.setText(article.getTitle());
            date.setText(article.getDisplayDate());
            breaking.setVisibility(article.isBreaking() ? View.VISIBLE : View.GONE);

            String imageUrl = article.getThumbnailUrl();
            // For a NewsItemModel, NewsUtils works out the thumbnail url in the size this row
            // needs, in place of the model's plain thumbnail url.
            if (article instanceof NewsItemModel) {
                imageUrl = large ? NewsUtils.resolveNewsItemLargeThumbnailUrl((NewsItemModel) article)
                        : NewsUtils.resolveNewsItemThumbnailUrl((NewsItemModel) article);
            }
            // With no url the picture is hidden, so the row closes up around the text.
            if (TextUtils.isEmpty(imageUrl)) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                ImageHelper.setImage(image, imageUrl);
            }
        }
    }

    /**
     * An ad slot's row: the native ad's icon, title, text and call to action. The row stays hidden until an ad is
     * loaded for it.
     */
    static class NativeAdViewHolder extends BaseViewHolder<AdNewsModel> {
        private final NewsListAdapter<?> adapter;
        private final ImageView icon;
        private final TextView title;
        private final TextView body;
        private final TextView callToAction;
        /**
         * The ad this recycled row last showed, kept so it can be released before the row shows
         * another.
         */
        private NativeAd shownAd;

        NativeAdViewHolder(View itemView, NewsListAdapter<?> adapter) {
            super(itemView);
            this.adapter = adapter;
            icon = (ImageView) itemView.findViewById(R.id.news_ad_icon);
            title = (TextView) itemView.findViewById(R.id.news_ad_title);
            body = (TextView) itemView.findViewById(R.id.news_ad_body);
            callToAction = (TextView) itemView.findViewById(R.id.news_ad_call_to_action);
        }

        @Override
        public void onBindViewData(AdNewsModel slot) {
            // Unregisters the previous ad first, so it stops using this view before another ad, or
            // none, is shown in it.
            if (shownAd != null) {
                shownAd.unregisterView();
                shownAd = null;
            }

            NativeAd nativeAd = adapter.getNativeAd(slot);
            // An empty slot takes no space: it is hidden and sized 0 by 0, so the list shows no
            // gap.
            if (nativeAd == null) {
                itemView.setVisibility(View.GONE);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                return;
            }

            itemView.setVisibility(View.VISIBLE);
            // Restores full width and wrapped height, since a recycled row may have been shrunk to
            // 0 by 0 for an empty slot.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            title.setText(nativeAd.getAdTitle());
            body.setText(nativeAd.getAdBody());
            callToAction.setText(nativeAd.getAdCallToAction());
            if (nativeAd.getAdIcon() != null) {
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), icon);
            }
            // Registers the whole row as the ad's clickable view, and keeps the ad so the next
            // bind can release it.
            nativeAd.registerViewForInteraction(itemView);
            shownAd = nativeAd;
        }
    }
}
