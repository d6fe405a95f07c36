package com.netflix.mediaclient.service

import com.netflix.mediaclient.service.configuration.ConfigurationAgent

internal class RevokedPackagesSupplier(
    private val platform: ExecutorDeliveryPlatform?,
    private val configurationAgent: ConfigurationAgent?
) {
    /**
     * Returns an empty list rather than null when there is no configuration agent, so callers can
     * iterate without checks.
     */
    fun revokedPackages(): Collection<String> {
        return if (configurationAgent != null) {
            configurationAgent.getRevokedPackages()
        } else {
            emptyList()
        }
    }

}
