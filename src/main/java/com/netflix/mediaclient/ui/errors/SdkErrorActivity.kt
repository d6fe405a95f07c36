/*
 * Turns the error status carried in its launch intent into a dialog whose action kills the app.
 * startSdkErrorActivity launches it in a new task with the caller's extras. onCreate reads the
 * status, stores its code in the shared lastErrorCode and picks a title, message and action based
 * on that code; a status that is not an error just finishes the activity.
 */
package com.netflix.mediaclient.ui.errors

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.configuration.LastCrashError
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.util.StringUtils
import com.netflix.mediaclient.util.StatusExtras
import com.netflix.nfgsdk.R

class SdkErrorActivity : SdkBaseActivity() {
    companion object {
        const val TAG = "SdkErrorActivity"
        /**
         * Shared across instances and starts at INTERNAL_ERROR; it is passed to
         * StatusExtras.fromIntent as the default code and is overwritten on every onCreate.
         */
        var lastErrorCode: Int = StatusCode.INTERNAL_ERROR.getValue()
        fun startSdkErrorActivity(context: Context, extras: Bundle?) {
            context.startActivity(Intent(context, SdkErrorActivity::class.java).apply {
                // NEW_TASK lets callers start this activity from a context that is not an
                // activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                extras?.let {
                    putExtras(it)
                }
            })
        }
    }

    override fun getNetflixActivityName() = NetflixActivityStateManager.NetflixActivityName.SdkErrorActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val status = StatusExtras.fromIntent(intent, lastErrorCode)
        // Kept for the next launch, where it becomes the default code handed to fromIntent.
        lastErrorCode = status.getStatusCode().getValue()
        if (status.isError()) {
            val errorCode = status.getStatusCode()
            // Every branch builds its message as body text, then ERROR_CODE_SEPARATOR, then the
            // error_code string filled with the numeric code, so the code is always shown.
            when {
                LastCrashError.isNetworkError(errorCode) -> {
                    val errorMsg = getString(R.string.error_no_network_message) + StringUtils.ERROR_CODE_SEPARATOR + getString(R.string.error_code, "${status.getStatusCode().getValue()}")
                    displayServiceAgentDialog(getString(R.string.error_no_network_title), errorMsg, null, { killApp("No network connectivity") }, false)
                }
                errorCode == StatusCode.NGP_ACCESS_APP_UPDATE_REQUIRED -> {
                    val errorMsg = getString(R.string.error_game_update_message) + StringUtils.ERROR_CODE_SEPARATOR + getString(R.string.error_code, "${status.getStatusCode().getValue()}")
                    // Only this branch passes a button label; the other branches pass null or use
                    // the overload without one.
                    displayServiceAgentDialog(getString(R.string.error_game_update_title), errorMsg, getString(R.string.error_game_update_cta), { goPlayStoreAndKillApp() }, false)
                }
                errorCode == StatusCode.NGP_ACCESS_DENIED_UNKNOWN_ACTION -> {
                    val errorMsg = getString(R.string.sdk_init_failed_message) + StringUtils.ERROR_CODE_SEPARATOR + getString(R.string.error_code, "${status.getStatusCode().getValue()}")
                    displayServiceAgentDialog(getString(R.string.sdk_init_failed_title), errorMsg, { killApp("Initialization error") }, false)
                }
                else -> {
                    // The status's own message is used only when shouldDisplayMessage allows it;
                    // otherwise a generic login-failure message is shown.
                    val errMsg = if (status.shouldDisplayMessage()) status.getMessage() else getString(R.string.error_login_failure_unknown_message)
                    val errorMsg = errMsg + StringUtils.ERROR_CODE_SEPARATOR + getString(R.string.error_code, "${status.getStatusCode().getValue()}")
                    displayServiceAgentDialog(getString(R.string.error_login_failure_unknown_title), errorMsg, null, { killApp("Something went wrong") }, false)
                }
            }
        } else {
            finish()
        }
    }
}
