/*
 * Inflates the games menu layout and exposes its ConstraintLayout root plus two text views and a
 * profile image view. inflate creates a new view tree with no parent, then looks up each required
 * child in order. The first absent child ends the search and triggers an exception naming its
 * resource; otherwise the binding is built. getRootView and getRoot return the same root.
 */
package com.netflix.nfgsdk.d;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netflix.nfgsdk.R;

public final class GamesMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageHeader;

  @NonNull
  public final TextView messageSubHeader;

  @NonNull
  public final ImageView profileIcon;

  private GamesMenuLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageHeader, @NonNull TextView messageSubHeader,
      @NonNull ImageView profileIcon) {
    this.rootView = rootView;
    this.messageHeader = messageHeader;
    this.messageSubHeader = messageSubHeader;
    this.profileIcon = profileIcon;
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
  public static GamesMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach false, the root comes back detached and its XML layout
    // attributes are not turned into layout params, so whoever adds it must supply them.
    View root = inflater.inflate(R.layout.games_menu_layout, null, false);
    int id;
    missingId: {
      id = R.id.message_header;
      TextView messageHeader = root.findViewById(id);
      if (messageHeader == null) {
        break missingId;
      }

      id = R.id.message_sub_header;
      TextView messageSubHeader = root.findViewById(id);
      if (messageSubHeader == null) {
        break missingId;
      }

      id = R.id.profile_icon_image_view;
      ImageView profileIcon = root.findViewById(id);
      if (profileIcon == null) {
        break missingId;
      }

      return new GamesMenuLayoutBinding((ConstraintLayout) root, messageHeader, messageSubHeader,
          profileIcon);
    }
    // Example: if message_sub_header is absent, id still holds that id here, so the message names
    // message_sub_header, not message_header, which was found.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
