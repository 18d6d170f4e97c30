package com.brivovex.mobile.android.gameday.models;

import android.text.TextUtils;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Serializable holder for sponsor settings, built by parseSponsorExtra from one JSON object. Each
 * field takes its value from a single JSON key, and the raw string is stored without conversion.
 */
public class SponsorshipModel implements Serializable
{
    /**
     * Keep this value fixed so instances serialized earlier can still be read. Changing it makes
     * deserializing them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    
    private static final String TAG = "SponsorshipModel";

    /**
     * The underscore fields have package access, so classes in this package can read or write them
     * without going through the setters.
     */
    String _type;
    String _sku;
    /**
     * Stays null when the "criteria" key is missing or empty. Otherwise it holds the
     * comma-separated pieces untrimmed, so "a, b" gives "a" and " b".
     */
    String[] _criteria;
    String _title;
    String _message;
    /**
     * Filled from its own key and split separately from the accessibility strings, so the two
     * arrays can differ in length.
     */
    String[] _paywallImages;
    String[] _paywallAccessibilityStrings;
    String _offerImageUrl;
    String _offerAccessibilityString;
    String _optInLabel;
    String _optInSubscription;
    String _paywallURL;
    String _paywallURLtype;
    String _buttonNormalImageUrl;
    String _buttonSelectedImageUrl;
    String _buttonCloseNormalImageUrl;
    String _buttonCloseSelectedImageUrl;
    String _loginMessage;
    String _successMessage;
    String _successTitle;
    String _successImageUrl;
    String _successButtonImageUrl;
    String _trialEndMessage;
    String _name;
    String _promoUrl;
    String _promoUrltype;

    /**
     * False unless the JSON holds a value that optBoolean reads as true. A missing key also gives
     * false.
     */
    boolean _enabled;

    /**
     * Unlike _criteria, this is kept as one string and is never split on commas.
     */
    private String criteriaNetworkOperatorName;
    private String featureHeader;
    private String featureBlurb;
    private String featureDisclaimer;
    private String featureLinkLabel;
    private String featureLinkTitle;
    private String featureLinkUrl;
    private String redeemButtonTextColor;
    private String redeemButtonText;
    private String redeemButtonColor;
    private String redeemButtonFocusedColor;
    /**
     * The color fields hold the raw JSON strings. Nothing in this class parses or checks them.
     */
    private String backgroundColor;
    private String blackoutPositiveTextColor;
    private String blackoutNegativeTextColor;
    private String tvTrialButtonText;
    private String videoPlayerSponsorImageURL;
    private String termsAndConditionTitle;
    private String termsAndConditionsText;
    private String termsAndConditionsUrl;

    /**
     * @return the sku
     */
    public String getSku()
    {
        return _sku;
    }


    /**
     * @param sku
     *        the sku to set
     */
    public void setSku(String sku)
    {
        _sku = sku;
    }


    /**
     * @return the criteria
     */
    public String[] getCriteria()
    {
        // Returns the stored array itself, so a caller's changes to it show up in this model. It
        // is null when no criteria were parsed.
        return _criteria;
    }


    /**
     * this value is populated from the criteria_networkoperator field
     * 
     * @return the network operator name criteria
     */
    public String getCriteriaNetworkOperatorName()
    {
        return criteriaNetworkOperatorName;
    }


    /**
     * @param criteriaNetworkOperatorName
     *        the network operator name criteria to set
     */
    public void setCriteriaNetworkOperatorName(String criteriaNetworkOperatorName)
    {
        this.criteriaNetworkOperatorName = criteriaNetworkOperatorName;
    }


    /**
     * @param criteria
     *        the criteria to set
     */
    public void setCriteria(String[] criteria)
    {
        // Keeps a reference to the given array without copying it.
        _criteria = criteria;
    }


    /**
     * @return the title
     */
    public String getTitle()
    {
        return _title;
    }

    public String getType()
    {
        return _type;
    }

    public void setType(String type)
    {
        _type = type;
    }


    /**
     * @param title
     *        the title to set
     */
    public void setTitle(String title)
    {
        _title = title;
    }


    /**
     * @return the message
     */
    public String getMessage()
    {
        return _message;
    }


