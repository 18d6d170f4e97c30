/*
 * Gson-mapped description of a paywall screen: texts, colors, image URLs, two arrays of button
 * settings with an orientation flag each, and flags that hide the restore control and the
 * blackout. Besides plain accessors it resolves a density-specific image URL from a template
 * holding "%s", and hands out the first or second button of an array with an empty holder as
 * fallback. overrideDefaultsWithTestConfig merges a second configuration into this one in place.
 * Non-null strings replace the current ones, the four booleans are always replaced, and button
 * arrays are merged element by element into the existing button objects. This object must be fully
 * loaded before the merge, since the merge reads its own hero URL and button arrays.
 */
package com.brivovex.mobile.android.gameday.paywall.models;

import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.google.gson.annotations.SerializedName;

/**
 * Configuration of the paywall.
 *
 */
public class PaywallConfiguration {
    @SerializedName("headline_text")
    private String headlineText;
    @SerializedName("headline_text_color")
    private String headlineTextColor;
    @SerializedName("description_text")
    private String descriptionText;
    @SerializedName("description_text_color")
    private String descriptionTextColor;
    @SerializedName("description_link_url")
    private String descriptionLinkUrl;
    @SerializedName("description_link_text")
    private String descriptionLinkText;
    @SerializedName("description_link_color")
    private String descriptionLinkColor;
    /**
     * Null when the key is absent; the first and second button accessors accept a null or short
     * array and fall back to an empty button.
     */
    @SerializedName("primary_buttons")
    private PaywallButtonConfiguration[] primaryButtons;
    @SerializedName("is_primary_buttons_orientation_horizontal")
    private boolean isPrimaryButtonsOrientationHorizontal;
    @SerializedName("secondary_buttons")
    private PaywallButtonConfiguration[] secondaryButtons;
    @SerializedName("is_secondary_buttons_orientation_horizontal")
    private boolean isSecondaryButtonsOrientationHorizontal;
    @SerializedName("restore_text_color")
    private String restoreTextColor;
    @SerializedName("restore_button_color")
    private String restoreButtonColor;
    /**
     * Primitive flags like this one read false when the JSON omits the key, and the merge copies
     * them from the other configuration whatever their value.
     */
    @SerializedName("restore_hidden")
    private boolean restoreHidden;
    @SerializedName("background_color")
    private String backgroundColor;
    @SerializedName("blackout_hidden")
    private boolean blackoutHidden;
    @SerializedName("title_image_url")
    private String titleImageUrl;
    @SerializedName("hero_image_url")
    private String heroImageUrl;

    /**
     * Picks a URL template and fills its "%s" with a density bucket name. Example: baseUrl
     * "bg_%s.png" on an extra-high-density screen keeps baseUrl and returns "bg_xhdpi.png".
     * baseUrl must be non-null, since contains is called on it first.
     */
    public static String getBackgroundUrl(PaywallConfiguration config, String baseUrl) {
        String bkgUrl = baseUrl;
        // The hero URL replaces baseUrl only when baseUrl has no placeholder and the config has a
        // hero URL, so a template passed in always wins over the stored hero.
        if(!baseUrl.contains("%s") && config.getHeroImageUrl() != null) {
            bkgUrl = config.getHeroImageUrl();
        }

        String tempResolution;
        // Buckets collapse: low and medium give "mdpi", high, TV and any unlisted density give
        // "hdpi", extra-high gives "xhdpi", and the two highest densities both give "xxhdpi".
        switch (UIUtil.getScreenDensityDPI()) {
            case DisplayMetrics.DENSITY_LOW:
                tempResolution = "mdpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                tempResolution = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                tempResolution = "hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                tempResolution = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                tempResolution = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                tempResolution = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_TV:
            default:
                tempResolution = "hdpi";
        }

        // When the chosen URL has no format specifier, String.format ignores the extra argument
        // and returns it unchanged.
        bkgUrl = String.format(bkgUrl, tempResolution);

        return bkgUrl;
    }

    public String getHeadlineText() {
        return headlineText;
    }

