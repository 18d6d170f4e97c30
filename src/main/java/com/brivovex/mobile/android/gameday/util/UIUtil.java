/*
 * Static Android UI helpers: dp-to-pixel conversion and display metrics, checks for on-screen
 * navigation keys and orientation, styled text spans, and pressed/focused backgrounds and ripples
 * built from one colour. The state backgrounds and the ripple get their pressed colour from
 * setColorAlpha at 0.75, and getRippleDrawable uses a state list drawable as its mask. The action
 * bar and status bar setters take either fixed app colours or a TeamModel's colour strings, and
 * status bar and progress tint changes are applied only on Lollipop or later.
 */
package com.brivovex.mobile.android.gameday.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

public class UIUtil {
    private static final String TAG   =   UIUtil.class.getSimpleName();

    /**
     * Multiplies by the density scale and truncates toward zero; for example, 10dp at density 2.75
     * gives 27px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Resolves the theme's selectableItemBackground attribute for this context, and recycles the
     * TypedArray after the drawable is read.
     */
    public static Drawable getAndroidSelectableBackground(Context c) {
        int[] sResAttrs = {R.attr.selectableItemBackground};
        TypedArray ta = c.obtainStyledAttributes(sResAttrs);
        Drawable res = ta.getDrawable(0); 
        ta.recycle();  
        return res;
    }

    /**
     * Looks up the platform "navigation_bar_height" dimen by name and returns it in pixels, or 0
     * when the resource is not found.
     */
    public static int getNavBarSize(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return (resourceId > 0) ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    @SuppressLint("NewApi")
    public static RippleDrawable getRippleDrawable(int color, boolean setCornerRadius) {
        int pressedColor = UIUtil.setColorAlpha(color, 0.75f);
        int colorStates[][] = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{}
        };
        int colors[] = new int[]{
                pressedColor,
                pressedColor,
                color
        };
        ColorStateList colorStateList = new ColorStateList(colorStates,colors);
        //Build the mask
        Drawable mask = getStateListDrawable(color, setCornerRadius);
        RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, mask,null);

