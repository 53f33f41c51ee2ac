/*
 * Binds the fuel price layout. mapBindings fills an eight-slot array from the inflated root using
 * the id table, with slot 0 as the root RelativeLayout, and the private constructor passes slots 1
 * to 7 to the base class in its own order. No expressions are bound, so executeBindings only
 * resets the dirty flags, and a StationViewModel set through id 1 is not kept.
 */
package com.velnedor.car.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velnedor.car.R;
import com.velnedor.car.ui.StationViewModel;

public class FuelPriceBinding extends FuelPriceBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menu, 1);
        sViewsWithIds.put(R.id.tv_92, 2);
        sViewsWithIds.put(R.id.tv_95, 3);
        sViewsWithIds.put(R.id.tv_98, 4);
        sViewsWithIds.put(R.id.tv_0, 5);
        sViewsWithIds.put(R.id.tv_recharge, 6);
        sViewsWithIds.put(R.id.subContent, 7);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;


    public FuelPriceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FuelPriceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the base constructor. Slot 7 (subContent) comes second, slot 5 (tv_0)
        // becomes price0, slots 2 to 4 become price92, price95 and price98, and slot 6 becomes
        // rechargeButton.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (FrameLayout) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so the first frame runs executeBindings,
        // which sets dirtyFlags back to 0.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts, so both the initial -1 and the 2 set by invalidateAll report
            // pending work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (1 == variableId) {
                setViewModel((StationViewModel) variable);
            }
            else {
                variableSet = false;
            }

        return variableSet;
    }

    public void setViewModel(@Nullable StationViewModel viewModel) {
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
