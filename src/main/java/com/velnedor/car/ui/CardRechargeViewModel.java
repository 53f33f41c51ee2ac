/*
 * View model for the recharge-card screen; it only passes the Application to BaseViewModel and
 * holds no state.
 */
package com.velnedor.car.ui;

import android.app.Application;

import com.fensario.baselibrary.base.BaseViewModel;

public final class CardRechargeViewModel extends BaseViewModel {
    public CardRechargeViewModel(Application application) {
        super(application);
    }
}
