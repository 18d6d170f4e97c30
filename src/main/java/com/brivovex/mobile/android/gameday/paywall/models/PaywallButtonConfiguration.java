/*
 * Gson-mapped data holder for one paywall button: each field is filled from the JSON key named in
 * its annotation, and the getters and setters give plain access with no checks or parsing. Colors,
 * URL, product and type all stay raw strings. The purchase flag is the only primitive and starts
 * at true, so it stays true when the key is absent, because Gson builds the object through the
 * implicit no-argument constructor.
 */
package com.brivovex.mobile.android.gameday.paywall.models;

import com.google.gson.annotations.SerializedName;

/**
 * Holds configuration of specific paywall button.
 *
 */
public class PaywallButtonConfiguration {
    /**
     * Known values for the type string; nothing in this class compares buttonTypeString with them,
     * so any string from JSON is kept as it is.
     */
    public static final String TYPE_WEBVIEW = "webview";
    public static final String TYPE_IAP = "iap";
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_DISMISS = "dismiss";

    @SerializedName("button_text")
    private String buttonText;
    @SerializedName("button_tracking_string")
    private String buttonTrackingString;
    @SerializedName("button_url")
    private String buttonUrl;
    /**
     * true is default
     */
    @SerializedName("is_at_bat_purchase")
    private boolean isAtBatPurchase = true;
    /**
     * Left null when the JSON omits the key; PaywallConfiguration replaces it from another button
     * only when that button's value is non-null.
     */
    @SerializedName("button_type_string")
    private String buttonTypeString;
    @SerializedName("button_product")
    private String buttonProduct;
    @SerializedName("button_background_color")
    private String buttonBackgroundColor;
    @SerializedName("button_text_color")
    private String buttonTextColor;
    @SerializedName("button_border_color")
    private String buttonBorderColor;

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonTrackingString() {
        return buttonTrackingString;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public boolean isAtBatPurchase() {
        return isAtBatPurchase;
    }

    public String getButtonTypeString() {
        return buttonTypeString;
    }

    public String getButtonProduct() {
        return buttonProduct;
    }

    public String getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public String getButtonBorderColor() {
        return buttonBorderColor;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonTrackingString(String buttonTrackingString) {
        this.buttonTrackingString = buttonTrackingString;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    /**
     * PaywallConfiguration's merge calls this for every merged button with the source flag, while
     * it calls the string setters only for non-null values.
     */
    public void setIsAtBatPurchase(boolean isAtBatPurchase) {
        this.isAtBatPurchase = isAtBatPurchase;
    }

    public void setButtonTypeString(String buttonTypeString) {
        this.buttonTypeString = buttonTypeString;
    }

    public void setButtonProduct(String buttonProduct) {
        this.buttonProduct = buttonProduct;
    }

    public void setButtonBackgroundColor(String buttonBackgroundColor) {
        this.buttonBackgroundColor = buttonBackgroundColor;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public void setButtonBorderColor(String buttonBorderColor) {
        this.buttonBorderColor = buttonBorderColor;
    }
}
