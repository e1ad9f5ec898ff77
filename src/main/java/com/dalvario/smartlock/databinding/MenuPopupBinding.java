/*
 * Binds the menu_popup layout by holding final references to its root CardView and eighteen child
 * views. These are a header layout, four ConstraintLayout Groups, four separator views, eight
 * AppCompatTextViews and view2. The inflate overloads create the tree and always hand it to bind.
 * bind looks up each child by id in field order and passes them all to the private constructor. If
 * any lookup fails, bind throws and names the missing id, so a binding exists only when every one
 * of the eighteen views was found. Callers reach the views through the public fields and the root
 * through getRoot.
 */
package com.dalvario.smartlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvario.smartlock.R;

public final class MenuPopupBinding implements ViewBinding {
  /**
   * The root is a CardView, not a ConstraintLayout as in the lock-state bindings; bind casts the
   * given view to this type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clHead;

  /**
   * A ConstraintLayout Group sets the visibility of every view it references at once. Changing
   * enrollGroup's visibility therefore shows or hides all of those views together.
   */
  @NonNull
  public final Group enrollGroup;

  /**
   * Declared as a plain View, so any view class found under the enroll_separator id satisfies the
   * lookup.
   */
  @NonNull
  public final View enrollSeparator;

  @NonNull
  public final View firmwareSeparator;

  @NonNull
  public final Group firmwareUpdateGroup;

  @NonNull
  public final Group remoteBridgeGroup;

  @NonNull
  public final View remoteBridgeSeparator;

  @NonNull
  public final View switchSeparator;

  @NonNull
  public final Group switchSiteGroup;

  @NonNull
  public final AppCompatTextView tvAbout;

  @NonNull
  public final AppCompatTextView tvAssociate;

  @NonNull
  public final AppCompatTextView tvEnroll;

  @NonNull
  public final AppCompatTextView tvRemoteBridge;

  @NonNull
  public final AppCompatTextView tvSignOut;

  @NonNull
  public final AppCompatTextView tvSite;

  @NonNull
  public final AppCompatTextView tvSwitchSite;

  @NonNull
  public final AppCompatTextView tvfirmwareUpdate;

  @NonNull
  public final View view2;

