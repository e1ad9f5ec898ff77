/*
 * Exposes the thirteen views of the smartlock_list_item layout as public final fields on an
 * abstract data binding, which a subclass fills from the inflated view tree. Each inflate overload
 * ends in ViewDataBinding.inflateInternal with the smartlock_list_item layout id. Each bind
 * overload ends in ViewDataBinding.bind with that same id. Overloads without a component argument
 * supply DataBindingUtil.getDefaultComponent().
 */
package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvario.smartlock.R;

public abstract class SmartlockListItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView cvListItem;

  @NonNull
  public final AppCompatImageView ivBatteryStatus;

  @NonNull
  public final AppCompatImageView ivConnectionStatus;

  @NonNull
  public final Group statusIcons;

  @NonNull
  public final AppCompatTextView tvDepartment;

  @NonNull
  public final TextView tvLatchStatus;

  @NonNull
  public final AppCompatTextView tvLockDetails;

  @NonNull
  public final AppCompatTextView tvLockFwVersion;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final TextView tvRSSSI;

  @NonNull
  public final View view;

  @NonNull
  public final ConstraintLayout viewNearbyLockStatus;

  @NonNull
  public final ConstraintLayout viewTop;

  /**
   * Stores each view exactly as given, so a subclass must pass the views in this parameter order.
   * _localFieldCount goes straight to the superclass as the number of observed fields.
   */
  protected SmartlockListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvListItem, AppCompatImageView ivBatteryStatus,
      AppCompatImageView ivConnectionStatus, Group statusIcons, AppCompatTextView tvDepartment,
      TextView tvLatchStatus, AppCompatTextView tvLockDetails, AppCompatTextView tvLockFwVersion,
      AppCompatTextView tvName, TextView tvRSSSI, View view, ConstraintLayout viewNearbyLockStatus,
      ConstraintLayout viewTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvListItem = cvListItem;
    this.ivBatteryStatus = ivBatteryStatus;
    this.ivConnectionStatus = ivConnectionStatus;
    this.statusIcons = statusIcons;
    this.tvDepartment = tvDepartment;
    this.tvLatchStatus = tvLatchStatus;
    this.tvLockDetails = tvLockDetails;
    this.tvLockFwVersion = tvLockFwVersion;
    this.tvName = tvName;
    this.tvRSSSI = tvRSSSI;
    this.view = view;
    this.viewNearbyLockStatus = viewNearbyLockStatus;
    this.viewTop = viewTop;
  }

  /**
   * Delegates to the four-argument overload with the default component. The parent and attach flag
   * pass through unchanged.
   */
  @NonNull
  public static SmartlockListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Does the actual inflation of this layout for every non-deprecated inflate overload. The root
   * and attach flag are forwarded as given.
   */
  @NonNull
  @Deprecated
  public static SmartlockListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SmartlockListItemBinding>inflateInternal(inflater, R.layout.smartlock_list_item, root, attachToRoot, component);
  }

  /**
   * Parentless form: delegates to the two-argument overload with the default component.
   */
  @NonNull
  public static SmartlockListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the returned view tree is never attached and its root has
   * no parent.
   */
  @NonNull
  @Deprecated
  public static SmartlockListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SmartlockListItemBinding>inflateInternal(inflater, R.layout.smartlock_list_item, null, false, component);
  }

  /**
   * Binds an already inflated view using the default component.
   */
  @NonNull
  public static SmartlockListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmartlockListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the binding the superclass builds for smartlock_list_item is a
    // SmartlockListItemBinding.
    return (SmartlockListItemBinding)bind(component, view, R.layout.smartlock_list_item);
  }
}
