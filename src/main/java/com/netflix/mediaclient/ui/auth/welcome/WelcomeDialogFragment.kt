/*
 * Welcome dialog with one call-to-action button; tapping it asks the activity-scoped
 * SdkAuthViewModel to handle the welcome action and then closes the dialog. The binding exists
 * only between onCreateView and onDestroyView. The view model is looked up with the host activity
 * as owner, so the activity and its fragments share that instance.
 */
package com.netflix.mediaclient.ui.auth.welcome

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.nfgsdk.d.WelcomeGamesLayoutBinding

class WelcomeDialogFragment : AppCompatDialogFragment() {
    private var binding: WelcomeGamesLayoutBinding? = null
    private var viewModel: SdkAuthViewModel? = null

    companion object {
        val TAG = "WelcomeFragment_TAG"
        private fun onCtaClicked(self: WelcomeDialogFragment, @Suppress("detekt:UnusedPrivateMember") view: View) {
            self.viewModel?.handleWelcomeCta()
            self.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WelcomeGamesLayoutBinding.inflate(inflater, container)

        // A transparent window background lets the layout's own drawing show instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        activity?.let {
            viewModel = ViewModelProvider(it, SdkAuthViewModelFactory()).get(SdkAuthViewModel::class.java)
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held by the fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.button.setOnClickListener {
            onCtaClicked(this, it)
        }
    }
}
