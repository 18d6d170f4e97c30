/*
 * Shows one news article in a WebView by filling an HTML template with the article's fields and
 * turning inline tokens into clickable elements, then routes clicks from the page back into Java.
 * The article, index label, templates and share flag come from arguments (newInstance or
 * setUpArticle) or saved state; onActivityCreated reads them and calls showArticle, which renders
 * the page. onViewCreated must run first, because it finds the views and registers this fragment
 * as the page's NATIVE script object. Page script calls the @JavascriptInterface methods, which
 * look tokens up by guid and start video playback, a share intent or an embedded web view, using
 * the video fields and parsed document that showArticle cached.
 */
package com.brivovex.mobile.android.gameday.news.viewcontrollers.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.EmbeddedWebViewActivity;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity.VideoPlayerIntentBuilder;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity.VideoType;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.core.viewcontrollers.fragments.BaseFragment;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;
import com.brivovex.mobile.android.gameday.news.models.NewsToken;
import com.brivovex.mobile.android.gameday.news.models.NewsToken.TokenType;
import com.brivovex.mobile.android.gameday.news.models.SupportedTokenClass;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.ShareHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.video.util.PlaybackScenarioChooser;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;

import javax.inject.Inject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;

/**
 * Article Fragment used to display article content in the News app Article section
 */
public class NewsArticleFragment extends BaseFragment {
    /**
     * Keys shared by newInstance, setUpArticle, setTemplates, initArgs and onSaveInstanceState, so
     * arguments and saved state are written and read under the same names.
     */
    private static final String ARTICLE_BUNDLE_KEY = "article";
    private static final String IDX_LABEL_BUNDLE_KEY = "idxlabel";
    private static final String TEMPLATE_PORTRAIT_BUNDLE_KEY = "templatePortrait";
    private static final String TEMPLATE_LANDSCAPE_BUNDLE_KEY = "templateLand";
    private static final String SHOW_SHARE_BUNDLE_KEY = "showShare";
    /**
     * Each javascript: URL calls a function the loaded template must define; configurePageRunnable
     * loads the two share-hiding ones after the page reports it has loaded.
     */
    private final String HIDE_VIDEO_JS_URL = "javascript:hideVideoElements();";
    private final String HIDE_VIDEO_SHARE_JS_URL = "javascript:hideVideoShare();";
    private final String HIDE_VIDEO_SHARE_ICON_JS_URL = "javascript:hideVideoShareIcon();";
    /**
     * Name the fragment is exposed under in page script; the markup built in showArticle calls
     * window.NATIVE.onTokenClicked and onTokenShareClicked, so renaming it breaks those handlers.
     */
    private final String NATIVE_JS_INTERFACE = "NATIVE";

    /**
     * Injected fields are filled by injectDaggerMembers and are null until it has run.
     */
    @Inject
    TeamHelper teamHelper;

    @Inject
    PlaybackScenarioChooser playbackScenarioChooser;

    @Inject
    PlatformChecker platformChecker;

    @Inject
    OverrideStrings overrideStrings;

    private WebView body;
    private ImageButton shareButton;
    private TextView breakingNews;

    /**
     * Model whose tokens the script callbacks look up by guid; it is saved and restored with the
     * fragment state.
     */
    private INewsModel article;
    private String idxLabel;
    private String templatePortrait;
    private String templateLandscape;
    private boolean showShareButton;
    /**
     * Copied from the model in showArticle and read by configurePageRunnable to decide which video
     * share elements to hide.
     */
    private boolean isRelatedVideoSharable;
    private NewsArticleListener listener;

    /**
     * Set only by showArticle, so until then initBreakingNewsLabel hides the label and
     * setUserVisibleHint skips tracking.
     */
    private INewsModel newsModel;

    /**
     * Video fields cached by showArticle from the article's own video, for the no-argument
     * playVideoStream and shareVideo called from page script.
     */
    private String videoCid;

    private String videoUrl;

    private String videoTitle;

    private String videoDuration;

    /**
     * Template filled by the last showArticle call; onTokenClicked reads link text from it by
     * guid, so it must come from the same render as the tokens clicked.
     */
    Document doc;

