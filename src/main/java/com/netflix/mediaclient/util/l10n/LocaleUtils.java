package com.netflix.mediaclient.util.l10n;

import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the SDK's locale to a configuration.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    // Sets the locale on the configuration and returns it; a null locale leaves it as it is.
    public static Configuration applyLocale(Configuration configuration, Locale locale) {
        if (locale != null) {
            configuration.setLocale(locale);
        }
        return configuration;
    }
}
