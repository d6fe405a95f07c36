/*
 * Binds an already-inflated view tree to typed references for three text views, found by resource
 * id under the given root. bind checks each view in a fixed order and either returns a binding
 * that holds them or throws on the first one that is absent. getRoot returns that root, which must
 * be a ConstraintLayout.
 */
package com.netflix.nfgsdk.d;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class DeviceInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NetflixTextView deviceEsn;

  @NonNull
  public final NetflixTextView gameAppVersion;

  @NonNull
  public final NetflixTextView ngpUserVer;

  private DeviceInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull NetflixTextView deviceEsn, @NonNull NetflixTextView gameAppVersion,
      @NonNull NetflixTextView ngpUserVer) {
    this.rootView = rootView;
    this.deviceEsn = deviceEsn;
    this.gameAppVersion = gameAppVersion;
    this.ngpUserVer = ngpUserVer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break out of this block leaves id naming the
    // first view not found, and the message below names that resource.
    missingId: {
      id = R.id.deviceEsn;
      NetflixTextView deviceEsn = rootView.findViewById(id);
      if (deviceEsn == null) {
        break missingId;
      }

      id = R.id.gameAppVersion;
      NetflixTextView gameAppVersion = rootView.findViewById(id);
      if (gameAppVersion == null) {
        break missingId;
      }

      id = R.id.ngpUserVer;
      NetflixTextView ngpUserVer = rootView.findViewById(id);
      if (ngpUserVer == null) {
        break missingId;
      }

      // The cast throws a ClassCastException rather than the missing-view error if the root passed
      // in is not a ConstraintLayout.
      return new DeviceInfoBinding((ConstraintLayout) rootView, deviceEsn, gameAppVersion,
          ngpUserVer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
