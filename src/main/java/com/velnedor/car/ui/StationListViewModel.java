/*
 * Finds a location for the station list. requestLocation uses MainViewModel's cached fix when
 * there is one, or otherwise registers itself as a one-shot listener there. Both paths emit a
 * latitude, longitude Pair on nearbyLocationEvent. setMainViewModel must be called first, or
 * requestLocation emits nothing. createStationListRequest builds the request from coordinates and
 * a type.
 */
package com.velnedor.car.ui;

import android.app.Application;
import android.location.Location;

import com.amap.api.maps.LocationSource;
import com.fensario.baselibrary.base.BaseViewModel;
import com.fensario.baselibrary.base.SingleLiveEvent;
import com.velnedor.car.Request.StationListRequest;

import kotlin.Pair;

public final class StationListViewModel extends BaseViewModel implements LocationSource.OnLocationChangedListener {
    private SingleLiveEvent<Pair<Double, Double>> nearbyLocationEvent = new SingleLiveEvent<>();
    private MainViewModel mainViewModel;

    public StationListViewModel(Application application) {
        super(application);
    }

    public final SingleLiveEvent<Pair<Double, Double>> getNearbyLocationEvent() {
        return this.nearbyLocationEvent;
    }

    public final void setMainViewModel(MainViewModel mainViewModel) {
        this.mainViewModel = mainViewModel;
    }

    public final StationListRequest createStationListRequest(double latitude, double longitude, String type) {

        return new StationListRequest(latitude, longitude, type, 0, 8, null);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // The Pair holds latitude then longitude, the same order as the cached path below.
            this.nearbyLocationEvent.setValue(new Pair(location.getLatitude(), location.getLongitude()));
        }

    }

    // Uses the cached fix if there is one, otherwise waits for the next one
    public final void requestLocation() {
        // With no MainViewModel set, the call returns without emitting or registering.
        if (this.mainViewModel != null) {
            MainViewModel model;
            Location cachedLocation = (model = this.mainViewModel) != null ? model.getLastLocation() : null;
            if (cachedLocation==null) {

                model = this.mainViewModel;
                if (model != null) {

                    // MainViewModel drops this listener after one fix. Calling requestLocation
                    // twice before that fix adds it twice, so the same fix is emitted twice.
                    model.addLocationListener(this);
                }

            } else {

                // A cached fix is emitted at once, and no listener is registered.
                this.nearbyLocationEvent.setValue(new Pair(cachedLocation.getLatitude(), cachedLocation.getLongitude()));
            }
        }

    }
}
