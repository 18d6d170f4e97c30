package com.brivovex.mobile.android.gameday.wallpapers.model;

/**
 * A wallpaper of the wallpaper list: a foreground (a logo) drawn over a background, with a thumbnail for the
 * list. Images are given as what the image loader takes: a URL or a drawable resource id. A premium wallpaper
 * is locked for users without At Bat's premium features.
 */
public abstract class BaseWallpaper {
    /**
     * False until the list adapter sets it on bind. It is recomputed at every bind, so it follows
     * the user's current features rather than being fixed per wallpaper.
     */
    private boolean locked;

    /**
     * @return the name of the wallpaper, as shown and tracked
     */
    public abstract String getName();

    /**
     * Either a URL string or a boxed drawable resource id (Integer). The list adapter tells the
     * two apart with instanceof Integer.
     */
    public abstract Object getThumbnailImage();

    public abstract Object getForegroundImage();

    public abstract Object getBackgroundImage();

    /**
     * @return true if the wallpaper is only for users with At Bat's premium features
     */
    public abstract boolean isPremium();

    /**
     * @return true if the user may not set the wallpaper as things stand
     */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
