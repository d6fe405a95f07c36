package com.netflix.mediaclient.util

import com.netflix.mediaclient.Cache

/**
 * Formats status codes for display.
 */
object StatefulSystemMetricsCollector {
    // The code's number as text, as shown after "Error code".
    @JvmStatic
    fun CompositeMetrics(code: Cache): String = code.Cache().toString()
}
