/*
 * Inflates the welcome screen and binds only its main button, while still requiring five other
 * children to be present. inflate checks button, content, imageView, signout, sub_header and
 * textView2, in that order, under the root. The first missing one ends the search, and its name
 * goes into the thrown NullPointerException. When all six exist, the root is cast to
 * NestedScrollView and wrapped together with the button.
 */
package com.netflix.nfgsdk.d;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.netflix.mediaclient.ui.widget.NetflixImageView;
import com.netflix.mediaclient.ui.widget.NetflixTextButton;
import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class WelcomeGamesLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NetflixTextButton button;

  private WelcomeGamesLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull NetflixTextButton button) {
    this.rootView = rootView;
    this.button = button;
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
  public static WelcomeGamesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // parent may be null. With attach false, the root is returned unattached, and the caller must
    // add it to a container.
    View root = inflater.inflate(R.layout.welcome_games_layout, parent, false);
    int id;
    missingId: {
      id = R.id.button;
      // The button is the only child this binding keeps; a caller that needs signout or sub_header
      // must look them up through getRoot.
      NetflixTextButton button = root.findViewById(id);
      if (button == null) {
        break missingId;
      }

      // From here on, each lookup only checks that the view exists; a layout missing any one of
      // these five still makes inflate throw.
      id = R.id.content;
      ConstraintLayout content = root.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.imageView;
      NetflixImageView imageView = root.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.signout;
      NetflixTextButton signout = root.findViewById(id);
      if (signout == null) {
        break missingId;
      }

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

      // The cast fails with a ClassCastException if the layout's root is not a NestedScrollView,
      // even after every id was found.
      return new WelcomeGamesLayoutBinding((NestedScrollView) root, button);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
