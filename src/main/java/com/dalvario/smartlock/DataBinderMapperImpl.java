/*
 * Maps this app's data-binding layouts to their generated binding classes and translates between
 * layout tags, layout resource ids and binding variable names. A layout resource id is first
 * turned into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP and then switched on. The
 * view's tag must match the expected tag string before a binding is built. Reverse lookups for
 * tags and variable ids use two nested holder classes, and collectDependencies adds the library's
 * base adapters mapper.
 */
package com.dalvario.smartlock;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvario.smartlock.databinding.DeviceListContainerBindingImpl;
import com.dalvario.smartlock.databinding.FragmentDeviceListBindingImpl;
import com.dalvario.smartlock.databinding.FragmentSitesBindingImpl;
import com.dalvario.smartlock.databinding.ItemSitesLayoutBindingImpl;
import com.dalvario.smartlock.databinding.SmartlockListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DEVICELISTCONTAINER = 1;

  private static final int LAYOUT_FRAGMENTDEVICELIST = 2;

  private static final int LAYOUT_FRAGMENTSITES = 3;

  private static final int LAYOUT_ITEMSITESLAYOUT = 4;

  private static final int LAYOUT_SMARTLOCKLISTITEM = 5;

  /**
   * Keys are R.layout ids and values are the local constants 1 to 5. Zero is left unused because
   * SparseIntArray.get returns 0 for an absent key.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_list_container, LAYOUT_DEVICELISTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_list, LAYOUT_FRAGMENTDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sites, LAYOUT_FRAGMENTSITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sites_layout, LAYOUT_ITEMSITESLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smartlock_list_item, LAYOUT_SMARTLOCKLISTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout id is not one of these five, so the method skips the switch and
    // returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A binding can only be made for a view whose tag names its layout, so an untagged view
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DEVICELISTCONTAINER: {
          // The tag must be this exact string. For example, a view tagged
          // "layout/fragment_sites_0" but passed with the device_list_container id throws
          // IllegalArgumentException.
          if ("layout/device_list_container_0".equals(tag)) {
            return new DeviceListContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_list_container is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVICELIST: {
          if ("layout/fragment_device_list_0".equals(tag)) {
            return new FragmentDeviceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSITES: {
          if ("layout/fragment_sites_0".equals(tag)) {
            return new FragmentSitesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sites is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSITESLAYOUT: {
          if ("layout/item_sites_layout_0".equals(tag)) {
            return new ItemSitesLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sites_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTLOCKLISTITEM: {
          if ("layout/smartlock_list_item_0".equals(tag)) {
            return new SmartlockListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smartlock_list_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * This multi-view overload handles none of the five layouts. It returns null for an empty or
   * null array, and otherwise returns null after checking the first view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverses the tag check above: a known tag string gives its R.layout id, and an unknown tag
    // gives 0, the same value a null tag gives.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id not listed in InnerBrLookup, so this method can
    // return null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class, so its table is filled only when first used. Its ids and names match
   * the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "sitesData");
    }
  }

  /**
   * Holds the reverse of INTERNAL_LAYOUT_ID_LOOKUP's key set, keyed by the same tag strings that
   * getDataBinder checks.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/device_list_container_0", R.layout.device_list_container);
      sKeys.put("layout/fragment_device_list_0", R.layout.fragment_device_list);
      sKeys.put("layout/fragment_sites_0", R.layout.fragment_sites);
      sKeys.put("layout/item_sites_layout_0", R.layout.item_sites_layout);
      sKeys.put("layout/smartlock_list_item_0", R.layout.smartlock_list_item);
    }
  }
}
