/*
 * Produces images for views in three ways: bundled drawables found by composing resource names
 * from team ids, SVG raw resources turned into PictureDrawables through SVGBuilder, and models or
 * URLs fetched through Glide into ImageViews, targets or a blocking future. Every method that
 * calls Glide first passes the context it would hand to Glide.with through
 * isContextFromDestroyedActivity and returns without loading when that is true. The team logo
 * getters share getLogoRes, where an id of 0 means no logo and the Drawable variants turn 0 into
 * null. scaleBitmap is a standalone routine that fits a bitmap to an exact size by scaling and
 * center-cropping, or by centering it unscaled on a new canvas. The class holds only static
 * constants, and resources come from the GamedayApplication singleton.
 */
package com.brivovex.mobile.android.gameday.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.support.annotation.AnimRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.view.View;
import android.widget.ImageView;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.activities.BaseDeviceActivity;
import com.brivovex.mobile.android.gameday.svg.SVGBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.ExecutionException;

/**
 * This class is meant to make loading image resources easier.
 */
@SuppressWarnings({"unused", "UnusedDeclaration"})
public class ImageHelper {

    // Log tag passed to LogHelper for the missing-resource warnings in getDrawable and getLogoRes.
    private static final String TAG = "ImageHelper";

    // The %s receives the composed resource name when the identifier lookup in getLogoRes throws
    // Resources.NotFoundException.
    private static final String WARNING_TEAM_LOGO_FETCH_FAILED = "Failed to fetch the team logo for resource %s, defaulting to null.";
    private static final String WARNING_BALLPARK_PHOTO_FETCH_FAILED = "Failed to fetch the ballpark photo for resource %s, defaulting to null.";

    private final static String RESOURCE_NAME_LOGO_SVG_WATERMARK = "logo_watermark_%s";
    // Two-slot name used by setTeamLogoSVGWhite for a raw lookup; the two codes are inserted
    // exactly as given, with no lowercasing.
    private final static String RESOURCE_NAME_LOGO_SVG_WHITE = "logo_w_round_%s_%s";
    private final static String RESOURCE_NAME_LOGO_WHITE_SMALL = "logo_w_small_%s_%s";
    private final static String RESOURCE_NAME_LOGO_SMALL = "logo_small_%s_%s";
    // Two-slot logo names take the away id then the home id, both lowercased by getLogoRes, so ids
    // "ABC" and "XYZ" with this pattern give "logo_medium_abc_xyz".
    private final static String RESOURCE_NAME_LOGO_MEDIUM = "logo_medium_%s_%s";
    private final static String RESOURCE_NAME_LOGO_WHITE_MEDIUM = "logo_w_medium_%s_%s";
    private final static String RESOURCE_NAME_LOGO_FAVORITE = "logo_favorite_%s_%s";
    private final static String RESOURCE_NAME_LOGO_HEADER = "logo_header_%s_%s";
    // One-slot names: setPostseasonFilterLogo lowercases the team code before filling ps_%s, while
    // setSVGIconImage fills icon_%s with the name unchanged.
    private final static String RESOURCE_NAME_PS_ICON = "ps_%s";
    // Resource type passed to getIdentifier for every team logo lookup in getLogoRes.
    private final static String RESOURCE_TYPE_DRAWABLE = "drawable";
    private final static String RESOURCE_TYPE_RAW = "drawable";
    private final static String RESOURCE_NAME_SVG_ICON = "icon_%s";

    // fade-in animation resource applied when images are loaded
    private static final int fadeInLongId = 2130968593;

    // Resolves a name to an id within the application's own package using the RESOURCE_TYPE_RAW
    // type; getIdentifier returns 0 when no resource matches, so callers must treat 0 as absent.
    public static int getDrawableResourceIdForName(final String resName) throws Resources.NotFoundException {
        String packageName = GamedayApplication.getInstance().getPackageName();
        return GamedayApplication.getInstance().getResources().getIdentifier(resName, RESOURCE_TYPE_RAW, packageName);
    }

