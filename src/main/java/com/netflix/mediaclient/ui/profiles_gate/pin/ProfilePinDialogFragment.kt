/*
 * Shows a PIN entry dialog for one profile, whose id comes from the arguments that newInstance
 * sets. Once the typed PIN has at least four characters, it goes to an activity-scoped
 * ProfilePinViewModel, either on its own through the text watcher or through the Done key. The
 * view model's navigateTo events then drive the UI: Loading swaps the field for a spinner,
 * ShowError clears and re-opens the input with an error message, and Close dismisses the dialog.
 * The loading flag, shared by setLoading and both input listeners, blocks another submission while
 * a request is pending.
 */
package com.netflix.mediaclient.ui.profiles_gate.pin

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider

import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.d.PinDialogBinding

class ProfilePinDialogFragment : AppCompatDialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the view fields below are copied from it
     * and are not cleared with it.
     */
    private var binding: PinDialogBinding? = null
    private var viewModel: ProfilePinViewModel? = null

    private var pinEditText: EditText? = null
    private var pinMessage: NetflixTextView? = null
    private var progressBar: ProgressBar? = null
    private var errorIcon: ImageView? = null

    private var profileId: String? = null
    /**
     * Follows the last Loading or ShowError event; while it is true, both input listeners ignore
     * the PIN.
     */
    private var loading = false

    private fun onLockClick(v: View?) {
        // The intent starts only if some activity resolves it; when the fragment has no activity,
        // nothing happens.
        Intent(Intent.ACTION_VIEW, Uri.parse(LOCK_URL + profileId))
            .takeIf { activity?.packageManager?.let { p -> it.resolveActivity(p) } != null }
            ?.let { startActivity(it) }
    }

    private fun inputMethodManager(activity: Activity?) =
            activity?.let { it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }

    /**
     * Acts only when focus is gained; losing focus leaves the keyboard as it is.
     */
    private fun setKeyboardVisible(hasFocus: Boolean, editText: EditText) {
        if (hasFocus) {
            val imm = inputMethodManager(activity)
            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun handleEvent(e: ProfilePinViewModel.Event) {
        when (e) {
            ProfilePinViewModel.Event.Close -> dialog?.dismiss()
            is ProfilePinViewModel.Event.ShowError -> {
                // Clearing the text fires afterTextChanged while loading is still true, so the
                // watcher does nothing; the field is re-enabled because the watcher disabled it at
                // submission.
                pinEditText?.text?.clear()
                pinEditText?.isEnabled = true
                pinMessage?.setText(R.string.label_pin_error)
                errorIcon?.visibility = View.VISIBLE
                setLoading(false)
                focusPinEditText()
            }
            ProfilePinViewModel.Event.Loading -> setLoading(true)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        loading = isLoading
        progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the field's layout space while the spinner shows.
        pinEditText?.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
    }

    private fun focusPinEditText() {
        val editText = pinEditText ?: return

        // If EditText is focused already, show the keyboard right away
        if (editText.isFocused) {
            val imm = inputMethodManager(activity)
            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        } else {
            // The listener is installed only on this path, so the focus gained from requestFocus
            // shows the keyboard through onPinFocusChanged.
            editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                onPinFocusChanged(editText, hasFocus)
            }

            editText.requestFocus()
        }
    }

    private fun onPinFocusChanged(
        editText: EditText,
        hasFocus: Boolean
    ) {
        // Show the keyboard shortly after the focus change
        editText.postDelayed({ setKeyboardVisible(hasFocus, editText) }, 100)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PinDialogBinding.inflate(inflater, container)

        // Null when the dialog is created without newInstance, and then no PIN is ever submitted.
        profileId = arguments?.getString(PROFILE_ID)

        activity?.let {
            // Scoped to the activity, so every dialog shown in that activity shares one view
            // model.
            viewModel = ViewModelProvider(it, ProfilePinViewModelFactory())
                .get(ProfilePinViewModel::class.java)
        }

        // The ViewModel is scoped to the activity and outlives this dialog. LiveData replays its
        // latest event to each new observer: a recreated dialog takes it back, while a new one
        // skips what an earlier dialog left.
        var skipReplay = savedInstanceState == null && viewModel?.navigateTo?.value != null
        viewModel?.navigateTo?.observe(this, { event -> if (skipReplay) skipReplay = false else handleEvent(event) })

        binding!!.let {
            pinEditText = it.pinInput
            progressBar = it.progressSpinner
            errorIcon = it.pinInputErrorIcon
            pinMessage = it.pinMessage
            it.pinForgot.setOnClickListener(this::onLockClick)
        }

        pinEditText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the Done action is handled; returning false for others leaves them to
                // default handling.
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false
                }
                if (loading) {
                    // Consumes Done while a request is pending so no second request starts.
                    return true
                }
                val pin = v?.text.toString()
                // For example, "123" is consumed without sending anything, while "1234" is
                // submitted.
                if (pin.length < 4) {
                    return true
                }
                activity?.let {
                    profileId?.let { profileId ->
                        viewModel?.selectProfile(profileId, pin)
                    }
                }
                return false
            }
        })

        pinEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Typing the fourth digit, as in "1234", disables the field and submits; deleting back
            // to "12" re-enables it and hides the error icon; edits are ignored while loading.
            override fun afterTextChanged(s: Editable?) {
                val pin = s.toString()
                if (!loading) {
                    if (pin.length >= 4) {
                        // Disabled before submitting so no further digits can be typed while the
                        // request starts.
                        pinEditText?.isEnabled = false
                        activity?.let {
                            profileId?.let { profileId ->
                                viewModel?.selectProfile(profileId, pin)
                            }
                        }
                    } else {
                        pinEditText?.isEnabled = true
                        pinEditText?.error = null
                        errorIcon?.visibility = View.GONE
                    }
                }
            }
        })

        // Focuses the field at creation so the keyboard comes up without a tap.
        focusPinEditText()

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Uses the field's window token to hide the keyboard before the dialog goes away.
        pinEditText?.let {
            val imm = inputMethodManager(activity)
            imm?.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
        super.onDismiss(dialog)
    }

    companion object {
        const val TAG = "ProfilePinDialogFragment_TAG"

        private const val LOCK_URL = "http://www.netflix.com/profiles/lock/"

        private const val PROFILE_ID = "profileId"

        /**
         * The id is stored in the arguments so that onCreateView can read it back when the
         * fragment is recreated.
         */
        fun newInstance(profileId: String): ProfilePinDialogFragment {
            val args = Bundle().apply {
                putString(PROFILE_ID, profileId)
            }
            val fragment = ProfilePinDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
