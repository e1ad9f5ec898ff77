/*
 * View binding for R.layout.fragment_nfc. inflate creates the layout, and bind looks up each
 * required child by id and passes them all, with the root cast to ConstraintLayout, to the private
 * constructor. Lookup stops at the first missing id and throws a NullPointerException naming that
 * resource.
 */
package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvario.smartlock.R;

/**
 * Holds the NFC page's views: the pulsing ring, the circle card and the NFC icon inside it.
 */
public final class FragmentNfcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvCircleView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ringView;

  private FragmentNfcBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvCircleView,
      @NonNull ImageView ivIcon, @NonNull ImageView ringView) {
    this.rootView = rootView;
    this.cvCircleView = cvCircleView;
    this.ivIcon = ivIcon;
    this.ringView = ringView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNfcBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; when attachToParent is true, parent must be non-null and the root
    // is added to it before binding.
    View root = inflater.inflate(R.layout.fragment_nfc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNfcBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found.
    int id;
    // A failed lookup breaks out of this labelled block to the throw; when every view is found,
    // the method returns from inside it.
    missingId: {
      id = R.id.cvCircleView;
      CardView cvCircleView = ViewBindings.findChildViewById(rootView, id);
      if (cvCircleView == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ringView;
      ImageView ringView = ViewBindings.findChildViewById(rootView, id);
      if (ringView == null) {
        break missingId;
      }

      return new FragmentNfcBinding((ConstraintLayout) rootView, cvCircleView, ivIcon, ringView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
