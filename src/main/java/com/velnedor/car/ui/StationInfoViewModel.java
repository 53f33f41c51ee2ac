package com.velnedor.car.ui;

import android.app.Application;
import android.location.Location;

import androidx.lifecycle.p;

import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.fensario.baselibrary.base.BaseViewModel;

/**
 * Turns each non-null fix into a LatLng on locationEvent; a null location is ignored.
 */
public final class StationInfoViewModel extends BaseViewModel implements LocationSource.OnLocationChangedListener {
    private final p<LatLng> locationEvent = new p();

    public StationInfoViewModel(Application application) {
        super(application);
    }

    public final p<LatLng> getLocationEvent() {
        return this.locationEvent;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            this.locationEvent.h(new LatLng(location.getLatitude(), location.getLongitude()));
        }

    }
}
