package com.netflix.android.a;

import android.content.Context;

import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.service.user.UserAgent;

import java.util.Locale;

/**
 * Hands the SDK screens the parts they take from the running platform.
 */
public final class ComponentProvider {
    private static final ComponentProvider INSTANCE = new ComponentProvider();

    /**
     * The locale the SDK screens show.
     */
    public interface LocaleSource {
        Locale getLocale();
    }

    private ComponentProvider() {
    }

    public static ComponentProvider get(Context context) {
        return INSTANCE;
    }

    // The app language of the user agent, or null when there is no platform, agent or language.
    public LocaleSource getLocaleSource() {
        return () -> {
            NetflixPlatform platform = NetflixPlatformProvider.INSTANCE.getNetflixPlatform();
            UserAgent userAgent = platform == null ? null : platform.getServiceProvider().getAgent(UserAgent.class);
            String language = userAgent == null ? null : userAgent.getCurrentAppLanguage();
            return language == null ? null : Locale.forLanguageTag(language);
        };
    }
}