    /**
     * @param message
     *        the message to set
     */
    public void setMessage(String message)
    {
        _message = message;
    }


    /**
     * The images used on the sponsor paywall view
     * 
     * @return the paywall images
     */
    public String[] getpaywallImages()
    {
        // Returns the stored array itself. It is null when the key was missing or empty.
        return _paywallImages;
    }


    /**
     * The images used on the sponsor paywall view
     * 
     * @param paywallImages
     */
    public void setPaywallImages(String[] paywallImages)
    {
        this._paywallImages = paywallImages;
    }


    /**
     * The accessibility strings used on the sponsor paywall view
     * 
     * @return the paywall accessibility strings
     */
    public String[] getPaywallAccessibilityStrings()
    {
        // May be null, and its length can differ from the paywall images array.
        return _paywallAccessibilityStrings;
    }


    /**
     * The accessibility strings used on the sponsor paywall view
     * 
     * @param paywallAccessibilityStrings
     */
    public void setPaywallAccessibilityStrings(String[] paywallAccessibilityStrings)
    {
        this._paywallAccessibilityStrings = paywallAccessibilityStrings;
    }


    /**
     * The offer image used on the sponsor paywall view
     * 
     * @return the offer image url
     */
    public String getOfferImageUrl()
    {
        return _offerImageUrl;
    }


    /**
     * The offer image used on the sponsor paywall view
     * 
     * @param offerImageUrl
     */
    public void setOfferImageUrl(String offerImageUrl)
    {
        this._offerImageUrl = offerImageUrl;
    }


    /**
     * @param offerAccessibilityString
     *        the offerAccessibilityString to set
     */
    public void setOfferAccessibilityString(String offerAccessibilityString)
    {
        this._offerAccessibilityString = offerAccessibilityString;
    }


    public String getOfferAccessiblityString()
    {
        return _offerAccessibilityString;
    }


    /**
     * @return the optInLabel
     */
    public String getOptInLabel()
    {
        return _optInLabel;
    }


    /**
     * @param optInLabel
     *        the optInLabel to set
     */
    public void setOptInLabel(String optInLabel)
    {
        this._optInLabel = optInLabel;
    }


    /**
     * @return the optInSubscription
     */
    public String getOptInSubscription()
    {
        return _optInSubscription;
    }


    /**
     * @param optInSubscription
     *        the optInSubscription to set
     */
    public void setOptInSubscription(String optInSubscription)
    {
        this._optInSubscription = optInSubscription;
    }


    /**
     * @return the paywallURL
     */
    public String getPaywallURL()
    {
        return _paywallURL;
    }


    /**
     * @param paywallURL
     *        the paywallURL to set
     */
    public void setPaywallURL(String paywallURL)
    {
        this._paywallURL = paywallURL;
    }


    /**
     * @return the paywallURLType
     */
    public String getPaywallURLtype()
    {
        return _paywallURLtype;
    }


    /**
     * @param paywallURLtype
     *        the paywallURLtype to set
     */
    public void setPaywallURLtype(String paywallURLtype)
    {
        this._paywallURLtype = paywallURLtype;
    }


    /**
     * 
     * @return URL of image to display as NORMAL button
     */
    public String getButtonNormalImageUrl()
    {
        return _buttonNormalImageUrl;
    }


    /**
     * 
     * @param buttonNormalImageUrl
     */
    public void setButtonNormalImageUrl(String buttonNormalImageUrl)
    {
        _buttonNormalImageUrl = buttonNormalImageUrl;
    }


    /**
     * 
     * @return URL of image to be used as button SELECTED state
     */
    public String getButtonSelectedImageUrl()
    {
        return _buttonSelectedImageUrl;
    }


    /**
     * 
     * @param buttonSelectedImageUrl
     */
    public void setButtonSelectedImageUrl(String buttonSelectedImageUrl)
    {
        _buttonSelectedImageUrl = buttonSelectedImageUrl;
    }


    /**
     * 
     * @param buttonCloseNormalImageUrl
     */
    public void setButtonCloseNormalImageUrl(String buttonCloseNormalImageUrl)
    {
        this._buttonCloseNormalImageUrl = buttonCloseNormalImageUrl;
    }


