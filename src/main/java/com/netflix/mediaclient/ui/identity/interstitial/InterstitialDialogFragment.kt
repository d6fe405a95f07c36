package com.netflix.mediaclient.ui.identity.interstitial

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.netflix.nfgsdk.R

/**
 * The Learn More dialog of the identity screen: what a game handle is, for the given profile.
 * It shows text only: the avatar is not shown, so avatarUrl is not kept.
 */
class InterstitialDialogFragment : DialogFragment() {
    companion object {
        private const val ARG_PROFILE_NAME = "profile_name"

        fun newInstance(avatarUrl: String?, profileName: String?) = InterstitialDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PROFILE_NAME, profileName)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.identity_learn_more_title)
            .setMessage(getString(R.string.identity_learn_more_message, arguments?.getString(ARG_PROFILE_NAME) ?: ""))
            .setPositiveButton(R.string.label_ok, null)
            .create()
}
