/*
 * View model for the station screen; it only passes the Application to BaseViewModel and holds no
 * state.
 */
package com.velnedor.car.ui;

import android.app.Application;

import com.fensario.baselibrary.base.BaseViewModel;

public final class StationViewModel extends BaseViewModel {
    public StationViewModel(Application application) {
        super(application);
    }
}