    /**
     * 
     * @return the close button NORMAL image url
     */
    public String getButtonCloseNormalImageUrl()
    {
        return _buttonCloseNormalImageUrl;
    }


    /**
     * 
     * @return the close button SELECTED image url
     */
    public String getButtonCloseSelectedImageUrl()
    {
        return _buttonCloseSelectedImageUrl;
    }


    /**
     * 
     * @param buttonCloseSelectedImageUrl
     */
    public void setButtonCloseSelectedImageUrl(String buttonCloseSelectedImageUrl)
    {
        this._buttonCloseSelectedImageUrl = buttonCloseSelectedImageUrl;
    }


    /**
     * 
     * @return loginMessage
     */
    public String getLoginMessage()
    {
        return _loginMessage;
    }


    /**
     * @param loginMessage
     */
    public void setLoginMessage(String loginMessage)
    {
        this._loginMessage = loginMessage;
    }


    /**
     * 
     * @return the _successMessage
     */
    public String getSuccessMessage()
    {
        return _successMessage;
    }


    /**
     * 
     * @param successMessage
     *        the _successMessage to set
     */
    public void setSuccessMessage(String successMessage)
    {
        this._successMessage = successMessage;
    }


    /**
     * 
     * @return the _successTitle
     */
    public String getSuccessTitle()
    {
        return _successTitle;
    }


    /**
     * 
     * @param successTitle
     *        the _successTitle to set
     */
    public void setSuccessTitle(String successTitle)
    {
        this._successTitle = successTitle;
    }


    /**
     * 
     * @return the _successImageUrl
     */
    public String getSuccessImageUrl()
    {
        return _successImageUrl;
    }


    /**
     * 
     * @param successImageUrl
     *        the _successImageUrl to set
     */
    public void setSuccessImageUrl(String successImageUrl)
    {
        this._successImageUrl = successImageUrl;
    }


    /**
     * 
     * @return the _successButtonImageUrl
     */
    public String getSuccessButtonImageUrl()
    {
        return _successButtonImageUrl;
    }


    /**
     * 
     * @param successButtonImageUrl
     *        the _successButtonImageUrl to set
     */
    public void setSuccessButtonImageUrl(String successButtonImageUrl)
    {
        this._successButtonImageUrl = successButtonImageUrl;
    }


    /**
     * 
     * @return the _trialEndMessage
     */
    public String getTrialEndMessage()
    {
        return _trialEndMessage;
    }


    /**
     * 
     * @param trialEndMessage
     *        the _trialEndMessage to set
     */
    public void setTrialEndMessage(String trialEndMessage)
    {
        this._trialEndMessage = trialEndMessage;
    }


    /**
     * 
     * @return the _name
     */
    public String getName()
    {
        return _name;
    }


    /**
     * 
     * @param name
     *        the _name to set
     */
    public void setName(String name)
    {
        this._name = name;
    }


    /**
     * @return the featureHeader
     */
    public String getFeatureHeader()
    {
        return featureHeader;
    }


    /**
     * @param featureHeader
     *        the featureHeader to set
     */
    public void setFeatureHeader(String featureHeader)
    {
        this.featureHeader = featureHeader;
    }


    /**
     * @return the featureBlurb
     */
    public String getFeatureBlurb()
    {
        return featureBlurb;
    }


    /**
     * @param featureBlurb
     *        the featureBlurb to set
     */
    public void setFeatureBlurb(String featureBlurb)
    {
        this.featureBlurb = featureBlurb;
    }


    /**
     * @return the featureDisclaimer
     */
    public String getFeatureDisclaimer()
    {
        return featureDisclaimer;
    }


    /**
     * @param featureDisclaimer
     *        the featureDisclaimer to set
     */
    public void setFeatureDisclaimer(String featureDisclaimer)
    {
        this.featureDisclaimer = featureDisclaimer;
    }


    /**
     * @return the featureLinkLabel
     */
    public String getFeatureLinkLabel()
    {
        return featureLinkLabel;
    }


    /**
     * @param featureLinkLabel
     *        the featureLinkLabel to set
     */
    public void setFeatureLinkLabel(String featureLinkLabel)
    {
        this.featureLinkLabel = featureLinkLabel;
    }


    /**
     * @return the featureLinkTitle
     */
    public String getFeatureLinkTitle()
    {
        return featureLinkTitle;
    }


