/*
 * Base activity that listens for connectivity-change broadcasts from creation until destruction.
 * It calls onNetworkChange one second after the last broadcast in a burst, unless the activity is
 * already gone. The receiver and the pending check share one Runnable, so each new broadcast
 * cancels and reposts it. onDestroy removes both the receiver and any pending check.
 */
package com.netflix.mediaclient.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.netflix.android.a.BuildConfig
import com.netflix.mediaclient.util.UiHandlers

abstract class SdkBaseActivity : NetflixActivity() {
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Debounce bursts of connectivity broadcasts into a single check
            UiHandlers.MAIN.removeCallbacks(connectivityCheck)
            UiHandlers.MAIN.postDelayed(connectivityCheck, 1000L)
        }
    }

    /**
     * Holds this activity, so a pending check keeps it referenced until it runs or onDestroy
     * removes it.
     */
    private val connectivityCheck: Runnable = Runnable { checkConnectivity(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requests the VisibilityCounterViewModel so that one exists in this activity's
        // ViewModelStore; the returned instance is not kept.
        ViewModelProvider(this).get(VisibilityCounterViewModel::class.java)
        registerReceiver(connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(connectivityReceiver)
        UiHandlers.MAIN.removeCallbacks(connectivityCheck)
    }

    /**
     * Empty by default; open so subclasses can react to the debounced connectivity check.
     */
    open fun onNetworkChange() {
    }

    companion object {
        const val TAG = "SdkBaseActivity"
        private fun checkConnectivity(activity: SdkBaseActivity) {
            if (!BuildConfig.isActivityGone(activity)) {
                activity.onNetworkChange()
            }
        }
    }

}