  /**
   * Takes the root plus all eighteen child views in the order bind finds them. Every argument is
   * non-null because bind throws before reaching this call if any lookup fails.
   */
  private MenuPopupBinding(@NonNull CardView rootView, @NonNull ConstraintLayout clHead,
      @NonNull Group enrollGroup, @NonNull View enrollSeparator, @NonNull View firmwareSeparator,
      @NonNull Group firmwareUpdateGroup, @NonNull Group remoteBridgeGroup,
      @NonNull View remoteBridgeSeparator, @NonNull View switchSeparator,
      @NonNull Group switchSiteGroup, @NonNull AppCompatTextView tvAbout,
      @NonNull AppCompatTextView tvAssociate, @NonNull AppCompatTextView tvEnroll,
      @NonNull AppCompatTextView tvRemoteBridge, @NonNull AppCompatTextView tvSignOut,
      @NonNull AppCompatTextView tvSite, @NonNull AppCompatTextView tvSwitchSite,
      @NonNull AppCompatTextView tvfirmwareUpdate, @NonNull View view2) {
    this.rootView = rootView;
    this.clHead = clHead;
    this.enrollGroup = enrollGroup;
    this.enrollSeparator = enrollSeparator;
    this.firmwareSeparator = firmwareSeparator;
    this.firmwareUpdateGroup = firmwareUpdateGroup;
    this.remoteBridgeGroup = remoteBridgeGroup;
    this.remoteBridgeSeparator = remoteBridgeSeparator;
    this.switchSeparator = switchSeparator;
    this.switchSiteGroup = switchSiteGroup;
    this.tvAbout = tvAbout;
    this.tvAssociate = tvAssociate;
    this.tvEnroll = tvEnroll;
    this.tvRemoteBridge = tvRemoteBridge;
    this.tvSignOut = tvSignOut;
    this.tvSite = tvSite;
    this.tvSwitchSite = tvSwitchSite;
    this.tvfirmwareUpdate = tvfirmwareUpdate;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The caller must place the returned CardView
    // itself, for example inside a popup container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines so it happens only when attachToParent is true, and that
    // case needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuPopupBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each of the eighteen lookups, so after a break it always holds the
    // id of the first view that was not found.
    missingId: {
      id = R.id.clHead;
      ConstraintLayout clHead = ViewBindings.findChildViewById(rootView, id);
      if (clHead == null) {
        break missingId;
      }

      id = R.id.enrollGroup;
      Group enrollGroup = ViewBindings.findChildViewById(rootView, id);
      if (enrollGroup == null) {
        break missingId;
      }

      // Separator ids are snake_case in the layout while their fields are camelCase. For example,
      // the enrollSeparator field is filled from enroll_separator.
      id = R.id.enroll_separator;
      View enrollSeparator = ViewBindings.findChildViewById(rootView, id);
      if (enrollSeparator == null) {
        break missingId;
      }

      id = R.id.firmware_separator;
      View firmwareSeparator = ViewBindings.findChildViewById(rootView, id);
      if (firmwareSeparator == null) {
        break missingId;
      }

      id = R.id.firmwareUpdateGroup;
      Group firmwareUpdateGroup = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdateGroup == null) {
        break missingId;
      }

      id = R.id.remoteBridgeGroup;
      Group remoteBridgeGroup = ViewBindings.findChildViewById(rootView, id);
      if (remoteBridgeGroup == null) {
        break missingId;
      }

      id = R.id.remote_bridge_separator;
      View remoteBridgeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (remoteBridgeSeparator == null) {
        break missingId;
      }

      id = R.id.switch_separator;
      View switchSeparator = ViewBindings.findChildViewById(rootView, id);
      if (switchSeparator == null) {
        break missingId;
      }

      id = R.id.switchSiteGroup;
      Group switchSiteGroup = ViewBindings.findChildViewById(rootView, id);
      if (switchSiteGroup == null) {
        break missingId;
      }

      id = R.id.tvAbout;
      AppCompatTextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tvAssociate;
      AppCompatTextView tvAssociate = ViewBindings.findChildViewById(rootView, id);
      if (tvAssociate == null) {
        break missingId;
      }

      id = R.id.tvEnroll;
      AppCompatTextView tvEnroll = ViewBindings.findChildViewById(rootView, id);
      if (tvEnroll == null) {
        break missingId;
      }

      id = R.id.tvRemoteBridge;
      AppCompatTextView tvRemoteBridge = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteBridge == null) {
        break missingId;
      }

      id = R.id.tvSignOut;
      AppCompatTextView tvSignOut = ViewBindings.findChildViewById(rootView, id);
      if (tvSignOut == null) {
        break missingId;
      }

      id = R.id.tvSite;
      AppCompatTextView tvSite = ViewBindings.findChildViewById(rootView, id);
      if (tvSite == null) {
        break missingId;
      }

      id = R.id.tvSwitchSite;
      AppCompatTextView tvSwitchSite = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchSite == null) {
        break missingId;
      }

      // The id and field keep the lowercase "tvfirmwareUpdate" spelling, so the layout must use
      // exactly that id.
      id = R.id.tvfirmwareUpdate;
      AppCompatTextView tvfirmwareUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvfirmwareUpdate == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast runs only after all eighteen lookups succeed. A root that is not a CardView
      // throws ClassCastException here.
      return new MenuPopupBinding((CardView) rootView, clHead, enrollGroup, enrollSeparator,
          firmwareSeparator, firmwareUpdateGroup, remoteBridgeGroup, remoteBridgeSeparator,
          switchSeparator, switchSiteGroup, tvAbout, tvAssociate, tvEnroll, tvRemoteBridge, tvSignOut,
          tvSite, tvSwitchSite, tvfirmwareUpdate, view2);
    }
    // The resource name of the failed id is added to the message. If tvSignOut is missing, the
    // exception names tvSignOut rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
