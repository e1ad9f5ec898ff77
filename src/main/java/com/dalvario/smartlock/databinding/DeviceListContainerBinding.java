/*
 * Declares the data-binding type for the device_list_container layout: it exposes the layout's
 * FrameLayout as a field and leaves the rest of the binding work to ViewDataBinding. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with this layout id, and both bind overloads
 * end in ViewDataBinding.bind. The overloads without a component argument just supply
 * DataBindingUtil's default component.
 */
package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvario.smartlock.R;

public abstract class DeviceListContainerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout listContainerView;

  /**
   * Protected, and the class is abstract, so instances come through the inflate and bind
   * factories. The three framework arguments go straight to ViewDataBinding.
   */
  protected DeviceListContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout listContainerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listContainerView = listContainerView;
  }

  @NonNull
  public static DeviceListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The fixed layout id means this factory only ever inflates device_list_container, whatever
    // the caller's root.
    return ViewDataBinding.<DeviceListContainerBinding>inflateInternal(inflater, R.layout.device_list_container, root, attachToRoot, component);
  }

  @NonNull
  public static DeviceListContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeviceListContainerBinding>inflateInternal(inflater, R.layout.device_list_container, null, false, component);
  }

  public static DeviceListContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceListContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind is typed for any layout id, hence the cast to this type.
    return (DeviceListContainerBinding)bind(component, view, R.layout.device_list_container);
  }
}
