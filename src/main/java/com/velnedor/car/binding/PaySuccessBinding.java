/*
 * Binds the pay-success layout. mapBindings fills a ten-slot array with the root ConstraintLayout
 * at slot 0 and the nine ids from the table at slots 1 to 9, and the private constructor hands
 * them to the base class in that class's parameter order. No expressions are bound, so
 * executeBindings just clears the dirty flags, and a MainViewModel given through variable id 1 is
 * accepted but not stored.
 */
package com.velnedor.car.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velnedor.car.R;
import com.velnedor.car.ui.MainViewModel;

public class PaySuccessBinding extends PaySuccessBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // R.id.content lands in slot 1 and becomes contentFrame; R.id.gp is slot 9 and becomes
        // group.
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.contentInfo, 2);
        sViewsWithIds.put(R.id.iv_home, 3);
        sViewsWithIds.put(R.id.tv_pay_success, 4);
        sViewsWithIds.put(R.id.iv_pay_icon, 5);
        sViewsWithIds.put(R.id.tv_pay_success_1, 6);
        sViewsWithIds.put(R.id.tv_pay_success_2, 7);
        sViewsWithIds.put(R.id.iv_main_back, 8);
        sViewsWithIds.put(R.id.gp, 9);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;


    public PaySuccessBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PaySuccessBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order is not slot order: the group in slot 9 goes third, and the back image in
        // slot 8 goes fifth, ahead of the pay icon in slot 5.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[2]
            , (Group) bindings[9]
            , (ImageView) bindings[3]
            , (ImageView) bindings[8]
            , (ImageView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag, which held the layout marker mapBindings used; setRootTag
        // then records this binding on the root so it can be found from the view.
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
            // Any nonzero value marks pending work; requestRebind then schedules executeBindings,
            // which resets the value to 0.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (1 == variableId) {
                setViewModel((MainViewModel) variable);
            }
            else {
                variableSet = false;
            }

        return variableSet;
    }

    public void setViewModel(@Nullable MainViewModel viewModel) {
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
