/*
 * A login dialog that takes an email and a password, checks them locally and passes them to an
 * SdkAuthViewModel shared with the host activity. onCreateView inflates the binding and subscribes
 * to the view model's navigateTo events, which showLoginError turns into inline field errors.
 * onViewCreated caches the views from the binding and wires the focus, text, editor-action and
 * click listeners. Both the login button and the keyboard's login action lead to attemptLogin,
 * which swaps the form for a loading view and calls login. The result arrives later through the
 * observer, and reset is what swaps the form back.
 */
package com.netflix.mediaclient.ui.auth.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.android.app.NetflixStatusCodes
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.d.LoginLayoutBinding

class LoginDialogFragment : AppCompatDialogFragment() {
    private var emailInput: EditText? = null
    internal var passwordInput: EditText? = null
    internal var emailContainer: View? = null
    internal var passwordContainer: View? = null
    internal var emailError: TextView? = null
    private var statusMessage: TextView? = null
    private var viewBinding: LoginLayoutBinding? = null
    private var viewModel: SdkAuthViewModel? = null
    internal var togglePasswordButton: TextView? = null
    /**
     * Flipped only by the show-password click handler; true once that handler has removed the
     * password transformation so the text shows in plain form.
     */
    private var isPasswordVisible = false
    /**
     * Set by attemptLogin from emailInput's text; since `toString()` on a nullable receiver never
     * returns null, the later `!!` reads cannot throw.
     */
    private var email: String? = null
    internal var passwordError: TextView? = null
    private var contentLayout: View? = null
    private var loadingContainer: View? = null
    private var loadingView: ProgressBar? = null
    private var isPaused = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = LoginLayoutBinding.inflate(inflater, container)
        // A transparent window background keeps the dialog's default frame from drawing behind the
        // inflated layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val parentActivity: FragmentActivity? = activity
        if (parentActivity != null) {
            val viewModelFactory: ViewModelProvider.Factory = SdkAuthViewModelFactory()
            // Using the activity as the ViewModelStoreOwner means this fragment gets the same
            // SdkAuthViewModel instance as any other component scoped to that activity, and the
            // instance outlives this dialog.
            val viewModelProvider = ViewModelProvider(parentActivity, viewModelFactory)
            viewModel = viewModelProvider.get(SdkAuthViewModel::class.java)
            // Observed with the fragment as LifecycleOwner, so events arrive only while the
            // fragment is started. Non-ShowError events and any other status codes are ignored.
            // For example, USER_SIGNIN_FAILURE_INCORRECT_PASSWORD maps to
            // ERROR_INCORRECT_PASSWORD, which shows the inline password error. This observer never
            // calls showLoading(false), so the form stays hidden until reset is called.
            viewModel?.navigateTo?.observe(this, Observer { it ->
                if (it is SdkAuthViewModel.Event.ShowError) {
                    if (NetflixStatusCodes.USER_SIGNIN_FAILURE_INCORRECT_USER_LOGIN_ID == it.status) {
                        showLoginError(com.netflix.mediaclient.StatusCode.ERROR_UNRECOGNIZED_EMAIL)
                    } else if (NetflixStatusCodes.USER_SIGNIN_FAILURE_INCORRECT_PASSWORD == it.status) {
                        showLoginError(com.netflix.mediaclient.StatusCode.ERROR_INCORRECT_PASSWORD)
                    } else if (NetflixStatusCodes.NGP_LOGIN_INCORRECT_PHONE_NUMBER == it.status) {
                        showLoginError(com.netflix.mediaclient.StatusCode.NGP_LOGIN_INCORRECT_PHONE_NUMBER)
                    }
                }
            })
        }
        // Safe to unwrap because viewBinding was assigned at the top of this method.
        return viewBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the binding is dropped here; the view fields cached in onViewCreated keep their
        // references.
        viewBinding = null
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        // Focus returns to the email field on every resume, even if the password field had focus
        // before the pause.
        emailInput?.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        emailInput         = viewBinding!!.loginForm.loginEmail
        passwordInput      = viewBinding!!.loginForm.loginPassword
        emailContainer     = viewBinding!!.loginForm.emailHolder
        passwordContainer  = viewBinding!!.loginForm.passwordHolder
        // The form's minimum width is set in code from the login_dialog_width dimension rather
        // than relying on the layout.
        contentLayout      = viewBinding!!.loginForm.rootView.apply {
            minWidth = resources.getDimensionPixelOffset(R.dimen.login_dialog_width)
        }
        loadingContainer   = viewBinding!!.loginStatusGroup
        // The progress bar is looked up by id from the root instead of through a binding property.
        loadingView        = viewBinding!!.root.findViewById(R.id.loading_view)
        statusMessage      = viewBinding!!.loginStatusMessage
        togglePasswordButton = viewBinding!!.loginForm.showPassword
        passwordError      = viewBinding!!.loginForm.passwordInlineError
        emailError         = viewBinding!!.loginForm.emailInlineError

