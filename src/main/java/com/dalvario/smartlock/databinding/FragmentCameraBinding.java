/*
 * Binds the camera screen layout, R.layout.fragment_camera, to four typed child views plus its
 * ConstraintLayout root. inflate creates the tree and forwards its root to bind. bind resolves the
 * views by id in a fixed order and either builds the binding or throws a NullPointerException
 * naming the first absent id.
 */
package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvario.smartlock.R;

public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreviewView cameraView;

  @NonNull
  public final CardView cvCircleView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView ringView;

  private FragmentCameraBinding(@NonNull ConstraintLayout rootView, @NonNull PreviewView cameraView,
      @NonNull CardView cvCircleView, @NonNull ProgressBar progressBar,
      @NonNull ImageView ringView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.cvCircleView = cvCircleView;
    this.progressBar = progressBar;
    this.ringView = ringView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view gets no container layout params and stays unattached until the
    // caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding to parent afterwards means root is always the layout's own top
    // view, which is the one bind expects. parent is still passed so that its layout params apply.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run in the order cameraView, cvCircleView, progressBar, ringView. If two views are
    // missing, only the earlier one in this order is reported.
    missingId: {
      id = R.id.cameraView;
      // The lookup result is cast to PreviewView on assignment, so a view of another class with
      // this id throws ClassCastException here.
      PreviewView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.cvCircleView;
      CardView cvCircleView = ViewBindings.findChildViewById(rootView, id);
      if (cvCircleView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ringView;
      ImageView ringView = ViewBindings.findChildViewById(rootView, id);
      if (ringView == null) {
        break missingId;
      }

      // Casting rootView requires the layout's top view to be a ConstraintLayout, and getRoot
      // relies on that type.
      return new FragmentCameraBinding((ConstraintLayout) rootView, cameraView, cvCircleView,
          progressBar, ringView);
    }
    // id still holds the id whose lookup returned null. For example, it is R.id.ringView when only
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
