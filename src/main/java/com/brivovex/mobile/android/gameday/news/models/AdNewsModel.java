package com.brivovex.mobile.android.gameday.news.models;

import android.os.Parcel;

import com.facebook.ads.NativeAd;

/**
 * A slot for a native ad among the articles of a news list. It holds the ad once one has been shown in it, so the
 * slot keeps its ad when the list is shown again.
 */
public class AdNewsModel extends NewsItemModel {

    public static final Creator<AdNewsModel> CREATOR = new Creator<AdNewsModel>() {
        @Override
        public AdNewsModel createFromParcel(Parcel source) {
            return new AdNewsModel(source);
        }

        @Override
        public AdNewsModel[] newArray(int size) {
            return new AdNewsModel[size];
        }
    };

    /**
     * Transient, and not written to the Parcel either, so a restored slot has no ad and takes the
     * next one loaded.
     */
    private transient NativeAd nativeAd;

    public AdNewsModel() {
        super();
    }

    protected AdNewsModel(Parcel parcel) {
        super(parcel);
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
