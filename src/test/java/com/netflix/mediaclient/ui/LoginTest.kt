/*
 * Robolectric tests for the sign-in flow of SdkAuthActivity: the welcome step, the login form's
 * field checks, the password toggle, help links and what each answer to a login leads to. Each
 * test starts from openLogin, which installs a user manager fake built with calls, then walks past
 * the welcome step to the login form kept in form. Login answers come only from the tests:
 * answerLogin takes the callback passed as the third argument of the login call and invokes it
 * with a chosen status, then drains the main looper so the screen has reacted before the asserts.
 */
package com.netflix.mediaclient.ui

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.netflix.mediaclient.android.app.NetflixStatusCodes
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment
import com.netflix.mediaclient.ui.auth.welcome.WelcomeDialogFragment
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.nfgsdk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val calls = Calls()
    private lateinit var activity: SdkAuthActivity
    private lateinit var form: View

    @Before
    fun openLogin() {
        installPlatform(fake(GameUserManager::class.java, calls))
        SdkAuthActivity.startSdkAuthActivity(app)
        activity = startedActivity(SdkAuthActivity::class.java).get()
        // The welcome step comes first; its button leads to the login form.
        val welcome = activity.supportFragmentManager.findFragmentByTag(WelcomeDialogFragment.TAG)!!
        welcome.requireView().requireViewById<View>(R.id.button).performClick()
        // Runs the fragment transaction started by the welcome button, so the login fragment can
        // be found by its tag below.
        idle()
        form = activity.supportFragmentManager.findFragmentByTag(LoginDialogFragment.TAG)!!.requireView()
    }

    @After
    fun tearDown() = removePlatform()

    /**
     * Fills both fields and taps the login button without draining the looper, so the asserts that
     * follow run right after the click.
     */
    private fun signIn(email: String, password: String) {
        form.requireViewById<EditText>(R.id.login_email).setText(email)
        form.requireViewById<EditText>(R.id.login_password).setText(password)
        form.requireViewById<View>(R.id.login_action_btn).performClick()
    }

    /**
     * Answers the pending login through the callback passed as its third argument, with the same
     * guid and name in every case.
     */
    private fun answerLogin(status: Status) {
        (calls.args("login")[2] as GameUserManager.Callback).onLoginComplete(status, "p1", "Anna")
        idle()
    }

    private fun visibility(id: Int) = form.requireViewById<View>(id).visibility

    @Test
    fun signInOpensTheProfileGate() {
        signIn("anna@example.com", "secret")
        // The email and password reach login as its first two arguments, and the status group
        // shows while the answer is pending.
        assertEquals("anna@example.com", calls.args("login")[0])
        assertEquals("secret", calls.args("login")[1])
        assertEquals(View.VISIBLE, visibility(R.id.login_status_group))

        answerLogin(NetflixStatusCodes.OK)
        // A successful login finishes this activity and starts the profiles gate.
        assertTrue(activity.isFinishing)
        assertEquals(ProfilesGateActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun fieldChecksKeepTheFormUntilBothAreValid() {
        // An empty email with a three-character password: no login is sent, both inline errors
        // show, and focus moves to the email field.
        signIn("", "abc")
        assertTrue(calls.none { it.first == "login" })
        assertEquals(View.VISIBLE, visibility(R.id.password_inline_error))
        assertEquals(app.getString(R.string.label_password_inline_error),
            form.requireViewById<TextView>(R.id.password_inline_error).text.toString())
        assertTrue(form.requireViewById<View>(R.id.login_email).hasFocus())
        assertEquals(View.VISIBLE, visibility(R.id.email_inline_error))
        assertEquals(app.getString(R.string.invalid_email),
            form.requireViewById<TextView>(R.id.email_inline_error).text.toString())

        // Four characters clear the password error; the email is still missing.
        form.requireViewById<EditText>(R.id.login_password).setText("abcd")
        // The password error clears as the text changes, without another tap.
        assertEquals(View.GONE, visibility(R.id.password_inline_error))
        form.requireViewById<View>(R.id.login_action_btn).performClick()
        // The empty email still blocks the login.
        assertTrue(calls.none { it.first == "login" })
    }

    @Test
    fun keyboardDoneShowsTheShortPasswordError() {
        form.requireViewById<EditText>(R.id.login_email).setText("anna@example.com")
        val password = form.requireViewById<EditText>(R.id.login_password)
        password.setText("abc")
        // The keyboard's Done action on the password runs the same checks as the button, so the
        // short password is refused.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(calls.none { it.first == "login" })
        assertEquals(View.VISIBLE, visibility(R.id.password_inline_error))
    }

    @Test
    fun passwordCanBeShownAndHidden() {
        val password = form.requireViewById<EditText>(R.id.login_password)
        val toggle = form.requireViewById<TextView>(R.id.show_password)
        // The toggle is hidden while the password is empty.
        assertEquals(View.GONE, toggle.visibility)
        // With the toggle hidden, the field fills its row.
        assertEquals(form.requireViewById<View>(R.id.password_holder).width,
            form.requireViewById<View>(R.id.password_text_input_layout).width)
        password.setText("secret")
        // Typing shows the toggle; the first tap clears the transformation so the text shows
        // plainly and the label turns to hide, the second restores PasswordTransformationMethod
        // and the show label.
        assertEquals(View.VISIBLE, toggle.visibility)
        toggle.performClick()
        assertNull(password.transformationMethod)
        assertEquals(app.getString(R.string.login_password_hide_label), toggle.text.toString())
        toggle.performClick()
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        assertEquals(app.getString(R.string.login_password_show_label), toggle.text.toString())
    }

    @Test
    fun helpLinksOpenTheBrowser() {
        installBrowser()
        form.requireViewById<View>(R.id.login_action_forgot_pass).performClick()
        // Forgot password opens exactly LOGIN_HELP_URL, while the help link only needs to contain
        // /help.
        assertEquals(LoginDialogFragment.LOGIN_HELP_URL.toString(), openedLink(activity))
        form.requireViewById<View>(R.id.login_action_help).performClick()
        assertTrue(openedLink(activity)!!.contains("/help"))
    }

    @Test
    fun wrongPasswordShowsInlineErrorAndDialog() {
        signIn("anna@example.com", "wrong")
        // A wrong-password answer keeps the activity open, hides the status group, puts the inline
        // error under the password and opens a dialog whose positive button offers a reset and
        // negative button a retry.
        answerLogin(NetflixStatusCodes.USER_SIGNIN_FAILURE_INCORRECT_PASSWORD)

        assertFalse(activity.isFinishing)
        assertEquals(View.GONE, visibility(R.id.login_status_group))
        assertEquals(app.getString(R.string.error_incorrect_password_inline),
            form.requireViewById<TextView>(R.id.password_inline_error).text.toString())
        val dialog = latestDialog() as AlertDialog
        assertEquals(app.getString(R.string.error_incorrect_password_title), dialog.text(R.id.alertTitle))
        assertEquals(app.getString(R.string.error_cta_reset_password), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals(app.getString(R.string.error_cta_try_again), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
    }

    @Test
    fun eachStatusGetsItsDialog() {
        // Each status is paired with the dialog title it should produce; handleErrors is called
        // directly, with no login sent.
        val cases = mapOf(
            NetflixStatusCodes.NO_CONNECTIVITY to R.string.error_no_network_title,
            NetflixStatusCodes.USER_SIGNIN_THROTTLED to R.string.error_login_throttling_title,
            NetflixStatusCodes.USER_SIGNIN_FAILURE_INELIGIBLE to R.string.error_not_eligible_games_title,
            NetflixStatusCodes.NGP_ACCESS_APP_UPDATE_REQUIRED to R.string.error_game_update_title,
            NetflixStatusCodes.MSL_LOGOUT_FAILED to R.string.error_login_failure_unknown_title)
        for ((status, title) in cases) {
            activity.handleErrors(status)
            // latestDialog is read inside the loop so each pass checks the dialog opened by its
            // own status.
            val dialog = latestDialog() as AlertDialog
            assertEquals(app.getString(title), dialog.text(R.id.alertTitle))
            // The message ends with the error_code string formatted with the status code's numeric
            // value.
            assertTrue(dialog.text(android.R.id.message)
                .endsWith(app.getString(R.string.error_code, "${status.getStatusCode().getValue()}")))
        }
    }
}
