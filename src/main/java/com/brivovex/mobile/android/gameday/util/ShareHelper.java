package com.brivovex.mobile.android.gameday.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ShareCompat.IntentBuilder;
import android.text.TextUtils;

import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

/**
 * A straightforward Helper class for sharing things like urls and screenshots
 * and
 * any other miscellaneous content to social media, email, or other
 * share-handlers.
 *
 */
public class ShareHelper {
    /* Date Keys for clarity in setting data for Share Maps */
    public static final String DATA_KEY_GAME_ARTICLE = "gameArticle";
    public static final String DATA_KEY_ARTICLE = "article";
    public static final String DATA_KEY_DEFAULT = "default";
    public static final String DATA_KEY_PARAMS = "params";

    /**
     * Matched as a plain substring of the query text, not as a parsed parameter name.
     */
    public static final String REQUEST_PARAM_GID = "gid";
    public static final String PARAM_START_DELIMITER = "?";
    public static final String ARTICLE_JSP = "/article.jsp";

    private static final String NEWS_SHARE_DEFAULT_QA = "http://qa.ballclub.example";
    private static final String NEWS_SHARE_DEFAULT_PROD = "http://home.ballclub.example";

    /**
     * %s receives the whole query string taken after "?", unchanged.
     */
    private static final String NEWS_SHARE_ARTICLE_URL_QA = "http://qa.ballclub.example/r/article?%s";
    private static final String NEWS_SHARE_ARTICLE_URL_PROD = "http://www.ballclub.example/r/article?%s";

    private static final String NEWS_SHARE_GAME_ARTICLE_URL_QA = "http://qa.ballclub.example/r/game_article?%s";
    private static final String NEWS_SHARE_GAME_ARTICLE_URL_PROD = "http://www.ballclub.example/r/game_article?%s";

    /**
     * %s follows a literal "v": content "123" gives ".../video/v123".
     */
    private static final String VIDEO_SHARE_URL_QA = "http://qa.ballclub.example/video/v%s";
    private static final String VIDEO_SHARE_URL_PROD = "http://m.ballclub.example/video/v%s";

    private static final String TAG = "ShareHelper";
    public static final String DEFAULT_SUBJECT = "ballclub.example";
    public static final String DEFAULT_TITLE = "ballclub.example";
    public static final String DEFAULT_MESSAGE = "";

    public static final String TITLE_SHARE_NEWS = "Share News";
    public static final String TITLE_SHARE_VIDEO = "Share Video";

    /**
     * A providence helper to get the news article share url from the environment target.
     *
     * @param urlParam
     * @return
     */
    public static String getNewsArticleUrl(final String urlParam) {
        // The environment is read fresh on every call; any non-QA environment gets the production
        // URL.
        EnvironmentConfiguration envConfig = new EnvironmentConfiguration(ContextProvider.getContext());
        if (envConfig.isQA()) {
            return String.format(NEWS_SHARE_ARTICLE_URL_QA, urlParam);
        } else {
            return String.format(NEWS_SHARE_ARTICLE_URL_PROD, urlParam);
        }
    }

    /**
     * A providence helper to get the news default share url from the environment target.
     * @return
     */
    public static String getNewsDefaultUrl() {
        String urlString;
        EnvironmentConfiguration envConfig = new EnvironmentConfiguration(ContextProvider.getContext());
        if (envConfig.isQA()) {
            urlString = NEWS_SHARE_DEFAULT_QA;
        } else {
            urlString = NEWS_SHARE_DEFAULT_PROD;
        }
        return urlString;
    }

    /**
     * A providence helper to get the news game article share url from the environment target.
     * @param urlParam
     * @return
     */
    public static String getNewsGameArticleUrl(final String urlParam) {
        EnvironmentConfiguration envConfig = new EnvironmentConfiguration(ContextProvider.getContext());
        if (envConfig.isQA()) {
            return String.format(NEWS_SHARE_GAME_ARTICLE_URL_QA, urlParam);
        } else {
            return String.format(NEWS_SHARE_GAME_ARTICLE_URL_PROD, urlParam);
        }
    }

