/*
 * Holds an ordered list of news item models, writes it to and reads it from a Parcel as a typed
 * list, and can produce a copy for the feed with ad placeholders mixed in between the items.
 */
package com.brivovex.mobile.android.gameday.news.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewsList implements Parcelable {
    /**
     * Spacing, in news items, between ads after the first one.
     */
    private static final int AD_INTERVAL = 5;
    public static final Creator<NewsList> CREATOR = new Creator<NewsList>() {
        @Override
        public NewsList createFromParcel(Parcel in) {
            return new NewsList(in);
        }

        @Override
        public NewsList[] newArray(int size) {
            return new NewsList[size];
        }
    };
    private List<NewsItemModel> newsItemModels;

    public NewsList() {
        newsItemModels = new ArrayList<NewsItemModel>();
    }

    protected NewsList(Parcel in) {
        newsItemModels = in.createTypedArrayList(NewsItemModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<NewsItemModel> getNewsItemModels() {
        return newsItemModels;
    }

    /**
     * Returns a new list and leaves newsItemModels untouched. With 10 items, ads go before indexes
     * 3 and 8, giving 12 entries. With 3 or fewer items, no ad is added, and an empty list gives
     * an empty result.
     */
    public List<INewsModel> getNewsItemswithAds() {
        List<INewsModel> output = new ArrayList<INewsModel>();
        // first ad before item 3, then one after every AD_INTERVAL items
        int nextAdCurrent = 3;
        for (int i = 0; i < newsItemModels.size(); i++) {
            // Trace: i=3 matches nextAdCurrent directly; i=8 passes because 8-5 equals 3, and
            // nextAdCurrent then becomes 8, so i=13 matches next. The i>6 guard keeps i=8 as the
            // first step after 3.
            if (i == nextAdCurrent || (i > 6 && (i - AD_INTERVAL == nextAdCurrent))) {
                nextAdCurrent = i;
                output.add(new AdNewsModel());

            }
            output.add(newsItemModels.get(i));
        }
        return output;
    }

    public void setNewsItemModels(List<NewsItemModel> newsItemModels) {
        this.newsItemModels = newsItemModels;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(newsItemModels);
    }
}
