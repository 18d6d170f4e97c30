/*
 * Holds Uri-to-target links, filled by an optional Loader at construction, and resolves an
 * incoming Uri to the first link that matches it.
 */
package com.brivovex.mobile.android.gameday.deeplink;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A registry for easily checking whether a Uri matches a known @DeepLinkableTarget
 */
public class DeepLinkRegistry
{
    private static final int INITIAL_SIZE = 32;
    /**
     * Kept in registration order, so lookup returns the earliest match and a duplicate registered
     * later is never returned.
     */
    List<DeepLink> registry = new ArrayList<>(INITIAL_SIZE);

    /**
     * The loader runs inside the constructor and receives this registry to register into; a null
     * loader leaves the registry empty.
     */
    public DeepLinkRegistry(Loader loader)
    {
        if (loader != null)
        {
            loader.load(this);
        }
    }

    @Nullable
    public DeepLink lookup(Uri uri)
    {
        for (DeepLink deepLink : registry)
        {
            if (deepLink.matches(uri))
            {
                return deepLink;
            }
        }

        return null;
    }

    public void register(@NonNull Uri uri, @NonNull DeepLinkableTarget target)
    {
        registry.add(new DeepLink(uri, target));
    }

    public interface Loader
    {
        void load(DeepLinkRegistry registry);
    }
}
