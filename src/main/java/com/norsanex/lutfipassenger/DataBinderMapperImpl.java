/*
 * Turns a layout resource id plus an inflated root view into the matching binding object for seven
 * layouts. A resource id is first mapped to a local constant from 1 to 7, then the root view's tag
 * must equal "layout/<name>_0" before the binding class for that layout is built. getLayoutId runs
 * the other way, from such a tag string back to the resource id, and convertBrIdToString turns a
 * BR id into its property name. Layouts not in the table give null, and collectDependencies hands
 * over the base-adapters mapper as the one other mapper.
 */
package com.norsanex.lutfipassenger;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norsanex.lutfipassenger.databinding.ActivityShipmentBindingImpl;
import com.norsanex.lutfipassenger.databinding.FragmentCreateTripBindingImpl;
import com.norsanex.lutfipassenger.databinding.ItemListAddBindingImpl;
import com.norsanex.lutfipassenger.databinding.ItemPlaceButtonBindingImpl;
import com.norsanex.lutfipassenger.databinding.ItemPlaceNewBindingImpl;
import com.norsanex.lutfipassenger.databinding.ItemPlaceSectionsBindingImpl;
import com.norsanex.lutfipassenger.databinding.ItemRvOffersBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * can only mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYSHIPMENT = 1;

  private static final int LAYOUT_FRAGMENTCREATETRIP = 2;

  private static final int LAYOUT_ITEMLISTADD = 3;

  private static final int LAYOUT_ITEMPLACEBUTTON = 4;

  private static final int LAYOUT_ITEMPLACENEW = 5;

  private static final int LAYOUT_ITEMPLACESECTIONS = 6;

  private static final int LAYOUT_ITEMRVOFFERS = 7;

  /**
   * Maps an R.layout id to one of the seven local constants above, so the switch can work on small
   * fixed values.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norsanex.lutfipassenger.R.layout.activity_shipment, LAYOUT_ACTIVITYSHIPMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norsanex.lutfipassenger.R.layout.fragment_create_trip, LAYOUT_FRAGMENTCREATETRIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norsanex.lutfipassenger.R.layout.item_list_add, LAYOUT_ITEMLISTADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norsanex.lutfipassenger.R.layout.item_place_button, LAYOUT_ITEMPLACEBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norsanex.lutfipassenger.R.layout.item_place_new, LAYOUT_ITEMPLACENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norsanex.lutfipassenger.R.layout.item_place_sections, LAYOUT_ITEMPLACESECTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norsanex.lutfipassenger.R.layout.item_rv_offers, LAYOUT_ITEMRVOFFERS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the table yields 0, which skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root view has no tag throws rather than returning null, since the tag
      // is what confirms which layout variant was inflated.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSHIPMENT: {
          // Only the exact tag string is accepted; any other tag on a known layout throws
          // IllegalArgumentException naming the layout and the tag received.
          if ("layout/activity_shipment_0".equals(tag)) {
            return new ActivityShipmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shipment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATETRIP: {
          if ("layout/fragment_create_trip_0".equals(tag)) {
            return new FragmentCreateTripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_trip is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTADD: {
          if ("layout/item_list_add_0".equals(tag)) {
            return new ItemListAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLACEBUTTON: {
          if ("layout/item_place_button_0".equals(tag)) {
            return new ItemPlaceButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_place_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLACENEW: {
          if ("layout/item_place_new_0".equals(tag)) {
            return new ItemPlaceNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_place_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLACESECTIONS: {
          if ("layout/item_place_sections_0".equals(tag)) {
            return new ItemPlaceSectionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_place_sections is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRVOFFERS: {
          if ("layout/item_rv_offers_0".equals(tag)) {
            return new ItemRvOffersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rv_offers is invalid. Received: " + tag);
        }
      }
    }
    // Null is returned for layout ids outside the table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so a known layout with a tagged first view still ends in null;
      // only the null-tag check can throw here.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // The Integer is unboxed only after the null check, so an unknown tag returns 0 instead of
    // throwing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so any id outside 0 to 12 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds exactly one mapper, from the data binding base-adapters library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested static holders are initialized by Java only on first use, so each table is built only
   * when its lookup is first called.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "ad");
      sKeys.put(2, "button");
      sKeys.put(3, "clickListener");
      sKeys.put(4, "currency");
      sKeys.put(5, "currentPlace");
      sKeys.put(6, "nameHint");
      sKeys.put(7, "offer");
      sKeys.put(8, "place");
      sKeys.put(9, "request");
      sKeys.put(10, "section");
      sKeys.put(11, "shipmentImage");
      sKeys.put(12, "uploading");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder checks, each mapped to its R.layout id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/activity_shipment_0", com.norsanex.lutfipassenger.R.layout.activity_shipment);
      sKeys.put("layout/fragment_create_trip_0", com.norsanex.lutfipassenger.R.layout.fragment_create_trip);
      sKeys.put("layout/item_list_add_0", com.norsanex.lutfipassenger.R.layout.item_list_add);
      sKeys.put("layout/item_place_button_0", com.norsanex.lutfipassenger.R.layout.item_place_button);
      sKeys.put("layout/item_place_new_0", com.norsanex.lutfipassenger.R.layout.item_place_new);
      sKeys.put("layout/item_place_sections_0", com.norsanex.lutfipassenger.R.layout.item_place_sections);
      sKeys.put("layout/item_rv_offers_0", com.norsanex.lutfipassenger.R.layout.item_rv_offers);
    }
  }
}
