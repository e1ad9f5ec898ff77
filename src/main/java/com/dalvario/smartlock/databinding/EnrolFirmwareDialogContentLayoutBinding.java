/*
 * Binds enrol_firmware_dialog_content_layout, a ConstraintLayout root whose children become public
 * final fields: an apply-all switch, five buttons, two progress bars, a nested ConstraintLayout
 * and nine text views. inflate builds the tree and hands its root to bind. bind resolves all
 * eighteen children by id and calls the private constructor only if every lookup succeeds. A
 * missing child therefore means no binding exists, rather than one with a null field.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvario.smartlock.R;

public final class EnrolFirmwareDialogContentLayoutBinding implements ViewBinding {
  /**
   * Reached only through getRoot. It is typed as ConstraintLayout because bind casts the root to
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat applyAllSwitch;

  @NonNull
  public final AppCompatButton btnEnrollHere;

  @NonNull
  public final AppCompatButton btnExit;

  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final AppCompatButton btnSkipEnrol;

  @NonNull
  public final AppCompatButton btnStart;

  /**
   * firmwareProgress and progressBar are two separate ProgressBar views, found under the ids
   * firmware_progress and progressBar.
   */
  @NonNull
  public final ProgressBar firmwareProgress;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Despite its text-view style name, this field is a ConstraintLayout, and bind looks it up as
   * one.
   */
  @NonNull
  public final ConstraintLayout tvAlreadyEnroll;

  @NonNull
  public final TextView tvAlreadyEnrollMessage;

  @NonNull
  public final TextView tvApplyAllMessage;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceNo;

  @NonNull
  public final TextView tvExitMessage;

  @NonNull
  public final TextView tvFirmwareUpdateFail;

  @NonNull
  public final TextView tvLatestFwVersion;

  @NonNull
  public final TextView tvProcessMessage;

  @NonNull
  public final TextView tvSiteName;

  /**
   * Does no checks of its own; bind has already found every argument in the tree.
   */
  private EnrolFirmwareDialogContentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat applyAllSwitch, @NonNull AppCompatButton btnEnrollHere,
      @NonNull AppCompatButton btnExit, @NonNull AppCompatButton btnRetry,
      @NonNull AppCompatButton btnSkipEnrol, @NonNull AppCompatButton btnStart,
      @NonNull ProgressBar firmwareProgress, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout tvAlreadyEnroll, @NonNull TextView tvAlreadyEnrollMessage,
      @NonNull TextView tvApplyAllMessage, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceNo, @NonNull TextView tvExitMessage,
      @NonNull TextView tvFirmwareUpdateFail, @NonNull TextView tvLatestFwVersion,
      @NonNull TextView tvProcessMessage, @NonNull TextView tvSiteName) {
    this.rootView = rootView;
    this.applyAllSwitch = applyAllSwitch;
    this.btnEnrollHere = btnEnrollHere;
    this.btnExit = btnExit;
    this.btnRetry = btnRetry;
    this.btnSkipEnrol = btnSkipEnrol;
    this.btnStart = btnStart;
    this.firmwareProgress = firmwareProgress;
    this.progressBar = progressBar;
    this.tvAlreadyEnroll = tvAlreadyEnroll;
    this.tvAlreadyEnrollMessage = tvAlreadyEnrollMessage;
    this.tvApplyAllMessage = tvApplyAllMessage;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceNo = tvDeviceNo;
    this.tvExitMessage = tvExitMessage;
    this.tvFirmwareUpdateFail = tvFirmwareUpdateFail;
    this.tvLatestFwVersion = tvLatestFwVersion;
    this.tvProcessMessage = tvProcessMessage;
    this.tvSiteName = tvSiteName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnrolFirmwareDialogContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnrolFirmwareDialogContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the content root, not the parent, is returned. It is added to
    // the parent afterwards only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.enrol_firmware_dialog_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnrolFirmwareDialogContentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in this order, which decides the reported id when several views are missing:
    // with both btnExit and btnRetry absent, the error names btnExit.
    missingId: {
      id = R.id.applyAllSwitch;
      SwitchCompat applyAllSwitch = ViewBindings.findChildViewById(rootView, id);
      if (applyAllSwitch == null) {
        break missingId;
      }

      // Field names are camel-cased forms of the layout ids, so btnEnroll_here becomes
      // btnEnrollHere and firmware_progress becomes firmwareProgress. Renaming an id in the layout
      // means changing the constant used here as well.
      id = R.id.btnEnroll_here;
      AppCompatButton btnEnrollHere = ViewBindings.findChildViewById(rootView, id);
      if (btnEnrollHere == null) {
        break missingId;
      }

      id = R.id.btnExit;
      AppCompatButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      AppCompatButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnSkipEnrol;
      AppCompatButton btnSkipEnrol = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipEnrol == null) {
        break missingId;
      }

      id = R.id.btnStart;
      AppCompatButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      // Both this lookup and the one for progressBar must succeed, since the constructor takes
      // both bars.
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

      // The generic lookup casts on assignment, so a view of another type under tv_already_enroll
      // throws ClassCastException instead of the missing-view error.
      id = R.id.tv_already_enroll;
      ConstraintLayout tvAlreadyEnroll = ViewBindings.findChildViewById(rootView, id);
      if (tvAlreadyEnroll == null) {
        break missingId;
      }

      id = R.id.tv_already_enroll_message;
      TextView tvAlreadyEnrollMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAlreadyEnrollMessage == null) {
        break missingId;
      }

      id = R.id.tv_apply_all_message;
      TextView tvApplyAllMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyAllMessage == null) {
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

      // Each of the nine TextView lookups below follows the same pattern, and any one of them
      // failing stops the rest from running.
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

      id = R.id.tv_process_message;
      TextView tvProcessMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessMessage == null) {
        break missingId;
      }

      id = R.id.tvSiteName;
      TextView tvSiteName = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteName == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Neighbouring arguments
      // share types (five AppCompatButtons, nine TextViews), so a swap would still compile and
      // bind the wrong views.
      return new EnrolFirmwareDialogContentLayoutBinding((ConstraintLayout) rootView, applyAllSwitch,
          btnEnrollHere, btnExit, btnRetry, btnSkipEnrol, btnStart, firmwareProgress, progressBar,
          tvAlreadyEnroll, tvAlreadyEnrollMessage, tvApplyAllMessage, tvDeviceName, tvDeviceNo,
          tvExitMessage, tvFirmwareUpdateFail, tvLatestFwVersion, tvProcessMessage, tvSiteName);
    }
    // The resource name is resolved only on this failure path. A missing tvSiteName, the last
    // check, yields a message ending in "id/tvSiteName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
