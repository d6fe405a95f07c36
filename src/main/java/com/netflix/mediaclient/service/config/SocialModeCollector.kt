/*
 * Turns each emitted config value into a social UI mode and passes it downstream. The mode is
 * chosen only when some AppView.SOCIAL entry holds the Boolean true, using the same test as
 * SocialFeatureCollector.
 */
package com.netflix.mediaclient.service.config

import com.netflix.nfgsdk.internal.graphql.data.skipLines
import com.netflix.nfgsdk.internal.graphql.data.type.AppView
import com.netflix.nfgsdk.internal.graphql.data.type.SummarizeStatDB
import kotlinx.coroutines.flow.FlowCollector

private class SocialModeCollector<T>(
    private val collector: FlowCollector<com.netflix.games.social.ui.diff>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val config = value as skipLines.CompositeMetricsCollector
        val enabled =
            config.isValid()
                ?.diff()
                ?.any { it.set() == AppView.SOCIAL && (it.diff() as? Boolean ?: false) }
                ?: false
        // When social is disabled, the result is NONE whatever mode the config names.
        val mode =
            when {
                !enabled -> com.netflix.games.social.ui.diff.NONE
                else -> {
                    // Maps the config's mode one to one; UNKNOWN__ and null both fall back to
                    // NONE. For example, enabled plus WEBVIEW gives WEBVIEW, while disabled plus
                    // NATIVE gives NONE.
                    when (config.CompositeMetricsCollectorBuilder()) {
                        SummarizeStatDB.NONE -> com.netflix.games.social.ui.diff.NONE
                        SummarizeStatDB.NATIVE -> com.netflix.games.social.ui.diff.NATIVE
                        SummarizeStatDB.WEBVIEW -> com.netflix.games.social.ui.diff.WEBVIEW
                        SummarizeStatDB.UNKNOWN__ -> com.netflix.games.social.ui.diff.NONE
                        null -> com.netflix.games.social.ui.diff.NONE
                    }
                }
            }
        collector.emit(mode)
    }
}
