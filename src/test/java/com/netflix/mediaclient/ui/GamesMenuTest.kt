/*
 * Robolectric tests for the in-game menu badge and the menu settings screen. Fakes answer by
 * method name, and where one is built with calls a test can read the arguments of a call, find the
 * callback a screen handed to the user manager and invoke it itself with the status it wants to
 * check. The badge test drives SdkUiImpl directly against a plain activity, while the settings
 * tests install fakes in openSettings and let the settings activity start from them.
 */
package com.netflix.mediaclient.ui

import android.app.Activity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.netflix.mediaclient.android.app.NetflixStatusCodes
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.configuration.ConfigurationAgent
import com.netflix.mediaclient.service.configuration.esn.EsnProvider
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.game.GamesMenuView
import com.netflix.mediaclient.ui.impl.SdkUiImpl
import com.netflix.mediaclient.ui.menu.NetflixMenuSettingsActivity
import com.netflix.mediaclient.ui.menu.ProfileSelectorView
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.GameAppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GamesMenuTest {
    private val anna = profile("p1", "Anna")
    private val ben = profile("p2", "Ben")
    private val calls = Calls()

    @After
    fun tearDown() = removePlatform()

    @Test
    fun badgeWelcomesTheProfileOpensSettingsAndGoesOnLogout() {
        // Read by the fake each time isUserLoggedIn is called, so setting it to false later
        // changes the answer for the second createMenuView.
        var loggedIn = true
        val userAgent = fake(UserAgent::class.java) { m, _ ->
            when (m) {
                "isUserLoggedIn" -> loggedIn
                "getCurrentProfile" -> anna
                "getCurrentProfileGuid" -> "p1"
                else -> null
            }
        }
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ui = SdkUiImpl(allocate(GameAppContext::class.java) as GameAppContext)
        ui.createMenuView(userAgent, game, 2)
        // Lets work posted while the menu is created run before the popup is read.
        idle()
        // The popup is only reachable through the private popupWindow field; the same Field is
        // read again after logout.
        val popupField = SdkUiImpl::class.java.getDeclaredField("popupWindow").apply { isAccessible = true }
        val menu = (popupField.get(ui) as PopupWindow).contentView as GamesMenuView

        assertEquals(View.VISIBLE, menu.visibility)
        // The header and the sub-header, which names the current profile.
        assertEquals(app.getString(R.string.welcome_to_netflix_games), menu.requireViewById<TextView>(R.id.message_header).text.toString())
        assertEquals(app.getString(R.string.signed_in_as_profile_name, "Anna"), menu.subHeaderText.text.toString())

        menu.performClick()
        // Clicking the badge starts the settings activity; nextStartedActivity takes that intent
        // off the activity's queue.
        assertEquals(NetflixMenuSettingsActivity::class.java.name, shadowOf(game).nextStartedActivity.component?.className)

        loggedIn = false
        ui.createMenuView(userAgent, game, 2)
        // Once the agent reports no signed-in user, another createMenuView leaves no popup behind.
        assertNull(popupField.get(ui))
    }

    private fun openSettings(): NetflixMenuSettingsActivity {
        // Two profiles with the first as current, which the selector is later expected to show as
        // its selected first child.
        val users = fake(GameUserManager::class.java, calls) { m, _ ->
            when (m) {
                "getAllProfiles" -> arrayOf<UserProfile>(anna, ben)
                "getCurrentProfile" -> anna
                else -> null
            }
        }
        // The configuration fake hands out this provider, whose full ESN, ESN-1, is what the
        // settings screen is expected to show.
        val esn = fake(EsnProvider::class.java) { m, _ -> if (m == "getFullEsn") "ESN-1" else null }
        val configuration = fake(ConfigurationAgent::class.java) { m, _ ->
            if (m == "getEsnProvider") esn else null
        }
        installPlatform(users, configuration)
        NetflixMenuSettingsActivity.startMenuSettingsActivity(app)
        return startedActivity(NetflixMenuSettingsActivity::class.java).get()
    }

    @Test
    fun settingsSwitchProfile() {
        val activity = openSettings()
        val selector = activity.requireViewById<ProfileSelectorView>(R.id.profile_selector)
        assertEquals(2, selector.childCount)
        assertTrue(selector.getChildAt(0).isSelected)

        selector.getChildAt(1).performClick()
        // Tapping the second profile asks the user manager to switch to p2 with an empty PIN; the
        // third argument is the callback the test then answers with OK.
        assertEquals(listOf("p2", ""), calls.args("selectProfile").take(2))
        (calls.args("selectProfile")[2] as GameUserManager.Callback).onProfileChangeComplete(NetflixStatusCodes.OK, "p2", "Ben")
        idle()
        // A successful switch finishes the settings screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun settingsOpenHelpShowDeviceInfoAndSignOutAfterConfirming() {
        val activity = openSettings()
        val version = activity.requireViewById<TextView>(R.id.ngpUserVer)
        val esn = activity.requireViewById<TextView>(R.id.deviceEsn)
        // The ESN line stays hidden until a long press on the version text, which also shows the
        // game app version.
        assertEquals(View.GONE, esn.visibility)
        version.performLongClick()
        assertEquals(View.VISIBLE, esn.visibility)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.gameAppVersion).visibility)
        assertEquals(app.getString(R.string.label_help_esn, "ESN-1"), esn.text.toString())

        installBrowser()
        activity.requireViewById<View>(R.id.helpSetting).performClick()
        // The help row opens a link containing /help.
        assertTrue(openedLink(activity)!!.contains("/help"))

        // Clearing calls before the confirm button ensures the logout arguments read below belong
        // to this round, since signOut runs twice.
        fun signOut(status: Status) {
            activity.requireViewById<View>(R.id.signOutSetting).performClick()
            val dialog = latestDialog() as AlertDialog
            calls.clear()
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            (calls.args("logout")[0] as GameUserManager.Callback).onLogoutComplete(status, null)
            idle()
        }
        // A failed logout shows the error toast and keeps the screen open, so the second round can
        // run on the same activity; OK then finishes it.
        signOut(NetflixStatusCodes.MSL_LOGOUT_FAILED)
        assertEquals(app.getString(R.string.nflx_logout_error), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        signOut(NetflixStatusCodes.OK)
        assertTrue(activity.isFinishing)
    }
}
