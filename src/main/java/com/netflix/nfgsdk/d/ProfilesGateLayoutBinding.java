/*
 * Wraps the profiles gate layout in a typed holder exposing its scroll-view root, inner
 * ConstraintLayout and Flow helper. inflate builds the layout detached from parent and checks four
 * required views in order. The first one missing is named in a thrown exception. Only three
 * references are kept in the binding.
 */
package com.netflix.nfgsdk.d;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class ProfilesGateLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutRoot;

  @NonNull
  public final Flow profilesFlow;

  private ProfilesGateLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout constraintLayoutRoot, @NonNull Flow profilesFlow) {
    this.rootView = rootView;
    this.constraintLayoutRoot = constraintLayoutRoot;
    this.profilesFlow = profilesFlow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as NestedScrollView.
   */
  @NonNull
  public NestedScrollView getRootScrollView() {
    return rootView;
  }

  @NonNull
  public static ProfilesGateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View root = inflater.inflate(R.layout.profiles_gate_layout, parent, false);
    int id;
    missingId: {
      id = R.id.constraintLayoutRoot;
      ConstraintLayout constraintLayoutRoot = root.findViewById(id);
      if (constraintLayoutRoot == null) {
        break missingId;
      }

      id = R.id.profilesFlow;
      Flow profilesFlow = root.findViewById(id);
      if (profilesFlow == null) {
        break missingId;
      }

      // sub_header and textView2 must exist for inflate to succeed, yet neither is stored in the
      // binding.
      id = R.id.sub_header;
      NetflixTextView subHeader = root.findViewById(id);
      if (subHeader == null) {
        break missingId;
      }

      id = R.id.textView2;
      NetflixTextView textView2 = root.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // The cast requires the top element of profiles_gate_layout to be a NestedScrollView.
      return new ProfilesGateLayoutBinding((NestedScrollView) root, constraintLayoutRoot,
          profilesFlow);
    }
    // id still holds the ID of the view whose lookup failed, so the message names that view.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
