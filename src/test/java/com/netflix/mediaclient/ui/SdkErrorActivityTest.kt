/*
 * Checks that SdkErrorActivity, started with a status written into a Bundle, shows an AlertDialog
 * whose title, message ending and positive button fit the status code, and that an OK status
 * finishes it with no dialog. A platform with no agents is installed before each test and cleared
 * after, so every agent lookup the screen makes returns null.
 */
package com.netflix.mediaclient.ui

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.MutableNetflixStatus
import com.netflix.mediaclient.ui.errors.SdkErrorActivity
import com.netflix.mediaclient.util.StatusExtras
import com.netflix.nfgsdk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SdkErrorActivityTest {
    @Before
    fun setUp() = installPlatform()

    @After
    fun tearDown() = removePlatform()

    /** Opened as SdkUiImpl.launchErrorActivityForStatus opens it. */
    private fun open(code: StatusCode): SdkErrorActivity {
        // The status goes into the bundle through StatusExtras and the start call only records the
        // intent; startedActivity then builds the activity from it.
        val args = Bundle()
        StatusExtras.writeTo(MutableNetflixStatus(code), args)
        SdkErrorActivity.startSdkErrorActivity(app, args)
        return startedActivity(SdkErrorActivity::class.java).get()
    }

    @Test
    fun eachStatusGetsItsDialog() {
        // Each case pairs a status code with its expected title and button: the update-required
        // code expects the update title and update button, the other three the OK label.
        val cases = listOf(
            Triple(StatusCode.NO_CONNECTIVITY, R.string.error_no_network_title, R.string.label_ok),
            Triple(StatusCode.NGP_ACCESS_APP_UPDATE_REQUIRED, R.string.error_game_update_title, R.string.error_game_update_cta),
            Triple(StatusCode.NGP_ACCESS_DENIED_UNKNOWN_ACTION, R.string.sdk_init_failed_title, R.string.label_ok),
            Triple(StatusCode.MSL_LOGOUT_FAILED, R.string.error_login_failure_unknown_title, R.string.label_ok))
        for ((code, title, button) in cases) {
            open(code)
            // Each pass opens a new activity and latestDialog returns the newest dialog, so
            // dialogs from earlier passes don't affect the checks.
            val dialog = latestDialog() as AlertDialog
            assertEquals(app.getString(title), dialog.text(R.id.alertTitle))
            // The message must end with error_code formatted with the code's numeric value as
            // text.
            assertTrue(dialog.text(android.R.id.message).endsWith(app.getString(R.string.error_code, "${code.getValue()}")))
            assertEquals(app.getString(button), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        }
    }

    @Test
    fun successClosesWithoutDialog() {
        val activity = open(StatusCode.OK)
        assertTrue(activity.isFinishing)
        // ShadowDialog is queried directly because latestDialog cannot return null.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
