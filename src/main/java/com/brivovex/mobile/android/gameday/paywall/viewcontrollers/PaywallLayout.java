/*
 * Holds the views of one paywall screen and fills them from a PaywallConfiguration: images, texts,
 * colors and up to four buttons in a primary row and a secondary row. Button configurations, known
 * products and their availability are all kept here. setProduct and setAvailable can therefore
 * arrive before or after show, and showButtons always redraws from the latest of all three. Each
 * button's action comes from PaywallActivity.getButtonListener, replaced by storeErrorListener
 * once the store reports its product unavailable.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.paywall.models.PaywallButtonConfiguration;
import com.brivovex.mobile.android.gameday.paywall.models.PaywallConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

/**
 * The views of a paywall screen, shown as a {@link PaywallConfiguration} describes them. Purchase buttons show
 * the price of their product once the store has named it.
 */
class PaywallLayout {
    private static final String TAG = "PaywallLayout";

    final View root;
    final ImageView titleImage;
    final ImageView heroImage;
    final TextView headline;
    final TextView description;
    final TextView descriptionLink;
    final TextView message;
    final TextView blackoutMessage;
    final LinearLayout primaryButtons;
    final LinearLayout secondaryButtons;
    /**
     * Indices 0 and 1 are the primary row and 2 and 3 the secondary row, matching
     * buttonConfigurations.
     */
    final Button[] buttons;
    final TextView restore;
    final View close;

    /**
     * Null until show runs. showButtons skips null entries, so products set earlier are only
     * stored.
     */
    private final PaywallButtonConfiguration[] buttonConfigurations = new PaywallButtonConfiguration[4];
    /**
     * Keyed by the product key constant, not the sku. An entry stays until it is replaced,
     * including across later show calls.
     */
    private final Map<String, CalvetraIAPProduct> products = new HashMap<String, CalvetraIAPProduct>();
    private final Map<String, Boolean> availability = new HashMap<String, Boolean>();

    PaywallLayout(View root) {
        this.root = root;
        titleImage = (ImageView) root.findViewById(R.id.paywall_title_image);
        heroImage = (ImageView) root.findViewById(R.id.paywall_hero_image);
        headline = (TextView) root.findViewById(R.id.paywall_headline);
        description = (TextView) root.findViewById(R.id.paywall_description);
        descriptionLink = (TextView) root.findViewById(R.id.paywall_description_link);
        message = (TextView) root.findViewById(R.id.paywall_message);
        blackoutMessage = (TextView) root.findViewById(R.id.paywall_blackout_message);
        primaryButtons = (LinearLayout) root.findViewById(R.id.paywall_primary_buttons);
        secondaryButtons = (LinearLayout) root.findViewById(R.id.paywall_secondary_buttons);
        buttons = new Button[] {
                (Button) root.findViewById(R.id.paywall_primary_button_1),
                (Button) root.findViewById(R.id.paywall_primary_button_2),
                (Button) root.findViewById(R.id.paywall_secondary_button_1),
                (Button) root.findViewById(R.id.paywall_secondary_button_2) };
        restore = (TextView) root.findViewById(R.id.paywall_restore);
        close = root.findViewById(R.id.paywall_close);
    }