    /**
     * @param featureLinkTitle
     *        the featureLinkTitle to set
     */
    public void setFeatureLinkTitle(String featureLinkTitle)
    {
        this.featureLinkTitle = featureLinkTitle;
    }


    /**
     * @return the featureLinkUrl
     */
    public String getFeatureLinkUrl()
    {
        return featureLinkUrl;
    }


    /**
     * @param featureLinkUrl
     *        the featureLinkUrl to set
     */
    public void setFeatureLinkUrl(String featureLinkUrl)
    {
        this.featureLinkUrl = featureLinkUrl;
    }


    /**
     * @return the redeemButtonTextColor
     */
    public String getRedeemButtonTextColor()
    {
        return redeemButtonTextColor;
    }


    /**
     * @param redeemButtonTextColor
     *        the redeemButtonTextColor to set
     */
    public void setRedeemButtonTextColor(String redeemButtonTextColor)
    {
        this.redeemButtonTextColor = redeemButtonTextColor;
    }


    /**
     * @return the redeemButtonText
     */
    public String getRedeemButtonText()
    {
        return redeemButtonText;
    }


    /**
     * @param redeemButtonText
     *        the redeemButtonText to set
     */
    public void setRedeemButtonText(String redeemButtonText)
    {
        this.redeemButtonText = redeemButtonText;
    }


    /**
     * @return the redeemButtonColor
     */
    public String getRedeemButtonColor()
    {
        return redeemButtonColor;
    }


    /**
     * @param redeemButtonColor
     *        the redeemButtonColor to set
     */
    public void setRedeemButtonColor(String redeemButtonColor)
    {
        this.redeemButtonColor = redeemButtonColor;
    }


    /**
     * @return the redeemButtonFocusedColor
     */
    public String getRedeemButtonFocusedColor()
    {
        return redeemButtonFocusedColor;
    }


    /**
     * @param redeemButtonFocusedColor
     *        the redeemButtonFocusedColor to set
     */
    public void setRedeemButtonFocusedColor(String redeemButtonFocusedColor)
    {
        this.redeemButtonFocusedColor = redeemButtonFocusedColor;
    }


    /**
     * @return the enabled
     */
    public boolean getEnabled()
    {
        return _enabled;
    }


    /**
     * @param enabled
     *        the enabled to set
     */
    public void setEnabled(boolean enabled)
    {
        this._enabled = enabled;
    }


    /** @return the sponsor background color */
    public String getBackgroundColor()
    {
        return backgroundColor;
    }


