/*
 * Binds the firmware-update screen layout to typed fields. inflate builds the view tree from
 * R.layout.firmware_layout and hands its root to bind. bind looks up twelve child views by id and
 * passes them, with the root, to the private constructor. Callers that already hold an inflated
 * tree can call bind directly. Either path ends with a fully populated binding with final fields,
 * or with a NullPointerException naming the first id that could not be found; a partly filled
 * instance is never returned.
 */
package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvario.smartlock.R;

public final class FirmwareLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout rather
   * than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnExitFirmware;

  @NonNull
  public final AppCompatButton btnRetryFirmwareUpdate;

  @NonNull
  public final AppCompatButton btnStartFwUpdate;

  @NonNull
  public final ProgressBar firmwareProgress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceNo;

  @NonNull
  public final TextView tvExitMessage;

  @NonNull
  public final TextView tvFirmwareMessage;

  @NonNull
  public final TextView tvFirmwareUpdateFail;

  @NonNull
  public final TextView tvLatestFwVersion;

  @NonNull
  public final TextView tvSiteName;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is null. Many
   * parameters share a type, so an argument out of order still compiles but binds the wrong view;
   * the order must follow the field list.
   */
  private FirmwareLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnExitFirmware, @NonNull AppCompatButton btnRetryFirmwareUpdate,
      @NonNull AppCompatButton btnStartFwUpdate, @NonNull ProgressBar firmwareProgress,
      @NonNull ProgressBar progressBar, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceNo, @NonNull TextView tvExitMessage,
      @NonNull TextView tvFirmwareMessage, @NonNull TextView tvFirmwareUpdateFail,
      @NonNull TextView tvLatestFwVersion, @NonNull TextView tvSiteName) {
    this.rootView = rootView;
    this.btnExitFirmware = btnExitFirmware;
    this.btnRetryFirmwareUpdate = btnRetryFirmwareUpdate;
    this.btnStartFwUpdate = btnStartFwUpdate;
    this.firmwareProgress = firmwareProgress;
    this.progressBar = progressBar;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceNo = tvDeviceNo;
    this.tvExitMessage = tvExitMessage;
    this.tvFirmwareMessage = tvFirmwareMessage;
    this.tvFirmwareUpdateFail = tvFirmwareUpdateFail;
    this.tvLatestFwVersion = tvLatestFwVersion;
    this.tvSiteName = tvSiteName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirmwareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated without container layout params and is not attached
    // anywhere; the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirmwareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than
    // parent. Passing parent still lets the inflater build layout params for it. Attaching is then
    // done by hand just below, which means bind receives the layout root in both cases.
    View root = inflater.inflate(R.layout.firmware_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirmwareLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, and id holds the id currently being tried, so a break leaves id
    // naming that view. For example, if btnExitFirmware and btnRetryFirmwareUpdate are found but
    // btnStartFwUpdate is not, id is R.id.btnStartFwUpdate when control reaches the throw.
    missingId: {
      id = R.id.btnExitFirmware;
      // findChildViewById searches the views below rootView. The result is cast to the local's
      // declared type, so a view with this id but another class fails here with
      // ClassCastException, not with the missing-view exception.
      AppCompatButton btnExitFirmware = ViewBindings.findChildViewById(rootView, id);
      if (btnExitFirmware == null) {
        break missingId;
      }

      id = R.id.btnRetryFirmwareUpdate;
      AppCompatButton btnRetryFirmwareUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryFirmwareUpdate == null) {
        break missingId;
      }

      id = R.id.btnStartFwUpdate;
      AppCompatButton btnStartFwUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnStartFwUpdate == null) {
        break missingId;
      }

      id = R.id.firmware_progress;
      ProgressBar firmwareProgress = ViewBindings.findChildViewById(rootView, id);
      if (firmwareProgress == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_no;
      TextView tvDeviceNo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNo == null) {
        break missingId;
      }

      id = R.id.tv_exit_message;
      TextView tvExitMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvExitMessage == null) {
        break missingId;
      }

      id = R.id.tv_firmware_message;
      TextView tvFirmwareMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareMessage == null) {
        break missingId;
      }

      id = R.id.tv_firmware_update_fail;
      TextView tvFirmwareUpdateFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareUpdateFail == null) {
        break missingId;
      }

      id = R.id.tvLatestFwVersion;
      TextView tvLatestFwVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestFwVersion == null) {
        break missingId;
      }

      id = R.id.tvSiteName;
      TextView tvSiteName = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteName == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast requires the layout's top view to
      // be a ConstraintLayout; any other root type throws ClassCastException.
      return new FirmwareLayoutBinding((ConstraintLayout) rootView, btnExitFirmware,
          btnRetryFirmwareUpdate, btnStartFwUpdate, firmwareProgress, progressBar, tvDeviceName,
          tvDeviceNo, tvExitMessage, tvFirmwareMessage, tvFirmwareUpdateFail, tvLatestFwVersion,
          tvSiteName);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name, so the
    // message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
