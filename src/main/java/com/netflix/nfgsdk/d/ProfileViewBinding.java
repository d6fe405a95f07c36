/*
 * Inflates a profile tile and binds its avatar image, a second image view named avatarPinLock and
 * a name text view under a ConstraintLayout root. inflate builds a new tree with no parent and
 * searches the three ids in order. It throws an exception naming the first absent id; otherwise it
 * returns the binding.
 */
package com.netflix.nfgsdk.d;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netflix.mediaclient.ui.widget.NetflixImageView;
import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class ProfileViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NetflixImageView avatar;

  @NonNull
  public final NetflixImageView avatarPinLock;

  @NonNull
  public final NetflixTextView profileName;

  private ProfileViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull NetflixImageView avatar, @NonNull NetflixImageView avatarPinLock,
      @NonNull NetflixTextView profileName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarPinLock = avatarPinLock;
    this.profileName = profileName;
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

  @NonNull
  public static ProfileViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and its XML layout attributes are not
    // turned into layout params; whoever adds it must supply them.
    View root = inflater.inflate(R.layout.profile_view, null, false);
    int id;
    missingId: {
      id = R.id.avatar;
      NetflixImageView avatar = root.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_pin_lock;
      NetflixImageView avatarPinLock = root.findViewById(id);
      if (avatarPinLock == null) {
        break missingId;
      }

      id = R.id.profile_name;
      NetflixTextView profileName = root.findViewById(id);
      if (profileName == null) {
        break missingId;
      }

      return new ProfileViewBinding((ConstraintLayout) root, avatar, avatarPinLock, profileName);
    }
    // id still holds the failed lookup; for example, a layout without avatar_pin_lock yields a
    // message naming avatar_pin_lock.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
