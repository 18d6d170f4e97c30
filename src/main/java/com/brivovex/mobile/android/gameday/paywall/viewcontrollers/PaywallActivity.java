/*
 * Hosts one paywall screen fragment, loads the market's products through the presenter, and turns
 * purchase or restore results into registered purchases before finishing with a result code.
 * onCreate adds the main or TV fragment and starts the product load with the market's skus.
 * showProducts then stores the products, starts answering the fragments' broadcast requests and
 * broadcasts which products are available. A purchase or restore stores the identities in
 * identityCollection, shows the loading overlay and submits processPurchaseRunnable to a
 * background scheduler. Login and linking run as child activities for a result, and both can end
 * the paywall with RESULT_PURCHASE_COMPLETE.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatAppCompactActivity;
import com.brivovex.mobile.android.gameday.activities.CalvetraLoginActivity;
import com.brivovex.mobile.android.gameday.activities.EmbeddedWebViewActivity;
import com.brivovex.mobile.android.gameday.activities.PaywallLinkingActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionBlackoutCheckActivity;
import com.brivovex.mobile.android.gameday.dagger.components.paywall.DaggerPaywallComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.paywall.PaywallModule;
import com.brivovex.mobile.android.gameday.data.MarketConfig;
import com.brivovex.mobile.android.gameday.fragments.PaywallFeaturesLoadingDialogFragment;
import com.brivovex.mobile.android.gameday.log.RemoteLogger;
import com.brivovex.mobile.android.gameday.log.messages.PaywallLogMessageBuilder;
import com.brivovex.mobile.android.gameday.paywall.interactors.PaywallInteractorImpl;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.paywall.models.PaywallButtonConfiguration;
import com.brivovex.mobile.android.gameday.paywall.models.PaywallConfiguration;
import com.brivovex.mobile.android.gameday.paywall.presenters.PaywallPresenter;
import com.brivovex.mobile.android.gameday.paywall.presenters.PaywallView;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;
import com.brivovex.mobile.android.lib.inapp.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.inject.Inject;

/**
 * The paywall: offers At Bat and MLB.TV subscriptions from the store, restores the user's purchases, and
 * registers purchases with the identity service, which then grants the user's features. Users with an account
 * log in from here.
 * <p>
 * Results: {@link #RESULT_LITE} when the user goes on without buying, {@link #RESULT_PURCHASE_COMPLETE} when a
 * purchase, a restore or a login went through and the features should be checked again.
 */
public class PaywallActivity extends AtBatAppCompactActivity implements PaywallView {
    public static final String TAG = "PaywallActivity";

    /**
     * The user goes on without buying
     */
    public static final int RESULT_LITE = 100;
    /**
     * A purchase, a restore or a login went through
     */
    public static final int RESULT_PURCHASE_COMPLETE = 102;

    /**
     * Intent extra keys, filled by newIntent and newRestoreIntent and read in onCreate and the
     * getters below.
     */
    static final String EXTRA_ERROR_CODE = "errorCode";
    static final String EXTRA_TEAM_AT_TEAM = "teamAtTeam";
    static final String EXTRA_BLACKOUT_ERROR = "blackoutErrorCode";
    static final String EXTRA_SHOW_NOTIFICATION = "showNotification";
    static final String EXTRA_TV_PAYWALL = "tvPaywall";
    static final String EXTRA_RESTORE = "restore";

    /**
     * Broadcast actions. requestReceiver receives the two request actions once showProducts has
     * registered it, and dispatchInAppBillingStatus sends ACTION_STATUS.
     */
    static final String ACTION_ATBAT_REQUEST = "com.brivovex.mobile.android.gameday.data.paywall.ATBAT_REQUEST";
    static final String ACTION_STATUS_REQUEST = "com.brivovex.mobile.android.gameday.data.paywall.IN_APP_PURCHASE_STATUS_REQUEST";
    static final String ACTION_STATUS = "com.brivovex.mobile.android.gameday.data.paywall.IN_APP_PURCHASE_STATUS";

