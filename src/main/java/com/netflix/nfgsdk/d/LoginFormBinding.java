/*
 * Binds an existing login form view tree to typed fields for its email and password inputs, their
 * holders and inline error texts, three action buttons and a show-password text. bind searches
 * sixteen ids under the given root in a fixed order, and every one must be present. Only ten are
 * stored in the binding; the other six are checked and then dropped. The first id not found stops
 * the search and becomes the resource named in the thrown NullPointerException. When all are
 * found, the root is cast to ConstraintLayout and wrapped.
 */
package com.netflix.nfgsdk.d;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.netflix.mediaclient.ui.auth.login.CountryFlagPicker;
import com.netflix.mediaclient.ui.auth.login.RecaptchaDisclaimer;
import com.netflix.mediaclient.ui.widget.NetflixTextButton;
import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class LoginFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emailHolder;

  @NonNull
  public final NetflixTextView emailInlineError;

  @NonNull
  public final NetflixTextButton loginActionButton;

  @NonNull
  public final NetflixTextButton loginActionForgotPass;

  @NonNull
  public final NetflixTextButton loginActionHelp;

  @NonNull
  public final TextInputEditText loginEmail;

  @NonNull
  public final TextInputEditText loginPassword;

  @NonNull
  public final LinearLayout passwordHolder;

  @NonNull
  public final NetflixTextView passwordInlineError;

  @NonNull
  public final NetflixTextView showPassword;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument was
   * found.
   */
  private LoginFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emailHolder, @NonNull NetflixTextView emailInlineError,
      @NonNull NetflixTextButton loginActionButton,
      @NonNull NetflixTextButton loginActionForgotPass,
      @NonNull NetflixTextButton loginActionHelp, @NonNull TextInputEditText loginEmail,
      @NonNull TextInputEditText loginPassword, @NonNull LinearLayout passwordHolder,
      @NonNull NetflixTextView passwordInlineError, @NonNull NetflixTextView showPassword) {
    this.rootView = rootView;
    this.emailHolder = emailHolder;
    this.emailInlineError = emailInlineError;
    this.loginActionButton = loginActionButton;
    this.loginActionForgotPass = loginActionForgotPass;
    this.loginActionHelp = loginActionHelp;
    this.loginEmail = loginEmail;
    this.loginPassword = loginPassword;
    this.passwordHolder = passwordHolder;
    this.passwordInlineError = passwordInlineError;
    this.showPassword = showPassword;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * rootView is the form's own root, for example the login_form child that
   * LoginLayoutBinding.inflate passes in. findViewById matches the root itself as well as its
   * descendants.
   */
  @NonNull
  public static LoginFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The country picker is required even though no field keeps it; if the layout lacks it, bind
      // throws with country_picker in the message before any other id is checked.
      id = R.id.country_picker;
      CountryFlagPicker countryPicker = rootView.findViewById(id);
      if (countryPicker == null) {
        break missingId;
      }

      id = R.id.email_holder;
      LinearLayout emailHolder = rootView.findViewById(id);
      if (emailHolder == null) {
        break missingId;
      }

      id = R.id.email_inline_error;
      NetflixTextView emailInlineError = rootView.findViewById(id);
      if (emailInlineError == null) {
        break missingId;
      }

      // Like country_picker, this id and login_action_new_to_netflix, password_text_input_layout,
      // recaptcha_disclaimer and username_text_input_layout below are looked up and checked but
      // never passed to the constructor.
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The search order decides which id is reported: when several are absent, only the earliest
      // one in this sequence appears in the exception.
      id = R.id.login_action_btn;
      NetflixTextButton loginActionButton = rootView.findViewById(id);
      if (loginActionButton == null) {
        break missingId;
      }

      id = R.id.login_action_forgot_pass;
      NetflixTextButton loginActionForgotPass = rootView.findViewById(id);
      if (loginActionForgotPass == null) {
        break missingId;
      }

      id = R.id.login_action_help;
      NetflixTextButton loginActionHelp = rootView.findViewById(id);
      if (loginActionHelp == null) {
        break missingId;
      }

      id = R.id.login_action_new_to_netflix;
      NetflixTextView loginActionNewToNetflix = rootView.findViewById(id);
      if (loginActionNewToNetflix == null) {
        break missingId;
      }

      id = R.id.login_email;
      TextInputEditText loginEmail = rootView.findViewById(id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.login_password;
      TextInputEditText loginPassword = rootView.findViewById(id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.password_holder;
      LinearLayout passwordHolder = rootView.findViewById(id);
      if (passwordHolder == null) {
        break missingId;
      }

      id = R.id.password_inline_error;
      NetflixTextView passwordInlineError = rootView.findViewById(id);
      if (passwordInlineError == null) {
        break missingId;
      }

      id = R.id.password_text_input_layout;
      TextInputLayout passwordTextInputLayout = rootView.findViewById(id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.recaptcha_disclaimer;
      RecaptchaDisclaimer recaptchaDisclaimer = rootView.findViewById(id);
      if (recaptchaDisclaimer == null) {
        break missingId;
      }

      id = R.id.show_password;
      NetflixTextView showPassword = rootView.findViewById(id);
      if (showPassword == null) {
        break missingId;
      }

      id = R.id.username_text_input_layout;
      TextInputLayout usernameTextInputLayout = rootView.findViewById(id);
      if (usernameTextInputLayout == null) {
        break missingId;
      }

      // Only now is the root cast, so a layout whose ids are all present but whose root is not a
      // ConstraintLayout fails with a ClassCastException instead.
      return new LoginFormBinding((ConstraintLayout) rootView, emailHolder, emailInlineError,
          loginActionButton, loginActionForgotPass, loginActionHelp, loginEmail, loginPassword,
          passwordHolder, passwordInlineError, showPassword);
    }
    // getResourceName turns the integer id back into its full package, type and name string, so
    // the message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
