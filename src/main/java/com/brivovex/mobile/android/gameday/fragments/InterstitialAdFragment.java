package com.brivovex.mobile.android.gameday.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.advertising.views.BannerView;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

import java.util.concurrent.Future;

/**
 * Fragment that shows an interstitial ad, either the banner loaded by the host activity
 * or a default banner image.
 */
public class InterstitialAdFragment extends Fragment {

	private RelativeLayout root;
	
	private BannerView banner;
	private String interstitialUrl;
	private ImageView defaultBannerView;
	private InterstitialAdFragmentListener listener;
	private Bitmap interstitialBitmap;
	private Future<?> loadInterstitialFuture;
	
	// Runs off the UI thread; posts the bitmap update back to it.
	private Runnable loadInterstitialAdRunnable = new Runnable() {
        @Override
        public void run() {
            // The fragment may already be detached, leaving no activity to post to.
            if(InterstitialAdFragment.this.getActivity() == null) {
                return;
            }

            // Must run on UI thread.
            InterstitialAdFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateInterstitialBitmap();
                }
            });
        }
    };



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		root = (RelativeLayout) inflater.inflate(R.layout.fragment_interstitial_ad, null);
		defaultBannerView = (ImageView) root.findViewById(R.id.default_banner_image);
		defaultBannerView.setVisibility(View.GONE);
		
		// We only allow one child view in this Fragment at any given time.  So, make
		// sure the View override is clean on each onCreateView call.
		removeChildren();
		
		return root;
	}
	
	/**
	 * Child 0 is kept and every later child is removed. For example, with 3 children, indices 1
	 * and 2 go; with 1 child, the count is 0 and nothing is removed.
	 */
	private void removeChildren() {
        //Note you cannot pass 0 as a start index.  The RelativeLayout always has the defaultBannerView and you don't
        // want to remove the root.  So, always only remove the additional view children.
		root.removeViews(1, root.getChildCount() - 1);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The instance is not retained, so after recreation the bitmap and URL come only from
		// savedInstanceState.
		setRetainInstance(false);
		// Clearing first keeps a repeated call from stacking a second banner under the root.
		removeChildren();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

		if (savedInstanceState != null) {
			// Restore the interstitial image from the saved state.
			if(savedInstanceState.containsKey("interstitialBitmap")) {
				interstitialBitmap = savedInstanceState.getParcelable("interstitialBitmap");
			}

            // Pull the URL if it exists.
            if(savedInstanceState.containsKey("interstitialUrl")) {
                interstitialUrl = savedInstanceState.getString("interstitialUrl");
            }

		}

        // The loaded banner might be null, so check before referencing it.
        if(listener != null && listener.isBannerViewLoaded() && listener.getLoadedBannerView() != null) {
                root.addView(listener.getLoadedBannerView(), params);
                defaultBannerView.setVisibility(View.GONE);
		// Else, if a Banner was passed in, show it.
		} else if (banner != null) {
                root.addView(banner, params);
                defaultBannerView.setVisibility(View.GONE);
		// Else, if there is no bitmap in our state and there's no Banner passed in,
		// load the interstitial in the background.
		} else if (interstitialBitmap == null && banner == null) {
            // A pending load is cancelled so that only one load posts to the UI.
            if (loadInterstitialFuture != null) {
                loadInterstitialFuture.cancel(true);
            }

            loadInterstitialFuture = ThreadHelper.getScheduler().submit(loadInterstitialAdRunnable);
		}
	}
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// If the host does not implement the interface, the listener stays null and the
		// loaded-banner branch is skipped.
		if(activity instanceof InterstitialAdFragmentListener) {
			listener = (InterstitialAdFragmentListener) activity;
		}
	}

	@Override
	public void onDestroyView() {
		// The pending load is cancelled before teardown. A run that has already started still
		// depends on the getActivity() check in the runnable.
		if (loadInterstitialFuture != null) {
			loadInterstitialFuture.cancel(true);
		}
		removeChildren();
		super.onDestroyView();
	}
	
	/**
	 * This must run on the UI thread. Clicks open the URL only when one is set; without a URL, the
	 * image is not clickable.
	 */
	private void updateInterstitialBitmap() {
		defaultBannerView.setImageBitmap(interstitialBitmap);
		defaultBannerView.setVisibility(View.VISIBLE);
		
		if(interstitialUrl != null) {
			defaultBannerView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(interstitialUrl));
					getActivity().startActivity(intent);
				}
			});
		}
	}
	
	public void setBanner(BannerView banner){
		this.banner = banner;
	}

	public interface InterstitialAdFragmentListener {
		boolean isBannerViewLoaded();
		BannerView getLoadedBannerView();
	}
}
