/*
 * Binds the outer enrol_firmware_dialog_layout, whose CardView root holds a ViewPager2, a top bar
 * and a title text view. inflate creates the tree and delegates to bind, which resolves the three
 * children by id in that order and builds the binding only when all are present. The pager's pages
 * are not part of this binding.
 */
package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dalvario.smartlock.R;

public final class EnrolFirmwareDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ViewPager2 enrolFirmwarePager;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvtitle;

  /**
   * Private; bind supplies all three children only after finding each one.
   */
  private EnrolFirmwareDialogLayoutBinding(@NonNull CardView rootView,
      @NonNull ViewPager2 enrolFirmwarePager, @NonNull ConstraintLayout topBar,
      @NonNull TextView tvtitle) {
    this.rootView = rootView;
    this.enrolFirmwarePager = enrolFirmwarePager;
    this.topBar = topBar;
    this.tvtitle = tvtitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EnrolFirmwareDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnrolFirmwareDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the card itself. The manual addView then attaches
    // it only on request, so attachToParent with a null parent fails.
    View root = inflater.inflate(R.layout.enrol_firmware_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnrolFirmwareDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The pager is checked first, so if it and the title are both missing, the error names
      // enrol_firmware_pager.
      id = R.id.enrol_firmware_pager;
      ViewPager2 enrolFirmwarePager = ViewBindings.findChildViewById(rootView, id);
      if (enrolFirmwarePager == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The id constant is tvtitle in lower case, matching the field name exactly.
      id = R.id.tvtitle;
      TextView tvtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvtitle == null) {
        break missingId;
      }

      // The CardView cast runs only after all lookups, so a wrongly typed root shows up as
      // ClassCastException only once every child has been found.
      return new EnrolFirmwareDialogLayoutBinding((CardView) rootView, enrolFirmwarePager, topBar,
          tvtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
