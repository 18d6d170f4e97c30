/*
 * Builds the "more" section from a local JSON config for the current language and keeps only the
 * items this user and device may see. The loadMoreSectionConfig runnable fetches the sections with
 * getMoreSectionData and runs filter on each item, removing rejected items in place. It then posts
 * an empty dispatcher to the UI thread through MessageBus. filter runs a chain of checks (type,
 * store, lite or paid, OS release, app version, required features, phone or tablet, name, link
 * URL, promo target), and the first failing check returns false. getStoreUrl picks the Google or
 * Amazon store URL from the app's market type.
 */
package com.brivovex.mobile.android.gameday.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.MarketType;
import com.brivovex.mobile.android.gameday.models.MoreItem;
import com.brivovex.mobile.android.gameday.models.MoreSection;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreSectionHelper {
    public static final String TAG = MoreSectionHelper.class.getSimpleName();
    public static final Runnable loadMoreSectionConfig = new Runnable(){
        /*
            Pulls the more section data from the config and filters out the items that should not be shown.
         */
        @Override
        public void run()
        {
			Context context = ContextProvider.getContext();
			// The same feature manager and platform checker are handed to each MoreSection
			// constructor and reused below for filtering.
			List<MoreSection> moreSections = getMoreSectionData(context, false, IAPIdentityManager.getInstance().getFeatureManager(), DaggerInjector.getInstance().getComponent().getPlatformChecker());
			for(MoreSection section : moreSections){
				List<MoreItem> items = section.getItems();
				// The index advances only when an item is kept, because remove(i) shifts the next
				// item into slot i. For example, with [A, B, C] and A rejected, the list becomes
				// [B, C], i stays 0, and B is checked next.
				for(int i = 0; i < items.size();){
					MoreItem item = items.get(i);
					boolean isVisible = MoreSectionHelper.filter(item, IAPIdentityManager.getInstance().getFeatureManager(), DaggerInjector.getInstance().getComponent().getPlatformChecker());
					if (!isVisible) {
						items.remove(i);
					} else {
						i++;
					}
				}
			}
			
			//add any response to looper
			MessageBus.postToUI(new MessageBus.Dispatcher(){
                @Override
                public void dispatch()
                {
                    //do nothing for now
                }
            });
        }

    };

    public static boolean filter(MoreItem item, FeatureManager featureManager, PlatformChecker platformChecker)
    {
        if (MoreItem.MoreItemType.INVALID == item.getType())
            return false;
        // The market string is parsed once per comparison below. An item flagged for both stores
        // passes and one flagged for neither is rejected. A single-store item is rejected only
        // when the market resolves to the other store, so a market that is neither GOOGLE nor
        // AMAZON lets it through.
        String androidMarket = ContextProvider.getContext().getString(R.string.androidMarket);

        //only show google config on google and amazon on amazon
        if((item.isAmazonConfig() && item.isGoogleConfig())){
            //pass
        }
        else if (!item.isAmazonConfig() && !item.isGoogleConfig()){
            //invalid
            LogHelper.d(TAG, "Item is neither amazon or google");
            return false;
        }
        else if(item.isGoogleConfig() && MarketType.AMAZON.equals(MarketType.fromString(androidMarket))){
            //google banner on amazon
            LogHelper.d(TAG, "item is google but device is amazon");
            return false;
        }
        else if(item.isAmazonConfig() && MarketType.GOOGLE.equals(MarketType.fromString(androidMarket))){
            //amazon banner on google
            LogHelper.d(TAG, "item is amazon but device is google");
            return false;
        }

        //only show lite items to lite users and paid items to paid users
        if (item.isLiteConfig() && item.isPaidConfig()) {
            //pass
        } else if (item.isLiteConfig() && !featureManager.isLiteUser()) {
            //lite banner but not lite user
            LogHelper.d(TAG, "item is lite only, user is not lite");
            // Items flagged both lite and paid pass. Lite-only items need a lite user, and
            // paid-only items need the mobile.atBatPurchased feature. Items flagged neither lite
            // nor paid are not rejected by this block.
            return false;
        } else if (item.isPaidConfig() && !featureManager.isFeatureAvailable("mobile.atBatPurchased")) {
            //paid banner but user is not paid
            LogHelper.d(TAG, "banner is paid only, user is not paid");
            return false;
        }

        //pass for OS
        if(!item.getOsVersionList().isEmpty() && !item.getOsVersionList().contains(Build.VERSION.RELEASE)) {
            LogHelper.d(TAG, "Device OS is not in item os config.");
            return false;
        }

        //pass for appVersion
        String currentAppVersion = GamedayApplication.getInstance().getVersionName();
        // An empty list accepts any app version; otherwise the version name must appear exactly.
        if(!item.getAppVersionList().isEmpty() && !item.getAppVersionList().contains(currentAppVersion)) {
            LogHelper.d(TAG,"App version is not in item app config.");
            return false;
        }

        //make sure user has needed feature entitlement
        for (int i = 0; i < item.getReqEntitlementList().size(); i++) {
            // Every listed entitlement must be available, and an empty list skips the loop.
            if (!featureManager.isFeatureAvailable(item.getReqEntitlementList().get(i))) {
                LogHelper.d(TAG, "User missing features needed to show item");
                return false;
            }
        }

        // Both flags pass and neither flag is rejected. A phone-only item is rejected on a tablet,
        // and a tablet-only item on a phone.
        if(item.isPhoneConfig() && item.isTabletConfig()){
            //pass
        } else if(!item.isPhoneConfig() && !item.isTabletConfig()){
            //invalid
            LogHelper.d(TAG, "item is neither phone or tablet banner");
            return false;
        } else if(item.isPhoneConfig() && platformChecker.isTablet()){
            LogHelper.d(TAG, "item is phone config but device is tablet");
            return false;
        } else if(item.isTabletConfig() && !platformChecker.isTablet()){
            LogHelper.d(TAG, "item is tablet config but device is phone");
            return false;
        }

        if(TextUtils.isEmpty(item.getName())){
            return false;
        }

        // A link item with no URL would have nowhere to go, so it is dropped.
        if(MoreItem.MoreItemType.LINK == item.getType() && TextUtils.isEmpty(item.getUrl())){
            return false;
        }

        // A promo needs either an intent or a store URL for the current market.
        if(MoreItem.MoreItemType.APP_PROMO == item.getType()) {
            String intent = item.getIntent();
            String url = MoreSectionHelper.getStoreUrl(item);
            if (TextUtils.isEmpty(intent) && TextUtils.isEmpty(url)) {
                return false;
            }
        }

        if(MoreItem.MoreItemType.INVALID == item.getType())
            return false;

        return true;
    }

	/**
	 * Any exception while reading or parsing is caught and logged, and the sections built so far
	 * are returned. If the third entry is malformed, two sections come back; if the file cannot be
	 * read, the list is empty.
	 */
	public static List<MoreSection> getMoreSectionData(Context context, boolean isDownloadNeeded, FeatureManager featureManager, PlatformChecker platformChecker) {
		List<MoreSection> moreSectionData = new ArrayList<MoreSection>();
		try{
			// get file containing data
			JSONObject moreSectionDataFromFile = (JSONObject) DataRequestBuilder.request("more_section",
                    GamedayApplication.getLanguageCode()).fetchLocal(context, true);
					
			// put the more items into a list			
			JSONArray moreSectionArray = moreSectionDataFromFile.getJSONArray("more");
			for(int i = 0; i < moreSectionArray.length(); i++){
				moreSectionData.add(new MoreSection(moreSectionArray.getJSONObject(i), featureManager, platformChecker));
			}
		}
		catch (Exception exception){
			// return whatever was read so far
			LogHelper.d(TAG, "Error getting more section config");
		}
		return moreSectionData;
	}

    /**
     * Only GOOGLE selects the Google URL; any other market type gets the Amazon URL.
     */
    public static String getStoreUrl(MoreItem item)
    {
        MarketType marketType = GamedayApplication.getInstance().getMarketType();
        if(MarketType.GOOGLE == marketType)
            return item.getStoreUrlGoogle();
        else
            return item.getStoreUrlAmazon();
    }
}
