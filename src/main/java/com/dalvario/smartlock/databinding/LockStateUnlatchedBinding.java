/*
 * Binds the lock_state_unlatched layout by holding final references to its root ConstraintLayout
 * and four children: centerView, an icon, a label and tvUnAuthorized. The inflate overloads create
 * the tree and delegate to bind. bind checks each id in turn and passes the results to the private
 * constructor. Each field is assigned exactly once and never changes afterwards.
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

public final class LockStateUnlatchedBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ConstraintLayout instead
   * of a plain View.
   */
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

  private LockStateUnlatchedBinding(@NonNull ConstraintLayout rootView,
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
  public static LockStateUnlatchedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false. The returned root is
    // detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockStateUnlatchedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lock_state_unlatched, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockStateUnlatchedBinding bind(@NonNull View rootView) {
    int id;
    // id is declared outside the labeled block so the failure path below still knows which lookup
    // failed. For example, if ivCenterIcon is missing, id holds R.id.ivCenterIcon.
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

      // The cast runs only after all four lookups succeed. If the root of the layout is not a
      // ConstraintLayout, it throws ClassCastException instead.
      return new LockStateUnlatchedBinding((ConstraintLayout) rootView, centerView, ivCenterIcon,
          tvCenterIconLabel, tvUnAuthorized);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