    // Returns the drawable for an id, or null after logging a warning when the id is unknown, so
    // callers need not catch Resources.NotFoundException themselves.
    public static Drawable getDrawable(final int resource) {
        Resources resources = GamedayApplication.getInstance().getResources();

        try {
            return resources.getDrawable(resource);
        } catch (Resources.NotFoundException e) {
            LogHelper.w(TAG, "Could not find resource " + resource);
            return null;
        }
    }

    // Blocks the calling thread until Glide has loaded and decoded the model into a bitmap sized
    // width by height, so it must not run on the main thread. It returns null when the context
    // belongs to a destroyed activity; a failed load surfaces through get() as ExecutionException,
    // and an interrupted wait as InterruptedException.
    @WorkerThread
    public static Bitmap getImageBitmapFromTarget(@NonNull Context context, @NonNull Object resourceModel, int width, int height)
            throws ExecutionException, InterruptedException {
        // If a 3rd party library is used on a context of an Activity that is already destroyed, a crash occurs. This snippet will prevent this
        // common case from causing a crash
        if (isContextFromDestroyedActivity(context)) return null;

        // into(width, height) yields a FutureTarget that is not tied to any view, which is what
        // makes the blocking get() below possible.
        FutureTarget futureTarget = Glide.with(context).load(resourceModel).asBitmap().into(width, height);
        // this is a blocking operation
        return (Bitmap) futureTarget.get();
    }

    /**
     * Utility method to get a {@link Drawable} to act as a logo. Teams logos
     * are indexed by <b>awayTeamId_homeTeamId</b> in a lowercase format.
     *
     * @param awayTeamId The away team id.
     * @param homeTeamId The home team id.
     * @return The team logo as a {@link Drawable}, or null if either id is
     *         missing or no logo exists.
     */
    public static Drawable getTeamLogoMedium(final String awayTeamId, final String homeTeamId) {
        Resources res = GamedayApplication.getInstance().getResources();
        int resId = getTeamLogoMediumRes(awayTeamId, homeTeamId);
        // A 0 id means getLogoRes found no logo or one of the ids was null or empty; returning
        // null here avoids getDrawable(0), which would throw Resources.NotFoundException.
        if (resId == 0)
            return null;
        return res.getDrawable(resId);
    }

    // The result is always exactly the getLogoRes id for the medium pattern: a resource id, or 0
    // when an id is blank or no drawable matches.
    public static int getTeamLogoMediumRes(final String awayTeamId, final String homeTeamId) {
        int resId = 0;
        if ((resId = getLogoRes(RESOURCE_NAME_LOGO_MEDIUM, awayTeamId, homeTeamId)) != 0) {
            return resId;
        }

        return resId;
    }

    // Same contract as getTeamLogoMedium but for the small pattern: a drawable, or null when
    // getTeamLogoSmallRes yields 0.
    public static Drawable getTeamLogoSmall(final String awayTeamId, final String homeTeamId) {
        Resources res = GamedayApplication.getInstance().getResources();
        int resId = getTeamLogoSmallRes(awayTeamId, homeTeamId);
        if (resId == 0)
            return null;
        return res.getDrawable(resId);
    }

    // Returns the getLogoRes id for the small pattern, or 0 when nothing is found.
    public static int getTeamLogoSmallRes(final String awayTeamId, final String homeTeamId) {
        int resId;
        if ((resId = getLogoRes(RESOURCE_NAME_LOGO_SMALL, awayTeamId, homeTeamId)) != 0){
            return resId;
        }
        return 0;
    }

    // Returns the white medium logo drawable, or null when the id lookup yields 0, so no lookup
    // with id 0 is ever attempted.
    public static Drawable getTeamLogoWhiteMedium(final String awayTeamId, final String homeTeamId) {
        Drawable logo;
        Resources res = GamedayApplication.getInstance().getResources();
        int resId;
        if ((resId = getTeamLogoWhiteMediumRes(awayTeamId, homeTeamId)) == 0)
            return null;
        logo = res.getDrawable(resId);
        return logo;
    }

