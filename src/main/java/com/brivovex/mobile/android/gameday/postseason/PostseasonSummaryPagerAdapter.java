/*
 * Pager adapter backed by the list of series families it is given. The page count, each page's
 * fragment and each page's title all index into that one list, so page order is list order. Titles
 * come from override strings for the four main families and fall back to the family's code.
 * getPosOfSeriesFamily maps a family back to its page index.
 */
package com.brivovex.mobile.android.gameday.postseason;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesFamily;

import java.util.List;

/**
 * One page of series summaries per series family, titled with the family's name.
 */
public class PostseasonSummaryPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as passed, not copied; its order is the page order.
     */
    private final List<PostseasonSeriesFamily> families;
    private final OverrideStrings overrideStrings;

    public PostseasonSummaryPagerAdapter(FragmentManager fm, List<PostseasonSeriesFamily> families,
            OverrideStrings overrideStrings) {
        super(fm);
        this.families = families;
        this.overrideStrings = overrideStrings;
    }

    @Override
    public Fragment getItem(int position) {
        return PostseasonSummaryFragment.newPostseasonSummaryFragment(families.get(position));
    }

    @Override
    public int getCount() {
        return families.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (families.get(position)) {
            case WILD_CARD:
                return overrideStrings.getString(R.string.postseason_wc);
            case DIVISION:
                return overrideStrings.getString(R.string.postseason_ds);
            case LEAGUE_CHAMPIONSHIP:
                return overrideStrings.getString(R.string.postseason_lcs);
            case WORLD:
                return overrideStrings.getString(R.string.postseason_ws);
            default:
                // Any other family, such as tie breakers, is titled with its raw code.
                return families.get(position).getCode();
        }
    }

    /**
     * @return the page of the family; the first page for a family without one (such as tie breakers, shown with
     * the wild card)
     */
    public int getPosOfSeriesFamily(PostseasonSeriesFamily family) {
        // indexOf gives -1 when the family has no page, which becomes 0. Example: with pages
        // [DIVISION, LEAGUE_CHAMPIONSHIP, WORLD], TIE_BREAKER gives -1 and so page 0.
        int position = families.indexOf(family);
        return position >= 0 ? position : 0;
    }
}
