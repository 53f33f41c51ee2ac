/*
 * Shows stations in a RecyclerView. setData copies a list into the adapter and redraws it.
 * onBindViewHolder fills each row's name, address, logo, prices and distance from its
 * StationInfoBean. Each row, and its navigation view, carries that bean as its tag, so the two
 * click listeners given to the constructor can read which station was tapped. A selection index is
 * kept, set by the constructor and setSelectedIndex and reset by setData.
 */
package com.velnedor.car.ui;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.fensario.baselibrary.statusbar.ImageLoader;
import com.velnedor.car.R;
import com.velnedor.car.binding.StationItemBaseBinding;
import com.velnedor.car.entity.StationInfoBean;

import java.util.ArrayList;
import java.util.List;

public final class StationListAdapter extends RecyclerView.Adapter<StationListAdapter.StationViewHolder> {
    private final Context context;
    private final View.OnClickListener itemClickListener;
    private final View.OnClickListener navClickListener;
    /**
     * The adapter's own copy of the rows. setData replaces its contents, so later changes to the
     * caller's list do not reach the adapter.
     */
    private final List<StationInfoBean> stations = new ArrayList<>();
    /**
     * Starts at the constructor's defaultIndex; setData sets it to -1.
     */
    private int selectedIndex;

    public StationListAdapter(Context context, View.OnClickListener itemClickListener, View.OnClickListener navClickListener, int defaultIndex) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.navClickListener = navClickListener;
        this.selectedIndex = defaultIndex;
    }

    @NonNull
    @Override
    public StationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        StationItemBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_station_list, parent, false);
        return new StationViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final StationViewHolder holder, final int position) {
        StationInfoBean station = stations.get(position);
        
        // One listener is shared by all rows; the tag set next is how it tells the stations apart.
        holder.itemView.setOnClickListener(itemClickListener);
        holder.itemView.setTag(station);
        
        // 划掉原价
        TextView listPriceView = holder.getBinding().tvListPrice;
        if (listPriceView != null) {
            TextPaint paint = listPriceView.getPaint();
            // setFlags replaces every paint flag, leaving only anti-aliasing and strike-through.
            if (paint != null) paint.setFlags(TextPaint.ANTI_ALIAS_FLAG | TextPaint.STRIKE_THRU_TEXT_FLAG); 
        }

        holder.getBinding().tvName.setText(station.getStation_name());
        holder.getBinding().tvAddress.setText(station.getAddress());

        // Loads the logo into ivLogo with R.drawable.app_default and an 80dp by 80dp size
        // converted to pixels.
        ImageLoader.load(context, station.getLogo(), holder.getBinding().ivLogo, true, 
                         R.drawable.app_default, SizeUtils.dp2px(80.0f), SizeUtils.dp2px(80.0f));
        
        holder.getBinding().tvPrice.setText("￥" + station.getSale_price());
        
        if (holder.getBinding().tvListPrice != null) {
            TextView tvListPrice = holder.getBinding().tvListPrice;
            if (tvListPrice != null) tvListPrice.setText("￥" + station.getList_price());
        }
        
        if (holder.getBinding().tvDiscount != null) {
            TextView tvPriceReduce = holder.getBinding().tvDiscount;
            if (tvPriceReduce != null) {
                // Prices are numeric strings: list "7.50" and sale "7.20" give 0.30, shown as
                // "已降0.30元". A null or non-numeric price makes parseDouble throw
                // NumberFormatException out of binding.
                double discount = Double.parseDouble(station.getList_price()) - Double.parseDouble(station.getSale_price());
                String formatted = String.format("%.2f", discount);
                tvPriceReduce.setText("已降" + formatted + "元");
            }
        }

        if (holder.getBinding().tvDistance != null) {
            TextView tvDistance = holder.getBinding().tvDistance;
            if (tvDistance != null) tvDistance.setText(station.getDistance() + "km");
        }
        
        // 售价与原价相同时不显示原价和降价
        if (Double.parseDouble(station.getSale_price()) == Double.parseDouble(station.getList_price())) {
            // Runs after the list price and discount were filled in above, so for equal prices
            // these empty strings win. Holders are recycled, so every bind must either set or
            // clear both views.
            TextView tvListPrice = holder.getBinding().tvListPrice;
            if (tvListPrice != null) {
                tvListPrice.setText("");
            }

            TextView tvDiscount = holder.getBinding().tvDiscount;
            if (tvDiscount != null) {
                tvDiscount.setText("");
            }
        }

        // The navigation view gets its own listener but the same station tag as the row.
        holder.getBinding().tvNavi.setTag(station);
        holder.getBinding().tvNavi.setOnClickListener(navClickListener);
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    /**
     * Resets the selection to -1 and redraws every row. datas must not be null, because addAll
     * throws on a null list.
     */
    public final void setData(List<StationInfoBean> datas) {
        this.stations.clear();
        this.stations.addAll(datas);
        this.selectedIndex = -1;
        notifyDataSetChanged();
    }

    public final void setSelectedIndex(int index) {
        // Skips the full redraw when the index is unchanged.
        if (selectedIndex != index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    public final class StationViewHolder extends RecyclerView.ViewHolder {
        private final StationItemBaseBinding binding;

        public StationViewHolder(StationItemBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final StationItemBaseBinding getBinding() {
            return this.binding;
        }
    }
}
