/*
 * Shows one fuel station: a header (logo, name, address, distance) taken from the bean passed in
 * the arguments, and per-grade prices fetched when a fuel tab is selected. newInstance stores the
 * bean and a tab index. initData wires the clicks, binds the header and selects the initial tab.
 * selectTab marks the tab and calls loadStationInfo, which either reuses a cached result or
 * requests one with the current location. The result then goes to showStationInfo, or on failure
 * to resetPriceViews, which fills in dashes. These steps share the per-grade cache and the two
 * visibility flags, and go through the main view model for location, focus, favorites and
 * navigation.
 */
package com.velnedor.car.ui;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.fensario.baselibrary.base.BaseFragment;
import com.fensario.baselibrary.network.retrofit.RetrofitClient;
import com.fensario.baselibrary.statusbar.ImageLoader;
import com.velnedor.car.R;
import com.velnedor.car.Request.APIInterface;
import com.velnedor.car.Request.ResponseWrapper;
import com.velnedor.car.Request.StationInfoRequest;
import com.velnedor.car.binding.StationInfoBaseBinding;
import com.velnedor.car.entity.DeviceInfoBean;
import com.velnedor.car.entity.StationInfoBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class StationInfoFragment extends BaseFragment<StationInfoBaseBinding, StationInfoViewModel> {
    /**
     * Single holder instance; the static newInstance below forwards to it.
     */
    public static final StationInfoFragment.Companion Companion = new StationInfoFragment.Companion();
    /**
     * Set by the first successful showStationInfo and never cleared; from then on each load first
     * calls resetLayout.
     */
    private boolean groupShown;
    /**
     * Once true, resetPriceViews stops making the error layout visible; showStationInfo also sets
     * it, so after content has appeared a failure only dashes the prices.
     */
    private boolean layoutShown;
    private HashMap viewCache;
    // Station info already loaded, keyed by oil number
    private final HashMap<String, StationInfoBean> stationInfoCache = new HashMap<>();

    /**
     * Built on first access and reused afterwards; getActivity() is read only at that first
     * access, so it must happen while the fragment is attached.
     */
    private final Lazy<MainViewModel> lazyMainViewModel =
            LazyKt.lazy(() -> createActivityViewModel(getActivity(), MainViewModel.class));

    /**
     * Null when there are no arguments, no "data" entry, or the entry is not a StationInfoBean;
     * the result is kept after the first read.
     */
    private final Lazy<StationInfoBean> lazyStationInfo = LazyKt.lazy(() -> {
        Bundle arguments = getArguments();
        Object data = arguments != null ? arguments.get("data") : null;
        return data instanceof StationInfoBean ? (StationInfoBean) data : null;
    });

    /**
     * Null only when arguments are absent; a Bundle without "index" yields 0 from getInt.
     */
    private final Lazy<Integer> lazyIndex = LazyKt.lazy(() -> {
        Bundle arguments = getArguments();
        return arguments != null ? Integer.valueOf(arguments.getInt("index")) : null;
    });

    /**
     * Callers fall back to tab 0 when this is null.
     */
    private final Integer getIndex() {
        return lazyIndex.getValue();
    }

    private final MainViewModel getMainViewModel() {
        return lazyMainViewModel.getValue();
    }

    /**
     * Prices for one oil number come from stationInfoCache when present, otherwise from a network
     * request; data supplies only the station id for that request.
     */
    private final void loadStationInfo(StationInfoBean data, String oilNo) {
        // Hides the code image and hint and shows the code button again before new prices arrive,
        // so a code revealed for the previous grade does not stay open.
        if (groupShown) {
            resetLayout();
        }
        // A cache hit skips the network entirely; entries live as long as this fragment instance.
        if (stationInfoCache.containsKey(oilNo)) {
            showStationInfo(stationInfoCache.get(oilNo));
            return;
        }
        // Without a current location no request is made, and the prices are reset as on a failed
        // request.
        Location location = getMainViewModel().getLastLocation();
        if (location != null) {
            // The request carries the device serial, the station id, the current
            // latitude/longitude and the oil number string such as "92".
            APIInterface api = RetrofitClient.getInstance().create(APIInterface.class);
            DeviceInfoBean deviceInfo = new DeviceInfoBean(Build.SERIAL);
            int id = data.getId();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Observing with this fragment as lifecycle owner means the callback runs only while
            // the fragment is active and stops when it is destroyed.
            api.getStationInfo(new StationInfoRequest(deviceInfo, id, latitude, longitude, oilNo))
                    .observe(this, new Observer<ResponseWrapper<StationInfoBean>>() {
                        @Override
                        public void onChanged(ResponseWrapper<StationInfoBean> wrapper) {
                            Log.d("TAG", "getStationInfo: " + Build.SERIAL);
                            // A result code of 0 counts as success; a null wrapper or any other
                            // code falls back to dashed prices.
                            if (wrapper == null || wrapper.getResultCode() != 0) {
                                resetPriceViews();
                            } else {
                                // Only successful responses are cached, so a failed grade is
                                // requested again the next time its tab is selected.
                                stationInfoCache.put(oilNo, wrapper.getData());
                                showStationInfo(wrapper.getData());
                            }
                        }
                    });
        } else {
            resetPriceViews();
        }
    }

    private final StationInfoBean getStationInfo() {
        return lazyStationInfo.getValue();
    }

    /**
     * Failure display: the three prices become "--", the savings text is blanked and the code
     * button is hidden.
     */
    private final void resetPriceViews() {
        StationInfoBaseBinding binding;
        // The error layout is shown at most once per fragment, and only if no content has been
        // shown yet.
        if (!layoutShown) {
            binding = getBinding();
            if (binding != null) {
                RelativeLayout layout = binding.errorLayout;
                if (layout != null) {
                    layout.setVisibility(View.VISIBLE);
                }
            }
            layoutShown = true;
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.salePriceText;
            if (view != null) {
                view.setText("--");
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.listPriceText;
            if (view != null) {
                view.setText("--");
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.officialPriceText;
            if (view != null) {
                view.setText("--");
            }
        }
        // Savings is blanked rather than dashed, since it is a sentence and not a price.
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.savingsText;
            if (view != null) {
                view.setText("");
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.showCodeButton;
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Success display: fills prices, savings, station code image and tab visibility from one
     * response bean, and posts it as the focused station.
     */
    private final void showStationInfo(StationInfoBean data) {
        StationInfoBaseBinding binding;
        // On the first success the content group is shown and both flags are set, so
        // resetPriceViews will no longer raise the error layout.
        if (!groupShown) {
            binding = getBinding();
            if (binding != null) {
                Group group = binding.contentGroup;
                if (group != null) {
                    group.setVisibility(View.VISIBLE);
                }
            }
            groupShown = true;
            layoutShown = true;
            // Hides the error layout that an earlier failure may have shown.
            resetLayout();
        }

        binding = getBinding();
        if (binding != null) {
            TextView view = binding.salePriceText;
            if (view != null) {
                // A price string such as "7.50" is shown as "￥7.50"; a null price shows "--".
                view.setText(data.getSale_price() == null ? "--" : "￥" + data.getSale_price());
            }
        }

        binding = getBinding();
        if (binding != null) {
            TextView view = binding.listPriceText;
            if (view != null) {
                view.setText(data.getList_price() == null ? "--" : "￥" + data.getList_price());
            }
        }

        binding = getBinding();
        if (binding != null) {
            TextView view = binding.officialPriceText;
            if (view != null) {
                view.setText(data.getOfficial_price() == null ? "--" : "￥" + data.getOfficial_price());
            }
        }

        // Worked example: list "7.00", sale "6.50" gives 200/7 = 28.5714 after rounding to four
        // places, times 0.50 = 14.2857, shown as 14.29. Either price missing blanks the text; a
        // non-numeric price makes parseDouble throw NumberFormatException.
        if (data.getList_price() != null && data.getSale_price() != null) {
            // Saving when filling up for 200 at the sale price instead of the list price
            double savings = roundTo(200 / Double.parseDouble(data.getList_price()), 4)
                    * (Double.parseDouble(data.getList_price()) - Double.parseDouble(data.getSale_price()));
            binding = getBinding();
            if (binding != null) {
                TextView view = binding.savingsText;
                if (view != null) {
                    // Only a positive saving is shown; a sale price at or above the list price
                    // leaves the text empty.
                    view.setText(savings > 0 ? "加200约节约" + String.format("%.2f", savings) + "元" : "");
                }
            }
        } else {
            binding = getBinding();
            if (binding != null) {
                TextView view = binding.savingsText;
                if (view != null) {
                    view.setText("");
                }
            }
        }

        FragmentActivity activity = getActivity();
        String codeUrl;
        // Backslashes are stripped so a JSON-escaped value such as a\/b becomes a/b before
        // loading.
        if (data != null && data.getCode_content() != null) {
            codeUrl = data.getCode_content().replace("\\", "");
        } else {
            codeUrl = null;
        }
        binding = getBinding();
        // The code image is requested at 104dp square, with app_default as the placeholder.
        ImageLoader.load(activity, codeUrl, binding != null ? binding.codeImage : null, true,
                R.drawable.app_default, com.blankj.utilcode.util.SizeUtils.dp2px(104.0F),
                com.blankj.utilcode.util.SizeUtils.dp2px(104.0F));
        getMainViewModel().postStationFocus(data);
        // Without a distance in the response, the fragment's view model is registered with the
        // main view model; in the shown code distanceText is otherwise written only by the
        // locationEvent observer in initListeners.
        if (data.getDistance() == null) {
            StationInfoViewModel model = getViewModel();
            if (model != null) {
                getMainViewModel().addLocationListener(model);
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.showCodeButton;
            if (view != null) {
                // Runs after resetLayout, so the final button state depends only on whether this
                // response has code content.
                view.setVisibility((data != null ? data.getCode_content() : null) == null ? View.INVISIBLE : View.VISIBLE);
            }
        }
        // Tab visibility follows the response's oil number list, not the argument bean's.
        updateOilTypeVisibility(data);
    }

    /**
     * Returns the code area to its folded state: error layout hidden, button visible, code image
     * gone and hint invisible. This is the reverse of the code button's click handler.
     */
    private final void resetLayout() {
        StationInfoBaseBinding binding = getBinding();
        if (binding != null) {
            RelativeLayout layout = binding.errorLayout;
            if (layout != null) {
                layout.setVisibility(View.INVISIBLE);
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.showCodeButton;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
        binding = getBinding();
        if (binding != null) {
            ImageView image = binding.codeImage;
            if (image != null) {
                image.setVisibility(View.GONE);
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.codeHintText;
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rounds half-up to the given number of decimal places, e.g. roundTo(28.571428, 4) = 28.5714
     * and roundTo(0.00005, 4) = 0.0001; a negative scale throws IllegalArgumentException.
     */
    private final double roundTo(double value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Building from String.valueOf uses the double's shortest decimal form rather than its
        // exact binary value, and dividing by 1 with a scale is what applies the rounding.
        return new BigDecimal(String.valueOf(value)).divide(new BigDecimal("1"), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Clears the selected state of all four tabs and indicators, selects the one for index, then
     * loads prices for its oil number.
     */
    private final void selectTab(int index) {
        StationInfoBaseBinding binding = getBinding();
        if (binding != null) {
            TextView view = binding.oil92Tab;
            if (view != null) {
                view.setSelected(false);
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.oil95Tab;
            if (view != null) {
                view.setSelected(false);
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.oil98Tab;
            if (view != null) {
                view.setSelected(false);
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.oil0Tab;
            if (view != null) {
                view.setSelected(false);
            }
        }
        binding = getBinding();
        if (binding != null) {
            View indicator = binding.oil92Indicator;
            if (indicator != null) {
                indicator.setSelected(false);
            }
        }
        binding = getBinding();
        if (binding != null) {
            View indicator = binding.oil95Indicator;
            if (indicator != null) {
                indicator.setSelected(false);
            }
        }
        binding = getBinding();
        if (binding != null) {
            View indicator = binding.oil98Indicator;
            if (indicator != null) {
                indicator.setSelected(false);
            }
        }
        binding = getBinding();
        if (binding != null) {
            View indicator = binding.oil0Indicator;
            if (indicator != null) {
                indicator.setSelected(false);
            }
        }

        TextView tab;
        View indicator;
        String oilNo;
        binding = getBinding();
        // Index to oil number: 0 to "92", 1 to "95", 2 to "98"; any other value, including 3 or a
        // negative one, selects the "0" tab.
        switch (index) {
            case 0:
                tab = binding != null ? binding.oil92Tab : null;
                if (tab != null) {
                    tab.setSelected(true);
                }
                binding = getBinding();
                indicator = binding != null ? binding.oil92Indicator : null;
                if (indicator != null) {
                    indicator.setSelected(true);
                }
                oilNo = "92";
                break;
            case 1:
                tab = binding != null ? binding.oil95Tab : null;
                if (tab != null) {
                    tab.setSelected(true);
                }
                binding = getBinding();
                indicator = binding != null ? binding.oil95Indicator : null;
                if (indicator != null) {
                    indicator.setSelected(true);
                }
                oilNo = "95";
                break;
            case 2:
                tab = binding != null ? binding.oil98Tab : null;
                if (tab != null) {
                    tab.setSelected(true);
                }
                binding = getBinding();
                indicator = binding != null ? binding.oil98Indicator : null;
                if (indicator != null) {
                    indicator.setSelected(true);
                }
                oilNo = "98";
                break;
            default:
                tab = binding != null ? binding.oil0Tab : null;
                if (tab != null) {
                    tab.setSelected(true);
                }
                binding = getBinding();
                indicator = binding != null ? binding.oil0Indicator : null;
                if (indicator != null) {
                    indicator.setSelected(true);
                }
                oilNo = "0";
                break;
        }
        // Always loads for the argument bean's station, whichever tab was clicked.
        loadStationInfo(getStationInfo(), oilNo);
    }

    /**
     * Each tab is VISIBLE (0) only if the station's oil number list contains its number as an
     * Integer, otherwise GONE (8); a missing list hides them all. Each indicator then copies its
     * tab's visibility.
     */
    private final void updateOilTypeVisibility(StationInfoBean data) {
        StationInfoBaseBinding binding = getBinding();
        if (binding != null) {
            TextView view = binding.oil92Tab;
            if (view != null) {
                List<Integer> oilNoList = data.getOilNoList();
                Boolean available = oilNoList != null ? Boolean.valueOf(oilNoList.contains(Integer.valueOf(92))) : null;
                view.setVisibility(Boolean.TRUE.equals(available) ? View.VISIBLE : View.GONE);
            }
        }
        binding = getBinding();
        if (binding != null) {
            View indicator = binding.oil92Indicator;
            if (indicator != null) {
                // The tab's visibility is read back only after the tab has been set above, so the
                // indicator gets this call's value, not the old one.
                StationInfoBaseBinding tabBinding = getBinding();
                Integer tabVisibility = tabBinding != null && tabBinding.oil92Tab != null
                        ? Integer.valueOf(tabBinding.oil92Tab.getVisibility()) : null;
                indicator.setVisibility(tabVisibility);
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.oil95Tab;
            if (view != null) {
                List<Integer> oilNoList = data.getOilNoList();
                Boolean available = oilNoList != null ? Boolean.valueOf(oilNoList.contains(Integer.valueOf(95))) : null;
                view.setVisibility(Boolean.TRUE.equals(available) ? View.VISIBLE : View.GONE);
            }
        }
        binding = getBinding();
        if (binding != null) {
            View indicator = binding.oil95Indicator;
            if (indicator != null) {
                StationInfoBaseBinding tabBinding = getBinding();
                Integer tabVisibility = tabBinding != null && tabBinding.oil95Tab != null
                        ? Integer.valueOf(tabBinding.oil95Tab.getVisibility()) : null;
                indicator.setVisibility(tabVisibility);
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.oil98Tab;
            if (view != null) {
                List<Integer> oilNoList = data.getOilNoList();
                Boolean available = oilNoList != null ? Boolean.valueOf(oilNoList.contains(Integer.valueOf(98))) : null;
                view.setVisibility(Boolean.TRUE.equals(available) ? View.VISIBLE : View.GONE);
            }
        }
        binding = getBinding();
        if (binding != null) {
            View indicator = binding.oil98Indicator;
            if (indicator != null) {
                StationInfoBaseBinding tabBinding = getBinding();
                Integer tabVisibility = tabBinding != null && tabBinding.oil98Tab != null
                        ? Integer.valueOf(tabBinding.oil98Tab.getVisibility()) : null;
                indicator.setVisibility(tabVisibility);
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.oil0Tab;
            if (view != null) {
                List<Integer> oilNoList = data.getOilNoList();
                Boolean available = oilNoList != null ? Boolean.valueOf(oilNoList.contains(Integer.valueOf(0))) : null;
                view.setVisibility(Boolean.TRUE.equals(available) ? View.VISIBLE : View.GONE);
            }
        }
        binding = getBinding();
        if (binding != null) {
            View indicator = binding.oil0Indicator;
            if (indicator != null) {
                StationInfoBaseBinding tabBinding = getBinding();
                Integer tabVisibility = tabBinding != null && tabBinding.oil0Tab != null
                        ? Integer.valueOf(tabBinding.oil0Tab.getVisibility()) : null;
                indicator.setVisibility(tabVisibility);
            }
        }
    }

    /**
     * Binds the parts of the argument bean that do not depend on fuel grade: logo, address, name
     * and, when known, distance.
     */
    private final void bindStationInfoHeader(StationInfoBean data) {
        FragmentActivity activity = getActivity();
        String logoUrl;
        if (data != null && data.getLogo() != null) {
            logoUrl = data.getLogo().replace("\\", "");
        } else {
            logoUrl = null;
        }
        StationInfoBaseBinding binding = getBinding();
        // The logo goes through the same backslash stripping as the code URL and is requested at
        // 60dp square.
        ImageLoader.load(activity, logoUrl, binding != null ? binding.logoImage : null, true,
                R.drawable.app_default, com.blankj.utilcode.util.SizeUtils.dp2px(60.0F),
                com.blankj.utilcode.util.SizeUtils.dp2px(60.0F));
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.addressText;
            if (view != null) {
                view.setText(data.getAddress());
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.stationNameText;
            if (view != null) {
                view.setText(data.getStation_name());
            }
        }
        CharSequence distance = data.getDistance();
        // A null or empty distance leaves distanceText for the location observer to fill and
        // registers the view model for location updates.
        if (distance == null || distance.length() == 0) {
            StationInfoViewModel model = getViewModel();
            if (model != null) {
                getMainViewModel().addLocationListener(model);
            }
        } else {
            binding = getBinding();
            if (binding != null) {
                TextView view = binding.distanceText;
                if (view != null) {
                    // The server value is shown as-is with a "km" suffix, e.g. "3.2" becomes
                    // "3.2km".
                    view.setText(data.getDistance() + "km");
                }
            }
        }
    }

    /**
     * Clears viewCache when it exists; runs on every onDestroyView.
     */
    @Override
    public void releaseResources() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super.onDestroyView so the base class tears down its views first.
        releaseResources();
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.station_info_fragment;
    }

    /**
     * Order matters: clicks are wired and the header bound before selectTab at the end starts the
     * first price load.
     */
    @Override
    public void initData() {
        super.initData();
        StationInfoBean stationInfo = getStationInfo();
        if (stationInfo != null) {
            // Replaces the argument bean's oil list with an empty one; tab visibility is later set
            // from each response's list instead.
            stationInfo.setOilNoList(new ArrayList<>());
        }
        StationInfoBaseBinding binding = getBinding();
        if (binding != null) {
            ImageView image = binding.detailImage;
            if (image != null) {
                // Tapping the detail image posts the station as a favorite (true) and as the
                // detail target; the reload request is sent even when no station bean exists.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        StationInfoBean data = getStationInfo();
                        if (data != null) {
                            getMainViewModel().postFavorite(data, true);
                            getMainViewModel().postStationDetail(data);
                        }
                        getMainViewModel().requestReload();
                    }
                });
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.oil92Tab;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        selectTab(0);
                    }
                });
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.oil95Tab;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        selectTab(1);
                    }
                });
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.oil98Tab;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        selectTab(2);
                    }
                });
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.oil0Tab;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        selectTab(3);
                    }
                });
            }
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.showCodeButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        // Reveals the station code: hides the button, shows the image and hint;
                        // resetLayout folds it back on the next load.
                        it.setVisibility(View.INVISIBLE);
                        StationInfoBaseBinding itemBinding = getBinding();
                        if (itemBinding != null) {
                            ImageView image = itemBinding.codeImage;
                            if (image != null) {
                                image.setVisibility(View.VISIBLE);
                            }
                        }
                        itemBinding = getBinding();
                        if (itemBinding != null) {
                            TextView hint = itemBinding.codeHintText;
                            if (hint != null) {
                                hint.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
        // Posts the station as focused and as a favorite with false before any prices load; the
        // detail image click later posts true.
        StationInfoBean data = getStationInfo();
        if (data != null) {
            bindStationInfoHeader(data);
            getMainViewModel().postStationFocus(data);
            getMainViewModel().postFavorite(data, false);
        }
        binding = getBinding();
        if (binding != null) {
            TextView view = binding.navigateText;
            if (view != null) {
                // Starts navigation to the argument bean's name and coordinates.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        MainViewModel model = getMainViewModel();
                        StationInfoBean item = getStationInfo();
                        String stationName = item.getStation_name();
                        double latitude = getStationInfo().getLatitude();
                        model.launchNavigation(stationName, latitude,
                                getStationInfo().getLongitude());
                    }
                });
            }
        }
        binding = getBinding();
        if (binding != null) {
            RelativeLayout layout = binding.errorLayout;
            if (layout != null) {
                // Retrying from the error layout reselects the initial tab from the arguments, not
                // the last tab the user picked.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        Integer index = getIndex();
                        selectTab(index != null ? index.intValue() : 0);
                    }
                });
            }
        }
        Integer index = getIndex();
        // Selects the initial tab, which performs the first load; with no arguments this is tab 0,
        // oil "92".
        selectTab(index != null ? index.intValue() : 0);
    }

    @Override
    public int getBindingVariable() {
        return 1;
    }

    /**
     * Keeps distanceText current from location events while the fragment is active.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        StationInfoViewModel model = getViewModel();
        if (model != null) {
            LiveData<LatLng> locationEvent = model.getLocationEvent();
            if (locationEvent != null) {
                locationEvent.observe(this, new Observer<LatLng>() {
                    @Override
                    public void onChanged(LatLng latLng) {
                        StationInfoBean data = getStationInfo();
                        if (data != null) {
                            // AMapUtils.calculateLineDistance returns straight-line meters, so
                            // dividing by 1000 gives kilometers: 1534.6 m becomes 1.5346 and is
                            // shown as "1.53km".
                            float distance = AMapUtils.calculateLineDistance(new LatLng(latLng.latitude, latLng.longitude),
                                    new LatLng(data.getLatitude(), data.getLongitude())) / 1000.0F;
                            StationInfoBaseBinding binding = getBinding();
                            if (binding != null) {
                                TextView view = binding.distanceText;
                                if (view != null) {
                                    view.setText(String.format("%.2f", distance) + "km");
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Kotlin callers write StationInfoFragment.newInstance(...); Companion names the nested class
     * there.
     */
    public static StationInfoFragment newInstance(StationInfoBean data, int index) {
        return Companion.newInstance(data, index);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores the bean as a Parcelable under "data" and the tab index under "index"; the lazy
         * getters read these same keys back.
         */
        public final StationInfoFragment newInstance(StationInfoBean data, int index) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", data);
            bundle.putInt("index", index);
            StationInfoFragment fragment = new StationInfoFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
