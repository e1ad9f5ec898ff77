/*
 * Binds the device-details form by looking up ids below the root. inflate builds the layout
 * unattached, adds it to the parent if asked, then calls bind, which looks for the six child views
 * in turn. The first child that is missing ends the labelled block, and its resource name goes
 * into the exception. A layout change that drops or renames one of these views therefore fails at
 * bind time, not on first use.
 */
package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvario.smartlock.R;

/**
 * Holds the lock details form: name, description, zone spinner, error text, save button and loader.
 */
public final class FragmentUpdateDeviceDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final EditText etDeviceDescription;

  @NonNull
  public final EditText etDeviceName;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final Spinner spZones;

  @NonNull
  public final TextView tvErrorRequiredFields;

  private FragmentUpdateDeviceDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSave, @NonNull EditText etDeviceDescription,
      @NonNull EditText etDeviceName, @NonNull ProgressBar loader, @NonNull Spinner spZones,
      @NonNull TextView tvErrorRequiredFields) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etDeviceDescription = etDeviceDescription;
    this.etDeviceName = etDeviceName;
    this.loader = loader;
    this.spZones = spZones;
    this.tvErrorRequiredFields = tvErrorRequiredFields;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately after inflating, so bind always gets the inflated root itself.
    // With attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_update_device_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateDeviceDetailsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched for, so after a break it names the first view not
    // found. For example, if etDeviceName is absent, btnSave and etDeviceDescription were found
    // and the message names etDeviceName.
    missingId: {
      id = R.id.btnSave;
      // Searches the root's children and their descendants, so a view with this id only on the
      // root itself would not count.
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etDeviceDescription;
      EditText etDeviceDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceDescription == null) {
        break missingId;
      }

      id = R.id.etDeviceName;
      EditText etDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceName == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.spZones;
      Spinner spZones = ViewBindings.findChildViewById(rootView, id);
      if (spZones == null) {
        break missingId;
      }

      id = R.id.tvErrorRequiredFields;
      TextView tvErrorRequiredFields = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorRequiredFields == null) {
        break missingId;
      }

      // The root cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentUpdateDeviceDetailsBinding((ConstraintLayout) rootView, btnSave,
          etDeviceDescription, etDeviceName, loader, spZones, tvErrorRequiredFields);
    }
    // getResourceName gives the id's full package:type/entry name, which the exception message
    // then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
