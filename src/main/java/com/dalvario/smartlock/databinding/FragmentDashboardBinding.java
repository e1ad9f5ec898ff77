/*
 * Binds the dashboard layout, R.layout.fragment_dashboard, to a ViewPager2, two images, two text
 * views and a RelativeLayout, all held alongside the ConstraintLayout root. inflate produces the
 * tree and delegates to bind. bind fetches each view by id and builds the binding only when all
 * six exist; otherwise it throws a NullPointerException naming the missing id. Fields are final
 * and set once, so a binding always reflects the tree it was created from.
 */
package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dalvario.smartlock.R;

public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Shares the id cvCircleView with the camera layout, where it is a CardView. Here it is a
   * RelativeLayout, and each binding resolves the id only inside its own tree.
   */
  @NonNull
  public final RelativeLayout cvCircleView;

  @NonNull
  public final ViewPager2 dashboardPager;

  @NonNull
  public final ImageView ivLeftArrow;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final AppCompatTextView tvLabel;

  @NonNull
  public final AppCompatTextView tvNearByLocks;

  private FragmentDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout cvCircleView, @NonNull ViewPager2 dashboardPager,
      @NonNull ImageView ivLeftArrow, @NonNull ImageView ivRightArrow,
      @NonNull AppCompatTextView tvLabel, @NonNull AppCompatTextView tvNearByLocks) {
    this.rootView = rootView;
    this.cvCircleView = cvCircleView;
    this.dashboardPager = dashboardPager;
    this.ivLeftArrow = ivLeftArrow;
    this.ivRightArrow = ivRightArrow;
    this.tvLabel = tvLabel;
    this.tvNearByLocks = tvNearByLocks;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated without container layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root that bind needs.
    // Attaching is done by hand when the caller asks for it.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cvCircleView;
      // The generic lookup is cast to RelativeLayout on assignment. If the view with this id has
      // another class, the failure is a ClassCastException, not the missing-view exception below.
      RelativeLayout cvCircleView = ViewBindings.findChildViewById(rootView, id);
      if (cvCircleView == null) {
        break missingId;
      }

      id = R.id.dashboard_pager;
      ViewPager2 dashboardPager = ViewBindings.findChildViewById(rootView, id);
      if (dashboardPager == null) {
        break missingId;
      }

      id = R.id.ivLeftArrow;
      ImageView ivLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftArrow == null) {
        break missingId;
      }

      id = R.id.ivRightArrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      AppCompatTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvNearByLocks;
      AppCompatTextView tvNearByLocks = ViewBindings.findChildViewById(rootView, id);
      if (tvNearByLocks == null) {
        break missingId;
      }

      // Only reached with all six views found. The cast requires a ConstraintLayout at the
      // layout's top.
      return new FragmentDashboardBinding((ConstraintLayout) rootView, cvCircleView, dashboardPager,
          ivLeftArrow, ivRightArrow, tvLabel, tvNearByLocks);
    }
    // id still holds the id whose lookup returned null, so this names exactly that view; for
    // example, R.id.dashboard_pager if the pager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
