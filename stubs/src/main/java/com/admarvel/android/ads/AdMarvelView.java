// Stand-in for AdMarvel's com.admarvel.android.ads.AdMarvelView (not served): the banner view that asks
// the AdMarvel ad service for an ad. It keeps the listener and the last request it is given; no ad
// service is reached, so each request is answered on the main thread with a failure to receive an ad.
package com.admarvel.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class AdMarvelView extends FrameLayout {

    public interface AdMarvelViewListener {
        void onReceiveAd(AdMarvelView adMarvelView);

        void onFailedToReceiveAd(AdMarvelView adMarvelView, String errorReason);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdMarvelViewListener listener;
    private Map<String, Object> targetParams;
    private String partnerId;
    private String siteId;

    public AdMarvelView(Context context) {
        super(context);
    }

    public AdMarvelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(AdMarvelViewListener listener) {
        this.listener = listener;
    }

    public void requestNewAd(Map<String, Object> targetParams, String partnerId, String siteId) {
        this.targetParams = targetParams != null ? new HashMap<String, Object>(targetParams)
                : new HashMap<String, Object>();
        this.partnerId = partnerId;
        this.siteId = siteId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdMarvelViewListener current = listener;
                if (current != null) {
                    current.onFailedToReceiveAd(AdMarvelView.this, "The ad service could not be reached.");
                }
            }
        });
    }
}
