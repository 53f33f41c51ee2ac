/*
 * Station screen with five tabs: fuel types 92, 95, 98 and 0, plus a recharge tab. Selecting a tab
 * clears the selected state of all tabs, marks the chosen one, and replaces the subContent
 * container with a new child fragment. That child is a StationListFragment for the fuel type, or a
 * CardRechargeFragment for the recharge tab. The MainViewModel is resolved lazily through the
 * activity. refreshList and resetFilter pass requests to the current child only when it is a
 * station list. initData opens the 92 tab and then wires the five click listeners.
 */
package com.velnedor.car.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.fensario.baselibrary.base.BaseFragment;
import com.velnedor.car.binding.FuelPriceBaseBinding;

import java.util.HashMap;
import java.util.Objects;

public final class StationFragment extends BaseFragment<FuelPriceBaseBinding, StationViewModel> {
    private HashMap viewCache;
    /**
     * The child last placed in subContent, or null before the first tab is selected.
     */
    private Fragment currentFragment;
    private final kotlin.Lazy<MainViewModel> lazyMainViewModel;
    public static final StationFragment.Companion Companion = new StationFragment.Companion();

    private final MainViewModel getMainViewModel() {
        return this.lazyMainViewModel.getValue();
    }

    /**
     * Maps tabIndex 0 to 92, 1 to 95, 2 to 98 and 3 to 0. Any other value, such as the 4 sent by
     * the recharge tab, opens the recharge screen. Choosing the same tab again still builds and
     * swaps in a new child, which reloads that list.
     */
    private final void selectFuelType(int tabIndex) {
        Fragment fragment;
        // All five tabs are deselected first, so exactly one is marked selected afterwards.
        FuelPriceBaseBinding binding = this.getBinding();
        TextView tab;
        if (binding != null) {
            tab = binding.price92;
            if (tab != null) {
                tab.setSelected(false);
            }
        }
        binding = this.getBinding();
        if (binding != null) {
            tab = binding.price95;
            if (tab != null) {
                tab.setSelected(false);
            }
        }
        binding = this.getBinding();
        if (binding != null) {
            tab = binding.price98;
            if (tab != null) {
                tab.setSelected(false);
            }
        }
        binding = this.getBinding();
        if (binding != null) {
            tab = binding.price0;
            if (tab != null) {
                tab.setSelected(false);
            }
        }
        binding = this.getBinding();
        if (binding != null) {
            tab = binding.rechargeButton;
            if (tab != null) {
                tab.setSelected(false);
            }
        }
        StationListFragment.Companion companion;
        String fuelType;
        if (tabIndex==0) {
         binding = this.getBinding();
         if (binding != null) {
            tab = binding.price92;
            if (tab != null) {
                tab.setSelected(true);
            }
         }
        companion = StationListFragment.Companion;
        fuelType = "92";
        // The tab index and the fuel-type string are both passed to the list fragment.
        fragment = companion.newInstance(0, fuelType);
        } else if (tabIndex==1) {
              binding = this.getBinding();
              if (binding != null) {
                 tab = binding.price95;
                 if (tab != null) {
                    tab.setSelected(true);
                 }
              }
            companion = StationListFragment.Companion;
            fuelType = "95";
         fragment = companion.newInstance(1, fuelType);
        } else if (tabIndex==2) {
               binding = this.getBinding();
               if (binding != null) {
                  tab = binding.price98;
                  if (tab != null) {
                     tab.setSelected(true);
                  }
               }
            companion = StationListFragment.Companion;
             fuelType = "98";
            fragment = companion.newInstance(2, fuelType);
        } else if (tabIndex==3) {
              binding = this.getBinding();
              if (binding != null) {
                 tab = binding.price0;
                 if (tab != null) {
                    tab.setSelected(true);
                 }
              }
             companion = StationListFragment.Companion;
             fuelType = "0";
            fragment = companion.newInstance(3, fuelType);
        } else {

              binding = this.getBinding();
              if (binding != null) {
                 tab = binding.rechargeButton;
                 if (tab != null) {
                    tab.setSelected(true);
                 }
              }
            // Reached for every index outside 0 to 3, including negative values.
            fragment = CardRechargeFragment.Companion.newInstance();
        }

        this.currentFragment = fragment;
        Fragment current = this.currentFragment;
        if (current != null) {
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            transaction.replace(com.velnedor.car.R.id.subContent, current);
            // commit is carried out later by the fragment manager, not immediately. Committing
            // after the host state is saved throws IllegalStateException.
            transaction.commit();
        }

    }

