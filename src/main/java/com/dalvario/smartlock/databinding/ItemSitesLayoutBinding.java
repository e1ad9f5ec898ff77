/*
 * Abstract data-binding class for one site row. It holds the row's TextView and the sitesData
 * variable, while a subclass must supply setSitesData. Every factory goes through ViewDataBinding:
 * inflate calls inflateInternal with the item layout, and bind wraps a view that is already
 * inflated. The overloads without a component pass DataBindingUtil's default component.
 */
package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvario.smartlock.R;
import com.dalvario.smartlock.database.entity.SitesData;

/**
 * Data-binding base for R.layout.item_sites_layout: one site row, a TextView that shows the
 * sitesData variable's store name.
 */
public abstract class ItemSitesLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSiteName;

  @Bindable
  protected SitesData mSitesData;

  protected ItemSitesLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvSiteName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSiteName = tvSiteName;
  }

  public abstract void setSitesData(@Nullable SitesData sitesData);

  @Nullable
  public SitesData getSitesData() {
    return mSitesData;
  }

  @NonNull
  public static ItemSitesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is the one given to DataBindingUtil.setDefaultComponent, or null if
    // none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSitesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSitesLayoutBinding>inflateInternal(inflater, R.layout.item_sites_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSitesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSitesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the row comes back unattached and its root's layout
    // params are not resolved against any parent.
    return ViewDataBinding.<ItemSitesLayoutBinding>inflateInternal(inflater, R.layout.item_sites_layout, null, false, component);
  }

  public static ItemSitesLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSitesLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSitesLayoutBinding)bind(component, view, R.layout.item_sites_layout);
  }
}
