/*
 * Wraps the PIN dialog layout in a typed holder for its spinner, forgot-PIN text, error icon,
 * input field and message. inflate builds the layout detached from any parent and looks up each
 * required view in order. The first missing ID stops the lookups and is reported in the thrown
 * exception. Otherwise a binding holding the root and all five views is returned.
 */
package com.netflix.nfgsdk.d;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class PinDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressSpinner;

  @NonNull
  public final NetflixTextView pinForgot;

  @NonNull
  public final ImageView pinInputErrorIcon;

  @NonNull
  public final EditText pinInput;

  @NonNull
  public final NetflixTextView pinMessage;

  private PinDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressSpinner, @NonNull NetflixTextView pinForgot,
      @NonNull ImageView pinInputErrorIcon, @NonNull EditText pinInput,
      @NonNull NetflixTextView pinMessage) {
    this.rootView = rootView;
    this.progressSpinner = progressSpinner;
    this.pinForgot = pinForgot;
    this.pinInputErrorIcon = pinInputErrorIcon;
    this.pinInput = pinInput;
    this.pinMessage = pinMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static PinDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Passing false keeps the layout out of parent; parent, which may be null, only supplies
    // layout parameters, and root is the layout's own top view.
    View root = inflater.inflate(R.layout.pin_dialog, parent, false);
    int id;
    // Each step stores its ID before searching, so a break leaves id naming the first view that
    // was not found, for the message below.
    missingId: {
      id = R.id.dialog_pin_progress_spinner;
      ProgressBar progressSpinner = root.findViewById(id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = R.id.pin_forgot;
      NetflixTextView pinForgot = root.findViewById(id);
      if (pinForgot == null) {
        break missingId;
      }

      id = R.id.pin_ic_input_error;
      ImageView pinInputErrorIcon = root.findViewById(id);
      if (pinInputErrorIcon == null) {
        break missingId;
      }

      id = R.id.pin_input;
      EditText pinInput = root.findViewById(id);
      if (pinInput == null) {
        break missingId;
      }

      id = R.id.pin_message;
      NetflixTextView pinMessage = root.findViewById(id);
      if (pinMessage == null) {
        break missingId;
      }

      // The cast requires the top element of pin_dialog to be a ConstraintLayout; any other type
      // fails here with ClassCastException.
      return new PinDialogBinding((ConstraintLayout) root, progressSpinner, pinForgot,
          pinInputErrorIcon, pinInput, pinMessage);
    }
    // getResourceName turns the numeric ID into its readable resource name, so the message shows
    // which view is missing.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
