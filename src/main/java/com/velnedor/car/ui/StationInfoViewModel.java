/*
 * Receives map location callbacks and republishes each non-null location as a LatLng on
 * locationEvent. Null locations are ignored.
 */
package com.velnedor.car.ui;

import android.app.Application;
import android.location.Location;

import androidx.lifecycle.MutableLiveData;

import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.fensario.baselibrary.base.BaseViewModel;

public final class StationInfoViewModel extends BaseViewModel implements LocationSource.OnLocationChangedListener {
    private final MutableLiveData<LatLng> locationEvent = new MutableLiveData();

    public StationInfoViewModel(Application application) {
        super(application);
    }

    public final MutableLiveData<LatLng> getLocationEvent() {
        return this.locationEvent;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // postValue lets this callback run on any thread.
            this.locationEvent.postValue(new LatLng(location.getLatitude(), location.getLongitude()));
        }

    }
}