    /**
     * The article is read whenever its key is present, but templates and the index label only
     * while still null, so values given earlier through setTemplates or setUpArticle win; the
     * share flag is always overwritten and becomes false when its key is missing.
     */
    private void initArgs(final Bundle arguments) {
        if (arguments != null) {
            if (arguments.containsKey(ARTICLE_BUNDLE_KEY)) {
                article = arguments.getParcelable(ARTICLE_BUNDLE_KEY);
            }

            if (templatePortrait == null) {
                templatePortrait = arguments.getString(TEMPLATE_PORTRAIT_BUNDLE_KEY);
            }

            if (templateLandscape == null) {
                templateLandscape = arguments.getString(TEMPLATE_LANDSCAPE_BUNDLE_KEY);
            }

            if (idxLabel == null) {
                idxLabel = arguments.getString(IDX_LABEL_BUNDLE_KEY);
            }

            showShareButton = arguments.getBoolean(SHOW_SHARE_BUNDLE_KEY);
        }
    }

    /**
     * Uses Jsoup's relaxed whitelist plus id, class and style on every tag; id and class must
     * survive because showArticle finds token bookmarks by id equal to the guid and chooses
     * handling by class name. Null passes through as null.
     */
    private static String cleanArticleMarkup(final String html) {
        if (html == null) {
            return null;
        }
        final Whitelist whitelist = Whitelist.relaxed().addAttributes(":all", "id", "class", "style");
        return Jsoup.clean(html, whitelist);
    }

    /**
     * The label is visible only when the view exists, the device is a ten-inch tablet and the
     * rendered model is breaking; for example, a breaking article on a phone leaves it GONE.
     */
    private void initBreakingNewsLabel() {
        if (breakingNews != null && (!platformChecker.isTenInchTablet() || newsModel == null || !newsModel.isBreaking())) {
            breakingNews.setVisibility(View.GONE);
        } else if (breakingNews != null) {
            breakingNews.setVisibility(View.VISIBLE);
        }
    }

