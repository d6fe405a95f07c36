/*
 * Inflates the menu screen inside a NestedScrollView and binds its close, help and sign-out
 * controls, the menu container, the profile selector and a nested device-info section. inflate
 * resolves ids in a fixed order. The aboutDevice child is handed to DeviceInfoBinding.bind, which
 * applies its own missing-view check. Other children, such as netflixGamesInfo and
 * netflixImageView, must exist but are not stored. The first absent id aborts with a
 * NullPointerException that names it; otherwise the root is cast and wrapped.
 */
package com.netflix.nfgsdk.d;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.netflix.mediaclient.ui.menu.ProfileSelectorView;
import com.netflix.mediaclient.ui.widget.NetflixImageView;
import com.netflix.mediaclient.ui.widget.NetflixTextButton;
import com.netflix.nfgsdk.R;

public final class MenuFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Built from the aboutDevice subtree, so its getRoot returns that child, not this screen's root.
   */
  @NonNull
  public final DeviceInfoBinding deviceInfo;

  @NonNull
  public final NetflixImageView closeButton;

  @NonNull
  public final NetflixTextButton helpButton;

  @NonNull
  public final ConstraintLayout menu;

  @NonNull
  public final ProfileSelectorView profileSelector;

  @NonNull
  public final NetflixTextButton signOutButton;

  private MenuFragmentBinding(@NonNull NestedScrollView rootView, @NonNull DeviceInfoBinding deviceInfo,
      @NonNull NetflixImageView closeButton, @NonNull NetflixTextButton helpButton,
      @NonNull ConstraintLayout menu, @NonNull ProfileSelectorView profileSelector,
      @NonNull NetflixTextButton signOutButton) {
    this.rootView = rootView;
    this.deviceInfo = deviceInfo;
    this.closeButton = closeButton;
    this.helpButton = helpButton;
    this.menu = menu;
    this.profileSelector = profileSelector;
    this.signOutButton = signOutButton;
  }

  @NonNull
  public NestedScrollView getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // parent may be null. Because attach is false, the caller decides where the returned root is
    // placed.
    View root = inflater.inflate(R.layout.menu_fragment, parent, false);
    int id;
    View view;
    missingId: {
      id = R.id.aboutDevice;
      view = root.findViewById(id);
      if (view == null) {
        break missingId;
      }
      // If aboutDevice lacks one of its three text views, the exception comes from
      // DeviceInfoBinding.bind and names that inner id, not aboutDevice.
      DeviceInfoBinding deviceInfo = DeviceInfoBinding.bind(view);

      view = root.findViewById(R.id.centerGuideline);

      id = R.id.closeButton;
      NetflixImageView closeButton = root.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.helpSetting;
      NetflixTextButton helpButton = root.findViewById(id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.menu;
      ConstraintLayout menu = root.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      // netflixGamesInfo and netflixImageView are required here, yet neither is passed to the
      // constructor; if either is missing, inflate still throws.
      id = R.id.netflixGamesInfo;
      LinearLayout netflixGamesInfo = root.findViewById(id);
      if (netflixGamesInfo == null) {
        break missingId;
      }

      id = R.id.netflixImageView;
      NetflixImageView netflixImageView = root.findViewById(id);
      if (netflixImageView == null) {
        break missingId;
      }

      id = R.id.profile_selector;
      ProfileSelectorView profileSelector = root.findViewById(id);
      if (profileSelector == null) {
        break missingId;
      }

      id = R.id.signOutSetting;
      NetflixTextButton signOutButton = root.findViewById(id);
      if (signOutButton == null) {
        break missingId;
      }

      // A ClassCastException is thrown here if the layout's root is not a NestedScrollView, even
      // though every required id was found.
      return new MenuFragmentBinding((NestedScrollView) root, deviceInfo, closeButton, helpButton,
          menu, profileSelector, signOutButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}
