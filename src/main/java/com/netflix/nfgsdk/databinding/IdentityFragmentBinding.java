/*
 * Inflates the identity_fragment layout and collects its views into one object, so callers reach
 * them as fields instead of repeated lookups. The private constructor leaves inflate as the only
 * way to build one. inflate inflates the layout, optionally attaches it, looks up each required
 * view in a fixed order, and then either returns the filled binding or throws naming the first
 * missing id. getRoot hands back the same inflated root that inflate cast to NestedScrollView.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.netflix.nfgsdk.R;

/**
 * Binding for identity_fragment. Every view but loadingView is non-null after inflate.
 */
public final class IdentityFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout handleInputContainer;

  @NonNull
  public final TextInputLayout handleInputLayout;

  @NonNull
  public final TextInputEditText handleEditText;

  @NonNull
  public final AppCompatImageButton suggestHandleButton;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button learnMoreButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Looked up without a null check in inflate, so it is null whenever the inflated layout has no
   * loading_view, and callers must test it before use.
   */
  @Nullable
  public final ProgressBar loadingView;

  /**
   * Called only from inflate, after every required view has been found.
   */
  private IdentityFragmentBinding(@NonNull NestedScrollView rootView, @NonNull Toolbar toolbar, @NonNull TextView titleText, @NonNull TextView descriptionText, @NonNull LinearLayout handleInputContainer, @NonNull TextInputLayout handleInputLayout, @NonNull TextInputEditText handleEditText, @NonNull AppCompatImageButton suggestHandleButton, @NonNull TextView counterText, @NonNull TextView errorText, @NonNull Button learnMoreButton, @NonNull Button saveButton, @NonNull ProgressBar progressBar, @Nullable ProgressBar loadingView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.handleInputContainer = handleInputContainer;
    this.handleInputLayout = handleInputLayout;
    this.handleEditText = handleEditText;
    this.suggestHandleButton = suggestHandleButton;
    this.counterText = counterText;
    this.errorText = errorText;
    this.learnMoreButton = learnMoreButton;
    this.saveButton = saveButton;
    this.progressBar = progressBar;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the view inflate created, which is also the view added to parent when attachToParent
    // was true.
    return rootView;
  }

  @NonNull
  public static IdentityFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without adding the view, and the attaching is done by hand just below.
    View root = inflater.inflate(R.layout.identity_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. The view is added before any
      // lookup, so it stays attached to parent even if inflate then throws for a missing view.
      parent.addView(root);
    }
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Lookups stop at the first missing view, whose id is reported.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = root.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = root.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = root.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.handle_input_container;
      LinearLayout handleInputContainer = root.findViewById(id);
      if (handleInputContainer == null) {
        break missingId;
      }

      id = R.id.handle_input_layout;
      TextInputLayout handleInputLayout = root.findViewById(id);
      if (handleInputLayout == null) {
        break missingId;
      }

      id = R.id.handle_edit_text;
      TextInputEditText handleEditText = root.findViewById(id);
      if (handleEditText == null) {
        break missingId;
      }

      id = R.id.suggest_handle_button;
      AppCompatImageButton suggestHandleButton = root.findViewById(id);
      if (suggestHandleButton == null) {
        break missingId;
      }

      id = R.id.counter_text;
      TextView counterText = root.findViewById(id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = root.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.learn_more_button;
      Button learnMoreButton = root.findViewById(id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = root.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = root.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a NestedScrollView, otherwise a
      // ClassCastException is thrown here.
      return new IdentityFragmentBinding((NestedScrollView) root, toolbar, titleText, descriptionText, handleInputContainer, handleInputLayout, handleEditText, suggestHandleButton, counterText, errorText, learnMoreButton, saveButton, progressBar, root.findViewById(R.id.loading_view));
    }
    // getResourceName turns the numeric id into a package:type/entry string, so a missing
    // save_button is reported with a name ending in id/save_button.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
