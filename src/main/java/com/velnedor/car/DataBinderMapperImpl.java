/*
 * Resolves Android data binding objects for this module's layouts. The static table turns
 * generated layout resource ids into local constants 1 to 7, and getDataBinder switches on that
 * constant, checks the root view's tag against the expected "layout/<name>_0" string, and builds
 * the matching binding class. Layouts missing from the table yield null, and collectDependencies
 * lists the library mappers that cover other layouts.
 */
package com.velnedor.car;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velnedor.car.binding.CardRechargeBinding;
import com.velnedor.car.binding.FuelPriceBinding;
import com.velnedor.car.binding.MessageDialogBinding;
import com.velnedor.car.binding.PaySuccessBinding;
import com.velnedor.car.binding.StationInfoBinding;
import com.velnedor.car.binding.StationItemBinding;
import com.velnedor.car.binding.StationListBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ALERTMESSAGE = 2;

  private static final int LAYOUT_CARDRECHARGEFRAGMENT = 3;

  private static final int LAYOUT_ITEMSTATIONLIST = 4;

  private static final int LAYOUT_STATIONFRAGMENT = 5;

  private static final int LAYOUT_STATIONINFOFRAGMENT = 6;

  private static final int LAYOUT_STATIONLISTFRAGMENT = 7;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local constants start at 1 and a result
   * of 0 means the layout is not in this table.
   */
  private static final SparseIntArray sLayoutIdLookup = new SparseIntArray(7);

  static {
    // The keys are generated resource ids, which are large and not contiguous, and the values are
    // the compact constants the switch below uses; all seven entries must stay in step with the
    // cases.
    sLayoutIdLookup.put(com.velnedor.car.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    sLayoutIdLookup.put(com.velnedor.car.R.layout.alert_message, LAYOUT_ALERTMESSAGE);
    sLayoutIdLookup.put(com.velnedor.car.R.layout.card_recharge_fragment, LAYOUT_CARDRECHARGEFRAGMENT);
    sLayoutIdLookup.put(com.velnedor.car.R.layout.item_station_list, LAYOUT_ITEMSTATIONLIST);
    sLayoutIdLookup.put(com.velnedor.car.R.layout.station_fragment, LAYOUT_STATIONFRAGMENT);
    sLayoutIdLookup.put(com.velnedor.car.R.layout.station_info_fragment, LAYOUT_STATIONINFOFRAGMENT);
    sLayoutIdLookup.put(com.velnedor.car.R.layout.station_list_fragment, LAYOUT_STATIONLISTFRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fensario.baselibrary.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, R.layout.alert_message maps to 2, the tag "layout/alert_message_0" is checked,
    // and a MessageDialogBinding is returned. An unknown id maps to 0, skips the block and returns
    // null.
    int localizedLayoutId = sLayoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      // Every layout handled here needs a tagged root view; an untagged view fails at once instead
      // of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Only an exact tag match builds the binding; any other tag throws
          // IllegalArgumentException naming the layout and the received tag, so a mismatched view
          // never falls through to null.
          if("layout/activity_main_0".equals(tag)) {
            return new PaySuccessBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ALERTMESSAGE: {
          if("layout/alert_message_0".equals(tag)) {
            return new MessageDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for alert_message is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDRECHARGEFRAGMENT: {
          if("layout/card_recharge_fragment_0".equals(tag)) {
            return new CardRechargeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for card_recharge_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTATIONLIST: {
          if("layout/item_station_list_0".equals(tag)) {
            return new StationItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_station_list is invalid. Received: " + tag);
        }
        case  LAYOUT_STATIONFRAGMENT: {
          if("layout/station_fragment_0".equals(tag)) {
            return new FuelPriceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for station_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_STATIONINFOFRAGMENT: {
          if("layout/station_info_fragment_0".equals(tag)) {
            return new StationInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for station_info_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_STATIONLISTFRAGMENT: {
          if("layout/station_list_fragment_0".equals(tag)) {
            return new StationListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for station_list_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before the table is consulted.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = sLayoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; a non-null tag still reaches the final return, so this
      // overload gives null for every id.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // No tag is resolved to a layout id here; the result is always 0.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
