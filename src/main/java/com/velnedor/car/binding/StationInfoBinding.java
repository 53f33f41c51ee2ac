/*
 * Binds the station detail layout. mapBindings fills a thirty-one-slot array, with the root
 * ConstraintLayout at slot 0 and the ids in the table at slots 1 to 30, and the private
 * constructor passes those thirty views to StationInfoBaseBinding in that class's parameter order.
 * That base class decides which views it keeps. Nothing is bound from a variable, so
 * executeBindings only zeroes the dirty flags, and a StationInfoViewModel set through id 1 is not
 * stored.
 */
package com.velnedor.car.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velnedor.car.R;
import com.velnedor.car.ui.StationInfoViewModel;

public class StationInfoBinding extends StationInfoBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The ids fall into runs: the header views at slots 1 to 7, tv_92 to tv_0 at 8 to 11,
        // line_92 to line_0 at 12 to 15, the price block at 16 to 23, the add and QR code views at
        // 24 to 26, the retry views at 27 to 29, and gfirst at 30.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_image, 2);
        sViewsWithIds.put(R.id.tv_navi, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.tv_address, 5);
        sViewsWithIds.put(R.id.iv_direction, 6);
        sViewsWithIds.put(R.id.tv_distance, 7);
        sViewsWithIds.put(R.id.tv_92, 8);
        sViewsWithIds.put(R.id.tv_95, 9);
        sViewsWithIds.put(R.id.tv_98, 10);
        sViewsWithIds.put(R.id.tv_0, 11);
        sViewsWithIds.put(R.id.line_92, 12);
        sViewsWithIds.put(R.id.line_95, 13);
        sViewsWithIds.put(R.id.line_98, 14);
        sViewsWithIds.put(R.id.line_0, 15);
        sViewsWithIds.put(R.id.cl_price, 16);
        sViewsWithIds.put(R.id.tv_price_wz, 17);
        sViewsWithIds.put(R.id.tv_price_station, 18);
        sViewsWithIds.put(R.id.tv_price_guide, 19);
        sViewsWithIds.put(R.id.tv_price_wz_value, 20);
        sViewsWithIds.put(R.id.tv_price_station_value, 21);
        sViewsWithIds.put(R.id.tv_price_guide_value, 22);
        sViewsWithIds.put(R.id.tv_sale_text, 23);
        sViewsWithIds.put(R.id.tv_add, 24);
        sViewsWithIds.put(R.id.iv_qrcode, 25);
        sViewsWithIds.put(R.id.tv_wechat_add_tip, 26);
        sViewsWithIds.put(R.id.rlRetry, 27);
        sViewsWithIds.put(R.id.tv_fail, 28);
        sViewsWithIds.put(R.id.tv_retry, 29);
        sViewsWithIds.put(R.id.gfirst, 30);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;


    public StationInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count is the highest slot, 30, plus one. Adding an id to the table means raising
        // this count and adding the new slot to the constructor call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private StationInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the base constructor, so the slots jump around. cl_price (16) and gfirst
        // (30) come first, line_0 (15) precedes line_92 (12), and tv_0 (11) precedes tv_92 (8). If
        // a cast here does not match the inflated view's type, it throws ClassCastException when
        // the binding is created.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[16]
            , (Group) bindings[30]
            , (ImageView) bindings[1]
            , (ImageView) bindings[6]
            , (ImageView) bindings[2]
            , (ImageView) bindings[25]
            , (View) bindings[15]
            , (View) bindings[12]
            , (View) bindings[13]
            , (View) bindings[14]
            , (RelativeLayout) bindings[27]
            , (TextView) bindings[11]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[24]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[28]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[19]
            , (TextView) bindings[22]
            , (TextView) bindings[18]
            , (TextView) bindings[21]
            , (TextView) bindings[17]
            , (TextView) bindings[20]
            , (TextView) bindings[29]
            , (TextView) bindings[23]
            , (TextView) bindings[26]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, because it schedules the first
        // executeBindings.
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
            // Only id 1 is recognised; any other id returns false.
            if (1 == variableId) {
                setViewModel((StationInfoViewModel) variable);
            }
            else {
                variableSet = false;
            }

        return variableSet;
    }

    public void setViewModel(@Nullable StationInfoViewModel viewModel) {
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
