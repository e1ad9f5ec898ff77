/*
 * Wraps a lock-state layout whose only named child is a centre ImageView. inflate creates the view
 * tree and passes it to bind, which finds the icon by id and fails with a named exception if it is
 * absent.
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

public final class LockStateConnectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCenterIcon;

  private LockStateConnectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCenterIcon) {
    this.rootView = rootView;
    this.ivCenterIcon = ivCenterIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockStateConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockStateConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation keeps bind working on the inflated root; with attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.lock_state_connected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockStateConnectedBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup; on failure id still holds the icon's id, which the code after the block
    // resolves to a resource name.
    missingId: {
      id = R.id.ivCenterIcon;
      ImageView ivCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterIcon == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be one.
      return new LockStateConnectedBinding((ConstraintLayout) rootView, ivCenterIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
