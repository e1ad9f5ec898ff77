package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvario.smartlock.R;

/**
 * A view binding for a layout file.
 *
 * <p>Instances of this class hold references to views defined in a layout file
 * and provide direct access to them. This eliminates the need for findViewById
 * calls.
 */
public final class ZoneSelectedItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvZoneName;

  private ZoneSelectedItemBinding(@NonNull TextView rootView, @NonNull TextView tvZoneName) {
    this.rootView = rootView;
    this.tvZoneName = tvZoneName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind always gets the TextView itself, not the parent.
    View root = inflater.inflate(R.layout.zone_selected_item, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneSelectedItemBinding bind(@NonNull View rootView) {
    // Explicit check despite the annotation, since Java callers can still pass null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout is a single TextView, so the root doubles as tvZoneName; any other root type
    // fails this cast.
    TextView tvZoneName = (TextView) rootView;

    return new ZoneSelectedItemBinding((TextView) rootView, tvZoneName);
  }
}
