/*
 * Prepares deep-link and SDK-state data. addSourceParameter rebuilds the intent's data URI, adds a
 * source query parameter and logs it. The source comes from the intent's SharedDeepLink when that
 * has one, else from the URI's first source parameter. It also logs the SharedDeepLink's UUID as
 * shared context. buildSdkState turns the user agent's current profile and app language into a
 * NetflixProfile, with mapLanguageTag splitting the language tag into locale parts.
 */
package com.netflix.nfgsdk.internal;

import android.content.Intent;
import android.net.Uri;

import com.netflix.android.api.netflixsdk.Locale;
import com.netflix.android.api.netflixsdk.NetflixProfile;
import com.netflix.android.api.netflixsdk.NetflixSdkState;
import com.netflix.cl.Logger;
import com.netflix.cl.model.context.DeepLinkInput;
import com.netflix.cl.model.context.DeepLinkSharedContext;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.msl.client.SharedDeepLink;

import java.util.List;

final class DeepLinkHelper {

  /**
   * Adds the intent's deep link, with its source parameter, to the logging context.
   *
   * @param intent Intent containing deep link data
   */
  static void addSourceParameter(Intent intent) {
    if (intent == null) {
      return;
    }

    SharedDeepLink ssoError = SharedDeepLink.fromIntent(intent);
    Uri data = intent.getData();
    // The builder starts as the intent's data URI text, or empty when the intent has no data.
    StringBuilder uriStringBuilder =
        data != null ? new StringBuilder(String.valueOf(data)) : new StringBuilder();

    // Prefer the source carried by the data parsed from the intent
    if (ssoError != null && StringUtils.isNotBlank(ssoError.source)) {
      appendSource(uriStringBuilder, data, ssoError.source);
    } else {
      // Otherwise add source from uri parameter
      List<String> sourceParameterValues = getSourceParameters(data);
      // Only the first source value from the URI is appended, even if several are present.
      if (sourceParameterValues != null && sourceParameterValues.size() > 0) {
        appendSource(uriStringBuilder, data, sourceParameterValues.get(0));
      }
    }

    String uri = uriStringBuilder.toString();
    // Nothing is logged when there is neither data nor a source; with no data but a source "abc",
    // the logged URI is just "source=abc".
    if (StringUtils.isNotBlank(uri)) {
      DeepLinkInput deepLinkInput = new DeepLinkInput(uri, 1.0);
      Logger.INSTANCE.addContext(deepLinkInput);
    }

    // The shared context is added whenever a SharedDeepLink was parsed, even when no URI was
    // logged above.
    if (ssoError != null) {
      DeepLinkSharedContext deepLinkSharedContext =
          new DeepLinkSharedContext(ssoError.uuid);
      Logger.INSTANCE.addContext(deepLinkSharedContext);
    }
  }

  /**
   * Returns null when uri is null or the lookup throws, for example the
   * UnsupportedOperationException Android raises for a non-hierarchical URI.
   */
  private static List<String> getSourceParameters(Uri uri) {
    if (uri != null) {
      try {
        return uri.getQueryParameters("source");
      } catch (Throwable ignored) {
        // no logging
      }
    }
    return null;
  }

  /**
   * The new profile stays null when the user agent has no current profile; otherwise it takes the
   * IDs from that profile and a locale mapped from the app language.
   */
  static NetflixSdkState buildSdkState(
      UserAgent userAgent, NetflixSdkState currentState) {
    UserProfile userProfile = userAgent.getCurrentProfile();
    NetflixProfile profile = null;
    if (userProfile != null) {
      profile = new NetflixProfile();
      profile.gamerProfileId = userProfile.getGamerProfileId();
      profile.loggingId = userProfile.getLoggingId();
      profile.netflixAccessToken = "TODO";

      String appLanguage = userAgent.getCurrentAppLanguage();
      profile.locale = mapLanguageTag(appLanguage);
    }
    // we only change profile part
    return new NetflixSdkState(profile, currentState.currentProfile);
  }

  /**
   * Splits on "-" and fills language, country and variant for one to three parts; a null tag or
   * four or more parts leaves those fields as a fresh Locale has them. For "zh-TW" the result is
   * language "zh-Hant" and country "TW"; "zh" alone becomes "zh-Hans".
   */
  private static Locale mapLanguageTag(String languageTag) {
    Locale sdkLocale = new Locale();

    if (languageTag != null) {
      String[] locales = languageTag.split("-");
      int length = locales.length;

      if (length == 1) {
        sdkLocale.language = locales[0];
      } else if (length == 2) {
        sdkLocale.language = locales[0];
        sdkLocale.country = locales[1];
      } else if (length == 3) {
        sdkLocale.language = locales[0];
        sdkLocale.country = locales[1];
        sdkLocale.variant = locales[2];
      }
    }

    // Chinese: traditional script for these regions, simplified otherwise
    if (sdkLocale.language != null
        && (sdkLocale.language.equalsIgnoreCase("zh")
            || sdkLocale.language.equalsIgnoreCase("yue"))) {
      // A missing country becomes an empty string, which falls to the simplified default.
      String country = sdkLocale.country != null ? sdkLocale.country.toUpperCase() : "";
      switch (country) {
        case "AU":
        case "BN":
        case "HK":
        case "ID":
        case "MO":
        case "TW":
        case "US":
        case "VN":
          sdkLocale.language = sdkLocale.language + "-Hant";
          break;
        default:
          sdkLocale.language = sdkLocale.language + "-Hans";
          break;
      }
    }
    return sdkLocale;
  }

  private static void appendSource(
      StringBuilder uriStringBuilder, Uri data, String source) {
    if (StringUtils.isNotBlank(source)) {
      if (data != null) {
        if (StringUtils.isBlank(data.getQuery())) {
          uriStringBuilder.append("?");
        } else {
          uriStringBuilder.append("&");
        }
      }
      uriStringBuilder.append("source");
      uriStringBuilder.append("=");
      uriStringBuilder.append(source);
    }
  }
}
