/*
 * Pairs a string-to-string store, written with store and read back with fetch by path, with nested
 * interfaces that only hold string constants. The nested groups add no methods, so an implementer
 * needs only store and fetch, while callers can refer to a constant such as
 * ConfigKeys.MAX_LOLOMO_ROWS instead of repeating its literal. Nothing here ties a constant group
 * to a particular path or to the content stored there.
 */
package com.netflix.mediaclient.servicemgr;

public interface ValueStore {
    /**
     * Writes content under path; whether a later store to the same path replaces the earlier
     * content is left to the implementation.
     */
    void store(String path, String content);
    /**
     * Returns the content for path; what comes back for a path never stored is up to the
     * implementation.
     */
    String fetch(String path);

    public interface PayoffKeys {
        String IS_PAYOFF = "is_payoff";
    }

    public interface FeatureKeys {
        String INCLUDE_PREVIEWS_ORIGINAL_BRANDING_URL = "includePreviewsOriginalBrandingUrl";
        String ENABLE_LOLOMO_DOWNLOADABLE_ROW = "enableLolomoDownloadableRow";
    }

    public interface PlatformKeys {
        String ANDROID_NATIVE = "androidNative";
        String ANDROID_WEB_VIEW = "androidWebView";
    }

    public interface ErrorKeys {
        String CODE = "code";
        String DETAIL = "detail";
        String ALERT = "alert";
        /**
         * Has the same value, "bladeRunnerCode", as ErrorDetailKeys.BLADE_RUNNER_CODE, so the two
         * constants are interchangeable as strings.
         */
        String BLADE_RUNNER_CODE = "bladeRunnerCode";
        String ALERT_TAG = "alertTag";
    }

    public interface ErrorDetailKeys {
        String EXTRA_INFO = "extraInfo";
        String BLADE_RUNNER_EXCEPTION_TYPE = "bladeRunnerExceptionType";
        String BLADE_RUNNER_CODE = "bladeRunnerCode";
    }

    public interface ConfigKeys {
        String SUPPORTS_TOP10 = "supportsTop10";
        String ENABLE_HORIZONTAL_BILLBOARD = "enableHorizontalBillboard";
        String QDDP = "qddp";
        String DISABLE_BILLBOARD = "disableBillboard";
        String SUPPORTS_GROUP_LOC_ONLY_IDENTITY = "supportsGroupLocOnlyIdentity";
        String EXTEND_LOLOMO_TTL = "extendLolomoTtl";
        String PREF_LANG_RULE = "prefLangRule";
        String KIDS_DARK = "kidsDark";
        String INCLUDE_BOOKMARK = "includeBookmark";
        String ENABLE_KIDS_BILLBOARD = "enableKidsBillboard";
        String ENABLE_MULTI_LANGUAGE_CATALOG = "enableMultiLanguageCatalog";
        String SUPPORTS_CREATOR_HOME = "supportsCreatorHome";
        String ENABLE_BULK_RATER = "enableBulkRater";
        String SUPPORTS_SEARCH_QUERY_HINTS = "supportsSearchQueryHints";
        String MAX_LOLOMO_ROWS = "maxLolomoRows";
        String SUPPORTS_PILL_CAROUSEL = "supportsPillCarousel";
        String ENABLE_TOP_LEVEL_GENRES = "enableTopLevelGenres";
        String TITLE_GROUP = "titleGroup";
    }

    public interface LiteKeys {
        String ENABLE_LOLOMO_CACHE_RESPONSE = "enableLolomoCacheResponse";
        String GENERATE_PAYOFF = "generatePayoff";
        String LITE_CFG = "liteCfg";
    }

    public interface ProfileKeys {
        String PROFILE_NAME = "profileName";
        String USER_GUID = "userGuid";
        String AGE_VERIFIED = "ageVerified";
        String EMAIL = "email";
        String FIRST_NAME = "firstName";
        String MEMBER_REFERRAL = "memberReferral";
        String MOBILE_ONLY_PLAN = "mobileOnlyPlan";
        String IS_NOT_ACTIVE_OR_ON_HOLD = "isNotActiveOrOnHold";
    }
}
