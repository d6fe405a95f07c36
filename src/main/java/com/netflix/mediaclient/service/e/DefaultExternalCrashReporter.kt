package com.netflix.mediaclient.service.e

import android.content.Context
import com.netflix.android.api.common.CrashReporterConfig
import com.netflix.nfgsdk.internal.d.Cache

object CacheDispatcher : `Cache$Entry` {
    private val packages: List<String> = listOf("com.netflix.starfire")
    private lateinit var config: CrashReporterConfig

    override fun BuildConfig(context: Context) {
        val name = context.packageName
        val projectId = if (!packages.contains(name))
            ""
        else
            ""
        config = CrashReporterConfig(projectId, Cache.`Cache$Entry`(context))
        "init with projectId " + config.projectId
    }

    override fun BuildConfig(value: String) {
    }

    override fun Cache(context: Context) {
        val name = context.packageName
        val projectId = if (!packages.contains(name))
            ""
        else
            ""
        config = CrashReporterConfig(projectId, Cache.`Cache$Entry`(context))
    }

    override fun BuildConfig(throwable: Throwable) {
    }

    override fun `Cache$Entry`(context: Context): CrashReporterConfig {
        return config
    }
}
