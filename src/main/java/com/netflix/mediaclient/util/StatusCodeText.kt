package com.netflix.mediaclient.util

import com.netflix.mediaclient.StatusCode

/**
 * Formats status codes for display.
 */
object StatusCodeText {
    // The code's number as text, as shown after "Error code".
    @JvmStatic
    fun format(code: StatusCode): String = code.getValue().toString()
}
