/*
 * Default crash reporter object. init and refresh each rebuild the CrashReporterConfig from the
 * package name check and a Cache$Entry made from the context, and getCrashReporterConfig hands
 * back the config built last.
 */
package com.netflix.mediaclient.service.e

import android.content.Context
import com.netflix.android.api.common.CrashReporterConfig
import com.netflix.nfgsdk.internal.d.Cache

object DefaultExternalCrashReporter : ExternalCrashReporter {
    private val packages: List<String> = listOf("com.netflix.starfire")
    /**
     * Being lateinit, reading it before init or refresh has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var config: CrashReporterConfig

    override fun init(context: Context) {
        val name = context.packageName
        val projectId = if (!packages.contains(name))
            ""
        else
            ""
        config = CrashReporterConfig(projectId, Cache.`Cache$Entry`(context))
        "init with projectId " + config.projectId
    }

    override fun leaveBreadcrumb(value: String) {
    }

    override fun refresh(context: Context) {
        val name = context.packageName
        val projectId = if (!packages.contains(name))
            ""
        else
            ""
        config = CrashReporterConfig(projectId, Cache.`Cache$Entry`(context))
    }

    override fun logHandledException(throwable: Throwable) {
    }

    /**
     * The context argument is not used; the config from the latest init or refresh is returned.
     */
    override fun getCrashReporterConfig(context: Context): CrashReporterConfig {
        return config
    }
}