        // Focus is requested before the isSelected states are initialised, so the email container
        // starts out selected when the request succeeds.
        emailInput?.requestFocus()
        emailContainer?.isSelected = emailInput?.hasFocus() == true
        emailInput?.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus -> emailContainer?.isSelected = hasFocus }
        passwordContainer?.isSelected = passwordInput?.hasFocus() == true
        passwordInput?.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus -> passwordContainer?.isSelected = passwordInput?.hasFocus() == true }
        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            // Any edit hides the email error and restores the normal background without checking
            // the email again; only attemptLogin or a server error can show the error again.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                emailError?.visibility = View.GONE
                emailContainer?.setBackgroundResource(R.drawable.login_input_background)
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        passwordInput?.setOnEditorActionListener { v, id, event ->
            if (id == resources.getInteger(R.integer.ime_action_login) || id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE) {
                attemptLogin()
                return@setOnEditorActionListener true
            }
            false
        }
        passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                // An existing password error is cleared only once the field is empty or has at
                // least MIN_PASSWORD_CHARS characters. For example, after an error, typing "abc"
                // leaves it visible, "abcd" clears it, and deleting everything clears it too.
                val isPasswordEmpty = passwordInput?.length() == 0
                val validPassword: Boolean = (passwordInput?.text?.length ?: 0) >= MIN_PASSWORD_CHARS
                if (isPasswordEmpty || validPassword) {
                    passwordError?.visibility = View.GONE
                    passwordContainer?.setBackgroundResource(R.drawable.login_input_background)
                }
                // The show/hide toggle is visible only while the password field holds text.
                if (passwordInput?.text.toString().isNotEmpty()) {
                    togglePasswordButton?.visibility = View.VISIBLE
                } else {
                    togglePasswordButton?.visibility = View.GONE
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        togglePasswordButton?.setOnClickListener(View.OnClickListener {
            if (!isPasswordVisible) {
                // Changing transformationMethod can move the cursor, so the selection is put back
                // at the end of the text.
                passwordInput?.transformationMethod = null
                passwordInput?.text?.length?.let { passwordInput?.setSelection(it) }
                togglePasswordButton?.text = getString(R.string.login_password_hide_label)
                isPasswordVisible = true
            } else {
                passwordInput?.transformationMethod = PasswordTransformationMethod()
                passwordInput?.text?.length?.let { passwordInput?.setSelection(it) }
                togglePasswordButton?.text = getString(R.string.login_password_show_label)
                isPasswordVisible = false
            }
        })
        // This click path shows the password error before attemptLogin, which shows it again and
        // does its own checks.
        viewBinding!!.loginForm.loginActionButton.setOnClickListener(View.OnClickListener {
            // Only the length is checked here. For example, "   " (three spaces) shows the error
            // in both places, while four spaces pass here but fail the isBlank check in
            // attemptLogin.
            val validPassword: Boolean = (passwordInput?.text.toString().length >= MIN_PASSWORD_CHARS)
            if (!validPassword) {
                // show the inline password error
                passwordError?.visibility = View.VISIBLE
                passwordContainer?.setBackgroundResource(R.drawable.login_input_error_background)
                passwordInput?.requestFocus()
            }
            attemptLogin()
        })
        viewBinding!!.loginForm.loginActionForgotPass.setOnClickListener(View.OnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, LOGIN_HELP_URL)
            val context: Context? = activity
            // Checking resolveActivity first avoids an ActivityNotFoundException when no app can
            // open the URL; in that case the click does nothing.
            if (context != null && intent.resolveActivity(context.packageManager) != null) {
                startActivity(intent)
            }
        })
        // Uses the same guard as the forgot-password link, but opens HELP_URL.
        viewBinding!!.loginForm.loginActionHelp.setOnClickListener(View.OnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, HELP_URL)
            val context: Context? = activity
            if (context != null && intent.resolveActivity(context.packageManager) != null) {
                startActivity(intent)
            }
        })


    }
    /**
     * The password is checked before the email, so when both fail focus ends on the email field.
     * The email needs only StringUtils.isBlank to be false, while the password also needs
     * MIN_PASSWORD_CHARS.
     */
    internal fun attemptLogin() {
        // Clears only the EditText built-in error; the inline error views set below are hidden
        // only by the text watchers or replaced by a later failure.
        emailInput?.error = null
        passwordInput?.error = null
        email = emailInput?.text.toString()
        val password = passwordInput?.text.toString()
        var cancel = false
        var focusView: View? = null

        // Check if user input is valid
        if (StringUtils.isBlank(password) || password.length < MIN_PASSWORD_CHARS) {
            passwordError?.setText(getString(R.string.label_password_inline_error))
            passwordError?.visibility = View.VISIBLE
            passwordContainer?.setBackgroundResource(R.drawable.login_input_error_background)
            focusView = passwordInput
            cancel = true
        }
        if (StringUtils.isBlank(email!!)) {
            emailError?.setText(getString(R.string.invalid_email))
            emailError?.visibility = View.VISIBLE
            emailContainer?.setBackgroundResource(R.drawable.login_input_error_background)
            focusView = emailInput
            cancel = true
        }

        // Go for actual login
        if (cancel) {
            focusView?.requestFocus()
        } else {
            // On valid input the status text is set and the soft keyboard is hidden via the
            // password field's window token. The form is swapped for the loading view before login
            // is called.
            statusMessage?.setText(R.string.login_progress_signing_in)
            passwordInput?.let {
                val imm: InputMethodManager =
                        it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }

            showLoading(true)
            // The result is not returned here; failures come back as ShowError events to the
            // observer registered in onCreateView.
            viewModel?.login(email!!, password)
        }
    }

    /**
     * Leaves the loading state only. The status text set in attemptLogin is not restored.
     */
    fun reset() {
        showLoading(false)
    }

    /**
     * A single flag drives all three views: the loading container and progress bar are shown
     * together while the form is hidden, and the reverse when the flag is false.
     */
    private fun showLoading(show: Boolean) {
        loadingContainer?.visibility = if (show) View.VISIBLE else View.GONE
        loadingView?.visibility = if (show) View.VISIBLE else View.GONE
        contentLayout?.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * Each handled code shows an inline error with the error background and moves focus to the
     * related field. A null or unlisted code falls through to the empty else branch and changes
     * nothing. ERROR_ACCOUNT_PASSWORD_NOT_SET reuses the incorrect-password text.
     */
    private fun showLoginError(error: com.netflix.mediaclient.StatusCode?) {
        when (error) {
            com.netflix.mediaclient.StatusCode.ERROR_UNRECOGNIZED_EMAIL, com.netflix.mediaclient.StatusCode.ERROR_UNRECOGNIZED_CONSUMPTION, com.netflix.mediaclient.StatusCode.ERROR_UNRECOGNIZED_REDIRECT -> {
                emailError?.visibility = View.VISIBLE
                emailContainer?.setBackgroundResource(R.drawable.login_input_error_background)
                emailError?.setText(R.string.error_account_not_found_email_inline)
                emailInput?.requestFocus()
            }
            com.netflix.mediaclient.StatusCode.ERROR_UNRECOGNIZED_PHONE -> {
                emailError?.visibility = View.VISIBLE
                emailContainer?.setBackgroundResource(R.drawable.login_input_error_background)
                emailError?.setText(R.string.error_account_not_found_phone_inline)
                emailInput?.requestFocus()
            }
            com.netflix.mediaclient.StatusCode.ERROR_INCORRECT_PASSWORD -> {
                passwordError?.visibility = View.VISIBLE
                passwordContainer?.setBackgroundResource(R.drawable.login_input_error_background)
                passwordError?.setText(R.string.error_incorrect_password_inline)
                passwordInput?.requestFocus()
            }
            com.netflix.mediaclient.StatusCode.ERROR_ACCOUNT_PASSWORD_NOT_SET -> {
                passwordError?.visibility = View.VISIBLE
                passwordContainer?.setBackgroundResource(R.drawable.login_input_error_background)
                passwordError?.setText(R.string.error_incorrect_password_inline)
                passwordInput?.requestFocus()
            }
            com.netflix.mediaclient.StatusCode.NGP_LOGIN_INCORRECT_PHONE_NUMBER -> {
                emailError?.visibility = View.VISIBLE
                emailContainer?.setBackgroundResource(R.drawable.login_input_error_background)
                emailError?.setText(R.string.error_incorrect_phone_number)
                emailInput?.requestFocus()
            }
            else -> {}
        }
    }

    companion object {
        /**
         * This one minimum is shared by the login button handler, the password text watcher and
         * attemptLogin, so changing it changes all three checks.
         */
        const val MIN_PASSWORD_CHARS = 4
        val LOGIN_HELP_URL: Uri = Uri.parse("http://www.login-help.example/loginhelp?source=android")
        private val HELP_URL = Uri.parse("http://www.help-center.example/help?source=android")
        val TAG = "LoginFragment_TAG"
    }
}
