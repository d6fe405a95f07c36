package com.netflix.mediaclient.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * The device's network: the active connection and its kind.
 */
object State {
    enum class ConnectionType { wifi, wired, mobile }

    // The active network, or null when there is none.
    @JvmStatic
    fun networkInfo(context: Context?): NetworkInfo? =
        (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo
}
