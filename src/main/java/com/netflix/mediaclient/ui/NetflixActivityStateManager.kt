package com.netflix.mediaclient.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.errors.SdkErrorActivity
import com.netflix.mediaclient.ui.menu.NetflixMenuSettingsActivity
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import java.util.concurrent.atomic.AtomicInteger

/**
 * Keeps track of moves between NetflixActivity instances and sdk activities that do not inherit from it
 * Basic idea is that some activity that is not inherited from NetflixActivity might follow upon finishing of the NetflixActivity and still we would like to be able to return to the original NetflixActivity
 * that lead to the non inheriting activity.
 */
object NetflixActivityStateManager {

    const val TAG = "netflixActivityState"

    enum class NetflixActivityName {
        SdkAuthActivity,
        SdkErrorActivity,
        NetflixMenuSettingsActivity,
        ProfilesGateActivity,
        Unknown
    }

    private var lastActivity = NetflixActivityName.Unknown
    private val activityCount = AtomicInteger()
    private var restoreAllowed = true
    private var userAuthChecked = false

    fun onAnyActivityStart(activity: Activity) {
        // Restores only when a non-NetflixActivity starts after the last NetflixActivity was left
        // without finishing, and the launch mode allows it.
        if(restoreAllowed && activity !is NetflixActivity && lastActivity != NetflixActivityName.Unknown) {
            val lastActivityName = lastActivity
            // Cleared before starting the activity so each remembered activity is restored at most
            // once.
            lastActivity = NetflixActivityName.Unknown
            when(lastActivityName) {
                NetflixActivityName.ProfilesGateActivity -> {
                    ProfilesGateActivity.startProfilesGatesActivity(activity)
                }
                NetflixActivityName.NetflixMenuSettingsActivity -> {
                    NetflixMenuSettingsActivity.startMenuSettingsActivity(activity)
                }
                NetflixActivityName.SdkErrorActivity -> {
                    SdkErrorActivity.startSdkErrorActivity(activity, null)
                }
                NetflixActivityName.SdkAuthActivity -> {
                    SdkAuthActivity.startSdkAuthActivity(activity)
                }
                else -> {}
            }
        }
    }

    fun onCheckUserAuth(activity: Activity) {
        // The launch mode is read once; after a successful lookup, restoreAllowed never changes.
        if(userAuthChecked) {
            return
        }
        try {
            val info = activity.packageManager.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
            // Restoring is only allowed when the activity is launched as singleTask
            restoreAllowed = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
            userAuthChecked = true
        } catch (e: PackageManager.NameNotFoundException) {
            // Left unchecked so that the next call tries again
        }
    }

    fun onNetflixActivityCreate(netflixActivity: NetflixActivity) {
        // A fresh NetflixActivity means nothing needs restoring, so any remembered one is dropped.
        lastActivity = NetflixActivityName.Unknown
    }

    fun onNetflixActivityExplicitFinish(netflixActivityName: NetflixActivityName) {
        // An explicitly finished activity must not be brought back by a later non-Netflix start.
        lastActivity = NetflixActivityName.Unknown
    }

    fun onNetflixActivityStart(netflixActivity: NetflixActivity)  {
        activityCount.getAndIncrement()
    }

    fun onNetflixActivityStop(netflixActivity: NetflixActivity) {
        // Guards against a stop without a matching start: from 0 the count goes to -1 and nothing
        // is remembered.
        val wasActive = activityCount.get() > 0
        activityCount.getAndDecrement()
        // Remembers only when the count drops from 1 to 0 and the activity is not finishing. With
        // two started, one stop leaves 1 and records nothing.
        if(wasActive && activityCount.get() <= 0 && !netflixActivity.isFinishing) {
            lastActivity = netflixActivity.netflixActivityName
        }
    }
}
