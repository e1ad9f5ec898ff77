/*
 * Gives typed access to the enrollment-error lock-state layout: a centre container, a CardView, an
 * icon, its label and a second text view. inflate creates the views and calls bind, which finds
 * the five children by id one after another. If any of them is absent it throws at once, naming
 * the missing id, so every field of a returned binding is set.
 */
package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvario.smartlock.R;

public final class LockStateEnrollmentErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout centerView;

  @NonNull
  public final CardView cvCircleView;

  @NonNull
  public final ImageView ivCenterIcon;

  @NonNull
  public final TextView tvCenterIconLabel;

  @NonNull
  public final TextView tvUnAuthorized;

  private LockStateEnrollmentErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout centerView, @NonNull CardView cvCircleView,
      @NonNull ImageView ivCenterIcon, @NonNull TextView tvCenterIconLabel,
      @NonNull TextView tvUnAuthorized) {
    this.rootView = rootView;
    this.centerView = centerView;
    this.cvCircleView = cvCircleView;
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
  public static LockStateEnrollmentErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockStateEnrollmentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand means bind always receives the inflated root;
    // a true attachToParent with a null parent would make addView throw.
    View root = inflater.inflate(R.layout.lock_state_enrollment_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockStateEnrollmentErrorBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single-exit check: a break skips the remaining lookups and leaves id
    // at the missing view for the message.
    missingId: {
      id = R.id.centerView;
      ConstraintLayout centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      // The CardView is checked second; if it is absent, the icon and text lookups never run.
      id = R.id.cvCircleView;
      CardView cvCircleView = ViewBindings.findChildViewById(rootView, id);
      if (cvCircleView == null) {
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

      // Only reached with all five children found; the root itself is cast and must be a
      // ConstraintLayout.
      return new LockStateEnrollmentErrorBinding((ConstraintLayout) rootView, centerView,
          cvCircleView, ivCenterIcon, tvCenterIconLabel, tvUnAuthorized);
    }
    // Converts the id of the first missing child into its resource name, e.g. a missing card gives
    // a message ending in "id/cvCircleView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
