package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvario.smartlock.R;

/**
 * A view binding for a layout file.
 *
 * <p>Instances of this class hold references to views defined in a layout file
 * and provide direct access to them. This eliminates the need for findViewById
 * calls.
 */
public final class RemoteBridgeDialogLayoutBinding implements ViewBinding {
  /**
   * The root view of the binding class. In most cases, it's the view being inflated
   * and bound. However, in cases the binding is used for a layout file with {@code <merge>}
   * tag (like binding for {@code R.layout.screen_activity}), then it could be a different
   * view within the binding to allow direct access to its subviews.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout remoteBridgeContainer;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvtitle;

  private RemoteBridgeDialogLayoutBinding(@NonNull CardView rootView,
      @NonNull FrameLayout remoteBridgeContainer, @NonNull ConstraintLayout topBar,
      @NonNull TextView tvtitle) {
    this.rootView = rootView;
    this.remoteBridgeContainer = remoteBridgeContainer;
    this.topBar = topBar;
    this.tvtitle = tvtitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteBridgeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteBridgeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so its root gets layout params from parent; attaching here
    // would make inflate return the parent instead of the card root.
    View root = inflater.inflate(R.layout.remote_bridge_dialog_layout, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent; passing attachToParent true with a null parent
      // throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteBridgeDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any missing child breaks out with id still holding the failed lookup, so the error below
    // names the first view not found.
    missingId: {
      id = R.id.remote_bridge_container;
      FrameLayout remoteBridgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteBridgeContainer == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvtitle;
      TextView tvtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvtitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; binding any other view fails here after
      // all children were found.
      return new RemoteBridgeDialogLayoutBinding((CardView) rootView, remoteBridgeContainer,
          topBar, tvtitle);
    }
    // Reached only when a required child is absent; the lookup order decides which id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
