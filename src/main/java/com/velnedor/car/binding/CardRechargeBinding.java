/*
 * Binds the card recharge layout to its views. The static table gives each layout id a slot,
 * mapBindings fills a nine-slot array from the inflated root, and the private constructor hands
 * those slots to the base class in that class's parameter order. No expression is bound, so
 * executeBindings only clears the dirty flags, and setViewModel accepts a CardRechargeViewModel
 * without storing it.
 */
package com.velnedor.car.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velnedor.car.R;
import com.velnedor.car.ui.CardRechargeViewModel;

public class CardRechargeBinding extends CardRechargeBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers run from 1 to 8; slot 0 is left for the root ConstraintLayout, which is why
        // mapBindings is sized 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_price, 1);
        sViewsWithIds.put(R.id.iv_zsy, 2);
        sViewsWithIds.put(R.id.iv_zsh, 3);
        sViewsWithIds.put(R.id.view_h_line, 4);
        sViewsWithIds.put(R.id.tv_zsy, 5);
        sViewsWithIds.put(R.id.tv_zsh, 6);
        sViewsWithIds.put(R.id.iv_qrcode, 7);
        sViewsWithIds.put(R.id.tv_sale_text, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1, with all bits set, so the binding reads as pending until the first
     * executeBindings; invalidateAll then sets it to 2.
     */
    private long dirtyFlags = -1L;


    public CardRechargeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CardRechargeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, not slot order. For example, slot 7
        // (iv_qrcode) goes second, and slot 4 (view_h_line) goes last to become horizontalLine.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[7]
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (View) bindings[4]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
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
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id 1 is accepted; any other id returns false so the caller can tell
            // the variable was not set.
            if (1 == variableId) {
                setViewModel((CardRechargeViewModel) variable);
            }
            else {
                variableSet = false;
            }

        return variableSet;
    }

    public void setViewModel(@Nullable CardRechargeViewModel viewModel) {
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
