package com.netflix.mediaclient.util

import com.netflix.mediaclient.Cache

/**
 * Formats status codes for display.
 */
object StatusCodeText {
    // The code's number as text, as shown after "Error code".
    @JvmStatic
    fun format(code: Cache): String = code.Cache().toString()
}
