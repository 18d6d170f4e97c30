package com.brivovex.mobile.android.gameday.core.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;

import javax.inject.Inject;

public final class OverrideButton extends AppCompatButton {

    @Inject
    OverrideStrings strings;

    private int textResId;

    /**
     * Constructs a new OverrideButton with just a context
     *
     * @param context android context object
     */
    public OverrideButton(final Context context) {
        // This constructor reads no attributes, so textResId stays 0 and there is no XML text to
        // override.
        super(context);
    }

    /**
     * Constructs a new OverrideButton with just a context, and an attribute set
     *
     * @param context android context object
     * @param attrs   attributes of the text view
     */
    public OverrideButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        retrieveTextResId(context, attrs);
    }

    /**
     * Constructs a new OverrideButton a context, an attribute set and a style res id
     *
     * @param context       android context object
     * @param attrs         attributes of the text view
     * @param defaultStyles a style resource
     */
    public OverrideButton(final Context context, final AttributeSet attrs, int defaultStyles) {
        super(context, attrs, defaultStyles);
        retrieveTextResId(context, attrs);
    }

    private void retrieveTextResId(Context context, AttributeSet attrs) {
        // In the layout editor the override lookup is skipped and textResId stays 0.
        if (isInEditMode()) {
            return;
        }

        textResId = OverrideStrings.getTextResId(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }

        // strings is injected only here, after inflation. setTextWithOverride needs it, so it must
        // not be called before onFinishInflate has run.
        DaggerInjector.getInstance().getComponent().inject(this);
        // Applies the override for the XML text resource once inflation has finished.
        strings.setTextOverrideIfAvailable(this, textResId);
    }

    public void setTextWithOverride(int resId) {
        strings.setText(this, resId);
    }
}
