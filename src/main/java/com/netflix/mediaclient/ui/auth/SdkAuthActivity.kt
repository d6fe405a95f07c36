/*
 * Drives the SDK login screens: on creation it gets an SdkAuthViewModel, asks it to check the auth
 * status, and turns each event the view model emits into a UI step. A NavigateTo event shows the
 * welcome or login dialog or opens ProfilesGateActivity. A ShowError event for the login flow
 * either re-shows the login dialog and reports the status, or hands an app-update status to the
 * client context's sdkUi. Dialogs are found by their fragment tag, so a repeated event reuses the
 * dialog already shown instead of stacking a second one. Other code opens the screen through
 * startSdkAuthActivity.
 */
package com.netflix.mediaclient.ui.auth

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.android.app.NetflixStatusCodes
import com.netflix.mediaclient.service.InitializationAgentResult
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment
import com.netflix.mediaclient.ui.auth.welcome.WelcomeDialogFragment
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.mediaclient.util.DeviceInfo
import com.netflix.nfgsdk.R

/**
 * This is an activity whose sole purpose is to display the dialog fragments that will facilitate login.
 * Once logged in, this activity will close and the ProfilesGate activity will be started.
 */
class SdkAuthActivity : SdkBaseActivity() {

    /**
     * Set in onCreate through SdkAuthViewModelFactory and read only after that, since a lateinit
     * property throws if it is read before it is assigned.
     */
    private lateinit var viewModel: SdkAuthViewModel

    override fun finish() {
        log("finishing activity...")
        super.finish()
    }

    override fun getNetflixActivityName(): NetflixActivityStateManager.NetflixActivityName {
        return NetflixActivityStateManager.NetflixActivityName.SdkAuthActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log("onCreate()")
        // FLAG_SECURE is added only above API 18; it keeps this window's content out of
        // screenshots and off non-secure displays.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        viewModel = ViewModelProvider(this, SdkAuthViewModelFactory()).get(SdkAuthViewModel::class.java)

        // Start the authentication process
        viewModel.checkAuthStatus()

        // Observe viewmodel events and take appopriate action (dialog launch etc) or close
        viewModel.navigateTo.observe(this) {
            // Every event the view model emits is routed through handleNavigation, with this
            // activity passed as the lifecycle owner of the observer.
            handleNavigation(it)
        }

        // Touching outside the window does not finish the activity, so the login flow is not
        // abandoned by a stray tap.
        setFinishOnTouchOutside(false)
    }

    override fun onDestroy() {
        log("onDestroy() activity")
        super.onDestroy()
    }

    override fun onPause() {
        log("onPause()")
        super.onPause()
    }

    override fun onResume() {
        log("onResume()")
        super.onResume()
    }

    /**
     * Maps one view model event to a UI action. For example, NavigateTo(LOGIN) shows or resets the
     * login dialog, ShowError(LOGIN, status) re-shows it and reports the status, ShowError with
     * any other destination finishes, and Close finishes.
     */
    private fun handleNavigation(event: SdkAuthViewModel.Event) {
        log("VM navigate event $event")
        when (event) {
            is SdkAuthViewModel.Event.NavigateTo -> {
                val destination = event.destination
                log("launchDialog $destination")
                when (destination) {
                    SdkAuthViewModel.AuthFlow.WELCOME -> {
                        // On a low-memory device a requirements dialog comes first, and the
                        // welcome dialog is shown only from its OK action; otherwise the welcome
                        // dialog is shown at once.
                        if (!DeviceInfo.hasEnoughMemory()) {
                            displayServiceAgentDialog(
                                getString(R.string.ngp_device_requirements_not_met_title),
                                getString(R.string.npg_device_requirements_not_met_message),
                                getString(R.string.label_ok),
                                { showWelcomeDialog() }, true
                            )
                        } else {
                            showWelcomeDialog()
                        }
                    }
                    SdkAuthViewModel.AuthFlow.LOGIN -> {
                        showLoginDialog()
                    }
                    SdkAuthViewModel.AuthFlow.PROFILES_GATE -> {
                        log("showProfilesGate and finish activity")
                        // The profiles gate is started before finish(), so the next screen is
                        // launched as this one leaves the back stack.
                        startActivity(Intent(this@SdkAuthActivity, ProfilesGateActivity::class.java))
                        finish()
                    }
                    else -> {}
                }
            }
            is SdkAuthViewModel.Event.ShowError -> {
                log("showErrorDialog and launch flow: ${event.destination} error: ${event.status}")
                when (event.destination) {
                    SdkAuthViewModel.AuthFlow.LOGIN -> {
                        // An update-required status does not re-show the login dialog; nothing
                        // happens when the client context or its sdkUi is null.
                        if (event.status == NetflixStatusCodes.NGP_ACCESS_APP_UPDATE_REQUIRED) {
                            val api = InitializationAgentResult.getClientContext()?.sdkUi
                            api?.onAppUpdateRequired()
                        } else {
                            // The dialog is shown or reset before handleErrors runs, so the user
                            // retries in the same login dialog.
                            showLoginDialog()
                            handleErrors(event.status)
                        }
                    }
                    else -> finish()
                }
            }
            SdkAuthViewModel.Event.Close -> {
                log("VM navigate close event")
                finish()
            }
            else -> {

            }
        }
    }

    /**
     * Replaces the welcome step with the login step. A second LOGIN event while the login dialog
     * is present calls reset() on it rather than adding another fragment under the same tag.
     */
    private fun showLoginDialog() {

        // Dismiss the welcome dialog if it is still shown
        val welcomeDialog =
            supportFragmentManager.findFragmentByTag(WelcomeDialogFragment.TAG) as? WelcomeDialogFragment
        welcomeDialog?.dismiss()

        // Reset the dialog if it's still displayed if not create the dialog
        val dialog = supportFragmentManager.findFragmentByTag(LoginDialogFragment.TAG)
        if (dialog == null) {
            LoginDialogFragment().run {
                // A non-cancelable DialogFragment is not dismissed by the back key or by a touch
                // outside it.
                isCancelable = false
                show(supportFragmentManager, LoginDialogFragment.TAG)
            }
        } else {
            (dialog as? LoginDialogFragment)?.reset()
        }
    }

    /**
     * Repeated WELCOME events do nothing while a fragment with the welcome tag is still attached.
     */
    private fun showWelcomeDialog() {
        // Display the dialog if it's not already present
        if (supportFragmentManager.findFragmentByTag(WelcomeDialogFragment.TAG) == null) {
            WelcomeDialogFragment().run {
                isCancelable = false
                show(supportFragmentManager, WelcomeDialogFragment.TAG)
            }
        }
    }

    companion object {
        private fun log(message: String) {}

        fun startSdkAuthActivity(context: Context) {
            Intent(context, SdkAuthActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also {
                context.startActivity(it)
            }
        }
        const val TAG = "SdkAuthActivity"
    }
}
