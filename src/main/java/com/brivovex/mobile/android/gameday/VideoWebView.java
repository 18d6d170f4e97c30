package com.brivovex.mobile.android.gameday;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A web view whose pages can play their videos full screen: the web view sits in a layout that is hidden while a
 * video plays in a second layout.
 */
public final class VideoWebView {

    /**
     * This class only holds the nested types and is never instantiated.
     */
    private VideoWebView() {
    }

    /**
     * The web view of the pages; layouts name it VideoWebView$VideoEnabledWebView.
     */
    public static class VideoEnabledWebView extends WebView {

        public VideoEnabledWebView(Context context) {
            super(context);
        }

        public VideoEnabledWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
    }

    /**
     * Chrome client that moves a page's video into the video layout when the page asks for it to play full screen,
     * and back when it is done.
     */
    public static class VideoEnabledWebChromeClient extends WebChromeClient {

        /**
         * Told when a video goes full screen or comes back.
         */
        public interface ToggledFullscreenCallback {
            void toggledFullscreen(boolean fullscreen);
        }

        private final View activityNonVideoView;
        private final ViewGroup activityVideoView;
        private final View loadingView;
        private final VideoEnabledWebView webView;

        private View videoView;
        private CustomViewCallback videoViewCallback;
        /**
         * This may stay null; it is checked before every call.
         */
        private ToggledFullscreenCallback toggledFullscreenCallback;

        /**
         * @param activityNonVideoView the layout holding the web view, hidden while a video plays
         * @param activityVideoView    the layout a video plays in
         * @param loadingView          shown while a video loads, or null for the default one
         * @param webView              the web view of the pages
         */
        public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView,
                                           VideoEnabledWebView webView) {
            this.activityNonVideoView = activityNonVideoView;
            this.activityVideoView = activityVideoView;
            this.loadingView = loadingView;
            this.webView = webView;
        }

        public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
            this.toggledFullscreenCallback = callback;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (videoView != null || activityVideoView == null) {
                // one video at a time, and only where there is room for it
                callback.onCustomViewHidden();
                return;
            }

            videoView = view;
            videoViewCallback = callback;
            if (activityNonVideoView != null) {
                // INVISIBLE rather than GONE keeps the web view's layout space while the video is
                // up.
                activityNonVideoView.setVisibility(View.INVISIBLE);
            }
            activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            activityVideoView.setVisibility(View.VISIBLE);

            if (toggledFullscreenCallback != null) {
                toggledFullscreenCallback.toggledFullscreen(true);
            }
        }

        @Override
        public void onHideCustomView() {
            // This returns when no video is up, so repeated or stray calls do nothing.
            if (videoView == null) {
                return;
            }

            activityVideoView.setVisibility(View.INVISIBLE);
            activityVideoView.removeView(videoView);
            if (activityNonVideoView != null) {
                activityNonVideoView.setVisibility(View.VISIBLE);
            }

            // The fields are cleared before the callback runs. If the callback leads back into
            // this method, it returns at the null check above.
            CustomViewCallback callback = videoViewCallback;
            videoView = null;
            videoViewCallback = null;
            if (callback != null) {
                callback.onCustomViewHidden();
            }
            if (webView != null) {
                // Focus goes back to the web view once the video has left.
                webView.requestFocus();
            }

            if (toggledFullscreenCallback != null) {
                toggledFullscreenCallback.toggledFullscreen(false);
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
        }
    }
}
