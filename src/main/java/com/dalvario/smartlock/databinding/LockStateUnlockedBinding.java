/*
 * Binds the lock_state_unlocked layout by holding final references to its root ConstraintLayout
 * and five children: centerView, cpbUnlock, an icon, a label and tvUnlockMessage. Unlike the other
 * lock-state bindings, it has no timer or tvUnAuthorized field and adds the app's own
 * CircularProgressBar. The inflate methods build the view tree and pass it to bind, which finds
 * each child by id before calling the private constructor. A child that is not found makes bind
 * throw, so no binding is left incomplete.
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
import com.dalvario.smartlock.utils.CircularProgressBar;

public final class LockStateUnlockedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout centerView;

  /**
   * Typed as the app's CircularProgressBar. If the view with id cpbUnlock is some other class, the
   * lookup's result fails its cast when assigned in bind.
   */
  @NonNull
  public final CircularProgressBar cpbUnlock;

  @NonNull
  public final ImageView ivCenterIcon;

  @NonNull
  public final TextView tvCenterIconLabel;

  @NonNull
  public final TextView tvUnlockMessage;

  private LockStateUnlockedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout centerView, @NonNull CircularProgressBar cpbUnlock,
      @NonNull ImageView ivCenterIcon, @NonNull TextView tvCenterIconLabel,
      @NonNull TextView tvUnlockMessage) {
    this.rootView = rootView;
    this.centerView = centerView;
    this.cpbUnlock = cpbUnlock;
    this.ivCenterIcon = ivCenterIcon;
    this.tvCenterIconLabel = tvCenterIconLabel;
    this.tvUnlockMessage = tvUnlockMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockStateUnlockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockStateUnlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done manually below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lock_state_unlocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockStateUnlockedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.centerView;
      ConstraintLayout centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      // cpbUnlock is checked second, right after centerView. If both are missing, only centerView
      // is named in the exception.
      id = R.id.cpbUnlock;
      CircularProgressBar cpbUnlock = ViewBindings.findChildViewById(rootView, id);
      if (cpbUnlock == null) {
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

      id = R.id.tvUnlockMessage;
      TextView tvUnlockMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockMessage == null) {
        break missingId;
      }

      return new LockStateUnlockedBinding((ConstraintLayout) rootView, centerView, cpbUnlock,
          ivCenterIcon, tvCenterIconLabel, tvUnlockMessage);
    }
    // getResourceName converts the id of the failed lookup into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
