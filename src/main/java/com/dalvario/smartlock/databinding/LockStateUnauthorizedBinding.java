/*
 * Binds the lock_state_unauthorized layout by holding final references to its root
 * ConstraintLayout and five children: centerView, an icon, a label, tvTimer and tvUnAuthorized.
 * Its views and lookup order match the remote-bridge binding; only the layout it inflates differs.
 * Either inflate method ends in bind. bind resolves the children one by one and builds the binding
 * only when all five were found.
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

public final class LockStateUnauthorizedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout centerView;

  @NonNull
  public final ImageView ivCenterIcon;

  @NonNull
  public final TextView tvCenterIconLabel;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvUnAuthorized;

  private LockStateUnauthorizedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout centerView, @NonNull ImageView ivCenterIcon,
      @NonNull TextView tvCenterIconLabel, @NonNull TextView tvTimer,
      @NonNull TextView tvUnAuthorized) {
    this.rootView = rootView;
    this.centerView = centerView;
    this.ivCenterIcon = ivCenterIcon;
    this.tvCenterIconLabel = tvCenterIconLabel;
    this.tvTimer = tvTimer;
    this.tvUnAuthorized = tvUnAuthorized;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockStateUnauthorizedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout params come from nowhere and
    // the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockStateUnauthorizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView gives the same result as letting the inflater
    // attach. The parent is still used for layout params.
    View root = inflater.inflate(R.layout.lock_state_unauthorized, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockStateUnauthorizedBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: centerView, ivCenterIcon, tvCenterIconLabel, tvTimer,
    // tvUnAuthorized. The first one missing ends the block, and later ones are never searched.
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

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvUnAuthorized;
      TextView tvUnAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (tvUnAuthorized == null) {
        break missingId;
      }

      return new LockStateUnauthorizedBinding((ConstraintLayout) rootView, centerView, ivCenterIcon,
          tvCenterIconLabel, tvTimer, tvUnAuthorized);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying its resource name rather than
    // as a null return. Callers either get a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
