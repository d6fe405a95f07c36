/*
 * Builds a menu screen with a profile selector, help link, sign-out button and a device-info
 * panel, driven by two view models scoped to the host activity. onCreateView is the only setup
 * path: it gets MenuSettingsViewModel and ProfilePinViewModel, subscribes to their LiveData, fills
 * the static views and wires the click handlers. User actions go to MenuSettingsViewModel, and its
 * navigateTo events return through onMenuEvent to finish the activity, show toasts, open the PIN
 * dialog or show the loading overlay. A Close event from ProfilePinViewModel also finishes the
 * host activity.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModel
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModelFactory
import com.netflix.mediaclient.ui.widget.NetflixTextButton
import com.netflix.mediaclient.util.MslUserData
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.d.MenuFragmentBinding

class MenuFragment : Fragment() {
    companion object {
        const val TAG = "MenuFragment"

        private val helpUri = Uri.parse("http://www.vendor-help.example/help?appsource=android")
        fun newInstance() = MenuFragment()
    }

    private lateinit var binding: MenuFragmentBinding
    private lateinit var viewModel: MenuSettingsViewModel
    private lateinit var pinViewModel: ProfilePinViewModel
    private lateinit var signOutSetting: NetflixTextButton
    /**
     * Nullable because findViewById returns null when the inflated layout has no view with that
     * id; every use goes through a safe call.
     */
    private var loadingView: ProgressBar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MenuFragmentBinding.inflate(inflater, container)
        loadingView = binding.root.findViewById(R.id.loading_view)

        // Scoping to the activity means any other fragment in that activity asking for the same
        // class gets the same instance. If the fragment were detached here, the next read of the
        // lateinit viewModel would throw.
        activity?.let {
            viewModel = ViewModelProvider(it, MenuSettingsViewModelFactory())
                .get(MenuSettingsViewModel::class.java)
        }

        viewModel.profiles.observe(this) {
            onProfilesChanged(it)
        }
        viewModel.fetchProfilesList()
        viewModel.navigateTo.observe(this) {
            onMenuEvent(it)
        }

        activity?.let {
            pinViewModel = ViewModelProvider(it, ProfilePinViewModelFactory())
                .get(ProfilePinViewModel::class.java)
        }

        pinViewModel.navigateTo.observe(this) {
            onPinEvent(it)
        }

        val packageName: String? = activity?.packageName
        var packageInfo: PackageInfo? = null
        if (packageName != null) {
            // Looks up the host app's own package so the close button can show that app's icon.
            packageInfo = activity?.packageManager?.getPackageInfo(packageName, PackageManager.GET_META_DATA)
        }
        if (packageInfo != null) {
            val applicationInfo = packageInfo.applicationInfo
            if (applicationInfo != null) {
                binding.closeButton.setImageResource(applicationInfo.icon)
            }
        }

        binding.closeButton.setOnClickListener { onCloseClick(it) }
        binding.profileSelector.setProfileSelectedListener(object : ProfileSelectorView.OnProfileSelectedListener {
            override fun onProfileSelected(profileInfo: UserProfile, avatarView: View) {
                viewModel.selectProfile(profileInfo)
            }
        })
        binding.helpButton.setOnClickListener { onHelpClick(it) }
        signOutSetting = binding.signOutButton
        signOutSetting.setOnClickListener { onSignOutClick(it) }

        // Fetching before observing is fine because LiveData hands its latest value to an observer
        // once it becomes active.
        viewModel.getEsn()
        viewModel.esn.observe(this) {
            showEsn(it)
        }

        val sdkVersionView = binding.deviceInfo.ngpUserVer
        sdkVersionView.setOnLongClickListener { onDebugInfoLongClick(it) }
        sdkVersionView.text = getString(R.string.label_help_sdk_version, viewModel.ngpVersion)

        activity?.let {
            binding.deviceInfo.gameAppVersion.text = it.getString(
                R.string.label_help_game_app_version,
                viewModel.getGameAppVersion(it.applicationContext))
        }

        // Must come after signOutSetting is assigned above, since it reads that lateinit field.
        updateSignOutVisibility()

        return binding.root
    }

    /**
     * Only valid after onCreateView has run, because signOutSetting is lateinit and is set there.
     */
    fun onNetworkChange() {
        updateSignOutVisibility()
    }

    private fun onProfilesChanged(profiles: List<UserProfile>?) {
        // A null list or a missing current profile leaves the selector as it was, because
        // setProfiles needs both.
        if (profiles != null) {
            val currentProfile = viewModel.currentProfile
            if (currentProfile != null) {
                binding.profileSelector.setProfiles(profiles, currentProfile)
            }
        }
    }

    private fun updateSignOutVisibility() {
        // Sign-out is shown only while MslUserData reports a connection. It is rechecked on create
        // and on each onNetworkChange call.
        val isVisible: Boolean = MslUserData.isConnected(activity)
        signOutSetting.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun showEsn(controllerEsn: String?) {
        // A null ESN is passed through to the format string unchanged.
        binding.deviceInfo.deviceEsn.text = getString(R.string.label_help_esn,
            controllerEsn)
    }

    private fun onDebugInfoLongClick(view: View): Boolean {
        // Reveals the game app version and ESN.
        binding.deviceInfo.gameAppVersion.visibility = View.VISIBLE
        binding.deviceInfo.deviceEsn.visibility = View.VISIBLE
        // Returning true consumes the long press, so no ordinary click is also delivered to the
        // view.
        return true
    }

    private fun onHelpClick(view: View) {
        val intent = Intent(Intent.ACTION_VIEW, helpUri)
        // The resolveActivity check skips the launch when no app can open the link, which avoids
        // ActivityNotFoundException.
        if (activity != null && intent.resolveActivity(activity!!.packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun onSignOutClick(view: View) {
        activity?.let {
            // Cancel has a null listener, so it only dismisses the dialog. Confirming calls
            // logout, whose outcome arrives later as a navigateTo event.
            AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                    .setTitle(R.string.logout_confirmation_dialog_title)
                    .setMessage(R.string.logout_confirmation_dialog_message)
                    .setNegativeButton(R.string.label_cancel, null)
                    .setPositiveButton(R.string.logout_confirmation_dialog_cta) { _, _ -> viewModel.logout() }
                    .show()
        }
    }

    private fun onCloseClick(view: View) {
        activity?.finish()
    }

    private fun onPinEvent(event: ProfilePinViewModel.Event) {
        if (event == ProfilePinViewModel.Event.Close) {
            activity?.finish()
        }
    }

    /**
     * Close and Loading are compared with == because they carry no data. The other events are
     * matched with is, because ShowPinDialog carries the profile used below.
     */
    private fun onMenuEvent(event: MenuSettingsViewModel.Event) {
        if (event == MenuSettingsViewModel.Event.Close) {
            activity?.finish()
        } else if (event is MenuSettingsViewModel.Event.ShowProfileSwitchError) {
            val errorMessage = resources.getText(R.string.nflx_switch_profile_error)
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
            // A failed profile switch closes the menu after the toast, but a logout error only
            // shows a toast and leaves the menu open.
            activity?.finish()
        } else if (event is MenuSettingsViewModel.Event.ShowLogoutError) {
            val errorMessage = resources.getText(R.string.nflx_logout_error)
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
        } else if (event is MenuSettingsViewModel.Event.ShowPinDialog) {
            // When the fragment is detached, the manager is null and no PIN dialog is shown.
            supportFragmentManager()?.also {
                val pinDialogFragment = ProfilePinDialogFragment.newInstance(event.profile.profileGuid)
                pinDialogFragment.show(it, ProfilePinDialogFragment.TAG)
            }
        } else if (event == MenuSettingsViewModel.Event.Loading) {
            // At 0.4 alpha, the content underneath stays partly visible. Nothing in this class
            // hides the overlay again.
            loadingView?.alpha = 0.4f
            loadingView?.visibility = View.VISIBLE
        }
    }

    private fun supportFragmentManager() = activity?.supportFragmentManager
}