    /**
     * Gets a Share Intent with the specified data.
     * @param activity
     * @param subject
     * @param shareBody
     * @param shareChooserTitle
     * @param shareUrl
     * @return
     */
    public static Intent getShareIntent(Activity activity, String subject, String shareBody, String shareChooserTitle, String shareUrl){
        Intent sharingIntent = getShareIntentBuilder(activity, subject, shareBody, shareChooserTitle, shareUrl).getIntent();
        return sharingIntent;
    }

    public static IntentBuilder getShareIntentBuilder(Activity activity, String subject, String shareBody, String shareChooserTitle, String shareUrl){

        // Only null falls back to the defaults; an empty subject or title is kept as given.
        String theSubject = ((subject == null) ? DEFAULT_SUBJECT : subject);
        String theTitle = ((shareChooserTitle == null) ? DEFAULT_TITLE : shareChooserTitle);
        // The URL is always appended after a space. A null body with url "u" gives " u", and a
        // null shareUrl is appended as the text "null".
        String theMessage = ((shareBody == null) ? DEFAULT_MESSAGE : shareBody) + " " + shareUrl;
        
		IntentBuilder intent = IntentBuilder.from(activity);
		intent.setType("text/plain");
		intent.setChooserTitle(theTitle);
		intent.setSubject(theSubject);
        intent.setText(theMessage);
        return intent;
    }

    /**
     * A providence helper for building the correct news share url from the given url.
     *
     * Urls containing {@link #ARTICLE_JSP} with parameters map to the article share url, parameters containing
     * {@link #REQUEST_PARAM_GID} map to the game article share url, anything else is appended to the default url.
     * @param baseUrl
     * @param url
     */
    public static String getShareUrl(String baseUrl, String url){

        String defaultUrl = "";
        // A null or empty url yields an empty share URL.
        if(TextUtils.isEmpty(url))
            return defaultUrl;

        int paramStart = url.indexOf(PARAM_START_DELIMITER);
        // Everything after the first "?": "/a/article.jsp?c_id=7&x=1" gives "c_id=7&x=1". No "?"
        // gives an empty string.
        String params = ((paramStart == -1) ? "" : url.substring(paramStart + 1, url.length()));

        String shareUrl;
        // The article check wins over the gid check. "/article.jsp?gid=42" therefore maps to the
        // article URL, not the game article URL.
        if(url.contains(ARTICLE_JSP) && params.length() > 0){
            shareUrl = getNewsArticleUrl(params);
        }
        else if(params.indexOf(REQUEST_PARAM_GID) != -1 && params.length() > 0){
            shareUrl = getNewsGameArticleUrl(params);
        }
        else  {
            final String rootUrl = getNewsDefaultUrl();
            shareUrl = rootUrl + url;
        }

        return shareUrl;
    }

    /**
     * A providence helper to get the video share url from the environment target.
     * @param baseUrl
     * @param content
     * @return
     */
    public static String getVideoShareUrl(String baseUrl, String content){
        EnvironmentConfiguration envConfig = new EnvironmentConfiguration(ContextProvider.getContext());
        if(envConfig.isQA())
            return String.format(VIDEO_SHARE_URL_QA, content);
        else
            return String.format(VIDEO_SHARE_URL_PROD, content);
    }

    public static void share(Activity activity, String subject, String shareBody, String shareChooserTitle, String shareUrl) {
        LogHelper.d(TAG, "Shared: " + shareChooserTitle);
        Intent sharingIntent = getShareIntent(activity, subject, shareBody, shareChooserTitle, shareUrl);
        // The chooser is shown with the same title that was set on the builder, and it is launched
        // from the given activity.
        activity.startActivity(Intent.createChooser(sharingIntent, shareChooserTitle));
    }
}
