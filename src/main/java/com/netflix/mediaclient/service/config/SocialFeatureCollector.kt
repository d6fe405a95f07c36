/*
 * Turns each emitted config value into a Boolean and passes it downstream. The result is true only
 * when some entry is tagged AppView.SOCIAL and holds the Boolean true; a null list or a
 * non-Boolean value gives false.
 */
package com.netflix.mediaclient.service.config

import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.graphql.data.skipLines
import com.netflix.nfgsdk.internal.graphql.data.type.AppView
import kotlinx.coroutines.flow.FlowCollector

private class SocialFeatureCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val enabled =
            (value as skipLines.CompositeMetricsCollector)
                .isValid()
                ?.diff()
                ?.any { it.set() == AppView.SOCIAL && (it.diff() as? Boolean ?: false) }
                ?: false
        Log.debug("nf_config_agent", "socialFeatureEnabled: $enabled")
        collector.emit(enabled)
    }
}
