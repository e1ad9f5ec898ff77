/*
 * Binds the lock_state_timeout layout by holding final references to its root ConstraintLayout and
 * four child views: centerView, an icon, a label and the tvUnAuthorized text. There is no timer
 * field here. Both inflate methods create the tree and hand it to bind, which finds each child by
 * id, in field order, before calling the private constructor. Any child that cannot be found makes
 * bind throw, so no binding is ever built with only some of its views.
 */
package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvario.smartlock.R;

public final class LockStateTimeoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout centerView;

  @NonNull
  public final ImageView ivCenterIcon;

  @NonNull
  public final TextView tvCenterIconLabel;

  @NonNull
  public final TextView tvUnAuthorized;

  private LockStateTimeoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout centerView, @NonNull ImageView ivCenterIcon,
      @NonNull TextView tvCenterIconLabel, @NonNull TextView tvUnAuthorized) {
    this.rootView = rootView;
    this.centerView = centerView;
    this.ivCenterIcon = ivCenterIcon;
    this.tvCenterIconLabel = tvCenterIconLabel;
    this.tvUnAuthorized = tvUnAuthorized;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockStateTimeoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockStateTimeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view here. When attachToParent is true, the view is added
    // by hand on the next lines, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.lock_state_timeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockStateTimeoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.centerView;
      ConstraintLayout centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.ivCenterIcon;
      ImageView ivCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterIcon == null) {
        break missingId;
      }

      id = R.id.tvCenterIconLabel;
      TextView tvCenterIconLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterIconLabel == null) {
        break missingId;
      }

      id = R.id.tvUnAuthorized;
      TextView tvUnAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (tvUnAuthorized == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException, even after every lookup has succeeded.
      return new LockStateTimeoutBinding((ConstraintLayout) rootView, centerView, ivCenterIcon,
          tvCenterIconLabel, tvUnAuthorized);
    }
    // getResourceName turns the numeric id left by the failed lookup into its full resource name,
    // so the exception names the view, for example tvUnAuthorized.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
