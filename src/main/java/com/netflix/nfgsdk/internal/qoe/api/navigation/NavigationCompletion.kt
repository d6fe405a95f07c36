package com.netflix.nfgsdk.internal.qoe.api.navigation

import android.content.Context
import com.netflix.mediaclient.Log

/**
 * Navigation quality: a screen reports here when its first render is done.
 */
object NavigationCompletion {
    private const val TAG = "nf_navigation"

    fun onRenderCompleted(context: Context, reason: RenderCompletionReason) {
        Log.debug(TAG, "render completed in %s: %s", context.javaClass.simpleName, reason)
    }
}