    private void initShareButton() {
        if (shareButton != null) {
            shareButton.setVisibility(showShareButton ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The five values go into the arguments bundle and are read back by initArgs in
     * onActivityCreated.
     */
    public static NewsArticleFragment newInstance(final INewsModel article, final String idxLabel, final String templatePortrait, final String templateLandscape, final boolean showShare) {

        final NewsArticleFragment fragment = new NewsArticleFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ARTICLE_BUNDLE_KEY, article);
        args.putString(IDX_LABEL_BUNDLE_KEY, idxLabel);
        args.putString(TEMPLATE_PORTRAIT_BUNDLE_KEY, templatePortrait);
        args.putString(TEMPLATE_LANDSCAPE_BUNDLE_KEY, templateLandscape);
        args.putBoolean(SHOW_SHARE_BUNDLE_KEY, showShare);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the share URL from a fixed source label and the content id, starts the share intent
     * from ShareHelper with the title, then records the share with the tracker.
     */
    private void shareVideo(final String contentId, final String videoTitle) {
        LogHelper.d(TAG, "Video Share clicked");
        final String videoShareUrl = ShareHelper.getVideoShareUrl("NewsArticleVideo",
                contentId);
        startActivity(ShareHelper.getShareIntent(getActivity(), videoTitle, null, "Share Video", videoShareUrl));
        AdobeTracker.getInstance().trackVideoShareAction(videoTitle, contentId);
    }

    public INewsModel getArticle() {
        return article;
    }

    /**
     * Needs the listener set in onAttach; returns null when the club id is empty or equals the
     * fixed literal compared here, otherwise whatever teamHelper finds for that club code.
     */
    public TeamModel getTeamModel() {
        TeamModel teamModel = null;
        if (!TextUtils.isEmpty(listener.getClubId()) && !listener.getClubId().equals("mlb")) {
            teamModel = teamHelper.getTeamModelByClubCode(listener.getClubId());
        }
        return teamModel;
    }

    @Override
    public void injectDaggerMembers() {
        getInjectorComponent().inject(this);
    }

    /**
     * Saved state takes priority over arguments. The Android fragment lifecycle calls
     * onViewCreated before this callback, so body is already found and the script bridge already
     * registered when showArticle runs here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            initArgs(savedInstanceState);
        } else if (getArguments() != null) {
            initArgs(getArguments());
        }

        initShareButton();

        // Forwards page script console messages to the debug log.
        body.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                LogHelper.d(TAG, message + " -- From line " + lineNumber + " of " + sourceID);
            }
        });

        // Renders now only when an article was supplied; otherwise the WebView stays empty until
        // showArticle is called directly.
        if (article != null) {
            LogHelper.d(TAG, "onCreateView article: " + article.getTitle());
            showArticle(article);
        } else {
            LogHelper.d(TAG, "onCreateView article: no pre-selected object");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is assigned only when the host implements NewsArticleListener; otherwise it
        // stays null and tracking in showArticle and setUserVisibleHint is skipped.
        if (context instanceof NewsArticleListener) {
            listener = (NewsArticleListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_article, container, false);
    }

    /**
     * Page script calls this on a WebView thread other than the UI thread, so the view work is
     * posted to the UI thread; with no activity attached nothing happens.
     */
    @JavascriptInterface
    public void onLoad() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(configurePageRunnable);
        }
    }

    /**
     * Only non-null values are written, matching the presence and null checks initArgs makes when
     * restoring.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (article != null) {
            outState.putParcelable(ARTICLE_BUNDLE_KEY, article);
        }
        if (idxLabel != null) {
            outState.putString(IDX_LABEL_BUNDLE_KEY, idxLabel);
        }
        if (templatePortrait != null) {
            outState.putString(TEMPLATE_PORTRAIT_BUNDLE_KEY, templatePortrait);
        }
        if (templateLandscape != null) {
            outState.putString(TEMPLATE_LANDSCAPE_BUNDLE_KEY, templateLandscape);
        }
        outState.putBoolean(SHOW_SHARE_BUNDLE_KEY, showShareButton);
        super.onSaveInstanceState(outState);
    }

    /**
     * The guid is the token bookmark's id. A player card opens a URL formatted from an override
     * string and the token id, a hyperlink opens its mobile href, both titled with the bookmark's
     * text. A video plays at the URL for the chosen playback scenario, or falls back to headline
     * and href when none is found. Any other type opens its href through ACTION_VIEW.
     */
    @JavascriptInterface
    public void onTokenClicked(final String guid) {

        Log.d(TAG, "clicked " + guid);

        final NewsToken t = article.getTokens().get(guid);

        Intent i;
        String title, url;

        if (t.getType() == TokenType.PLAYER_CARD) {
            url = String.format(overrideStrings.getString(R.string.mlbapp_url_news_player_card), t.getId());
            title = doc.getElementById(guid).text();
        } else if (t.getType() == TokenType.HYPER_LINK) {
            title = doc.getElementById(guid).text();
            url = t.getMobileHref();
        } else if (t.getType() == TokenType.VIDEO) {
            final Map videoUrls = t.getMediaUrlMap();
            final Object playbackScenario = playbackScenarioChooser.getPlaybackScenarioForVOD(videoUrls.keySet());
            final String videoUrl = (String) videoUrls.get(playbackScenario);

            if (!TextUtils.isEmpty(videoUrl)) {
                playVideoStream(videoUrl, t.getVideoId(), t.getHeadline(), t.getPreviewImage());
                return;
            } else {
                title = t.getHeadline();
                url = t.getHref();
            }
        } else {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse(t.getHref()));
            startActivity(i);
            return;
        }

        // Player cards, hyperlinks and videos without a playable URL all end up in the embedded
        // web view activity.
        startActivity(EmbeddedWebViewActivity.intent(
                getActivity(),
                title,
                url, true, null, false));
    }

    /**
     * Does nothing for a null article, an empty guid, an unknown guid or a non-video token; for a
     * video token the video id is shared as the content id.
     */
    @JavascriptInterface
    public void onTokenShareClicked(final String guid) {
        final String videoTitle;
        final String videoUrl;
        if (article != null && !TextUtils.isEmpty(guid)) {
            final NewsToken t = article.getTokens().get(guid);
            if (t != null && t.getType() == TokenType.VIDEO) {
                videoUrl = t.getVideoId();
                videoTitle = t.getHeadline();
                shareVideo(videoUrl, videoTitle);
            }
        }
    }