    public String getHeadlineTextColor() {
        return headlineTextColor;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getDescriptionTextColor() {
        return descriptionTextColor;
    }

    public String getDescriptionLinkUrl() {
        return descriptionLinkUrl;
    }

    public String getDescriptionLinkText() {
        return descriptionLinkText;
    }

    public String getDescriptionLinkColor() {
        return descriptionLinkColor;
    }

    public PaywallButtonConfiguration[] getPrimaryButtons() {
        return primaryButtons;
    }

    public boolean isPrimaryButtonsOrientationHorizontal() {
        return isPrimaryButtonsOrientationHorizontal;
    }

    public PaywallButtonConfiguration[] getSecondaryButtons() {
        return secondaryButtons;
    }

    public boolean isSecondaryButtonsOrientationHorizontal() {
        return isSecondaryButtonsOrientationHorizontal;
    }

    public String getRestoreTextColor() {
        return restoreTextColor;
    }

    public String getRestoreButtonColor() {
        return restoreButtonColor;
    }

    public boolean isRestoreHidden() {
        return restoreHidden;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isBlackoutHidden() {
        return blackoutHidden;
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    public String getHeroImageUrl() {
        return heroImageUrl;
    }

    public void setHeadlineText(String headlineText) {
        this.headlineText = headlineText;
    }

    public void setHeadlineTextColor(String headlineTextColor) {
        this.headlineTextColor = headlineTextColor;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public void setDescriptionTextColor(String descriptionTextColor) {
        this.descriptionTextColor = descriptionTextColor;
    }

    public void setDescriptionLinkUrl(String descriptionLinkUrl) {
        this.descriptionLinkUrl = descriptionLinkUrl;
    }

    public void setDescriptionLinkText(String descriptionLinkText) {
        this.descriptionLinkText = descriptionLinkText;
    }

    public void setDescriptionLinkColor(String descriptionLinkColor) {
        this.descriptionLinkColor = descriptionLinkColor;
    }

    public void setPrimaryButtons(PaywallButtonConfiguration[] primaryButtons) {
        this.primaryButtons = primaryButtons;
    }

    public void setIsPrimaryButtonsOrientationHorizontal(boolean isPrimaryButtonsOrientationHorizontal) {
        this.isPrimaryButtonsOrientationHorizontal = isPrimaryButtonsOrientationHorizontal;
    }

    public void setSecondaryButtons(PaywallButtonConfiguration[] secondaryButtons) {
        this.secondaryButtons = secondaryButtons;
    }

    public void setIsSecondaryButtonsOrientationHorizontal(boolean isSecondaryButtonsOrientationHorizontal) {
        this.isSecondaryButtonsOrientationHorizontal = isSecondaryButtonsOrientationHorizontal;
    }

    public void setRestoreTextColor(String restoreTextColor) {
        this.restoreTextColor = restoreTextColor;
    }

    public void setRestoreButtonColor(String restoreButtonColor) {
        this.restoreButtonColor = restoreButtonColor;
    }

    public void setRestoreHidden(boolean restoreHidden) {
        this.restoreHidden = restoreHidden;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBlackoutHidden(boolean blackoutHidden) {
        this.blackoutHidden = blackoutHidden;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        this.titleImageUrl = titleImageUrl;
    }

    public void setHeroImageUrl(String heroImageUrl) {
        this.heroImageUrl = heroImageUrl;
    }

    /**
     * Returns buttons[0] only when the array is non-null, has at least one element and that
     * element is non-null. Otherwise it returns a new empty holder, whose strings are null and
     * whose purchase flag is true. The holder belongs to no array, so changing it does not change
     * this configuration. The method reads no field of this object and works on any array passed
     * in.
     */
    public PaywallButtonConfiguration getFirstButtonConfiguration(PaywallButtonConfiguration[] buttons) {
        if (buttons != null && buttons.length >= 1 && buttons[0] != null) {
            return buttons[0];
        } else {
            // default data holder
            return new PaywallButtonConfiguration();
        }
    }

    /**
     * Same rule as getFirstButtonConfiguration, applied to index 1. The array needs at least two
     * elements, so a one-element array yields the empty holder.
     */
    public PaywallButtonConfiguration getSecondButtonConfiguration(PaywallButtonConfiguration[] buttons) {
        if (buttons != null && buttons.length >= 2 && buttons[1] != null) {
            return buttons[1];
        } else {
            // default data holder
            return new PaywallButtonConfiguration();
        }
    }

    /**
     * Override paywall configuration default values with the non-null ones of the given configuration
     * @param testConfig paywall configuration whose values take precedence
     */
    public void overrideDefaultsWithTestConfig(PaywallConfiguration testConfig) {
        if (testConfig.heroImageUrl != null) {
            // The test hero URL is used as the template for getBackgroundUrl. If it contains "%s",
            // the density name is filled in, e.g. "hero_%s.jpg" becomes "hero_hdpi.jpg" on a
            // high-density screen. If it has no placeholder and this object already has a hero
            // URL, that existing URL is formatted and kept instead.
            this.heroImageUrl = getBackgroundUrl(this, testConfig.heroImageUrl);
        }
        if (testConfig.titleImageUrl != null) {
            this.titleImageUrl = testConfig.titleImageUrl;
        }
        if (testConfig.headlineText != null) {
            this.headlineText = testConfig.headlineText;
        }
        if (testConfig.headlineTextColor != null) {
            this.headlineTextColor = testConfig.headlineTextColor;
        }
        if (testConfig.descriptionText != null) {
            this.descriptionText = testConfig.descriptionText;
        }
        if (testConfig.descriptionTextColor != null) {
            this.descriptionTextColor = testConfig.descriptionTextColor;
        }
        if (testConfig.descriptionLinkText != null) {
            this.descriptionLinkText = testConfig.descriptionLinkText;
        }
        if (testConfig.descriptionLinkColor != null) {
            this.descriptionLinkColor = testConfig.descriptionLinkColor;
        }
        if (testConfig.descriptionLinkUrl != null) {
            this.descriptionLinkUrl = testConfig.descriptionLinkUrl;
        }
        // The test array only supplies values. The merge changes the button objects already held
        // in this configuration's array, and the array reference itself is not replaced.
        if (testConfig.primaryButtons != null) {
            overrideButtonDefaults(testConfig.primaryButtons, this.primaryButtons);
        }
        if (testConfig.secondaryButtons != null) {
            overrideButtonDefaults(testConfig.secondaryButtons, this.secondaryButtons);
        }
        if (testConfig.restoreTextColor != null) {
            this.restoreTextColor = testConfig.restoreTextColor;
        }
        if (testConfig.restoreButtonColor != null) {
            this.restoreButtonColor = testConfig.restoreButtonColor;
        }
        if (testConfig.backgroundColor != null) {
            this.backgroundColor = testConfig.backgroundColor;
        }
        // These four are primitives with no null state, so the test configuration's values always
        // win, including the false that a missing JSON key produces.
        this.blackoutHidden = testConfig.blackoutHidden;
        this.restoreHidden = testConfig.restoreHidden;
        this.isPrimaryButtonsOrientationHorizontal = testConfig.isPrimaryButtonsOrientationHorizontal;
        this.isSecondaryButtonsOrientationHorizontal = testConfig.isSecondaryButtonsOrientationHorizontal;
    }

    /**
     * Merges index by index, element i of source into element i of destination. Nothing is merged
     * when the lengths differ, e.g. two test buttons against three defaults leave all three
     * unchanged. Elements must be non-null, because overrideButtonDefault calls methods on both.
     */
    private void overrideButtonDefaults(PaywallButtonConfiguration[] source, PaywallButtonConfiguration[] destination) {
        //sanity check
        if (source.length == destination.length) {
            for (int i = 0; i < source.length; i++) {
                overrideButtonDefault(destination[i], source[i]);
            }
        }
    }

    /**
     * Copies each non-null string field from source onto destination, so a test button can change
     * its text alone and keep the default colors, URL and product.
     */
    private void overrideButtonDefault(@NonNull PaywallButtonConfiguration destination, @NonNull PaywallButtonConfiguration source) {
        if (source.getButtonText() != null) {
            destination.setButtonText(source.getButtonText());
        }
        if (source.getButtonTypeString() != null) {
            destination.setButtonTypeString(source.getButtonTypeString());
        }
        if (source.getButtonProduct() != null) {
            destination.setButtonProduct(source.getButtonProduct());
        }
        if (source.getButtonTextColor() != null) {
            destination.setButtonTextColor(source.getButtonTextColor());
        }
        if (source.getButtonBackgroundColor() != null) {
            destination.setButtonBackgroundColor(source.getButtonBackgroundColor());
        }
        if (source.getButtonTrackingString() != null) {
            destination.setButtonTrackingString(source.getButtonTrackingString());
        }
        if (source.getButtonUrl() != null) {
            destination.setButtonUrl(source.getButtonUrl());
        }
        if (source.getButtonBorderColor() != null) {
            destination.setButtonBorderColor(source.getButtonBorderColor());
        }
        // The purchase flag is copied every time. A test button whose JSON omitted the key carries
        // the default true, so the destination becomes true even if it was false.
        destination.setIsAtBatPurchase(source.isAtBatPurchase());
    }
}
