package com.brivovex.mobile.android.gameday.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

/**
 * A vector picture read by {@link SVGBuilder}.
 */
public class SVG {
    private final Picture picture;

    SVG(Picture picture) {
        this.picture = picture;
    }

    /**
     * @return a drawable of the picture at its document size
     */
    public PictureDrawable getDrawable() {
        // Each call gives a new drawable, and all of them draw the same picture.
        return new PictureDrawable(picture);
    }
}
