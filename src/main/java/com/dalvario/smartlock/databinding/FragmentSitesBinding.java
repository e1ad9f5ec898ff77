/*
 * Abstract data-binding base for the sites layout. The generated subclass maps the views and
 * passes them to the protected constructor, which stores them as public fields. Every static
 * factory routes through ViewDataBinding, using DataBindingUtil's default component when none is
 * given, and the variants that take a component are deprecated.
 */
package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvario.smartlock.R;

/**
 * Data-binding base for R.layout.fragment_sites, the site picker: search field, site list, empty
 * message, progress and the Cancel and Next buttons. The layout declares no variables.
 */
public abstract class FragmentSitesBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvSites;

  @NonNull
  public final TextView tvEmptyMessage;

  /**
   * _localFieldCount tells ViewDataBinding how many observable field slots to keep for the
   * subclass.
   */
  protected FragmentSitesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton cancelButton, EditText etSearch, AppCompatButton nextButton,
      ProgressBar progressBar, RecyclerView rvSites, TextView tvEmptyMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.etSearch = etSearch;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
    this.rvSites = rvSites;
    this.tvEmptyMessage = tvEmptyMessage;
  }

  @NonNull
  public static FragmentSitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which stays null unless DataBindingUtil.setDefaultComponent has
    // been called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_sites through DataBindingUtil, which picks the
    // generated subclass for this layout.
    return ViewDataBinding.<FragmentSitesBinding>inflateInternal(inflater, R.layout.fragment_sites, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSitesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and no attachment, so the caller places getRoot.
    return ViewDataBinding.<FragmentSitesBinding>inflateInternal(inflater, R.layout.fragment_sites, null, false, component);
  }

  public static FragmentSitesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSitesBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the generic bind, which looks up the binding class for
    // R.layout.fragment_sites.
    return (FragmentSitesBinding)bind(component, view, R.layout.fragment_sites);
  }
}
