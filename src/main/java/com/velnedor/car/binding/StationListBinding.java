/*
 * Binds the station list layout. mapBindings fills a six-slot array, with slot 0 for the root
 * ConstraintLayout and slots 1 to 5 for the refresh layout, the list, the retry panel and its two
 * text views. The private constructor then passes slots 1 to 5 to the base class. No expressions
 * are bound, so executeBindings only clears the dirty flags, and a StationListViewModel set
 * through id 1 is accepted but not kept.
 */
package com.velnedor.car.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velnedor.car.R;
import com.velnedor.car.ui.StationListViewModel;

public class StationListBinding extends StationListBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.rlRetry, 3);
        sViewsWithIds.put(R.id.tv_fail, 4);
        sViewsWithIds.put(R.id.tv_retry, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;


    public StationListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private StationListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The list comes first even though it is slot 2; the refresh layout in slot 1 goes second,
        // to match the base constructor's parameters.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (SmartRefreshLayout) bindings[1]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag, which held the layout marker mapBindings used, before
        // setRootTag records this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value means work is pending; requestRebind then schedules
            // executeBindings, which sets the value back to 0.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Casts without checking, so passing any other type under id 1 throws
            // ClassCastException.
            if (1 == variableId) {
                setViewModel((StationListViewModel) variable);
            }
            else {
                variableSet = false;
            }

        return variableSet;
    }

    public void setViewModel(@Nullable StationListViewModel viewModel) {
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