    // Returns the getLogoRes id for the white medium pattern, or 0 when nothing is found.
    public static int getTeamLogoWhiteMediumRes(final String awayTeamId, final String homeTeamId) {
        int resId;
        if ((resId = getLogoRes(RESOURCE_NAME_LOGO_WHITE_MEDIUM, awayTeamId, homeTeamId)) != 0){
            return resId;
        }
        return 0;
    }

    // Returns the white small logo drawable, or null when the id lookup yields 0.
    public static Drawable getTeamLogoWhiteSmall(final String awayTeamId, final String homeTeamId) {
        Drawable logo;
        Resources res = GamedayApplication.getInstance().getResources();
        int resId;
        if ((resId = getTeamLogoWhiteSmallRes(awayTeamId, homeTeamId)) == 0)
            return null;
        logo = res.getDrawable(resId);
        return logo;
    }

    // Returns the getLogoRes id for the white small pattern, or 0 when nothing is found.
    public static int getTeamLogoWhiteSmallRes(final String awayTeamId, final String homeTeamId) {
        int resId;
        if ((resId = getLogoRes(RESOURCE_NAME_LOGO_WHITE_SMALL, awayTeamId, homeTeamId)) != 0){
            return resId;
        }
        return 0;
    }

    // Shared lookup for every team logo getter: formats the pattern with both ids lowercased and
    // resolves the name among drawables, returning 0 for any miss.
    private static int getLogoRes(final String formatString, final String awayTeamId, final String homeTeamId) {
        // Both ids must be non-null and non-empty; otherwise the method returns 0 without touching
        // resources, which also keeps toLowerCase from being called on null.
        final boolean favorite = (awayTeamId != null && awayTeamId.length() > 0 && homeTeamId != null && homeTeamId.length() > 0);
        int resId = 0;

        if (favorite) {
            Resources res = GamedayApplication.getInstance().getResources();
            String pkgName = GamedayApplication.getInstance().getPackageName();
        	
            final String resName = String.format(formatString, awayTeamId.toLowerCase(), homeTeamId.toLowerCase());
        	       
            // getIdentifier normally reports a missing name by returning 0; the catch only covers
            // a thrown NotFoundException, which is logged with the resource name and also mapped
            // to 0.
            try {
            	resId = res.getIdentifier(resName, RESOURCE_TYPE_DRAWABLE, pkgName);
            } catch (Resources.NotFoundException e) {
                LogHelper.w(TAG, String.format(WARNING_TEAM_LOGO_FETCH_FAILED, resName), e);
                return 0;
            }          
        }

        return resId;
    }

    // Resolves a name among raw resources of the app package and returns 0 when absent;
    // setPostseasonFilterLogo, setSVG(String) and setTeamLogoSVGWhite skip drawing on 0.
    public static int getSVGResourceId(String iconResourceName) {
        String pkgName = GamedayApplication.getInstance().getPackageName();
        return GamedayApplication.getInstance().getResources()
                .getIdentifier(iconResourceName, "raw", pkgName);
    }

