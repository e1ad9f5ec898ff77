/*
 * Declares the data-binding form of the device list layout, R.layout.fragment_device_list, as an
 * abstract ViewDataBinding holding seven typed child views. The static inflate and bind methods
 * hand the layout id to ViewDataBinding, which produces the concrete binding. Overloads without a
 * component argument fill in DataBindingUtil.getDefaultComponent(). Unlike the view-binding
 * classes, there is no missing-view check here, because the subclass passes in views that have
 * already been looked up.
 */
package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvario.smartlock.R;

public abstract class FragmentDeviceListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clListOperations;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final RecyclerView rvSmartLockList;

  @NonNull
  public final TextView tvEmptyMessage;

  @NonNull
  public final AppCompatTextView tvNearByLocks;

  /**
   * Fields are set from arguments a subclass supplies. _localFieldCount goes to ViewDataBinding,
   * which sizes its tracking of observed local fields from it.
   */
  protected FragmentDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clListOperations, EditText etSearch, ImageView ivFilter, ImageView ivSort,
      RecyclerView rvSmartLockList, TextView tvEmptyMessage, AppCompatTextView tvNearByLocks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clListOperations = clListOperations;
    this.etSearch = etSearch;
    this.ivFilter = ivFilter;
    this.ivSort = ivSort;
    this.rvSmartLockList = rvSmartLockList;
    this.tvEmptyMessage = tvEmptyMessage;
    this.tvNearByLocks = tvNearByLocks;
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set for the whole app, which may be null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding. attachToRoot is passed through
    // unchanged, unlike the view-binding classes, which always inflate detached and attach by
    // hand.
    return ViewDataBinding.<FragmentDeviceListBinding>inflateInternal(inflater, R.layout.fragment_device_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent, so the view is not attached and gets no
    // container layout params.
    return ViewDataBinding.<FragmentDeviceListBinding>inflateInternal(inflater, R.layout.fragment_device_list, null, false, component);
  }

  public static FragmentDeviceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceListBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, so the result is cast. The layout id passed
    // decides which binding is built for view.
    return (FragmentDeviceListBinding)bind(component, view, R.layout.fragment_device_list);
  }
}
