/*
 * Wraps the country-flag picker layout in a typed holder. inflate adds the layout to the given
 * parent and looks up the flag image through that parent. It returns a binding holding both views,
 * or throws when the image is absent.
 */
package com.netflix.nfgsdk.d;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.netflix.mediaclient.ui.widget.NetflixImageView;
import com.netflix.nfgsdk.R;

public final class CountryFlagPickerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final NetflixImageView flagImage;

  private CountryFlagPickerBinding(@NonNull View rootView, @NonNull NetflixImageView flagImage) {
    this.rootView = rootView;
    this.flagImage = flagImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryFlagPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // With a non-null parent, the two-argument inflate attaches the layout and returns the parent
    // itself, so root is the parent and the lookup below searches it.
    View root = inflater.inflate(R.layout.widget_country_flag_picker, parent);
    int id;
    missingId: {
      id = R.id.flagImage;
      NetflixImageView flagImage = parent.findViewById(id);
      if (flagImage == null) {
        break missingId;
      }

      return new CountryFlagPickerBinding(root, flagImage);
    }
    String missingId = parent.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
