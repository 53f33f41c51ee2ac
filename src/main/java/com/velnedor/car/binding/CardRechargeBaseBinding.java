/*
 * Holds the view references for the card recharge layout. The constructor receives eight views but
 * keeps only the divider line as a field, so the other seven are not stored by this class.
 */
package com.velnedor.car.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CardRechargeBaseBinding extends ViewDataBinding {

  @NonNull
  public final View horizontalLine;

  protected CardRechargeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clPrice, ImageView ivQrcode, ImageView ivZsh, ImageView ivZsy,
      TextView tvSaleText, TextView tvZsh, TextView tvZsy, View horizontalLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.horizontalLine = horizontalLine;
  }
}
