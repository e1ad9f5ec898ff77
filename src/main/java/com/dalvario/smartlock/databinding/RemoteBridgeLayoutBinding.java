package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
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
public final class RemoteBridgeLayoutBinding implements ViewBinding {
  /**
   * The root view of the binding class. In most cases, it's the view being inflated
   * and bound. However, in cases the binding is used for a layout file with {@code <merge>}
   * tag (like binding for {@code R.layout.screen_activity}), then it could be a different
   * view within the binding to allow direct access to its subviews.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnExitRemoteBridge;

  @NonNull
  public final AppCompatButton btnReconnect;

  @NonNull
  public final AppCompatButton btnStartRemoteBridge;

  @NonNull
  public final TextView tvDeviceNo;

  @NonNull
  public final TextView tvRemoteBridgeMessage;

  @NonNull
  public final TextView tvSiteName;

  private RemoteBridgeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnExitRemoteBridge, @NonNull AppCompatButton btnReconnect,
      @NonNull AppCompatButton btnStartRemoteBridge, @NonNull TextView tvDeviceNo,
      @NonNull TextView tvRemoteBridgeMessage, @NonNull TextView tvSiteName) {
    this.rootView = rootView;
    this.btnExitRemoteBridge = btnExitRemoteBridge;
    this.btnReconnect = btnReconnect;
    this.btnStartRemoteBridge = btnStartRemoteBridge;
    this.tvDeviceNo = tvDeviceNo;
    this.tvRemoteBridgeMessage = tvRemoteBridgeMessage;
    this.tvSiteName = tvSiteName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteBridgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteBridgeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root keeps the parent's layout params, then attached
    // explicitly so bind receives the ConstraintLayout root rather than the parent.
    View root = inflater.inflate(R.layout.remote_bridge_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteBridgeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and stop at the first absent view; id is left pointing at it
    // for the error message.
    missingId: {
      id = R.id.btnExitRemoteBridge;
      AppCompatButton btnExitRemoteBridge = ViewBindings.findChildViewById(rootView, id);
      if (btnExitRemoteBridge == null) {
        break missingId;
      }

      id = R.id.btnReconnect;
      AppCompatButton btnReconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnReconnect == null) {
        break missingId;
      }

      id = R.id.btnStartRemoteBridge;
      AppCompatButton btnStartRemoteBridge = ViewBindings.findChildViewById(rootView, id);
      if (btnStartRemoteBridge == null) {
        break missingId;
      }

      id = R.id.tv_device_no;
      TextView tvDeviceNo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNo == null) {
        break missingId;
      }

      id = R.id.tv_remote_bridge_message;
      TextView tvRemoteBridgeMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteBridgeMessage == null) {
        break missingId;
      }

      id = R.id.tvSiteName;
      TextView tvSiteName = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast fails for any other root even when every
      // child exists.
      return new RemoteBridgeLayoutBinding((ConstraintLayout) rootView, btnExitRemoteBridge,
          btnReconnect, btnStartRemoteBridge, tvDeviceNo, tvRemoteBridgeMessage, tvSiteName);
    }
    // Only reached by a break, so id always names a view that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
