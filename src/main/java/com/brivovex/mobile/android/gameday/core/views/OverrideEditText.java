package com.brivovex.mobile.android.gameday.core.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;

import javax.inject.Inject;

public final class OverrideEditText extends AppCompatEditText {
    /**
     * Constructs a new OverrideEditText with just a context
     *
     * @param context android context object
     */
    public OverrideEditText(final Context context) {
        // This constructor reads no attributes, so hintResId stays 0 and there is no XML hint to
        // override.
        super(context);
    }

    /**
     * Constructs a new OverrideEditText with just a context, and an attribute set
     *
     * @param context android context object
     * @param attrs   attributes of the text view
     */
    public OverrideEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        retriveHintResId(context, attrs);
    }

    /**
     * Constructs a new OverrideEditText a context, an attribute set and a style res id
     *
     * @param context       android context object
     * @param attrs         attributes of the text view
     * @param defaultStyles a style resource
     */
    public OverrideEditText(final Context context, final AttributeSet attrs, int defaultStyles) {
        super(context, attrs, defaultStyles);
        retriveHintResId(context, attrs);
    }

    @Inject
    OverrideStrings strings;

    private int hintResId;

    private void retriveHintResId(Context context, AttributeSet attrs) {
        // In the layout editor the override lookup is skipped and hintResId stays 0.
        if (isInEditMode()) {
            return;
        }

        hintResId = OverrideStrings.getHintResId(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }

        // strings is injected only here, after inflation. setHintWithOverride needs it, so it must
        // not be called before onFinishInflate has run.
        DaggerInjector.getInstance().getComponent().inject(this);
        // Applies the override for the XML hint resource once inflation has finished.
        strings.setHintOverrideIfAvailable(this, hintResId);
    }

    public void setHintWithOverride(int resId) {
        strings.setHint(this, resId);
    }
}
