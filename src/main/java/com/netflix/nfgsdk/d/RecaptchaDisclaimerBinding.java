/*
 * Wraps the reCAPTCHA disclaimer layout in a typed holder for its two text views. inflate adds the
 * layout to the given parent, then looks up both texts through that parent. It returns a binding
 * when both are found, or throws naming the first one missing.
 */
package com.netflix.nfgsdk.d;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class RecaptchaDisclaimerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final NetflixTextView recaptchaInfo;

  @NonNull
  public final NetflixTextView recaptchaNotBot;

  private RecaptchaDisclaimerBinding(@NonNull View rootView, @NonNull NetflixTextView recaptchaInfo,
      @NonNull NetflixTextView recaptchaNotBot) {
    this.rootView = rootView;
    this.recaptchaInfo = recaptchaInfo;
    this.recaptchaNotBot = recaptchaNotBot;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecaptchaDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Without a false attach flag the layout is added to parent, and the returned root is the
    // parent, not the layout's own top view.
    View root = inflater.inflate(R.layout.recaptcha_disclaimer, parent);
    int id;
    missingId: {
      id = R.id.recaptcha_info;
      // Searching parent works because the inflated views are now its descendants; recaptcha_info
      // is checked before recaptcha_notbot.
      NetflixTextView recaptchaInfo = parent.findViewById(id);
      if (recaptchaInfo == null) {
        break missingId;
      }

      id = R.id.recaptcha_notbot;
      NetflixTextView recaptchaNotBot = parent.findViewById(id);
      if (recaptchaNotBot == null) {
        break missingId;
      }

      return new RecaptchaDisclaimerBinding(root, recaptchaInfo, recaptchaNotBot);
    }
    String missingId = parent.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