    static void showText(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view, so an absent message takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static void setColor(TextView view, String color) {
        Integer parsed = parseColor(color);
        if (parsed != null) {
            view.setTextColor(parsed);
        }
    }

    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        // Color.parseColor throws IllegalArgumentException on an unknown color string. The warning
        // is logged, and the caller keeps the current color.
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            LogHelper.w(TAG, "not a color: " + color);
            return null;
        }
    }

    private void loadImage(ImageView view, String url) {
        // An empty url hides the view and loads nothing.
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        Glide.with(view.getContext()).load(url).into(view);
    }

    /**
     * Shows the configuration; each button does what the activity says for its configuration.
     */
    void show(PaywallConfiguration configuration, final PaywallActivity activity, boolean hideAtBatPurchases) {
        // A color that fails to parse leaves the current one, here the layout's background.
        Integer background = parseColor(configuration.getBackgroundColor());
        if (background != null) {
            root.setBackgroundColor(background);
        }
        loadImage(titleImage, configuration.getTitleImageUrl());
        loadImage(heroImage, configuration.getHeroImageUrl());
        showText(headline, configuration.getHeadlineText());
        setColor(headline, configuration.getHeadlineTextColor());
        showText(description, configuration.getDescriptionText());
        setColor(description, configuration.getDescriptionTextColor());
        showText(descriptionLink, configuration.getDescriptionLinkText());
        setColor(descriptionLink, configuration.getDescriptionLinkColor());
        final String linkText = configuration.getDescriptionLinkText();
        final String linkUrl = configuration.getDescriptionLinkUrl();
        // Without a url the link gets no click listener, though its text may still show.
        descriptionLink.setOnClickListener(TextUtils.isEmpty(linkUrl) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showWebPage(linkText, linkUrl);
            }
        });

        primaryButtons.setOrientation(configuration.isPrimaryButtonsOrientationHorizontal() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        secondaryButtons.setOrientation(configuration.isSecondaryButtonsOrientationHorizontal() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        buttonConfigurations[0] = configuration.getFirstButtonConfiguration(configuration.getPrimaryButtons());
        buttonConfigurations[1] = configuration.getSecondButtonConfiguration(configuration.getPrimaryButtons());
        buttonConfigurations[2] = configuration.getFirstButtonConfiguration(configuration.getSecondaryButtons());
        buttonConfigurations[3] = configuration.getSecondButtonConfiguration(configuration.getSecondaryButtons());
        for (int i = 0; i < buttons.length; i++) {
            PaywallButtonConfiguration button = buttonConfigurations[i];
            // A button is hidden when it has no text. It is also hidden when hideAtBatPurchases is
            // set, its type is TYPE_IAP and isAtBatPurchase() is true.
            boolean hidden = button.getButtonText() == null
                    || (hideAtBatPurchases && PaywallButtonConfiguration.TYPE_IAP.equals(button.getButtonTypeString()) && button.isAtBatPurchase());
            buttons[i].setVisibility(hidden ? View.GONE : View.VISIBLE);
            setColor(buttons[i], button.getButtonTextColor());
            Integer buttonBackground = parseColor(button.getButtonBackgroundColor());
            if (buttonBackground != null) {
                buttons[i].setBackgroundColor(buttonBackground);
            }
        }
        // Text and listeners are set after visibility, by the same routine that the product and
        // status updates use.
        showButtons(activity);

        restore.setVisibility(configuration.isRestoreHidden() ? View.GONE : View.VISIBLE);
        setColor(restore, configuration.getRestoreTextColor());
        // Relies on the blackout text that the fragment's handleIntent set earlier. The view stays
        // hidden when the configuration hides it or the text is empty.
        blackoutMessage.setVisibility(configuration.isBlackoutHidden() || TextUtils.isEmpty(blackoutMessage.getText()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows each button's text, with the price of its product when known, and sets what it does: a purchase
     * button whose product the store does not sell tells that the store can't sell it.
     */
    void showButtons(PaywallActivity activity) {
        for (int i = 0; i < buttons.length; i++) {
            PaywallButtonConfiguration button = buttonConfigurations[i];
            if (button == null) {
                continue;
            }
            String text = button.getButtonText();
            // The listener is fetched again on every redraw, so a later availability change can
            // take a button back from storeErrorListener.
            View.OnClickListener listener = activity.getButtonListener(button);
            if (PaywallButtonConfiguration.TYPE_IAP.equals(button.getButtonTypeString())) {
                CalvetraIAPProduct product = products.get(button.getButtonProduct());
                // Example: text Subscribe and price $9.99 give Subscribe, a line break, then
                // $9.99. Without a known price or text, the plain text stays.
                if (product != null && product.getPrice() != null && text != null) {
                    text = text + "\n" + product.getPrice();
                }
                // Only an explicit false redirects the click; a product not yet reported, which
                // gives null, keeps its purchase listener.
                if (Boolean.FALSE.equals(availability.get(button.getButtonProduct()))) {
                    listener = activity.storeErrorListener;
                }
            }
            buttons[i].setText(text);
            buttons[i].setOnClickListener(listener);
        }
    }

    void setProduct(String key, CalvetraIAPProduct product, PaywallActivity activity) {
        // Storing and then redrawing every button means the order of setProduct, setAvailable and
        // show does not matter once all have run.
        products.put(key, product);
        showButtons(activity);
    }

    void setAvailable(String key, boolean available, PaywallActivity activity) {
        availability.put(key, available);
        showButtons(activity);
    }
}
