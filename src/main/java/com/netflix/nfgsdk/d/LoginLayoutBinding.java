/*
 * Inflates the login screen and binds it together with its nested login form. inflate finds the
 * login_form child and hands it to LoginFormBinding.bind before it looks up the status group and
 * status message. A gap inside the form therefore surfaces from that nested bind, carrying the
 * form's own missing id. The root must be a FrameLayout and is exposed through both getRootView
 * and getRoot.
 */
package com.netflix.nfgsdk.d;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class LoginLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoginFormBinding loginForm;

  @NonNull
  public final LinearLayout loginStatusGroup;

  @NonNull
  public final NetflixTextView loginStatusMessage;

  private LoginLayoutBinding(@NonNull FrameLayout rootView, @NonNull LoginFormBinding loginForm,
      @NonNull LinearLayout loginStatusGroup, @NonNull NetflixTextView loginStatusMessage) {
    this.rootView = rootView;
    this.loginForm = loginForm;
    this.loginStatusGroup = loginStatusGroup;
    this.loginStatusMessage = loginStatusMessage;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Passing the parent with attach false lets the inflater build the root's layout params for
    // that parent type without adding it. parent may be null.
    View root = inflater.inflate(R.layout.login_layout, parent, false);
    int id;
    View view;
    missingId: {
      id = R.id.login_form;
      view = root.findViewById(id);
      if (view == null) {
        break missingId;
      }
      // bind throws on its own if any form child is absent, so in that case this method never
      // reaches the lookups that follow.
      LoginFormBinding loginForm = LoginFormBinding.bind(view);

      id = R.id.login_status_group;
      LinearLayout loginStatusGroup = root.findViewById(id);
      if (loginStatusGroup == null) {
        break missingId;
      }

      id = R.id.login_status_message;
      NetflixTextView loginStatusMessage = root.findViewById(id);
      if (loginStatusMessage == null) {
        break missingId;
      }

      return new LoginLayoutBinding((FrameLayout) root, loginForm, loginStatusGroup, loginStatusMessage);
    }
    // If login_form itself is missing, id still holds login_form at this point, and that name goes
    // into the message.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}
