/*
 * Binds enrolment_layout, a ConstraintLayout whose children become public final fields: an
 * apply-all switch, five buttons, one progress bar, a nested ConstraintLayout and seven text
 * views. inflate creates the tree and passes the root to bind. bind resolves all fifteen children
 * by id and calls the private constructor only when every one is present, so no field of a
 * returned binding is null.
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

public final class EnrolmentLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. Its type comes from the cast in bind, so the layout's root must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat applyAllSwitch;

  @NonNull
  public final AppCompatButton btnEnrollHere;

  @NonNull
  public final AppCompatButton btnExitEnrollment;

  @NonNull
  public final AppCompatButton btnRetryEnrollment;

  @NonNull
  public final AppCompatButton btnSkipEnrol;

  @NonNull
  public final AppCompatButton btnStartEnrollment;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Bound as a ConstraintLayout despite the text-view style name, so the view with id
   * tv_already_enroll must be one.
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
  public final TextView tvEnrollMessage;

  @NonNull
  public final TextView tvExitMessage;

  @NonNull
  public final TextView tvSiteName;

  /**
   * Stores the fifteen views bind found and performs no checks itself.
   */
  private EnrolmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat applyAllSwitch, @NonNull AppCompatButton btnEnrollHere,
      @NonNull AppCompatButton btnExitEnrollment, @NonNull AppCompatButton btnRetryEnrollment,
      @NonNull AppCompatButton btnSkipEnrol, @NonNull AppCompatButton btnStartEnrollment,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout tvAlreadyEnroll,
      @NonNull TextView tvAlreadyEnrollMessage, @NonNull TextView tvApplyAllMessage,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceNo,
      @NonNull TextView tvEnrollMessage, @NonNull TextView tvExitMessage,
      @NonNull TextView tvSiteName) {
    this.rootView = rootView;
    this.applyAllSwitch = applyAllSwitch;
    this.btnEnrollHere = btnEnrollHere;
    this.btnExitEnrollment = btnExitEnrollment;
    this.btnRetryEnrollment = btnRetryEnrollment;
    this.btnSkipEnrol = btnSkipEnrol;
    this.btnStartEnrollment = btnStartEnrollment;
    this.progressBar = progressBar;
    this.tvAlreadyEnroll = tvAlreadyEnroll;
    this.tvAlreadyEnrollMessage = tvAlreadyEnrollMessage;
    this.tvApplyAllMessage = tvApplyAllMessage;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceNo = tvDeviceNo;
    this.tvEnrollMessage = tvEnrollMessage;
    this.tvExitMessage = tvExitMessage;
    this.tvSiteName = tvSiteName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnrolmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnrolmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout root. An attach request
    // adds it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.enrolment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnrolmentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The checks follow field order, so with btnExitEnrollment and tvSiteName both absent, the
    // error reports btnExitEnrollment.
    missingId: {
      id = R.id.applyAllSwitch;
      SwitchCompat applyAllSwitch = ViewBindings.findChildViewById(rootView, id);
      if (applyAllSwitch == null) {
        break missingId;
      }

      // Field names are camel-cased forms of the ids, so btnEnroll_here maps to btnEnrollHere.
      // Several ids, such as applyAllSwitch and tv_already_enroll, are the same constants used by
      // the firmware dialog content binding, but each binding searches only under its own root.
      id = R.id.btnEnroll_here;
      AppCompatButton btnEnrollHere = ViewBindings.findChildViewById(rootView, id);
      if (btnEnrollHere == null) {
        break missingId;
      }

      id = R.id.btnExitEnrollment;
      AppCompatButton btnExitEnrollment = ViewBindings.findChildViewById(rootView, id);
      if (btnExitEnrollment == null) {
        break missingId;
      }

      id = R.id.btnRetryEnrollment;
      AppCompatButton btnRetryEnrollment = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryEnrollment == null) {
        break missingId;
      }

      id = R.id.btnSkipEnrol;
      AppCompatButton btnSkipEnrol = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipEnrol == null) {
        break missingId;
      }

      id = R.id.btnStartEnrollment;
      AppCompatButton btnStartEnrollment = ViewBindings.findChildViewById(rootView, id);
      if (btnStartEnrollment == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The assignment casts the found view, so a non-ConstraintLayout under this id throws
      // ClassCastException rather than the missing-view error.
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

      // tv_enroll_message is the text view this layout has in place of the firmware layout's
      // process and update-failure texts.
      id = R.id.tv_enroll_message;
      TextView tvEnrollMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEnrollMessage == null) {
        break missingId;
      }

      id = R.id.tv_exit_message;
      TextView tvExitMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvExitMessage == null) {
        break missingId;
      }

      id = R.id.tvSiteName;
      TextView tvSiteName = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteName == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Neighbours share types (five
      // AppCompatButtons, seven TextViews), so a swap would compile and bind the wrong view.
      return new EnrolmentLayoutBinding((ConstraintLayout) rootView, applyAllSwitch, btnEnrollHere,
          btnExitEnrollment, btnRetryEnrollment, btnSkipEnrol, btnStartEnrollment, progressBar,
          tvAlreadyEnroll, tvAlreadyEnrollMessage, tvApplyAllMessage, tvDeviceName, tvDeviceNo,
          tvEnrollMessage, tvExitMessage, tvSiteName);
    }
    // Reached only after a break. The message carries the full resource name, for example one
    // ending in "id/btnStartEnrollment" when that button is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
