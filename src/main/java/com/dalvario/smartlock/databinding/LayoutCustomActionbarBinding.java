/*
 * Holds typed references to an action bar layout made of a ConstraintLayout root with two
 * ImageViews. inflate builds the view tree and hands its root to bind. bind looks up each child by
 * id and throws if one is absent, so any binding it returns has every field set.
 */
package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvario.smartlock.R;

public final class LayoutCustomActionbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final ImageView brandImage;

  private LayoutCustomActionbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appLogo, @NonNull ImageView brandImage) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.brandImage = brandImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so bind always gets the layout's
    // own root. When attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.layout_custom_actionbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomActionbarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order; the first miss breaks out with id still naming that view,
    // e.g. a missing brand image gives a message ending in "id/brand_image".
    missingId: {
      id = R.id.appLogo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.brand_image;
      ImageView brandImage = ViewBindings.findChildViewById(rootView, id);
      if (brandImage == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout, otherwise ClassCastException is
      // thrown.
      return new LayoutCustomActionbarBinding((ConstraintLayout) rootView, appLogo, brandImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
