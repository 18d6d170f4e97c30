package com.calvetra.config.strings;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The texts the app shows, by string resource id: a text loaded as an override (see
 * {@link LanguageStrings}) takes precedence over the app's own resource of the same name.
 */
public class OverrideStrings {
    /**
     * Compared with Locale.getLanguage(), which holds only the language code, so every
     * Spanish-speaking region selects the Spanish overrides.
     */
    private static final String LANGUAGE_SPANISH = "es";

    private final Context context;
    private final Resources resources;
    private final String defaultLanguageKey;
    private final String spanishLanguageKey;

    private final Map<String, Map<String, String>> overrides = new HashMap<>();

    /**
     * @param context            gives the language the app is shown in.
     * @param resources          the app's own strings.
     * @param defaultLanguageKey key of the overrides used unless the app is shown in Spanish.
     * @param spanishLanguageKey key of the overrides used when the app is shown in Spanish.
     */
    public OverrideStrings(Context context, Resources resources, String defaultLanguageKey, String spanishLanguageKey) {
        this.context = context;
        this.resources = resources;
        this.defaultLanguageKey = defaultLanguageKey;
        this.spanishLanguageKey = spanishLanguageKey;
    }

    /**
     * Returns the resource id of the android:text attribute, or 0 if it names none.
     */
    public static int getTextResId(Context context, AttributeSet attrs) {
        return getResId(context, attrs, android.R.attr.text);
    }

    /**
     * Returns the resource id of the android:hint attribute, or 0 if it names none.
     */
    public static int getHintResId(Context context, AttributeSet attrs) {
        return getResId(context, attrs, android.R.attr.hint);
    }

    /**
     * The TypedArray is recycled in finally, so it is handed back even if reading the attribute
     * throws.
     */
    private static int getResId(Context context, AttributeSet attrs, int attr) {
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
        try {
            return array.getResourceId(0, 0);
        } finally {
            array.recycle();
        }
    }

    /**
     * Adds loaded overrides; a text loaded later replaces one loaded earlier under the same name.
     * Null (nothing loaded) leaves the overrides as they are.
     */
    public void add(LanguageStrings languageStrings) {
        if (languageStrings == null) {
            return;
        }
        // Locked on the map, so a load on one thread and a lookup on another never see a
        // language's texts half-added.
        synchronized (overrides) {
            for (Map.Entry<String, Map<String, String>> language : languageStrings.entrySet()) {
                // Entries with a null language key or null texts are skipped, not stored.
                if (language.getKey() == null || language.getValue() == null) {
                    continue;
                }
                Map<String, String> texts = overrides.get(language.getKey());
                if (texts == null) {
                    texts = new HashMap<>();
                    overrides.put(language.getKey(), texts);
                }
                // putAll keeps names loaded earlier and replaces only names loaded again.
                texts.putAll(language.getValue());
            }
        }
    }

    /**
     * Returns the override for the string resource, or its own text when there is none.
     *
     * @throws Resources.NotFoundException if resId is no string resource.
     */
    public String getString(int resId) {
        String override = getOverride(resId);
        return override != null ? override : resources.getString(resId);
    }

    /**
     * Returns {@link #getString(int)} formatted with the arguments.
     */
    public String getStringWithFormat(int resId, Object... formatArgs) {
        // String.format uses the default locale for numbers and dates, not the language the
        // overrides were picked by.
        return String.format(getString(resId), formatArgs);
    }

    public void setHint(TextView view, int resId) {
        view.setHint(getString(resId));
    }

    /**
     * Replaces the hint of the view with the override for resId, if one is loaded.
     */
    public void setHintOverrideIfAvailable(TextView view, int resId) {
        String override = getOverride(resId);
        if (override != null) {
            view.setHint(override);
        }
    }

    public void setText(TextView view, int resId) {
        view.setText(getString(resId));
    }

    /**
     * Replaces the text of the view with the override for resId, if one is loaded.
     */
    public void setTextOverrideIfAvailable(TextView view, int resId) {
        String override = getOverride(resId);
        if (override != null) {
            view.setText(override);
        }
    }

    private String getOverride(int resId) {
        // 0 is what getTextResId and getHintResId return when no resource is named, and it has no
        // entry name, so it means no override.
        if (resId == 0) {
            return null;
        }
        // Overrides are keyed by resource entry name, e.g. "app_name", not by the numeric id.
        String name = resources.getResourceEntryName(resId);
        synchronized (overrides) {
            // The language is read on every lookup, so a locale change picks the other language's
            // overrides without reloading.
            Map<String, String> texts = overrides.get(getLanguageKey());
            return texts != null ? texts.get(name) : null;
        }
    }

    private String getLanguageKey() {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale != null && LANGUAGE_SPANISH.equals(locale.getLanguage())) {
            return spanishLanguageKey;
        }
        return defaultLanguageKey;
    }
}
