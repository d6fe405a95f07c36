package com.netflix.mediaclient.service.e

import android.content.Context
import com.netflix.android.api.common.CrashReporterConfig

interface `Cache$Entry` {
    fun Cache(context: Context)

    fun BuildConfig(throwable: Throwable)

    fun BuildConfig(value: String)

    fun BuildConfig(context: Context)

    fun `Cache$Entry`(context: Context): CrashReporterConfig
}
