package com.netflix.mediaclient.service

import com.netflix.games.cl.ClLogger
import com.netflix.games.social.ui.SocialFeatureFlags
import com.netflix.games.social.ui.d.CompositeMetricsCollector
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.getTotalCores
import com.netflix.nfgsdk.internal.PlatformClientContext
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class GameFeaturesAgent(clientContext: PlatformClientContext, features: List<String>, logger: ClLogger) :
    diff(clientContext, features, logger) {
    private val gameStore = com.netflix.games.e.diff(clientContext.set())
    val achievements = com.netflix.games.progression.achievements.diff(
        clientContext.set(),
        gameStore,
    )
    val metricsCollector = CompositeMetricsCollector(
        clientContext.set(),
        gameStore,
    )
    val discoveryUi = com.netflix.games.discovery.uiInfra.c.putMetric()
    val playerIdentity = com.netflix.nfgsdk.internal.playeridentity.getMetric(clientContext.set())

    /**
     * Built on first access, so constructing the agent does not create the notifications object.
     */
    private val notifications by lazy {
        createNotifications(clientContext)
    }

    private val tag = "GameFeaturesAgent"

    override fun set(): String = tag

    private val socialEnabled = AtomicBoolean(false)

    private var socialMode = com.netflix.games.social.ui.diff.NONE

    private var socialFlags = SocialFeatureFlags()

    private var socialThresholds = com.netflix.games.social.ui.equals()

    override fun getMetric() {
        // Any Exception from init is logged and swallowed, so the final CompositeMetrics call runs
        // whether init succeeded or failed.
        launch(Dispatchers.IO) {
            try {
                Log.debug("nf_gameFeaturesAgent", "Init game features")
                // coroutineScope waits for every child launched in initGameFeatures, so their
                // failures reach the catch below before the final call runs.
                coroutineScope {
                    initGameFeatures(this@GameFeaturesAgent)
                }
            } catch (e: Exception) {
                Log.error("nf_gameFeaturesAgent", e, "Game features init failed")
            }
            CompositeMetrics(com.netflix.mediaclient.android.app.diff.putMetric)
        }
    }

    // A local override set to "true" forces the feature on; otherwise the given default applies.
    private fun updateSocialFlags(defaults: SocialFeatureFlags) {
        // null means no local override; only a value that toBoolean reads as "true" (any case)
        // changes a flag.
        val blockingEnabled = getTotalCores.set(c_(), "enable_social_feature_blocking", null)
        val friends = getTotalCores.set(c_(), "enable_social_feature_friends", null)
        val linkSharing = getTotalCores.set(c_(), "enable_social_feature_link_sharing", null)
        val reporting = getTotalCores.set(c_(), "enable_social_feature_reporting", null)
        val settings = getTotalCores.set(c_(), "enable_social_feature_settings", null)

        socialFlags =
                SocialFeatureFlags(
                        if (blockingEnabled?.toBoolean() == true) com.netflix.games.social.ui.putMetric(true)
                                        else defaults.CompositeMetrics(),
                        if (friends?.toBoolean() == true) com.netflix.games.social.ui.putMetric(true)
                                        else defaults.getMetric(),
                        if (linkSharing?.toBoolean() == true) com.netflix.games.social.ui.putMetric(true)
                                        else defaults.set(),
                        if (reporting?.toBoolean() == true) com.netflix.games.social.ui.putMetric(true)
                                        else defaults.putMetric(),
                        if (settings?.toBoolean() == true) com.netflix.games.social.ui.putMetric(true)
                                        else defaults.diff(),
                )
    }

    private fun updateSocialMode(defaultMode: com.netflix.games.social.ui.diff) {
        val webviewEnabled = getTotalCores.set(c_(), "enable_webview_ui_experience", null)
        // Only "true" forces WEBVIEW; "false" or any other value keeps defaultMode, so there is no
        // local override to NONE or NATIVE.
        socialMode =
                if (webviewEnabled?.toBoolean() == true) {
                    com.netflix.games.social.ui.diff.WEBVIEW
                } else {
                    defaultMode
                }
    }

    private fun setSocialFeatureEnabled(config: com.netflix.mediaclient.service.config.putMetric): Boolean {
        Log.debug("nf_gameFeaturesAgent", "setSocialFeatureEnabled: init: ${socialEnabled.get()}")
        // Mode, flags and thresholds are refreshed before the override check, so they update even
        // when the override returns early.
        updateSocialMode(config.simpleArrayMapEquals())
        updateSocialFlags(config.getReader())
        socialThresholds = config.readCoreStats()
        val menuEnabled = getTotalCores.set(c_(), "enable_menu_2", null)
        Log.debug("nf_gameFeaturesAgent", "setSocialFeatureEnabled: $menuEnabled")
        // A local override wins over the server value
        if (menuEnabled != null) {
            // Any non-null value decides the result, so "false" or any string other than "true"
            // turns the feature off whatever the server sends.
            socialEnabled.set(menuEnabled.toBoolean())
            return socialEnabled.get()
        }
        Log.debug("nf_gameFeaturesAgent", "setSocialFeatureEnabled: ${socialEnabled.get()}")
        // Once true, a later server value of false does not clear it; only the local override can
        // set it back to false.
        if (!socialEnabled.get()) {
            socialEnabled.set(config.SystemMetricsCollector())
        }
        Log.debug("nf_gameFeaturesAgent", "setSocialFeatureEnabled done: $socialEnabled ")
        return socialEnabled.get()
    }

    companion object {
        private fun createNotifications(context: PlatformClientContext) =
            com.netflix.nfgsdk.internal.sdknotification.e.getMetric(context.set())
    }
}
