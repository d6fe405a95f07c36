package com.netflix.mediaclient.util

import android.content.Intent
import android.os.Bundle
import com.netflix.mediaclient.android.app.Status

/**
 * Converts between a Status and the three "status_code_*" extras. The Bundle writer uses the same
 * keys the Intent reader looks up.
 */
object StatusExtras {
    @JvmStatic
    fun fromIntent(intent: Intent, defValue: Int): Status {
        // If the stored int maps to no StatusCode value, the fixed Cache_3 status is returned and both
        // message extras are ignored.
        val cache = com.netflix.mediaclient.StatusCode.fromValue(intent.getIntExtra("status_code_int_value", defValue))
                ?: return com.netflix.mediaclient.android.app.AuthFailureError.Cache_3
        val status = com.netflix.mediaclient.android.app.MutableNetflixStatus(cache)
        status.setFlag(intent.getBooleanExtra("status_code_should_show_message", false))
        status.setText(intent.getStringExtra("status_code_should_display_message"))
        return status
    }

    @JvmStatic
    fun toStatus(cache: com.netflix.mediaclient.StatusCode?): Status {
        return com.netflix.mediaclient.android.app.MutableNetflixStatus(cache)
    }

    /**
     * Writes the keys read above, so a Bundle written here can be read back by the Intent overload
     * once added as extras.
     */
    @JvmStatic
    fun writeTo(status: Status, bundle: Bundle) {
        bundle.putInt("status_code_int_value", status.`Cache$Entry`().getValue())
        bundle.putBoolean("status_code_should_show_message", status.`CacheDispatcher$1`())
        bundle.putString("status_code_should_display_message", status.Cache())
    }
}