    /**
     * The bridge object is added before any page is loaded so the page sees it. JavaScript is
     * enabled for the template functions and onClick handlers, and wide viewport is off so the
     * page is laid out to the view's width.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        breakingNews = (TextView) view.findViewById(R.id.breaking_news);
        body = (WebView) view.findViewById(R.id.news_article_body);
        shareButton = (ImageButton) view.findViewById(R.id.share_button);

        body.addJavascriptInterface(this, NATIVE_JS_INTERFACE);

        final WebSettings webSettings = body.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(false);
    }

    /**
     * Plays the article's own video from the fields showArticle cached, titled with the image
     * caption and using the article thumbnail.
     */
    @JavascriptInterface
    public void playVideoStream() {
        playVideoStream(videoUrl, videoCid, article.getImageCaption(), article.getThumbnailUrl());
    }

    /**
     * Ignores a null or empty URL; otherwise starts the player as a news video carrying this
     * article, with the same thumbnail for both thumbnail sizes.
     */
    public void playVideoStream(String url, final String videoId, final String caption, final String thumbnailUrl) {
        LogHelper.d(TAG, "video url: " + url);
        if (url != null && url.length() > 0) {
            startActivity(new VideoPlayerIntentBuilder(url).setLargeThumbnailUrl(thumbnailUrl)
                    .setThumbnailUrl(thumbnailUrl)
                    .setContentId(videoId)
                    .setTitle(caption)
                    .setVideoType(VideoType.TYPE_NEWS)
                    .setArticleModel(article)
                    .build(getActivity(), teamHelper));
        }
    }

    /**
     * Maps the requested size into the template's fontSize levels with a remainder; for example 4
     * becomes 1 and 5 becomes 2.
     */
    public void setFontSize(final int textSize) {
        final int size = textSize % 3; // 0, 1, or 2

        body.loadUrl("javascript:fontSize(" + size + ");");
    }

    /**
     * Stores both templates in the fields, which showArticle reads and onSaveInstanceState saves,
     * and writes them into the arguments bundle as well; a newly created bundle is not attached to
     * the fragment.
     */
    public void setTemplates(String portrait, String landscape) {
        this.templateLandscape = landscape;
        this.templatePortrait = portrait;
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(TEMPLATE_PORTRAIT_BUNDLE_KEY, this.templatePortrait);
        bundle.putString(TEMPLATE_LANDSCAPE_BUNDLE_KEY, this.templateLandscape);
    }

    /**
     * Sets the article and share flag, and the index label only when it is non-null. An existing
     * arguments bundle is changed in place either way; setArguments is called only when
     * updateArguments is true.
     */
    public void setUpArticle(INewsModel newsModel, String webIdxLabel, boolean isShareable,
                             boolean updateArguments) {
        this.article = newsModel;
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (webIdxLabel != null) {
            idxLabel = webIdxLabel;
            bundle.putString(IDX_LABEL_BUNDLE_KEY, webIdxLabel);
        }
        bundle.putBoolean(SHOW_SHARE_BUNDLE_KEY, isShareable);
        showShareButton = isShareable;

        bundle.putParcelable(ARTICLE_BUNDLE_KEY, newsModel);
        if (updateArguments) {
            setArguments(bundle);
        }
    }

    /**
     * Tracks only a rendered article with a listener present; showArticle makes the matching
     * check, so a view is tracked whether visibility comes before or after rendering.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (listener != null && isVisibleToUser && newsModel != null) {
            AdobeTracker.getInstance().trackNewsArticle(newsModel, listener.getClubId());
        }
    }

    /**
     * Shares the article's own video using the content id and caption cached by showArticle.
     */
    @JavascriptInterface
    public void shareVideo() {
        shareVideo(videoCid, videoTitle);
    }

    /**
     * Hides the video share area when the article's video id is not a token guid and the video is
     * not shareable, and hides the share icon whenever it is not shareable; for example, a
     * non-shareable video whose id is a token guid loses only the icon.
     */
    Runnable configurePageRunnable = new Runnable() {
        public void run() {
            if (!article.getTokens().containsKey(videoCid) && !isRelatedVideoSharable) {
                body.loadUrl(HIDE_VIDEO_SHARE_JS_URL);
            }
            if (!isRelatedVideoSharable) {
                body.loadUrl(HIDE_VIDEO_SHARE_ICON_JS_URL);
            }
        }
    };

