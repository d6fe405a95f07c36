package com.netflix.mediaclient.ui.profiles_gate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel.Event
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.R

internal class ProfilesGateActivity : SdkBaseActivity() {

    private lateinit var viewModel: SdkAuthViewModel

    /**
     * Events come from the shared auth view model. Null and events not listed here are ignored.
     */
    private fun onNavigate(event: Event?) {
        when (event) {
            Event.Close -> finish()
            is Event.ShowPinDialog -> {
                val frag = ProfilePinDialogFragment.newInstance(event.profile.profileGuid)
                frag.show(supportFragmentManager, ProfilePinDialogFragment.TAG)
            }
            is Event.ShowError -> {
                when (event.status?.`Cache$Entry`()) {
                    // A failed profile-switch authentication gets its own message with an error
                    // code, and killAppForLogin is passed as the dialog's action.
                    StatusCode.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR -> {
                        val title = getString(R.string.error_title_login_required)
                        val message = getString(R.string.nflx_membership_changed_error) +
                                StringUtils.ERROR_CODE_SEPARATOR +
                                getString(R.string.error_code,
                                        "${StatusCode.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR.getValue()}")
                        val button = getString(R.string.label_ok)
                        displayServiceAgentDialog(title, message, button, ::killAppForLogin, false)
                    }
                    else -> {
                        // Any other status shows a generic switch-profile error.
                        val errorTitle = getString(R.string.nflx_switch_profile_error)
                        displayServiceAgentDialog(errorTitle, null, true)
                    }
                }
            }
            else -> {}
        }
    }

    private fun killAppForLogin() = killApp("Log in required")

    override fun getNetflixActivityName() =
        NetflixActivityStateManager.NetflixActivityName.ProfilesGateActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this activity, so the dialog fragment gets this same instance by passing the
        // activity and the same factory.
        viewModel =
            ViewModelProvider(this, SdkAuthViewModelFactory())[SdkAuthViewModel::class.java]
        viewModel.navigateTo.observe(this, ::onNavigate)

        // A missing extra falls back to unknown. valueOf throws IllegalArgumentException for a
        // name with no matching constant.
        val reason = intent?.getStringExtra(EXTRA_REASON)?.let { ProfileGateReason.valueOf(it) }
            ?: ProfileGateReason.unknown

        // After recreation the fragment manager restores the shown dialog, so checking the tag
        // keeps a second one from stacking.
        if (supportFragmentManager.findFragmentByTag(ProfilesGateDialogFragment.TAG) == null) {
            ProfilesGateDialogFragment().apply {
                // Back presses and outside taps can't dismiss it.
                isCancelable = false
                show(supportFragmentManager, ProfilesGateDialogFragment.TAG)
            }
        }
    }

    companion object {

        const val TAG = "ProfilesGateActivity"
        const val EXTRA_REASON = "reason"

        fun startProfilesGatesActivity(context: Context, reason: ProfileGateReason? = null) {
            Intent(context, ProfilesGateActivity::class.java).apply {
                // Needed because the caller's context may not be an activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                reason?.let {
                    // Stored by name so it round-trips through valueOf in onCreate.
                    putExtra(EXTRA_REASON, it.name)
                }
            }.also { context.startActivity(it) }
        }
    }
}
