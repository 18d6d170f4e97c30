/*
 * Pairs a registered Uri with the target it leads to, and tests whether another Uri points at the
 * same place.
 */
package com.brivovex.mobile.android.gameday.deeplink;

import android.net.Uri;
import android.support.annotation.NonNull;

public class DeepLink
{
    private Uri uri;
    private DeepLinkableTarget target;

    public DeepLink(@NonNull Uri uri, @NonNull DeepLinkableTarget target)
    {
        this.uri = uri;
        this.target = target;
    }

    public DeepLinkableTarget getTarget()
    {
        return target;
    }

    public Uri getUri()
    {
        return uri;
    }

    public boolean matches(Uri testUri)
    {
        if (testUri == null)
        {
            return false;
        }

        return this.uri.getScheme().equals(testUri.getScheme()) &&
               this.uri.getHost().equals(testUri.getHost()) &&
               this.uri.getPath().equals(testUri.getPath());
    }
}