    /**
     * Caches the model and video details, tracks and updates the label, fills the template chosen
     * for the current orientation, rewrites token bookmarks, loads the resulting HTML, then wires
     * the share button.
     */
    public void showArticle(final INewsModel m) {
        LogHelper.d(TAG, "model.getShareUrl(): " + m.getShareUrl());
        this.newsModel = m;
        if (listener != null && getUserVisibleHint())
            AdobeTracker.getInstance().trackNewsArticle(m, listener.getClubId());
        initBreakingNewsLabel();

        // The chooser picks one playback scenario from the map's keys and the URL under that key
        // is kept for playVideoStream.
        final Map videoUrls = m.getMediaUrlMap();
        if (null != videoUrls) {
            final Object playbackScenario = playbackScenarioChooser.getPlaybackScenarioForVOD(videoUrls.keySet());
            videoUrl = (String) videoUrls.get(playbackScenario);
        }
        videoCid = m.getVideoCid();
        videoTitle = m.getImageCaption();
        videoDuration = m.getVideoDuration();
        isRelatedVideoSharable = m.isVideoUrlShareable();

        // Tagline and disclaimer are joined with one space, and a null disclaimer adds nothing;
        // tagline "Final" with no disclaimer gives "Final ".
        String tagline = m.getTagline();
        String disclaimer = m.getDisclaimerText();
        if (disclaimer == null) {
            disclaimer = "";
        }
        StringBuilder taglineText = new StringBuilder();
        if (tagline != null) {
            taglineText.append(tagline);
            taglineText.append(" ");
        }
        taglineText.append(disclaimer);

        String template;
        // Landscape uses the landscape template; every other orientation uses the portrait one.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            template = templateLandscape;
        } else {
            template = templatePortrait;
        }
        Log.d(TAG, "the body is " + m.getBody());
        doc = Jsoup.parse(template);
        // Empty values become a newline so the video title and duration elements still get text.
        String titleText = TextUtils.isEmpty(videoTitle) ? "\n" : videoTitle;
        String durationText = TextUtils.isEmpty(videoDuration) ? "\n" : videoDuration;

        // Video title and duration elements are optional and null-checked; the elements filled
        // below them are dereferenced directly, so the template must contain them.
        Element element = doc.getElementById("video_title");
        if (element != null) {
            element.text(titleText);
        }

        element = doc.getElementById("video_duration");
        if (element != null) {
            element.text(durationText);
        }

        doc.getElementById("replace_title").text(m.getTitle());
        doc.getElementById("subhead").text(m.getSubheading());
        doc.getElementById("replace_byline").text(m.getByline());
        if (m.getDisplayDate() != null) {
            doc.getElementById("displaydate").text(m.getDisplayDate());
        }
        // Body and tagline are sanitized before being inserted as HTML, while title, subheading,
        // byline and date go in as text.
        doc.getElementById("content").html(cleanArticleMarkup(m.getBody()));
        doc.getElementById("tagline").html(cleanArticleMarkup(taglineText.toString()));
        String photoUrl = TextUtils.isEmpty(m.getImageUrl()) ? "" : m.getImageUrl();

        doc.getElementById("photo").attr("src", photoUrl);

        // For blog and short content the link element is emptied and gets one anchor to the mobile
        // URL; String.valueOf turns a null URL into the text null.
        if ("blog-content".equalsIgnoreCase(m.getType()) || "short-content".equalsIgnoreCase(m.getType())) {
            Element fullArticleLink = doc.createElement("a")
                    .attr("href", String.valueOf(m.getMobileUrl()))
                    .text(overrideStrings.getString(R.string.see_full_article));
            doc.getElementById("link").html("").appendChild(fullArticleLink);
        }

