/*
 * Recharge-card screen that inflates card_recharge_fragment and binds it to CardRechargeViewModel
 * through BaseFragment. Apart from the layout and binding id, its only logic clears a view cache
 * when the view is destroyed. StationFragment creates it through Companion.newInstance for its
 * recharge tab.
 */
package com.velnedor.car.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fensario.baselibrary.base.BaseFragment;
import com.velnedor.car.binding.CardRechargeBaseBinding;

import java.util.HashMap;

public final class CardRechargeFragment extends BaseFragment<CardRechargeBaseBinding, CardRechargeViewModel> {
    private HashMap viewCache;
    public static final CardRechargeFragment.Companion Companion = new CardRechargeFragment.Companion();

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
        return com.velnedor.car.R.layout.card_recharge_fragment;
    }

    @Override
    public int getBindingVariable() {
        // Binding variable id passed to BaseFragment; StationFragment returns the same value.
        return 1;
    }

    public static final  class Companion {

        private Companion() {
        }

        public final CardRechargeFragment newInstance() {
            // An empty bundle is attached so getArguments is non-null even though no values are
            // passed.
            Bundle args = new Bundle();
            CardRechargeFragment fragment = new CardRechargeFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
