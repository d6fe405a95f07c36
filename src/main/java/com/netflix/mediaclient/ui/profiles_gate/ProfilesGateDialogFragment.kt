/*
 * A dialog that lists user profiles and lets one be picked. It gets the SdkAuthViewModel and
 * ProfilePinViewModel through the activity's ViewModelProvider, asks the auth model to fetch
 * profiles, and rebuilds one ProfileView per profile each time the list changes. A spinner
 * replaces the content while loading, and clicking an item passes its profile to selectProfile. A
 * Close event from the PIN model finishes the host activity.
 */
package com.netflix.mediaclient.ui.profiles_gate

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel.Event
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModel
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModelFactory
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.d.ProfilesGateLayoutBinding

internal class ProfilesGateDialogFragment : AppCompatDialogFragment() {

    private var binding: ProfilesGateLayoutBinding? = null
    private var viewModel: SdkAuthViewModel? = null
    private lateinit var pinViewModel: ProfilePinViewModel
    private var loadingView: ProgressBar? = null

    /**
     * An error only hides the spinner here; the activity shows the error dialog itself.
     */
    private fun onViewModelEvent(event: Event?) {
        when (event) {
            Event.ShowLoading -> showLoading(true)
            is Event.ShowError -> showLoading(false)
            else -> {}
        }
    }

    private fun onPinEvent(event: ProfilePinViewModel.Event?) {
        when (event) {
            ProfilePinViewModel.Event.Close -> activity?.finish()
            else -> {}
        }
    }

    /**
     * Shows either the profile grid or the spinner, never both; binding must be non-null, so this
     * works only between onCreateView and onDestroyView.
     */
    private fun showLoading(show: Boolean) {
        binding!!.constraintLayoutRoot.isVisible = !show
        loadingView?.isVisible = show
    }

    /**
     * A null list only hides the spinner and leaves any existing items in place.
     */
    private fun onProfilesChanged(list: List<UserProfile>?) {
        showLoading(false)
        list?.let {
            val root = binding!!.constraintLayoutRoot
            // Old items are found through the Flow's referenced ids and removed first, so each
            // update replaces items instead of appending.
            binding!!.profilesFlow.referencedIds.forEach {
                val child = root.findViewById<ProfileView>(it)
                root.removeView(child)
            }

            // ids is filled in list order, so the Flow lays items out in profile order; three
            // profiles give an array of three generated ids.
            val ids = IntArray(it.size)
            var index = 0
            it.forEach { profile ->
                val item = ProfileView(binding!!.root.context)
                // Generated ids do not clash with other views, which the Flow needs to reference
                // each item.
                item.id = View.generateViewId()
                with(item) {
                    avatar.showImage(profile.avatarUrl)
                    profileName.text = profile.profileName
                    // INVISIBLE keeps the lock's space reserved whether or not it shows.
                    pinLock.visibility = if (profile.isProfilePinLocked) View.VISIBLE else View.INVISIBLE
                    ids[index] = id
                    root.addView(item)

                    setOnClickListener {
                        this@ProfilesGateDialogFragment.viewModel?.selectProfile(profile)
                    }
                }
                index++
            }

            // Assigning the full array at the end makes the Flow reference all new items at once.
            binding!!.profilesFlow.referencedIds = ids
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProfilesGateLayoutBinding.inflate(inflater, container)
        loadingView = binding!!.root.findViewById(R.id.loading_view)

        // Getting the model through the activity's provider yields the same instance whose
        // navigation events the activity observes.
        activity?.let {
            viewModel = ViewModelProvider(it, SdkAuthViewModelFactory()).get(SdkAuthViewModel::class.java)
        }

        viewModel?.profiles?.observe(this) {
            onProfilesChanged(it)
        }

        // Fetching starts after the profiles observer is registered; the spinner shown below stays
        // until a list or an error arrives.
        viewModel?.fetchProfilesList()

        viewModel?.navigateTo?.observe(this) {
            onViewModelEvent(it)
        }

        activity?.let {
            pinViewModel = ViewModelProvider(it, ProfilePinViewModelFactory())
                .get(ProfilePinViewModel::class.java)
        }
        pinViewModel.navigateTo.observe(this) {
            onPinEvent(it)
        }

        // A transparent window background leaves only the layout's own drawing visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        showLoading(true)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the binding drops the view tree references; any binding!! use after this point
        // throws.
        binding = null
    }

    companion object {
        const val TAG = "ProfilesGateFragment_TAG"
        const val PROFILES_SIZE = 5
    }
}
