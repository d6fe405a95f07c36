package com.netflix.nfgsdk.internal

import android.annotation.SuppressLint
import android.content.Context
import com.netflix.mediaclient.service.configuration.Cache
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.mediaclient.util.StringUtils
import java.util.Locale

internal class DebugOverrides {

    companion object {

        fun readPreferences(context: Context) {
            val sharedPrefs = context.getSharedPreferences("nfxpref", Context.MODE_PRIVATE)
            val allPrefs = sharedPrefs.all
            // the entries are only read, nothing is done with them
            if (allPrefs.isEmpty()) {
            }
            for ((key, value) in allPrefs) {
            }
        }

        @SuppressLint("DefaultLocale")
        fun applyDebugOverrides(context: Context) {
            val stack = PreferenceUtils.Cache(context, "stack", null)
            applyApiStack(context, stack)
            val country = PreferenceUtils.Cache(context, "country", null)
            applyPreference(context, "debug_override_preference_country", country)
            val language = PreferenceUtils.Cache(context, "language", null)
            applyPreference(context, "debug_override_preference_language", language)
        }

        @SuppressLint("DefaultLocale")
        private fun applyApiStack(context: Context, stack: String?) {
            if (StringUtils.isBlank(stack)) {
                return
            }

            // Locale.ENGLISH keeps the uppercasing the same on every device locale; under Turkish
            // rules, "i" would become a dotted capital.
            val requestedStack = stack!!.uppercase(Locale.ENGLISH)
            val newCachingStrategy = Cache.Cache(requestedStack)
            // A name that does not map to a known strategy is dropped, and no preference is
            // written.
            if (!Cache.`Cache$Entry`(newCachingStrategy)) {
                "bad userStack choice - ignore " + stack!!
                return
            }
            // Choosing PROD returns before anything is written, so a previously stored
            // api_stack_preference stays as it was.
            if (newCachingStrategy == Cache.PROD.BuildConfig()) {
                return
            }

            com.netflix.mediaclient.util.e.ApiCookies.clear(context, false)
            "changeApiStack setting stack to: " + stack!!
            PreferenceUtils.putInt(context, "api_stack_preference", newCachingStrategy)
        }

        private fun applyPreference(context: Context, key: String, pref: String?) {
            if (StringUtils.isBlank(pref)) {
                return
            }
            // Stored uppercased, e.g. "us" becomes "US".
            val requestedPref = pref!!.uppercase(Locale.ENGLISH)
            PreferenceUtils.`Cache$Entry`(context, key, requestedPref)
        }
    }
}
