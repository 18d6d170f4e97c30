/*
 * Supplies one pager page per entry of the article list: null entries become interstitial ad pages
 * and the others become article pages, each labelled for screen readers with its one-based
 * position and the total. Whenever the pager reports a new primary page, the adapter records that
 * fragment and its article and asks the host context to rebuild its options menu. After every
 * pager update it pushes the host's current font size into the primary page if that page is an
 * article.
 */
package com.brivovex.mobile.android.gameday.news.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.fragments.InterstitialAdFragment;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.fragments.NewsArticleFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Callbacks the host context provides; the constructor casts the context to this type rather
     * than taking a separate listener.
     */
    public interface NewsFragmentAdapterListener {
        void invalidateMyOptionsMenu();
        int getFontSize();
    }

    /**
     * The constructor replaces this empty default with the caller's list reference, so page count
     * and positions follow that list and may include null ad slots.
     */
    private List<NewsItemModel> articles = new ArrayList<>();
    private Context context;
    private NewsFragmentAdapterListener adapterListener;
    /**
     * Null while the primary page is an ad slot, because the list entry at that position is null.
     */
    private INewsModel currentArticle;
    private String templatePortrait;
    private String templateLandscape;
    private Fragment currentFragment;

    public NewsFragmentPagerAdapter(Context context, FragmentManager fragmentManager, List<NewsItemModel> articles, String templatePortrait, String templateLandscape) {
        super(fragmentManager);
        this.context = context;
        // The context must implement NewsFragmentAdapterListener, otherwise construction fails
        // with a ClassCastException.
        this.adapterListener = (NewsFragmentAdapterListener) context;
        this.articles = articles;
        this.templatePortrait = templatePortrait;
        this.templateLandscape = templateLandscape;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // This runs after every pager transaction, so the font size is reapplied even when the
        // primary page did not change.
        super.finishUpdate(container);
        // apply the current font size to the article once the pager has finished updating
        if (currentFragment instanceof NewsArticleFragment) {
            ((NewsArticleFragment)currentFragment).setFontSize(adapterListener.getFontSize());
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public INewsModel getCurrentArticle() {
        return currentArticle;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Fragment getItem(int position) {
        final INewsModel article = articles.get(position);
        if (article == null) {  // null entries are ad slots
            return new InterstitialAdFragment();
        } else {
            final StringBuilder sb = new StringBuilder();
            // Position is shown one-based; for example, position 2 in a list of 10 reads as the
            // article string, 3, the "of" string, then 10.
            sb.append(context.getString(R.string.news_screen_reader_article)).append(" ").append(position + 1).append(" ").append(context.getString(R.string.of)).append(" ").append(articles.size());
            return NewsArticleFragment.newInstance(article, sb.toString(), templatePortrait, templateLandscape, false);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // update the menu items if the current article has changed
        if (object instanceof NewsArticleFragment) {
            // An early return when the pager reports the same fragment again keeps the menu from
            // being invalidated repeatedly.
            if (currentFragment == object) {
                return;
            }
            currentFragment = (Fragment)object;
        } else {
            if (currentFragment == object) {
                return;
            }
            currentFragment = (Fragment)object;
        }

        // Only reached when the primary fragment changed; for an ad page this stores null.
        currentArticle = articles.get(position);
        adapterListener.invalidateMyOptionsMenu();
    }
}
