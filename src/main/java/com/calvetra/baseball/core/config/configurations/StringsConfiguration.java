package com.calvetra.baseball.core.config.configurations;

import com.calvetra.baseball.core.config.Configuration;
import com.calvetra.baseball.core.config.OnLoadHandler;
import com.calvetra.config.strings.LanguageStrings;
import com.calvetra.config.strings.OverrideStrings;

import java.lang.reflect.Type;

/**
 * Abstract class for various Strings Configuration types.
 *
 * A StringsConfiguration uses a global handler of OnLoadHandler<LanguageStrings>, which ensures
 * that any callback which results successfully in LanguageStrings automatically overrides the
 * global set in com.calvetra.config.
 */
public abstract class StringsConfiguration extends Configuration<LanguageStrings> {
    /**
     * Every string set loaded through this configuration is added here.
     */
    OverrideStrings overrideStrings;

    /**
     * Required constructor.
     *
     * @param overrideStrings The static class to be overriden.
     */
    public StringsConfiguration(OverrideStrings overrideStrings) {
        this.overrideStrings = overrideStrings;
    }

    @Override
    public OnLoadHandler<LanguageStrings> getOnLoadHandler() {
        // Both the cache pass and the repository pass call this, so a single init can add strings
        // twice. A cache miss passes null.
        return new OnLoadHandler<LanguageStrings>() {
            @Override
            public void onLoad(LanguageStrings object) {
                overrideStrings.add(object);
            }
        };
    }

    /**
     * Returns the OverrideStrings that was passed in the constructor. This is useful for checking
     * what localization data is being used.
     *
     * @return OverrideStrings
     */
    public OverrideStrings getOverrideStrings() {
        return overrideStrings;
    }

    @Override
    public Type getType() {
        // The cache uses this to turn stored JSON back into LanguageStrings.
        return LanguageStrings.class;
    }
}
