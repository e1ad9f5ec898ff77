/*
 * Binds the low-battery lock-state layout to typed fields: a centre container, a CardView, an
 * icon, its label and a second text view. inflate builds the view tree and calls bind, which finds
 * the five children by id in declaration order. The first one it cannot find stops construction
 * with an exception naming that id, so every returned binding has all five set.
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

public final class LockStateLowBatteryBinding implements ViewBinding {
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

  private LockStateLowBatteryBinding(@NonNull ConstraintLayout rootView,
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
  public static LockStateLowBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockStateLowBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root by hand, so bind always gets the layout root;
    // attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.lock_state_low_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockStateLowBatteryBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block provides one shared failure path: any break leaves id at the child that was
    // missing and skips the remaining lookups.
    missingId: {
      id = R.id.centerView;
      ConstraintLayout centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      // The card is looked up after the container and before the icon; if it is absent the later
      // three checks are never reached.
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

      // Every child was found; the root itself must be a ConstraintLayout or the cast throws
      // ClassCastException.
      return new LockStateLowBatteryBinding((ConstraintLayout) rootView, centerView, cvCircleView,
          ivCenterIcon, tvCenterIconLabel, tvUnAuthorized);
    }
    // Resolves the first missing id to its resource name, e.g. a missing second text view gives a
    // message ending in "id/tvUnAuthorized".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
