package com.velnedor.car.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * ivLogo receives iv_image; tvListPrice receives tv_sale_price (the struck-through list price) and
 * tvDiscount receives tv_sale_price_text.
 */
public abstract class StationItemBaseBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNavi;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvListPrice;

  @NonNull
  public final TextView tvDiscount;

  protected StationItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDirection, ImageView ivLogo, TextView tvAddress, TextView tvDistance,
      TextView tvName, TextView tvNavi, TextView tvPrice, TextView tvListPrice,
      TextView tvDiscount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLogo = ivLogo;
    this.tvAddress = tvAddress;
    this.tvDistance = tvDistance;
    this.tvName = tvName;
    this.tvNavi = tvNavi;
    this.tvPrice = tvPrice;
    this.tvListPrice = tvListPrice;
    this.tvDiscount = tvDiscount;
  }
}