    /** @param backgroundColor the sponsor background color to set */
    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }


    /** @return the blackout positive text color */
    public String getBlackoutPositiveTextColor()
    {
        return blackoutPositiveTextColor;
    }


    /**
     * @param blackoutPositiveTextColor
     *        the blackout positive text color to set
     */
    public void setBlackoutPositiveTextColor(String blackoutPositiveTextColor)
    {
        this.blackoutPositiveTextColor = blackoutPositiveTextColor;
    }


    /** @return the blackout negative text color */
    public String getBlackoutNegativeTextColor()
    {
        return blackoutNegativeTextColor;
    }


    /**
     * @param blackoutNegativeTextColor
     *        the blackout negative text color to set
     */
    public void setBlackoutNegativeTextColor(String blackoutNegativeTextColor)
    {
        this.blackoutNegativeTextColor = blackoutNegativeTextColor;
    }


    /** @return the TV trial button text */
    public String getTvTrialButtonText()
    {
        return tvTrialButtonText;
    }


    /**
     * @param tvTrialButtonText
     */
    public void setTvTrialButtonText(String tvTrialButtonText)
    {
        this.tvTrialButtonText = tvTrialButtonText;
    }


    /**
     * @return the video player sponsor image url
     */
    public String getVideoPlayerSponsorImageUrl()
    {
        return videoPlayerSponsorImageURL;
    }


    /**
     * @param videoPlayerSponsorImageUrl
     *        the video player sponsor image url to set
     */
    public void setVideoPlayerSponsorImageUrl(String videoPlayerSponsorImageUrl)
    {
        this.videoPlayerSponsorImageURL = videoPlayerSponsorImageUrl;
    }


    /**
     * @param promoUrl
     */
    public void setPromoUrl(String promoUrl)
    {
        this._promoUrl = promoUrl;
    }


    /**
     * @return the promo url
     */
    public String getPromoUrl()
    {
        return _promoUrl;
    }


    /**
     * @param promoUrlType
     */
    public void setPromoUrltype(String promoUrlType)
    {
        _promoUrltype = promoUrlType;
    }


    /**
     * @return the promo url type
     */
    public String getPromoUrltype()
    {
        return _promoUrltype;
    }

    /**
     * @return the url to the terms and conditions
     */
    public String getTermsAndConditionsUrl()
    {
        return termsAndConditionsUrl;
    }
    
    /**
     * Sets the url for the terms and conditions webpage
     * @param termsAndConditionsUrl the termsAndConditionsUrl to set
     */
    public void setTermsAndConditionsUrl(String termsAndConditionsUrl)
    {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }
    
    /**
     * @return the Terms and Conditions title
     */
    public String getTermsAndConditionTitle()
    {
        return termsAndConditionTitle;
    }
    
    /**
     * Sets the Terms & Conditions title
     * @param termsAndConditionTitle the termsAndConditionTitle to set
     */
    public void setTermsAndConditionTitle(String termsAndConditionTitle)
    {
        this.termsAndConditionTitle = termsAndConditionTitle;
    }
    
    /**
     * @return the termsAndConditionsText
     */
    public String getTermsAndConditionsText()
    {
        return termsAndConditionsText;
    }
    
    /**
     * Sets the terms and condition description text
     * @param termsAndConditionsText the termsAndConditionsText to set
     */
    public void setTermsAndConditionsText(String termsAndConditionsText)
    {
        this.termsAndConditionsText = termsAndConditionsText;
    }
    
    /**
     * @param extraParameters
     * @return the parsed model, or null if parsing failed
     */
    public static SponsorshipModel parseSponsorExtra(JSONObject extraParameters)
    {
        // Only "type" is required. getString throws when it is missing, and the catch below turns
        // that into a null result. A null extraParameters ends the same way, through a caught
        // NullPointerException. Every other string field falls back to "" for a missing key, so
        // after a successful parse those getters return "" rather than null. The three array
        // fields are the exception and stay null.
        SponsorshipModel sponsorModel = new SponsorshipModel();

        try
        {
            // Read first and strictly, so no model without a type is ever returned.
            sponsorModel.setType(extraParameters.getString("type"));
            sponsorModel.setSku(extraParameters.optString("sku")); // sku may not be available
            String criteria = extraParameters.optString("criteria");
            // Without this check a missing or empty value would become a one-element array holding
            // "", because "".split(",") returns [""].
            if (!TextUtils.isEmpty(criteria))
            {
                // split drops trailing empty pieces, so "a,b," gives two entries while ",a" gives
                // "" and "a".
                sponsorModel.setCriteria(criteria.split(","));
            }
            sponsorModel.setCriteriaNetworkOperatorName(extraParameters.optString("criteria_networkoperator"));
            sponsorModel.setTitle(extraParameters.optString("title"));
            sponsorModel.setMessage(extraParameters.optString("message"));
            String paywallImage = extraParameters.optString("paywallImages");
            if (!TextUtils.isEmpty(paywallImage))
            {
                // Same splitting rule as criteria, so an image URL that contains a comma is cut
                // into two entries.
                sponsorModel.setPaywallImages(paywallImage.split(","));
            }
            String paywallAccessibilityString =
                    extraParameters.optString("paywallAccessibilityStrings");
            if (!TextUtils.isEmpty(paywallAccessibilityString))
            {
                sponsorModel.setPaywallAccessibilityStrings(paywallAccessibilityString.split(","));
            }
            sponsorModel.setOfferImageUrl(extraParameters.optString("offerImageUrl"));
            sponsorModel.setOptInLabel(extraParameters.optString("optInLabel"));
            sponsorModel.setOptInSubscription(extraParameters.optString("optInSubscription"));
            sponsorModel.setPaywallURL(extraParameters.optString("paywallURL"));
            // The JSON key is "paywallURLType" with a capital T, while the field ends in "type".
            // Renaming the setter must not change the key.
            sponsorModel.setPaywallURLtype(extraParameters.optString("paywallURLType"));
            sponsorModel.setButtonNormalImageUrl(extraParameters.optString("buttonNormalImageUrl"));
            sponsorModel.setButtonSelectedImageUrl(extraParameters
                    .optString("buttonSelectedImageUrl"));
            sponsorModel.setButtonCloseNormalImageUrl(extraParameters
                    .optString("buttonCloseNormalImageUrl"));
            sponsorModel.setButtonCloseSelectedImageUrl(extraParameters
                    .optString("buttonCloseSelectedImageUrl"));
            sponsorModel.setLoginMessage(extraParameters.optString("loginMessage"));
            sponsorModel.setSuccessMessage(extraParameters.optString("successMessage"));
            sponsorModel.setSuccessTitle(extraParameters.optString("successTitle"));
            sponsorModel.setSuccessImageUrl(extraParameters.optString("successImageUrl"));
            sponsorModel.setSuccessButtonImageUrl(extraParameters.optString("successButtonImageUrl"));
            sponsorModel.setTrialEndMessage(extraParameters.optString("trialEndMessage"));
            sponsorModel.setName(extraParameters.optString("name"));

            sponsorModel.setFeatureHeader(extraParameters.optString("featureHeader"));
            sponsorModel.setFeatureBlurb(extraParameters.optString("featureBlurb"));
            sponsorModel.setFeatureDisclaimer(extraParameters.optString("featureDisclaimer"));
            sponsorModel.setFeatureLinkLabel(extraParameters.optString("featureLinkLabel"));
            sponsorModel.setFeatureLinkTitle(extraParameters.optString("featureLinkTitle"));
            sponsorModel.setFeatureLinkUrl(extraParameters.optString("featureLinkUrl"));
            sponsorModel.setRedeemButtonTextColor(extraParameters.optString("redeemButtonTextColor"));
            sponsorModel.setRedeemButtonText(extraParameters.optString("redeemButtonText"));
            sponsorModel.setRedeemButtonColor(extraParameters.optString("redeemButtonColor"));
            sponsorModel.setRedeemButtonFocusedColor(extraParameters.optString("redeemButtonFocusedColor"));
            // The explicit false default means a missing or non-boolean value turns the
            // sponsorship off.
            sponsorModel.setEnabled(extraParameters.optBoolean("enabled", false));
            // The JSON key carries a "sponsor" prefix that the field and setter drop.
            sponsorModel.setBackgroundColor(extraParameters.optString("sponsorBackgroundColor"));
            sponsorModel.setBlackoutPositiveTextColor(extraParameters.optString("blackoutPositiveTextColor"));
            sponsorModel.setBlackoutNegativeTextColor(extraParameters.optString("blackoutNegativeTextColor"));
          
            sponsorModel.setPromoUrl(extraParameters.optString("promoUrl"));
            // The key is "promoUrlType" with a capital T, unlike the setter name.
            sponsorModel.setPromoUrltype(extraParameters.optString("promoUrlType"));

            sponsorModel.setTvTrialButtonText(extraParameters.optString("tvTrialButtonText"));
            // The key spells "URL" in capitals, while the setter uses "Url".
            sponsorModel.setVideoPlayerSponsorImageUrl(extraParameters.optString("videoPlayerSponsorImageURL"));
            
            // Setting Terms And Condition related fields
            sponsorModel.setTermsAndConditionTitle(extraParameters.optString("termsAndConditionsTitle",""));
            // The title key above is the plural "termsAndConditionsTitle", while its setter is
            // singular. The explicit "" fallbacks give the same result that one-argument optString
            // gives for a missing key.
            sponsorModel.setTermsAndConditionsText(extraParameters.optString("termsAndConditionsText",""));
            sponsorModel.setTermsAndConditionsUrl(extraParameters.optString("termsAndConditionsUrl",""));
    
        }
        catch (Exception e)
        {
            // Any failure discards the half-filled model and returns null, so callers must check
            // for null and never receive partial data.
            LogHelper.e(TAG, "can't parse sponsorship", e);
            return null;
        }
        // Reached only when "type" was read; every other key is optional.
        return sponsorModel;
    }
}
