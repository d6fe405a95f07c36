/*
 * Robolectric tests for the profiles gate: which profiles get a tile, switching on a tap, the PIN
 * dialog of a locked profile and the dialogs shown for failed switches. openGate installs a user
 * manager fake whose getAllProfiles returns a plain, a PIN-locked and a kids profile, starts
 * ProfilesGateActivity and collects the ProfileView children of the gate's root layout in order.
 * Switch answers come from the tests: answerSwitch invokes the callback passed as the third
 * argument of selectProfile with a chosen status and drains the main looper.
 */
package com.netflix.mediaclient.ui

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.netflix.mediaclient.android.app.NetflixStatusCodes
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.profiles_gate.ProfileView
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateDialogFragment
import com.netflix.nfgsdk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfilesGateTest {
    private val calls = Calls()
    private lateinit var activity: ProfilesGateActivity
    private lateinit var tiles: List<ProfileView>

    @Before
    fun openGate() {
        val profiles = arrayOf<UserProfile>(profile("p1", "Anna"), profile("p2", "Ben", locked = true),
            profile("p3", "Kid", kids = true))
        installPlatform(fake(GameUserManager::class.java, calls) { m, _ -> if (m == "getAllProfiles") profiles else null })
        ProfilesGateActivity.startProfilesGatesActivity(app)
        activity = startedActivity(ProfilesGateActivity::class.java).get()
        val gate = activity.supportFragmentManager.findFragmentByTag(ProfilesGateDialogFragment.TAG)!!
        val root = gate.requireView().requireViewById<ViewGroup>(R.id.constraintLayoutRoot)
        // Only ProfileView children count, so other views in the root layout are left out of
        // tiles, which keep the layout's order.
        tiles = (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<ProfileView>()
    }

    @After
    fun tearDown() = removePlatform()

    private fun answerSwitch(status: Status) {
        (calls.args("selectProfile")[2] as GameUserManager.Callback).onProfileChangeComplete(status, "p", "n")
        idle()
    }

    @Test
    fun choosingAProfileSwitchesAndCloses() {
        // The kids profile is left out; the locked one shows its lock.
        assertEquals(listOf("Anna", "Ben"), tiles.map { it.profileName.text.toString() })
        assertEquals(View.VISIBLE, tiles[1].pinLock.visibility)

        tiles[0].performClick()
        // An unlocked profile is switched at once with an empty PIN, and an OK answer closes the
        // gate.
        assertEquals(listOf("p1", ""), calls.args("selectProfile").take(2))
        answerSwitch(NetflixStatusCodes.OK)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedSwitchShowsItsDialog() {
        tiles[0].performClick()
        answerSwitch(NetflixStatusCodes.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR)
        // An authentication error on the switch shows a login-required dialog.
        assertEquals(app.getString(R.string.error_title_login_required), (latestDialog() as AlertDialog).text(R.id.alertTitle))

        tiles[0].performClick()
        answerSwitch(NetflixStatusCodes.MSL_SWITCH_PROFILE_FAILED)
        // A failed MSL switch shows its own message, and neither failure closes the gate.
        assertEquals(app.getString(R.string.nflx_switch_profile_error), latestDialog().text(android.R.id.message))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun lockedProfileAsksForThePinAndSubmitsAtFourDigits() {
        tiles[1].performClick()
        // Lets the PIN dialog fragment be added before it is found by tag.
        idle()
        val pinDialog = activity.supportFragmentManager.findFragmentByTag("ProfilePinDialogFragment_TAG")!!.requireView()
        val pin = pinDialog.requireViewById<EditText>(R.id.pin_input)

        installBrowser()
        pinDialog.requireViewById<View>(R.id.pin_forgot).performClick()
        // The forgot-PIN link ends with the lock path of the tapped profile, p2.
        assertTrue(openedLink(activity)!!.endsWith("/profiles/lock/p2"))

        // Three digits send nothing; the fourth sends the switch with the typed PIN, with no Done
        // needed, and disables the input.
        pin.setText("123")
        assertTrue(calls.none { it.first == "selectProfile" })
        pin.setText("1234")
        assertEquals(listOf("p2", "1234"), calls.args("selectProfile").take(2))
        assertFalse(pin.isEnabled)
        // While the request runs the spinner shows, and Done sends nothing more.
        assertEquals(View.VISIBLE, pinDialog.requireViewById<View>(R.id.dialog_pin_progress_spinner).visibility)
        pin.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(1, calls.count { it.first == "selectProfile" })

        // A wrong PIN shows the error message and icon, clears the input and enables it again,
        // leaving the gate open.
        answerSwitch(NetflixStatusCodes.PROFILE_ACCESS_PIN_INCORRECT)
        assertEquals(app.getString(R.string.label_pin_error), pinDialog.requireViewById<TextView>(R.id.pin_message).text.toString())
        assertEquals(View.VISIBLE, pinDialog.requireViewById<View>(R.id.pin_ic_input_error).visibility)
        assertEquals("", pin.text.toString())
        assertTrue(pin.isEnabled)
        assertFalse(activity.isFinishing)

        // Typing a new four-digit PIN sends again, and an OK answer then closes the gate.
        pin.setText("4321")
        answerSwitch(NetflixStatusCodes.OK)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aReopenedPinDialogStartsWithoutTheEarlierError() {
        tiles[1].performClick()
        idle()
        val pinDialog = activity.supportFragmentManager.findFragmentByTag("ProfilePinDialogFragment_TAG") as DialogFragment
        pinDialog.requireView().requireViewById<EditText>(R.id.pin_input).setText("1234")
        answerSwitch(NetflixStatusCodes.PROFILE_ACCESS_PIN_INCORRECT)
        // Cancelling the dialog after the wrong-PIN error, then draining the looper, removes it
        // before the tile is tapped again.
        pinDialog.requireDialog().cancel()
        idle()

        tiles[1].performClick()
        idle()
        val again = activity.supportFragmentManager.findFragmentByTag("ProfilePinDialogFragment_TAG")!!.requireView()
        // The new dialog shows the default message and no error icon.
        assertEquals(app.getString(R.string.label_pin_message), again.requireViewById<TextView>(R.id.pin_message).text.toString())
        assertEquals(View.GONE, again.requireViewById<View>(R.id.pin_ic_input_error).visibility)
    }
}