    /**
     * The paywall and loading fragments are looked up by these tags, so a fragment the
     * FragmentManager restores after recreation is found again.
     */
    private static final String TAG_PAYWALL_FRAGMENT = "paywallFragment";
    private static final String TAG_LOADING_FRAGMENT = "featuresLoadingFragment";
    /**
     * onActivityResult tells these two request codes apart; any other code goes on to the
     * presenter.
     */
    private static final int REQUEST_CODE_LOGIN = 1;
    private static final int REQUEST_CODE_LINKING = 2;

    /**
     * Why the paywall is shown
     */
    public enum PaywallErrorCode {
        /**
         * No error
         */
        NO_ERROR,
        /**
         * No feature
         */
        NO_FEATURE,
        /**
         * Invalid credentials
         */
        INVALID_CREDENTIALS,
        /**
         * Service unavailable
         */
        SERVICE_UNAVAILABLE,
        /**
         * No feature, blacked out
         */
        NO_FEATURE_BLACKED_OUT,
        /**
         * Error checking for blackout
         */
        NO_FEATURE_BLACKOUT_CHECK_ERROR,
        /**
         * SSO purchase restriction
         */
        SINGLE_SIGN_ON_RESTRICTION
    }

    @Inject
    PaywallPresenter paywallPresenter;
    @Inject
    RemoteLogger logger;
    @Inject
    OverrideStrings overrideStrings;

    PaywallLogMessageBuilder logBuilder;

    /**
     * These stay null until showProducts runs. Afterwards each is null when the store did not
     * return that product or the market config has no sku for it.
     */
    CalvetraIAPProduct atBat;
    CalvetraIAPProduct atBatSub;
    CalvetraIAPProduct mlbtvSub;

    /**
     * showProducts sets these together from whether the product map is empty, so once it has run
     * they always hold opposite values.
     */
    boolean productsFailed;
    boolean inAppPurchaseAvailable;
    /**
     * Read by onBackPressed: when true, back on the loading overlay finishes the purchase instead
     * of only removing the overlay.
     */
    boolean purchasesValidated;

    /**
     * registerPurchases stores the identities of the last purchase or restore here before it
     * submits processPurchaseRunnable. onPurchasedFuture is the handle that onDestroy cancels with
     * interruption.
     */
    List<Identity> identityCollection;
    Future<?> onPurchasedFuture;
    final Runnable processPurchaseRunnable = new PaywallActivityClosure2(this);

