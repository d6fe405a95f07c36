/*
 * Crash reporter contract that the provider hands out: setup through init and refresh, handled
 * exceptions, breadcrumbs, and the current config.
 */
package com.netflix.mediaclient.service.e

import android.content.Context
import com.netflix.android.api.common.CrashReporterConfig

interface ExternalCrashReporter {
    fun refresh(context: Context)

    fun logHandledException(throwable: Throwable)

    fun leaveBreadcrumb(value: String)

    fun init(context: Context)

    fun getCrashReporterConfig(context: Context): CrashReporterConfig
}
