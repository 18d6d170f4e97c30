/*
 * Utilities for link markup and for JSON-encoded link commands. disableLinks strips opening and
 * closing anchor tags but keeps the text between them. processExternalURL decodes a URL-encoded
 * JSON object and acts on the first of three recognised keys: it opens a URL directly, or it shows
 * a confirmation dialog that opens a URL, or it shows one that starts an app of a fixed package
 * with a deep link and falls back to a store URL.
 */
package com.brivovex.mobile.android.gameday.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.net.URLDecoder;

import org.json.JSONObject;

public class HtmlHelper {

    private static final String TAG = "HtmlHelper";

    /**
     * Example: in "x<a href='u'>y</a>z" the first loop removes "<a href='u'>" (indices 1 to 12),
     * giving "xy</a>z". The second loop then removes "</a>" and returns "xyz". Input with no
     * anchors is returned unchanged.
     */
    public static String disableLinks(String html) {
        String withoutAnchorOpens = html;

        int anchorIndex = 1;
        // remove opening 'a'
        while (anchorIndex >= 0) {
            // Each search starts again at 0 because every strip shortens html. Only lowercase "<a
            // " followed by a space is matched.
            anchorIndex = html.indexOf("<a ");
            if (anchorIndex < 0) {
                break;
            }
            int endIndex = html.indexOf(">", anchorIndex);
            // On a tag with no closing '>', that tag and every later opening tag stay in place,
            // but the next loop still removes closing tags.
            if (endIndex > 0) {
                withoutAnchorOpens = html.substring(0, anchorIndex) + html.substring(endIndex + 1);
            } else {
                // unterminated tag, nothing more can be stripped
                break;
            }
            html = withoutAnchorOpens;
        }

        // remove closing 'a'
        anchorIndex = 1;
        while (anchorIndex >= 0) {
            anchorIndex = html.indexOf("</a");
            if (anchorIndex < 0) {
                break;
            }
            int endIndex = html.indexOf(">", anchorIndex);
            if (endIndex > 0) {
                withoutAnchorOpens = html.substring(0, anchorIndex) + html.substring(endIndex + 1);
            } else {
                // unterminated tag, nothing more can be stripped
                break;
            }
            html = withoutAnchorOpens;
        }

        // withoutAnchorOpens equals html here, because each strip is copied back into html before
        // the next search.
        return withoutAnchorOpens;
    }

    public static void processExternalURL(final Activity parentActivity, final String jsonUrl) {
        // The single-argument decode turns %XX escapes and '+' into characters using the platform
        // default charset. This happens before the text is parsed as JSON.
        final String jsonStr = URLDecoder.decode(jsonUrl);
        LogHelper.d(TAG, "json URL: " + jsonStr);
        try {
            final JSONObject obj = new JSONObject(jsonStr);
            // The keys are checked in this order and only the first one present is handled. An
            // object with none of them does nothing.
            if (obj.has("safariurl")) {
                final String url = obj.optString("safariurl");
                // An empty value opens nothing. Otherwise the URL goes to whatever activity can
                // view it.
                if (!TextUtils.isEmpty(url)) {

                    final Intent shareIntent = new Intent(Intent.ACTION_VIEW);

                    shareIntent.setData(Uri.parse(url));
                    parentActivity.startActivity(shareIntent);
                }
            } else if (obj.has("launchExternal")) {

                // getString throws when any of these five fields is missing. The dialog is then
                // not shown, and the exception is only logged.
                final JSONObject launchObj = obj.getJSONObject("launchExternal");
                final String title = launchObj.getString("title");
                final String message = launchObj.getString("message");
                final String cancelTitle = launchObj.getString("cancelButtonTitle");
                final String okTitle = launchObj.getString("okButtonTitle");
                final String url = launchObj.getString("url");

                final AlertDialog.OnClickListener btnListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The negative button needs no action because the dialog dismisses itself
                        // after either button.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                parentActivity.startActivity(i);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
                builder.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(okTitle, btnListener)
                        .setNegativeButton(cancelTitle, btnListener)
                        .show();


            } else if (obj.has("launchStoreOrApp")) {

                LogHelper.d(TAG, "launchStoreOrApp - processing");
                final JSONObject launchObj = obj.getJSONObject("launchStoreOrApp");
                final String title = launchObj.getString("title");
                final String message = launchObj.getString("message");
                final String cancelTitle = launchObj.getString("cancelButtonTitle");
                final String okTitle = launchObj.getString("okButtonTitle");
                final String urlToLaunch = launchObj.getString("appUrl");
                final String playStoreUrl = launchObj.getString("storeUrl");
                final AlertDialog.OnClickListener btnListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                boolean isAppLaunched = false;
                                try {
                                    // getLaunchIntentForPackage returns null when the fixed
                                    // package is not installed. In that case the app URL is unused
                                    // and the store URL is opened instead.
                                    Intent appIntent = parentActivity.getPackageManager().getLaunchIntentForPackage("com.espn.score_center");
                                    LogHelper.d(TAG, "launchStoreOrApp - trying to launch espn app");
                                    if (null != appIntent) {
                                        LogHelper.d(TAG, "launchStoreOrApp - espn app found installed - launching");
                                        appIntent.setData(Uri.parse(urlToLaunch));
                                        parentActivity.startActivity(appIntent);
                                        isAppLaunched = true;
                                    }
                                } catch (Throwable e) {
                                    isAppLaunched = false;
                                    LogHelper.d(TAG, e.getClass().getSimpleName() + " " + e.getMessage());
                                }

                                if (!isAppLaunched) {
                                    LogHelper.d(TAG, "launchStoreOrApp - launching play store");
                                    // This runs in the click callback after processExternalURL has
                                    // returned, so the outer catch does not cover it.
                                    Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
                                    parentActivity.startActivity(store);
                                }
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
                builder.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(okTitle, btnListener)
                        .setNegativeButton(cancelTitle, btnListener)
                        .show();


            }
        } catch (Throwable e) {
            // Malformed JSON, missing fields and a failed direct open all end here with only a log
            // entry.
            LogHelper.d(TAG, e.getClass().getSimpleName() + " " + e.getMessage());
        }
    }
}