        return rippleDrawable;
    }

    /**
     * Reads the metrics through the application instance rather than a passed context.
     */
    public static int getScreenDensityDPI() {
        DisplayMetrics dm = GamedayApplication.getInstance().getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    public static int getScreenHeight(Context mContext) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context mContext) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Each span covers the whole text. A color of -1 skips the colour span; as an ARGB int, -1 is
     * opaque white, so that colour counts as "none" here. textTypeface is a Typeface style
     * constant applied only when above 0, and textSize is in dp, because AbsoluteSizeSpan is given
     * dip true.
     */
    public static SpannableStringBuilder getSpannableStringBuilder(@NonNull String text, int textSize, @ColorInt int color, int textTypeface){
        SpannableStringBuilder ssb =   new SpannableStringBuilder();
        ssb.append(text);
        int flags   =   0;

        if(color != -1){
            ssb.setSpan(new ForegroundColorSpan(color), 0, ssb.length(), flags);
        }
        if(textTypeface > 0){
            //the only values this can be is Typeface.BOLD for now, it can also be  Typeface.ITALIC etc.
            //left as is to show we CAN SET that.
            ssb.setSpan(new StyleSpan(textTypeface), 0, ssb.length(), flags);
        }
        if(textSize > 0) {
            ssb.setSpan(new AbsoluteSizeSpan(textSize,true), 0, ssb.length(), flags);
        }
        return  ssb;
    }

    /**
     * Both states are rectangles whose 1px stroke matches their fill; pressed and focused share
     * the 0.75-alpha colour. The 4dp radius is converted to pixels, e.g. 12px at density 3.
     * StateListDrawable uses the first entry that matches, so the empty catch-all state must be
     * added last.
     */
    public static StateListDrawable getStateListDrawable(int color, boolean setCornerRadius) {
        int pressedColor = UIUtil.setColorAlpha(color, 0.75f);
        float radius =   4f;// in dp, converted to px below

        radius   =   TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,radius,GamedayApplication.getInstance().getResources().getDisplayMetrics());
        GradientDrawable onStateNoFocused = new GradientDrawable();
        onStateNoFocused.setShape(GradientDrawable.RECTANGLE);
        if (setCornerRadius) {
            onStateNoFocused.setCornerRadius(radius);
        }
        onStateNoFocused.setStroke(1, pressedColor);
        onStateNoFocused.setColor(pressedColor);

        // == Normal state (not pressed)
        GradientDrawable onStateNormal = new GradientDrawable();
        onStateNormal.setShape(GradientDrawable.RECTANGLE);
        if (setCornerRadius) {
            onStateNormal.setCornerRadius(radius);
        }
        onStateNormal.setStroke(1, color);
        onStateNormal.setColor(color);

        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[] {android.R.attr.state_pressed}, onStateNoFocused); // when pressed
        listDrawable.addState(new int[] { android.R.attr.state_focused }, onStateNoFocused);
        listDrawable.addState(new int[] {}, onStateNormal);
        return listDrawable;
    }
    /**
     * Same drawable as getStateListDrawable(color, true), with rounded corners on both states.
     */
    public static StateListDrawable getStateListDrawable(int color) {
        int pressedColor = UIUtil.setColorAlpha(color, 0.75f);
        float radius =   4f;// in dp, converted to px below

        radius   =   TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,radius,GamedayApplication.getInstance().getResources().getDisplayMetrics());
        GradientDrawable onStateNoFocused = new GradientDrawable();
        onStateNoFocused.setShape(GradientDrawable.RECTANGLE);
        onStateNoFocused.setCornerRadius(radius);
        onStateNoFocused.setStroke(1, pressedColor);
        onStateNoFocused.setColor(pressedColor);

        // == Normal state (not pressed)
        GradientDrawable onStateNormal = new GradientDrawable();
        onStateNormal.setShape(GradientDrawable.RECTANGLE);
        onStateNormal.setCornerRadius(radius);
        onStateNormal.setStroke(1, color);
        onStateNormal.setColor(color);

        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[] {android.R.attr.state_pressed}, onStateNoFocused); // when pressed
        listDrawable.addState(new int[] { android.R.attr.state_focused }, onStateNoFocused);
        listDrawable.addState(new int[] {}, onStateNormal);
        return listDrawable;
    }

    public static boolean hasLollipop(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        return false;
    }

    /*
     * Compares the real display size with the usable display size; on older devices
     * falls back to checking for hardware menu and back keys.
     */
    public static boolean hasSoftKeys(Activity context){
        // On API 17 and above, compares the full display size with the usable size; for example, a
        // real height of 1920 against a usable height of 1794 means keys are on screen. Below
        // that, it reports soft keys only when the device has neither a permanent menu key nor a
        // back key.
        boolean hasSoftwareKeys;
        if (Build.VERSION.SDK_INT >= 17){
           Display d = context.getWindowManager().getDefaultDisplay();

           DisplayMetrics realDisplayMetrics = new DisplayMetrics();
           d.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

           DisplayMetrics displayMetrics = new DisplayMetrics();
           d.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;

            hasSoftwareKeys =  (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
        }
        else
        {
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            hasSoftwareKeys = !hasMenuKey && !hasBackKey;
        }
        return hasSoftwareKeys;
    }

    public static boolean isLandscape(Context c) {
        // Only ORIENTATION_LANDSCAPE counts; portrait and undefined both give false.
        int orientation = c.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        else {
            return false;
        }
    }

    public static void setActionBarBackground(@NonNull AppCompatActivity activity, @ColorInt int color) {
        // getSupportActionBar returns null when the activity has no action bar, and it is used
        // here without a check, so callers need an activity that has one.
        ActionBar actionBar = activity.getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(color);
        actionBar.setBackgroundDrawable(colorDrawable);
    }


    /**
     * Keeps the RGB channels and replaces the alpha with alpha*255, truncated and clamped to
     * 0..255; the colour's original alpha is dropped. For example, 0.75 gives 191.
     */
    public static int setColorAlpha(int color, float alpha) {
        int alpha1 = Math.min( Math.max( (int)(alpha * 255), 0 ), 255 );
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);
        return Color.argb(alpha1, red, green, blue);

    }

    public static void setDefaultActionBarColors(@NonNull AppCompatActivity activity) {
        // Uses the app's ActionBarGray colour resource.
        setActionBarBackground(activity, activity.getResources().getColor(R.color.ActionBarGray));
    }

    public static void setDefaultStatusBarColor(@NonNull AppCompatActivity activity) {
        if (UIUtil.hasLollipop()) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.DarkStatusBarGray));
        }
    }

    public static void setProgressBarColor(@NonNull ProgressBar progressBar, @ColorInt int newColor) {
       // Tinting with setTint needs Lollipop, so on older versions the bar keeps its colour.
       if (UIUtil.hasLollipop()) {
            progressBar.getIndeterminateDrawable().setTint(newColor);
        }
    }

    public static void setTeamActionBarColors(@NonNull AppCompatActivity activity, @NonNull TeamModel team) {
        // team._colorCode must be a string Color.parseColor accepts, such as "#RRGGBB". Unlike
        // setTeamStatusBarColor, a parse failure is not caught here.
        setActionBarBackground(activity, Color.parseColor(team._colorCode));
    }

    public static void setTeamStatusBarColor(@NonNull AppCompatActivity activity, @NonNull TeamModel team) {
        try {
            // Parsing happens before the version check, so an unknown colour string is logged and
            // ignored on every API level.
            int secondaryColor = Color.parseColor(team._secondaryColorCode);

            if (UIUtil.hasLollipop()) {
                activity.getWindow().setStatusBarColor(secondaryColor);
            }
        } catch(IllegalArgumentException e) {
            LogHelper.d(TAG,"Unknown color");
        }
    }

    public static void setTransparentStatusBarColor(@NonNull AppCompatActivity activity) {
        if (UIUtil.hasLollipop()) {
            // Uses the app's DarkStatusBarGrayTransparent colour resource, on Lollipop and later
            // only.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.DarkStatusBarGrayTransparent));
        }
    }
}
