/*
 * Gives typed access to the four named child views of a lock-state layout: a centre container, its
 * icon, its label and an extra text view. Both inflate overloads end in bind, which finds each
 * child by id under the root. A missing child stops construction with an exception naming that id,
 * so callers never see a null field.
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

public final class LockStateBleUnlockBinding implements ViewBinding {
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

  private LockStateBleUnlockBinding(@NonNull ConstraintLayout rootView,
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
  public static LockStateBleUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockStateBleUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout parameters; attaching is done by hand below so
    // the returned binding wraps the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.lock_state_ble_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockStateBleUnlockBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as an early exit: each failed lookup breaks out with id left at the view
    // that was missing, so the message after the block names exactly that one and skips the rest.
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

      // Reached only when all four lookups succeeded; the root itself must be a ConstraintLayout
      // for the cast to hold.
      return new LockStateBleUnlockBinding((ConstraintLayout) rootView, centerView, ivCenterIcon,
          tvCenterIconLabel, tvUnAuthorized);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
