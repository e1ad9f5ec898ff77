/*
 * Binds the lock status layout, R.layout.fragment_lock_status, to fourteen typed child views and
 * its ConstraintLayout root. inflate creates the tree and passes its root to bind. bind resolves
 * every view by id in field order and returns a binding only when all are present; the first
 * absent id is reported in a NullPointerException. Four of the fields are ConstraintLayouts with
 * their own ids, looked up like the rest and distinct from the root. Fields are final, so a
 * binding stays tied to the tree it was given.
 */
package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvario.smartlock.R;

public final class FragmentLockStatusBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the incoming root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardBottomMessage;

  @NonNull
  public final ConstraintLayout clLockStatusDetails;

  @NonNull
  public final ConstraintLayout deviceStatusView;

  @NonNull
  public final ImageView ivBatteryIcon;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final ConstraintLayout lowBatteryView;

  @NonNull
  public final TextView tvBatteryIconLabel;

  @NonNull
  public final TextView tvBatteryLow;

  @NonNull
  public final TextView tvInfoIconLabel;

  @NonNull
  public final TextView tvLockDetails;

  @NonNull
  public final TextView tvLockIconLabel;

  @NonNull
  public final TextView tvLockLocation;

  /**
   * Declared as AppCompatTextView, unlike the other text fields, so bind requires that class for
   * this id.
   */
  @NonNull
  public final AppCompatTextView tvLockName;

  @NonNull
  public final ConstraintLayout viewStateParent;

  /**
   * Only bind calls this. With fifteen parameters, many of the same type, an argument out of order
   * still compiles but binds the wrong view, so the order must follow the field list.
   */
  private FragmentLockStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardBottomMessage, @NonNull ConstraintLayout clLockStatusDetails,
      @NonNull ConstraintLayout deviceStatusView, @NonNull ImageView ivBatteryIcon,
      @NonNull ProgressBar loader, @NonNull ConstraintLayout lowBatteryView,
      @NonNull TextView tvBatteryIconLabel, @NonNull TextView tvBatteryLow,
      @NonNull TextView tvInfoIconLabel, @NonNull TextView tvLockDetails,
      @NonNull TextView tvLockIconLabel, @NonNull TextView tvLockLocation,
      @NonNull AppCompatTextView tvLockName, @NonNull ConstraintLayout viewStateParent) {
    this.rootView = rootView;
    this.cardBottomMessage = cardBottomMessage;
    this.clLockStatusDetails = clLockStatusDetails;
    this.deviceStatusView = deviceStatusView;
    this.ivBatteryIcon = ivBatteryIcon;
    this.loader = loader;
    this.lowBatteryView = lowBatteryView;
    this.tvBatteryIconLabel = tvBatteryIconLabel;
    this.tvBatteryLow = tvBatteryLow;
    this.tvInfoIconLabel = tvInfoIconLabel;
    this.tvLockDetails = tvLockDetails;
    this.tvLockIconLabel = tvLockIconLabel;
    this.tvLockLocation = tvLockLocation;
    this.tvLockName = tvLockName;
    this.viewStateParent = viewStateParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so inflate returns the layout root that bind expects. parent, when
    // given, still supplies layout params, and attaching is done just below.
    View root = inflater.inflate(R.layout.fragment_lock_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow field order. For example, with both tvBatteryLow and tvLockName missing, the
    // exception names tvBatteryLow, the earlier check.
    missingId: {
      id = R.id.cardBottomMessage;
      CardView cardBottomMessage = ViewBindings.findChildViewById(rootView, id);
      if (cardBottomMessage == null) {
        break missingId;
      }

      id = R.id.cl_lock_status_details;
      // A ConstraintLayout with its own id, separate from the root. The lookup needs a view with
      // this id below rootView.
      ConstraintLayout clLockStatusDetails = ViewBindings.findChildViewById(rootView, id);
      if (clLockStatusDetails == null) {
        break missingId;
      }

      id = R.id.deviceStatusView;
      ConstraintLayout deviceStatusView = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatusView == null) {
        break missingId;
      }

      id = R.id.ivBatteryIcon;
      ImageView ivBatteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryIcon == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.lowBatteryView;
      ConstraintLayout lowBatteryView = ViewBindings.findChildViewById(rootView, id);
      if (lowBatteryView == null) {
        break missingId;
      }

      id = R.id.tvBatteryIconLabel;
      TextView tvBatteryIconLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryIconLabel == null) {
        break missingId;
      }

      id = R.id.tvBatteryLow;
      TextView tvBatteryLow = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryLow == null) {
        break missingId;
      }

      id = R.id.tvInfoIconLabel;
      TextView tvInfoIconLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoIconLabel == null) {
        break missingId;
      }

      id = R.id.tvLockDetails;
      TextView tvLockDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvLockDetails == null) {
        break missingId;
      }

      id = R.id.tvLockIconLabel;
      TextView tvLockIconLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLockIconLabel == null) {
        break missingId;
      }

      id = R.id.tvLockLocation;
      TextView tvLockLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLockLocation == null) {
        break missingId;
      }

      id = R.id.tvLockName;
      // The value is cast to AppCompatTextView on assignment. A view of another class with this id
      // gives ClassCastException rather than the missing-view error.
      AppCompatTextView tvLockName = ViewBindings.findChildViewById(rootView, id);
      if (tvLockName == null) {
        break missingId;
      }

      id = R.id.view_state_parent;
      ConstraintLayout viewStateParent = ViewBindings.findChildViewById(rootView, id);
      if (viewStateParent == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The root cast needs a ConstraintLayout
      // at the top of the layout.
      return new FragmentLockStatusBinding((ConstraintLayout) rootView, cardBottomMessage,
          clLockStatusDetails, deviceStatusView, ivBatteryIcon, loader, lowBatteryView,
          tvBatteryIconLabel, tvBatteryLow, tvInfoIconLabel, tvLockDetails, tvLockIconLabel,
          tvLockLocation, tvLockName, viewStateParent);
    }
    // Converts the failing numeric id into its package:type/entry name. For example, for
    // R.id.loader the entry part of the name is loader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
