/*
 * Holds the views of the fuel price screen: four price text views and the recharge button. The
 * menu and sub-content containers are passed to the constructor but not stored, so they are not
 * reachable through this class.
 */
package com.velnedor.car.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FuelPriceBaseBinding extends ViewDataBinding {

  @NonNull
  public final TextView price0;

  @NonNull
  public final TextView price92;

  @NonNull
  public final TextView price95;

  @NonNull
  public final TextView price98;

  @NonNull
  public final TextView rechargeButton;

  protected FuelPriceBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout menu, FrameLayout subContent, TextView price0, TextView price92,
      TextView price95, TextView price98, TextView rechargeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.price0 = price0;
    this.price92 = price92;
    this.price95 = price95;
    this.price98 = price98;
    this.rechargeButton = rechargeButton;
  }
}