    /**
     *
     * @param pictureResourceId id of the picture in res/raw
     * @param tintColor color to be applied to the picture
     * @return the builder with the picture read in
     */
    public static SVGBuilder getSVGBuilder(int pictureResourceId, Integer tintColor) {
        // Each call creates a fresh builder and reads the raw resource again, so nothing is cached
        // between calls.
        SVGBuilder builder = new SVGBuilder();
        // A null tint leaves the picture's own colors; otherwise both fills and strokes get a
        // SRC-mode filter, which draws every filled or stroked pixel in the tint color in place of
        // its own color.
        if (tintColor != null) {
            builder.setFillColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC));
            builder.setStrokeColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC));
        }
        builder.readFromResource(GamedayApplication.getInstance().getResources(), pictureResourceId);
        return builder;
    }

    /**
     *
     * @param pictureResId id of the picture in res/raw
     * @return PictureDrawable with the picture
     */
    public static PictureDrawable getSVGDrawable(int pictureResId, Integer tintColor) {
        // Builds the SVG parsed by getSVGBuilder and returns its PictureDrawable, tinted when
        // tintColor is non-null.
        return getSVGBuilder(pictureResId, tintColor)
                .build()
                .getDrawable();
    }

    // Returns a bitmap exactly targetWidth by targetHeight. If keepSize is set or the source is at
    // least as large in both dimensions, it scales to cover the target and crops the center;
    // otherwise it centers the unscaled source on a new transparent ARGB_8888 bitmap. With
    // recycleOld the input is recycled whenever it is not the bitmap returned.
    public static Bitmap scaleBitmap(
            Matrix scaleMatrix,
            Bitmap bitmap,
            int targetWidth,
            int targetHeight,
            boolean keepSize,
            boolean recycleOld)
    {
        // Positive deltas mean the source is larger than the target in that dimension; their signs
        // pick the branch below.
        int delta_width = bitmap.getWidth() - targetWidth;
        int delta_height = bitmap.getHeight() - targetHeight;

        // && binds tighter than ||, so this reads keepSize || (both deltas >= 0); with keepSize a
        // smaller source is scaled up instead of being centered unscaled.
        if (keepSize || delta_width >= 0 && delta_height >= 0)
        {
            float width_f = bitmap.getWidth();
            float height_f = bitmap.getHeight();
            // Comparing aspect ratios picks which dimension fits exactly so the other covers the
            // target: a 400x200 source for 100x100 has ratio 2 > 1, gets scale 100/200 = 0.5,
            // becomes 200x100, and is then cropped starting at x = (200 - 100) / 2 = 50.
            float source_ratio = width_f / height_f;
            float target_ratio = (float) targetWidth / targetHeight;
            float scale = 0f;
            Bitmap centered = bitmap;
            if (source_ratio > target_ratio)
            {
                // source wider than target: best fit target height
                scale = targetHeight / height_f;
                // Scales from 0.9 to 1.0 are skipped and the excess is cropped instead: 105x105 to
                // 100x100 gives scale about 0.952, so the source is kept and cropped from offset
                // 2. Nulling only clears the local parameter, but setScale does modify the
                // caller's matrix.
                if (scale < 0.9F || scale > 1.0F)
                {
                    scaleMatrix.setScale(scale, scale);
                }
                else
                {
                    // only change scale when outside range or do not change anything
                    scaleMatrix = null;
                }
            }
            else
            {
                // source not wider than target: best fit target width
                scale = targetWidth / width_f;
                // Same rule as the wide case: scales below 0.9 or above 1.0 are applied, and any
                // other scale leaves the source unscaled for cropping.
                if (scale < 0.9F || scale > 1.0F)
                {
                    scaleMatrix.setScale(scale, scale);
                }
                else
                {
                    // only change scale when outside range or do not change anything
                    scaleMatrix = null;
                }
            }

            // The matrix copy uses filtering for smoother scaling; without a matrix, centered
            // stays the input bitmap itself.
            if (scaleMatrix != null)
            {
                centered = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), scaleMatrix, true);
            }

            // Once a scaled copy exists the input is no longer needed, so it can be recycled here
            // when the caller allows it.
            if (recycleOld && centered != bitmap)
            {
                bitmap.recycle();
            }

            // The excess in each dimension, clamped at 0, is halved to give the crop origin so
            // equal margins are cut from both sides.
            int width = Math.max(0, centered.getWidth() - targetWidth);
            int height = Math.max(0, centered.getHeight() - targetHeight);

            // crop to center
            Bitmap cropped = Bitmap.createBitmap(centered,
                    width / 2, height / 2, targetWidth, targetHeight);

            // recycle centered bitmap
            if (cropped != centered)
            {
                // centered is recycled when it is an intermediate copy, or when it is the caller's
                // bitmap and recycleOld allows it. The outer check matters because createBitmap
                // can return its source unchanged when the subset covers the whole immutable
                // bitmap.
                if (recycleOld || centered != bitmap)
                {
                    centered.recycle();
                }
            }
            // The result may be the input bitmap itself when no scaling or cropping was needed.
            return cropped;
        }
        else
        {
            // Reached only when keepSize is false and the source is smaller than the target in at
            // least one dimension; no scaling happens here.
            Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            // Where the source is larger in a dimension, reading starts at half the excess so its
            // middle is taken; where smaller, reading starts at 0.
            int pos_left = Math.max(0, delta_width / 2);
            int pos_top = Math.max(0, delta_height / 2);

            // The source rectangle spans the smaller of source and target in each dimension, so an
            // oversized side is trimmed and an undersized side is read whole.
            Rect src = new Rect(pos_left, pos_top,
                    Math.min(targetWidth, bitmap.getWidth()) + pos_left,
                    Math.min(targetHeight, bitmap.getHeight()) + pos_top);

            // The destination is centered in the result, leaving transparent margins: a 60x200
            // source for 100x100 reads (0,50,60,150) and draws it at (20,0,80,100).
            int left = (targetWidth - src.width()) / 2;
            int top = (targetHeight - src.height()) / 2;
            int right = targetWidth - left;
            int bottom = targetHeight - top;
            Rect dst = new Rect(left, top, right, bottom);

            canvas.drawBitmap(bitmap, src, dst, null);

            // The input is always fully copied into result in this branch, so recycling it here is
            // allowed whenever recycleOld is set.
            if (recycleOld)
            {
                bitmap.recycle();
            }

            return result;
        }
    }

    // Loads the URL as a bitmap into a caller-supplied target, using the target view's context for
    // both the destroyed check and Glide, and reports outcomes to the listener.
    public static void setBitmapImageViewTarget(@NonNull BitmapImageViewTarget bitmapImageViewTarget,
                                                @NonNull String imageUrl,
                                                RequestListener<String, Bitmap> requestListener) {
        if (isContextFromDestroyedActivity(bitmapImageViewTarget.getView().getContext())) return;
        Glide.with(bitmapImageViewTarget.getView().getContext())
                .load(imageUrl)
                .asBitmap()
                .listener(requestListener)
                .into(bitmapImageViewTarget);
    }

    // Same as setBitmapImageViewTarget but animates with the given animation resource rather than
    // the class default.
    public static void setBitmapImageViewTargetWithAnimation(@NonNull BitmapImageViewTarget bitmapImageViewTarget,
                                                @NonNull String imageUrl,
                                                @AnimRes int anim,
                                                RequestListener<String, Bitmap> requestListener) {
        if (isContextFromDestroyedActivity(bitmapImageViewTarget.getView().getContext())) return;
        Glide.with(bitmapImageViewTarget.getView().getContext())
                .load(imageUrl)
                .asBitmap()
                .animate(anim)
                .listener(requestListener)
                .into(bitmapImageViewTarget);
    }

    // Loads a bundled drawable through Glide so it gets the same fadeInLongId animation as remote
    // images.
    public static void setImage(@NonNull ImageView imageView, @DrawableRes int defaultResource) {
        if (isContextFromDestroyedActivity(imageView.getContext())) return;
        Glide.with(imageView.getContext())
                .load(defaultResource)
                .animate(fadeInLongId)
                .into(imageView);
    }

    // Loads the URL into the view with the default animation; no placeholder or error image is
    // set.
    public static void setImage(@NonNull ImageView imageView, @NonNull String imageUrl) {
        if (isContextFromDestroyedActivity(imageView.getContext())) return;
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .animate(fadeInLongId)
                    .into(imageView);
    }

    // defaultResource is shown only if the load fails; nothing is shown while loading.
    public static void setImage(@NonNull ImageView imageView, @NonNull String imageUrl, @DrawableRes int defaultResource) {
        if (isContextFromDestroyedActivity(imageView.getContext())) return;
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .animate(fadeInLongId)
                    .error(defaultResource)
                    .into(imageView);
    }

    // placeHolderResource shows while loading and defaultResource replaces it if the load fails.
    public static void setImage(@NonNull ImageView imageView, @NonNull String imageUrl, @DrawableRes int defaultResource, @DrawableRes int placeHolderResource) {
        if (isContextFromDestroyedActivity(imageView.getContext())) return;
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .animate(fadeInLongId)
                    .placeholder(placeHolderResource)
                    .error(defaultResource)
                    .into(imageView);

    }

    // asBitmap is needed so the request's resource type matches the RequestListener<String,
    // Bitmap>; fallbackResource shows on failure and loadingResource while loading.
    public static void setImage(@NonNull ImageView imageView,
                                @NonNull String imageUrl,
                                @DrawableRes int fallbackResource,
                                @DrawableRes int loadingResource,
                                RequestListener<String, Bitmap> requestListener) {
        if (isContextFromDestroyedActivity(imageView.getContext())) return;
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .asBitmap()
                    .error(fallbackResource)
                    .placeholder(loadingResource)
                    .listener(requestListener)
                    .animate(fadeInLongId)
                    .into(imageView);

    }

    // Bitmap load with a loading placeholder and listener but no error image.
    public static void setImage(@NonNull ImageView imageView,
                                @NonNull String imageUrl,
                                @DrawableRes int loadingResource,
                                RequestListener<String, Bitmap> requestListener) {
        if (isContextFromDestroyedActivity(imageView.getContext())) return;
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .asBitmap()
                    .placeholder(loadingResource)
                    .listener(requestListener)
                    .animate(fadeInLongId)
                    .into(imageView);

    }

    // defaultDrawable is used only as the loading placeholder; on failure no error drawable is
    // set.
    public static void setImage(@NonNull ImageView imageView, @NonNull String imageUrl, Drawable defaultDrawable) {
        if (isContextFromDestroyedActivity(imageView.getContext())) return;
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .animate(fadeInLongId)
                    .placeholder(defaultDrawable)
                    .into(imageView);
        
    }

    // loadingDrawable shows while loading and fallbackDrawable is set as the error image if the
    // load fails.
    public static void setImage(@NonNull ImageView imageView, @NonNull String imageUrl, Drawable fallbackDrawable, Drawable loadingDrawable) {
        if (isContextFromDestroyedActivity(imageView.getContext())) return;
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .animate(fadeInLongId)
                    .placeholder(loadingDrawable)
                    .error(fallbackDrawable)
                    .into(imageView);
        
    }

    // Drawable-based counterpart of the resource-id overload: error and placeholder drawables, a
    // listener, and bitmap decoding to match its types.
    public static void setImage(@NonNull ImageView imageView,
                                @NonNull String imageUrl,
                                Drawable fallbackDrawable,
                                Drawable loadingDrawable,
                                RequestListener<String, Bitmap> requestListener) {
        if (isContextFromDestroyedActivity(imageView.getContext())) return;
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .asBitmap()
                    .error(fallbackDrawable)
                    .placeholder(loadingDrawable)
                    .listener(requestListener)
                    .animate(fadeInLongId)
                    .into(imageView);

    }

    // Bitmap load with a loading drawable and listener but no error image.
    public static void setImage(@NonNull ImageView imageView,
                                @NonNull String imageUrl,
                                Drawable loadingDrawable,
                                RequestListener<String, Bitmap> requestListener) {
        if (isContextFromDestroyedActivity(imageView.getContext())) return;
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .asBitmap()
                    .placeholder(loadingDrawable)
                    .listener(requestListener)
                    .animate(fadeInLongId)
                    .into(imageView);

    }

    // Bitmap load with only a listener and the default animation.
    public static void setImage(@NonNull ImageView imageView, @NonNull String imageUrl,
                                RequestListener<String, Bitmap> requestListener) {
        if (isContextFromDestroyedActivity(imageView.getContext())) return;
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .asBitmap()
                    .listener(requestListener)
                    .animate(fadeInLongId)
                    .into(imageView);

    }

    // override makes Glide decode at the given size rather than the view's measured size; unlike
    // most overloads no animation is applied.
    public static void setImage(@NonNull ImageView imageView, @NonNull String imageUrl,
                                RequestListener<String, Bitmap> requestListener,
                                int imageSizeWidth,
                                int imageSizeHeight) {
        if (isContextFromDestroyedActivity(imageView.getContext())) return;
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .asBitmap()
                    .override(imageSizeWidth, imageSizeHeight)
                    .listener(requestListener)
                    .into(imageView);
    }

    // resourceModel may be anything Glide can load; centerCrop scales the image to fill the view
    // and trims the overflow.
    public static void setImageCenterCrop(@NonNull ImageView imageView, @NonNull Object resourceModel, Drawable loadingDrawable) {
        if (isContextFromDestroyedActivity(imageView.getContext())) return;
            Glide.with(imageView.getContext())
                    .load(resourceModel)
                    .animate(fadeInLongId)
                    .placeholder(loadingDrawable)
                    .centerCrop()
                    .into(imageView);

    }

    // The decoded bitmap goes to simpleTarget's callback instead of a view, so the caller decides
    // what to do with it.
    public static void setImageSimpleTarget(@NonNull Context context, @NonNull Object resourceModel, SimpleTarget<Bitmap> simpleTarget) {
        if (isContextFromDestroyedActivity(context)) return;
        Glide.with(context)
                .load(resourceModel)
                .asBitmap()
                .animate(fadeInLongId)
                .into(simpleTarget);
    }

    // Same as the previous overload, loading a URL and reporting outcomes to the listener.
    public static void setImageSimpleTarget(@NonNull Context context,
                                            @NonNull String imageUrl,
                                            RequestListener<String, Bitmap> requestListener,
                                            SimpleTarget<Bitmap> simpleTarget) {
        if (isContextFromDestroyedActivity(context)) return;
        Glide.with(context)
                .load(imageUrl)
                .asBitmap()
                .animate(fadeInLongId)
                .listener(requestListener)
                .into(simpleTarget);
    }

    // URL variant delivering the bitmap to simpleTarget without a listener.
    public static void setImageSimpleTarget(@NonNull Context context,
                                            @NonNull String imageUrl,
                                            SimpleTarget<Bitmap> simpleTarget) {
        if (isContextFromDestroyedActivity(context)) return;
        Glide.with(context)
                .load(imageUrl)
                .asBitmap()
                .animate(fadeInLongId)
                .into(simpleTarget);
    }

    // Omits animate, so the bitmap is set directly into the view without the fade.
    public static void setImageWithNoAnimation(@NonNull ImageView imageView, @NonNull String imageUrl) {
        if (isContextFromDestroyedActivity(imageView.getContext())) return;
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .asBitmap()
                    .into(imageView);

    }

    // No-animation load that still reports outcomes to the listener.
    public static void setImageWithNoAnimation(@NonNull ImageView imageView, @NonNull String imageUrl,
                                RequestListener<String, Bitmap> requestListener) {
        if (isContextFromDestroyedActivity(imageView.getContext())) return;
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .asBitmap()
                    .listener(requestListener)
                    .into(imageView);

    }

    // Combines the listener, the default animation and a fixed decode size from override.
    public static void setImageWithOverride(@NonNull ImageView imageView, @NonNull String imageUrl, RequestListener<String, Bitmap> requestListener, int desiredWidth, int desiredHeight) {

        if (isContextFromDestroyedActivity(imageView.getContext())) return;

            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .asBitmap()
                    .listener(requestListener)
                    .animate(fadeInLongId)
                    .override(desiredWidth, desiredHeight)
                    .into(imageView);

    }

    // Shows a PictureDrawable placeholder while loading and puts it back if the load fails.
    public static void setImageWithSVGImageHolder(@NonNull final ImageView imageView, @NonNull String imageUrl, final PictureDrawable holderSVGDrawable) {
        if (isContextFromDestroyedActivity(imageView.getContext())) return;
            // Switched to a software layer up front because the placeholder is a PictureDrawable,
            // which setSVG also always draws on a software layer.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .asBitmap()
                    .placeholder(holderSVGDrawable)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // This callback runs after the load, possibly after the activity was
                            // destroyed, so the check is repeated; returning true then stops Glide
                            // from acting on the failure.
                            if (isContextFromDestroyedActivity(imageView.getContext())) return true;
                            // The SVG placeholder is set again on failure; returning false still
                            // lets Glide continue its normal failure handling.
                            setSVG(imageView, holderSVGDrawable);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // false lets Glide set the loaded bitmap into the view as usual.
                            return false;
                        }
                    })
                    .animate(fadeInLongId)
                    .into(imageView);

    }

    // The team code is lowercased to form ps_<code>; when no such raw resource exists the view is
    // left unchanged.
    public static void setPostseasonFilterLogo(ImageView imageView, String teamCode) {
        final int resourceId = getSVGResourceId(String.format(RESOURCE_NAME_PS_ICON, teamCode.toLowerCase()));
        if (resourceId != 0) {
            setSVG(imageView, resourceId);

        }
    }

    // Parses the raw SVG with the view's own Resources, untinted, and shows it through the
    // drawable overload.
    public static void setSVG(ImageView imageView, int pictureResourceId)
    {
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVGBuilder builder = new SVGBuilder();
        builder.readFromResource(imageView.getResources(), pictureResourceId);
        PictureDrawable pictureDrawable = builder.build().getDrawable();

        setSVG(imageView, pictureDrawable);
    }

    public static void setSVG(ImageView imageView, PictureDrawable pictureDrawable)
    {
        // The software layer is set before the drawable so the PictureDrawable is drawn by the
        // software renderer.
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        imageView.setImageDrawable(pictureDrawable);
    }

    // The name is used exactly as given; a missing resource leaves the view unchanged.
    public static void setSVG(ImageView imageView, String pictureResourceName)
    {
        final int resourceId = getSVGResourceId(pictureResourceName);
        if (resourceId != 0) {
            setSVG(imageView, resourceId);
        }
    }

    // The icon name is inserted into icon_%s without lowercasing, and the resulting id goes
    // straight to setSVG without a check for 0.
    public static void setSVGIconImage(ImageView imageView, String activityIconName) {
        final int resourceId = getSVGResourceId(String.format(RESOURCE_NAME_SVG_ICON, activityIconName));
        setSVG(imageView, resourceId);
    }

    // Unlike getLogoRes, the codes are not lowercased, so callers must pass them in the exact case
    // of the raw resource name.
    public static void setTeamLogoSVGWhite(ImageView imageView, String teamCode1, String teamCode2) {
        final int resourceId = getSVGResourceId(String.format(RESOURCE_NAME_LOGO_SVG_WHITE, teamCode1, teamCode2));
        if (resourceId != 0) {
            setSVG(imageView, resourceId);
        }
    }

    // Unwraps ContextWrapper chains recursively until it reaches an activity or a non-wrapper
    // context. Activity is itself a ContextWrapper, so the activity checks must precede the
    // wrapper check or an activity would be unwrapped and never reported as destroyed; any other
    // context, such as an application, yields false.
    private static boolean isContextFromDestroyedActivity(Context context) {
        if (context instanceof BaseDeviceActivity) {
            return ((BaseDeviceActivity) context).isDestroyedCompat();
        } else if (context instanceof Activity) {
            // Activity.isDestroyed exists only from API 17, so on older versions a plain Activity
            // is always treated as alive.
            if (Build.VERSION.SDK_INT >= 17) {
                return ((Activity) context).isDestroyed();
            }
        } else if (context instanceof ContextWrapper) {
            return isContextFromDestroyedActivity(((ContextWrapper) context).getBaseContext());
        }
        return false;
    }

}
