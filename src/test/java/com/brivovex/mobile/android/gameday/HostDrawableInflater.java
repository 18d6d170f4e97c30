package com.brivovex.mobile.android.gameday;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: drawables named by class (such as the framework's progress spinner) come from the framework's own
 * classes, as on Android, where the system class loader holds them. AppCompat's TintResources is made with the
 * system class loader, which under Robolectric is not the one that holds the framework.
 */
@Implements(value = DrawableInflater.class, isInAndroidSdk = false)
public class HostDrawableInflater {

    @Implementation
    protected Drawable inflateFromClass(String className) throws Exception {
        // Loads through the loader that holds Drawable, not the caller's. The class needs a public
        // no-argument constructor, and an unknown class throws ClassNotFoundException.
        return Class.forName(className, true, Drawable.class.getClassLoader()).asSubclass(Drawable.class)
                .getConstructor().newInstance();
    }
}