        // Tokens with no matching element are skipped; a matched element whose class is not a
        // supported token class is removed. A video token's element is rebuilt as a div with
        // preview image, clickable overlay, optional share icon and title with duration; any other
        // token gets an onClick passing its id to onTokenClicked.
        final Map<String, SupportedTokenClass> supportedTokens = ExtrasHelper.getSupportedTokenClasses(getActivity());
        for (final NewsToken t : m.getTokens().values()) {
            Log.d(TAG, "processing token: " + t.getGuid());
            Element bookmark = doc.getElementById(t.getGuid());
            if (bookmark != null) {
                SupportedTokenClass stc = supportedTokens.get(bookmark.className());
                if (stc == null) {
                    bookmark.remove();
                } else {
                    if (t.getType() == TokenType.VIDEO) {

                        Element previewImage = doc.createElement("img")
                                .attr("src", t.getPreviewImage());

                        // create video wrapper
                        bookmark.html("")
                                .tagName("div")
                                .addClass("image_wrapper");

                        // create image container
                        Element imageWrapper = doc.createElement("div")
                                .addClass("image_content");

                        // create video overlay
                        Element overlay = doc.createElement("img")
                                .attr("src", "http://media.example/images/android/video_overlay.png");
                        // The overlay carries the guid in data-guid so its onClick can hand it
                        // back to onTokenClicked.
                        overlay.attr("data-guid", t.getGuid());
                        overlay.attr("onClick", "window.NATIVE.onTokenClicked(this.getAttribute('data-guid'))");

                        Element videoShare = doc.createElement("div")
                                .addClass("video_share");

                        Element videoInfo = doc.createElement("p")
                                .addClass("video_info");
                        Element videoTitle = doc.createElement("span")
                                .addClass("video_title");
                        Element videoDuration = doc.createElement("span")
                                .addClass("video_duration");

                        overlay.addClass("video_overlay");
                        videoTitle.text(t.getHeadline());
                        videoDuration.text(t.getDuration());

                        // Only shareable tokens get an icon, which calls onTokenShareClicked with
                        // the guid stored on it.
                        if (t.isSharable()) {
                            // create share icon
                            Element shareImg = doc.createElement("img")
                                    .addClass("share_icon");
                            shareImg.attr("data-guid", t.getGuid());
                            shareImg.attr("onClick", "window.NATIVE.onTokenShareClicked(this.getAttribute('data-guid'))");
                            shareImg.attr("src", "file:///android_asset/images/navigation_highlight_share.svg");
                            videoShare.appendChild(shareImg);
                        }
                        // Title, a line break and duration sit in the info paragraph, which goes
                        // inside the share div after any icon.
                        videoInfo.appendChild(videoTitle);
                        videoInfo.appendChild(doc.createElement("br"));
                        videoInfo.appendChild(videoDuration);

                        videoShare.appendChild(videoInfo);

                        imageWrapper.appendChild(previewImage);
                        imageWrapper.appendChild(overlay);
                        imageWrapper.appendChild(videoShare);
                        bookmark.appendChild(imageWrapper);

                    } else {
                        bookmark.attr("onClick", "window.NATIVE.onTokenClicked(this.id)");
                    }
                }
            }
        }

        // The null base URL loads the page under about:blank, which is also given as its history
        // URL.
        body.loadDataWithBaseURL(null, doc.html(), "text/html", "UTF-8", "about:blank");

        // Without a share URL the button is hidden and no click listener is set.
        if (m.getShareUrl() == null || m.getShareUrl().length() <= 0) {
            if (shareButton != null) {
                shareButton.setVisibility(View.GONE);
            }
            return;
        }

        if (shareButton != null) {
            // Add listener to share button
            shareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share is tracked first, then the share URL is sent with the
                    // open_blur=true query appended.
                    AdobeTracker.getInstance().trackArticleShare(m.getId(), m.getType(), m.getTitle());
                    startActivity(ShareHelper.getShareIntent(getActivity(), m.getTitle(),
                            "", ShareHelper.TITLE_SHARE_NEWS, m.getShareUrl() + "?open_blur=true"));
                }
            });
            // Once a share URL exists, visibility again follows the share flag from arguments or
            // setUpArticle.
            shareButton.setVisibility(showShareButton ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Interface for listeners to a news article fragment
     */
    public interface NewsArticleListener {

        /**
         * @return The club ID associated with a News Article
         */
        String getClubId();

        int getFontSize();
    }
}