    final View.OnClickListener annualPurchaseListener = new PaywallActivityClosure9(this);
    final View.OnClickListener monthlyPurchaseListener = new PaywallActivityClosure10(this);
    final View.OnClickListener mlbtvPurchaseListener = new PaywallActivityClosure11(this);
    final View.OnClickListener storeErrorListener = new PaywallActivityClosure12(this);
    final View.OnClickListener mainRestoreListener = new PaywallActivityClosure13(this);
    final View.OnClickListener tvRestoreListener = new PaywallActivityClosure14(this);
    final View.OnClickListener backListener = new PaywallActivityClosure15(this);
    final View.OnClickListener closeListener = new PaywallActivityClosure7(this);
    final View.OnClickListener liteListener = new PaywallActivityClosure8(this);
    /**
     * Opens login for a result; onActivityResult finishes the paywall only when login returns
     * RESULT_OK.
     */
    final View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AdobeTracker.getInstance().trackState(AdobeTracker.TRACK_STATE_PAYWALL_LOGIN);
            startActivityForResult(new Intent(PaywallActivity.this, CalvetraLoginActivity.class), REQUEST_CODE_LOGIN);
        }
    };

    /**
     * Bound to the main looper, so runnables posted by showLoading and the login callbacks run on
     * the UI thread whatever thread posts them. It is also handed to the Dagger module.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * showProducts registers this for the two request actions at most once, and onDestroy
     * unregisters it only if that happened.
     */
    private final PaywallActivityClosure requestReceiver = new PaywallActivityClosure(this);
    private MarketConfig marketConfig;
    /**
     * useTvPaywall picks the fragment and the restore listener. restoreRequested is a one-shot
     * flag that the first showProducts consumes. requestsAnswered records that requestReceiver is
     * registered.
     */
    private boolean useTvPaywall;
    private boolean restoreRequested;
    private boolean requestsAnswered;

    /**
     * @param errorCode why the paywall is shown
     * @param teamAtTeam the game the user asked for, e.g. "NYY @ BOS", or null
     * @param blackoutCheckError the result of the blackout check, or null if there was none
     * @param showNotification whether to tell the user that the account lacks the feature
     */
    public static Intent newIntent(Context context, PaywallErrorCode errorCode, String teamAtTeam,
                                   TransitionBlackoutCheckActivity.BlackoutErrorCode blackoutCheckError, boolean showNotification) {
        // Every intent made here sets EXTRA_TV_PAYWALL to true, so it opens the TV fragment. The
        // error code is put as a Serializable enum and read back by getErrorCode.
        Intent intent = new Intent(context, PaywallActivity.class);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        intent.putExtra(EXTRA_TEAM_AT_TEAM, teamAtTeam);
        intent.putExtra(EXTRA_BLACKOUT_ERROR, blackoutCheckError);
        intent.putExtra(EXTRA_SHOW_NOTIFICATION, showNotification);
        intent.putExtra(EXTRA_TV_PAYWALL, true);
        return intent;
    }

    /**
     * @return the paywall that restores the user's purchases as soon as the store has answered
     */
    public static Intent newRestoreIntent(Context context) {
        // Carries only EXTRA_RESTORE. With no error code getErrorCode gives NO_ERROR, and with no
        // TV flag the main fragment and the main restore listener are used.
        Intent intent = new Intent(context, PaywallActivity.class);
        intent.putExtra(EXTRA_RESTORE, true);
        return intent;
    }

    @Override
    public void injectDaggerMembers() {
        // Builds the paywall component on top of the application component. The module receives
        // the activity twice plus the main-thread handler, and inject fills the three @Inject
        // fields.
        DaggerPaywallComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .paywallModule(new PaywallModule(this, handler, this))
                .build()
                .inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logBuilder = new PaywallLogMessageBuilder(overrideStrings, DeviceHelper.getAndroidDeviceId());
        useTvPaywall = getIntent().getBooleanExtra(EXTRA_TV_PAYWALL, false);
        // Restore is requested only on a fresh start. After recreation savedInstanceState is
        // non-null, so a restore that already ran is not started again.
        restoreRequested = savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_RESTORE, false);
        setContentView(R.layout.activity_paywall);

        // The fragment is added only on first creation. After recreation the FragmentManager
        // brings back the existing one under TAG_PAYWALL_FRAGMENT, and adding again would stack a
        // second one.
        if (savedInstanceState == null) {
            Fragment paywall = useTvPaywall ? new PaywallTvFragment() : new PaywallFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.paywall_container, paywall, TAG_PAYWALL_FRAGMENT)
                    .commit();
        }
        AdobeTracker.getInstance().trackState(AdobeTracker.TRACK_STATE_PAYWALL);

        // marketConfig must be read before getProductSkus, which returns an empty list when it is
        // null.
        marketConfig = ExtrasHelper.getCachedMarket(this, GamedayApplication.getInstance().getMarketType().getMarketValue());
        paywallPresenter.start(getProductSkus());
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag guards the call.
        if (requestsAnswered) {
            unregisterReceiver(requestReceiver);
        }
        paywallPresenter.stop();
        // Cancels a registration still running on the scheduler and interrupts its thread when the
        // activity goes away.
        if (onPurchasedFuture != null) {
            onPurchasedFuture.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                // A cancelled or failed login leaves the user on the paywall.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(RESULT_PURCHASE_COMPLETE);
                    finish();
                }
                break;
            case REQUEST_CODE_LINKING:
                // Linking ends the paywall whatever its result, because the purchase was already
                // registered before linking was offered.
                setResult(RESULT_PURCHASE_COMPLETE);
                finish();
                break;
            default:
                // Any other request code goes to the presenter and from there unchanged to the
                // interactor.
                paywallPresenter.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the loading overlay is shown, back never leaves the activity directly. It is
        // ignored while the overlay can't go back, finishes the purchase once purchasesValidated
        // is set, and otherwise only removes the overlay.
        PaywallFeaturesLoadingDialogFragment loading = getLoadingFragment();
        if (loading != null) {
            if (!loading.canGoBack()) {
                return;
            }
            if (purchasesValidated) {
                finishPurchase();
                return;
            }
            getSupportFragmentManager().beginTransaction().remove(loading).commit();
            return;
        }
        super.onBackPressed();
    }

    /**
     * @return the skus of the products the market configuration offers
     */
    private List<String> getProductSkus() {
        // Example: if only IN_APP_PURCHASE_ATBAT and IN_APP_PURCHASE_MONTHLY have skus, the list
        // holds those two in key order. A key without a sku is skipped, and a missing market
        // config gives an empty list.
        List<String> skus = new ArrayList<String>();
        if (marketConfig == null) {
            LogHelper.w(TAG, "no product configuration for this market");
            return skus;
        }
        for (String key : new String[] { Constants.IN_APP_PURCHASE_ATBAT, Constants.IN_APP_PURCHASE_MONTHLY, Constants.IN_APP_PURCHASE_MONTHLY_MULTI }) {
            String sku = marketConfig.getSku(key);
            if (sku != null) {
                skus.add(sku);
            }
        }
        return skus;
    }

    /**
     * The products map is looked up by sku, so the constant key is first turned into this market's
     * sku; a missing market config gives no product.
     */
    private CalvetraIAPProduct productForKey(Map<String, CalvetraIAPProduct> products, String key) {
        return marketConfig == null ? null : products.get(marketConfig.getSku(key));
    }

    PaywallErrorCode getErrorCode() {
        // A missing extra, as in newRestoreIntent, counts as NO_ERROR.
        PaywallErrorCode errorCode = (PaywallErrorCode) getIntent().getSerializableExtra(EXTRA_ERROR_CODE);
        return errorCode == null ? PaywallErrorCode.NO_ERROR : errorCode;
    }

    /**
     * @return the text telling why the paywall is shown, or null when there is nothing to tell
     */
    String getErrorMessage() {
        // NO_ERROR gives null, and showText turns null into a hidden message view.
        switch (getErrorCode()) {
            case NO_FEATURE:
                return overrideStrings.getString(R.string.paywall_error_no_feature);
            case INVALID_CREDENTIALS:
                return overrideStrings.getString(R.string.paywall_error_invalid_credentials);
            case SERVICE_UNAVAILABLE:
                return overrideStrings.getString(R.string.paywall_error_service_unavailable);
            case NO_FEATURE_BLACKED_OUT:
                return overrideStrings.getString(R.string.paywall_error_blacked_out);
            case NO_FEATURE_BLACKOUT_CHECK_ERROR:
                return overrideStrings.getString(R.string.paywall_error_blackout_check);
            case SINGLE_SIGN_ON_RESTRICTION:
                return overrideStrings.getString(R.string.paywall_error_single_sign_on);
            default:
                return null;
        }
    }

    /**
     * @return the text telling that the game asked for is blacked out, or null when the blackout check found nothing
     */
    String getBlackoutMessage() {
        String teamAtTeam = getIntent().getStringExtra(EXTRA_TEAM_AT_TEAM);
        // Both extras must be present. A blackout result without a game, or a game without a
        // blackout result, gives no message.
        if (getIntent().getSerializableExtra(EXTRA_BLACKOUT_ERROR) == null || teamAtTeam == null) {
            return null;
        }
        return overrideStrings.getStringWithFormat(R.string.paywall_blackout_message, teamAtTeam);
    }

    boolean isNotificationShown() {
        return getIntent().getBooleanExtra(EXTRA_SHOW_NOTIFICATION, false);
    }

    /**
     * @return what a button of the paywall's configuration does when clicked
     */
    View.OnClickListener getButtonListener(final PaywallButtonConfiguration button) {
        // Chooses by type first, then by product for purchases. An IAP button for an unknown
        // product gets storeErrorListener, and any type other than IAP, login and webview, null
        // included, gets liteListener.
        String type = button.getButtonTypeString();
        if (PaywallButtonConfiguration.TYPE_IAP.equals(type)) {
            if (Constants.IN_APP_PURCHASE_ATBAT.equals(button.getButtonProduct())) {
                return annualPurchaseListener;
            } else if (Constants.IN_APP_PURCHASE_MONTHLY.equals(button.getButtonProduct())) {
                return monthlyPurchaseListener;
            } else if (Constants.IN_APP_PURCHASE_MONTHLY_MULTI.equals(button.getButtonProduct())) {
                return mlbtvPurchaseListener;
            }
            return storeErrorListener;
        } else if (PaywallButtonConfiguration.TYPE_LOGIN.equals(type)) {
            return loginListener;
        } else if (PaywallButtonConfiguration.TYPE_WEBVIEW.equals(type)) {
            // Makes a new listener on each call, bound to this button's text and url.
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showWebPage(button.getButtonText(), button.getButtonUrl());
                }
            };
        }
        return liteListener;
    }

    void showWebPage(String title, String url) {
        Intent intent = new Intent(this, EmbeddedWebViewActivity.class);
        intent.putExtra("actionBar_title", title);
        intent.putExtra("url", url);
        intent.putExtra("actionBar_suppressActionItems", true);
        intent.putExtra("actionBar_setAsUpEnabled", true);
        startActivity(intent);
    }

    void getMainPaywallConfiguration() {
        paywallPresenter.getConfiguration(PaywallInteractorImpl.CONFIG_MAIN);
    }

    void getTvPaywallConfiguration() {
        paywallPresenter.getConfiguration(PaywallInteractorImpl.CONFIG_TV);
    }

    /**
     * Tells the paywall's screens which products can be bought.
     */
    void dispatchInAppBillingStatus() {
        // Each product flag is true only when showProducts found that product. Restore is offered
        // whenever the store returned any product at all.
        Intent status = new Intent(ACTION_STATUS);
        status.putExtra(Constants.IN_APP_PURCHASE_STATUS_ATBAT_AVAILABLE, atBat != null);
        status.putExtra(Constants.IN_APP_PURCHASE_STATUS_MONTHLY_AVAILABLE, atBatSub != null);
        status.putExtra(Constants.IN_APP_PURCHASE_STATUS_MULTI_AVAILABLE, mlbtvSub != null);
        status.putExtra(Constants.IN_APP_PURCHASE_STATUS_RESTORE_AVAILABLE, inAppPurchaseAvailable);
        sendBroadcast(status);
    }

    private PaywallFeaturesLoadingDialogFragment getLoadingFragment() {
        return (PaywallFeaturesLoadingDialogFragment) getSupportFragmentManager().findFragmentByTag(TAG_LOADING_FRAGMENT);
    }

    /**
     * Shows the progress of registering the purchases, over the paywall.
     */
    void showLoadingFragment() {
        // An overlay that is already present is reused and shown loading again, instead of a
        // second one being added under the same tag.
        PaywallFeaturesLoadingDialogFragment loading = getLoadingFragment();
        if (loading != null) {
            loading.showLoading();
            return;
        }
        loading = PaywallFeaturesLoadingDialogFragment.newInstance(null, overrideStrings.getString(R.string.paywall_registering_purchase));
        loading.setRetryListener(new PaywallActivityClosure6(this));
        // Dismissing the overlay goes through finishPurchase, so it ends either in linking or in
        // RESULT_PURCHASE_COMPLETE.
        loading.setOnDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPurchase();
            }
        });
        // commitAllowingStateLoss is used because this may run after the activity state is saved,
        // where a plain commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.paywall_loading_container, loading, TAG_LOADING_FRAGMENT)
                .commitAllowingStateLoss();
    }

    void showLoading() {
        // Posts to the main-thread handler, so the UI work runs on the main thread whichever
        // thread calls this.
        handler.post(new PaywallActivityClosure3(this));
    }

    /**
     * The purchases are registered: users without an account are offered to link them to one.
     */
    void finishPurchase() {
        // A null user identity means no account. The linking activity then offers one, and its
        // result finishes the paywall in onActivityResult.
        if (IAPIdentityManager.getInstance().getUserIdentity(null) == null) {
            startActivityForResult(PaywallLinkingActivity.createIntent(this, useTvPaywall), REQUEST_CODE_LINKING);
        } else {
            setResult(RESULT_PURCHASE_COMPLETE);
            finish();
        }
    }

    /**
     * Like showLoading, both login callbacks only post their runnable to the main-thread handler.
     */
    void processSuccessLogin() {
        handler.post(new PaywallActivityClosure5(this));
    }

    void processErrorLogin() {
        handler.post(new PaywallActivityClosure4(this));
    }

    private void registerPurchases(List<Identity> identities) {
        // identityCollection is set before the submit, so it already holds the new identities when
        // processPurchaseRunnable starts. The returned Future replaces any earlier one.
        identityCollection = identities;
        showLoading();
        onPurchasedFuture = ThreadHelper.getScheduler().submit(processPurchaseRunnable);
    }

    void showErrorWithStore() {
        // Both store dialogs only inform; OK just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(overrideStrings.getString(R.string.paywall_store_error))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    void showErrorStoreNotAvailable() {
        new AlertDialog.Builder(this)
                .setMessage(overrideStrings.getString(R.string.paywall_store_not_available))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private Fragment getPaywallFragment() {
        return getSupportFragmentManager().findFragmentByTag(TAG_PAYWALL_FRAGMENT);
    }

    @Override
    public void showMainPaywall(PaywallConfiguration configuration) {
        // instanceof is also false for null, so a configuration for the other paywall type, or one
        // that arrives with no paywall fragment, is ignored.
        Fragment fragment = getPaywallFragment();
        if (fragment instanceof PaywallFragment) {
            ((PaywallFragment) fragment).showConfiguration(configuration);
        }
    }

    @Override
    public void showTvPaywall(PaywallConfiguration configuration) {
        Fragment fragment = getPaywallFragment();
        if (fragment instanceof PaywallTvFragment) {
            ((PaywallTvFragment) fragment).showConfiguration(configuration);
        }
    }

    @Override
    public void onPurchaseComplete(List<Identity> identities) {
        AdobeTracker.getInstance().trackAction("MLB At Bat : Android : Paywall : Purchase Complete");
        registerPurchases(identities);
    }

    @Override
    public void onPurchaseError(String error) {
        showToastMessage(error);
    }

    @Override
    public void onUserRestore(List<Identity> identities, List<String> restoredProducts) {
        // A restore takes the same path as a purchase; the restored skus are only logged.
        LogHelper.d(TAG, "restoring " + restoredProducts);
        registerPurchases(identities);
    }

    @Override
    public void showProducts(Map<String, CalvetraIAPProduct> products) {
        // An empty map, which the presenter sends when loading failed, marks the store as failed
        // and restore as unavailable.
        productsFailed = products.isEmpty();
        inAppPurchaseAvailable = !products.isEmpty();
        atBat = productForKey(products, Constants.IN_APP_PURCHASE_ATBAT);
        atBatSub = productForKey(products, Constants.IN_APP_PURCHASE_MONTHLY);
        mlbtvSub = productForKey(products, Constants.IN_APP_PURCHASE_MONTHLY_MULTI);
        // the screens' requests are answered once there are products, and those made so far as if they asked now
        if (!requestsAnswered && (atBat != null || atBatSub != null || mlbtvSub != null)) {
            // Registration happens at most once, on the first map that holds a known product.
            // Later maps only refresh the fields and the status broadcast.
            requestsAnswered = true;
            IntentFilter requests = new IntentFilter(ACTION_ATBAT_REQUEST);
            requests.addAction(ACTION_STATUS_REQUEST);
            registerReceiver(requestReceiver, requests);
            requestReceiver.onReceive(this, new Intent(ACTION_ATBAT_REQUEST));
        }
        // Sent on every call, failure included, so the screens always get the latest availability.
        dispatchInAppBillingStatus();
        // Cleared before the click, so a later showProducts can't restore twice. It fires even on
        // an empty map, so a restore is also tried after a failed product load, and the listener
        // receives a null view.
        if (restoreRequested) {
            restoreRequested = false;
            (useTvPaywall ? tvRestoreListener : mainRestoreListener).onClick(null);
        }
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