    private final void selectFirstTab() {
        this.selectFuelType(0);
    }

    /**
     * On the recharge tab, or before any tab is selected, this does nothing.
     */
    public final void refreshList() {
        Fragment current = this.currentFragment;
        Fragment candidate = current;
        // instanceof is also false for null, so a missing child falls through to no action.
        if (!(current instanceof StationListFragment)) {
            candidate = null;
        }

        StationListFragment listFragment = (StationListFragment)candidate;
        if (listFragment!=null) {

            listFragment.refresh();
        }


    }

    public final void resetFilter() {
        // Publishes the cached type 0 list again, if there is one, through MainViewModel's station
        // list event.
        if (this.getMainViewModel().hasStations(0)) {
            this.getMainViewModel().postStationList(0);
        }
        Fragment current = this.currentFragment;
         Fragment candidate = current;
        if (!(current instanceof StationListFragment)) {
            candidate = null;
        }

        StationListFragment listFragment = (StationListFragment)candidate;
        if (listFragment!=null) {

           // Asks the current station list to select position -1.
           listFragment.selectPosition(-1);
        }




    }

    @Override
    public void releaseResources() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class has torn the view down.
        this.releaseResources();
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return com.velnedor.car.R.layout.station_fragment;
    }

    @Override
    public void initData() {
        super.initData();
        FuelPriceBaseBinding binding = this.getBinding();

        if (binding != null) {
            TextView tab = binding.price92;
            if (tab != null) {
                tab.setSelected(true);
            }
        }

        // The first child is committed before the click listeners are attached.
        this.selectFirstTab();
        binding = this.getBinding();
        if (binding != null) {
            TextView tab = binding.price92;
            if (tab != null) {
                // Each tab's listener passes its fixed index to selectFuelType.
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                      StationFragment.this.selectFuelType(0);
                    }
                });
            }
        }

        binding = this.getBinding();
        if (binding != null) {
            TextView tab = binding.price95;
            if (tab != null) {
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                       StationFragment.this.selectFuelType(1);
                    }
                });
            }
        }

        binding = this.getBinding();
        if (binding != null) {
            TextView tab = binding.price98;
            if (tab != null) {
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        StationFragment.this.selectFuelType(2);
                    }
                });
            }
        }

        binding = this.getBinding();
        if (binding != null) {
            TextView tab = binding.price0;
            if (tab != null) {
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        StationFragment.this.selectFuelType(3);
                    }
                });
            }
        }

        binding = this.getBinding();
        if (binding != null) {
            TextView tab = binding.rechargeButton;
            if (tab != null) {
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                           // Index 4 has no fuel-type branch, so it falls through to the recharge
                           // screen.
                           StationFragment.this.selectFuelType(4);
                    }
                });
            }
        }


    }

    @Override
    public int getBindingVariable() {
        // Binding variable id passed to BaseFragment; CardRechargeFragment returns the same value.
        return 1;
    }

    public StationFragment() {
        // The MainViewModel is shared with the hosting activity and created on first use
        this.lazyMainViewModel = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<MainViewModel>() {
        @Override
        public final MainViewModel invoke(){
            StationFragment fragment = StationFragment.this;
            FragmentActivity activity = fragment.getActivity();
            // Throws if the fragment has no activity the first time getMainViewModel is called, so
            // the first call must come while the fragment is attached. Later calls reuse the
            // stored instance.
            Objects.requireNonNull(activity);
            return fragment.createActivityViewModel(activity, MainViewModel.class);
        }
      });
    }

    /**
     * Kotlin callers write StationFragment.newInstance(); Companion names the nested class there.
     */
    public static StationFragment newInstance() {
        // Same result as Companion.newInstance: a new fragment with an empty argument bundle.
        return Companion.newInstance();
    }

    public static final  class Companion {

        private Companion() {
        }

        public final StationFragment newInstance() {
            Bundle args = new Bundle();
            StationFragment fragment = new StationFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
