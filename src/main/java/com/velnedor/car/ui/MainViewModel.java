/*
 * Shared state for the main screen and its fragments. As the AMap location listener, it keeps the
 * latest successful fix and passes each fix to listeners that are waiting once. It also caches
 * station lists by type and exposes LiveData events that fragments post to and observe: selected
 * station, detail, focus, favourite, reload, the station list for a type, and a navigation intent.
 * Most post methods use setValue and so must be called on the main thread.
 */
package com.velnedor.car.ui;

import android.app.Application;
import android.content.Intent;
import android.location.Location;

import androidx.lifecycle.MutableLiveData;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.fensario.baselibrary.base.BaseViewModel;
import com.velnedor.car.entity.StationInfoBean;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class MainViewModel extends BaseViewModel implements AMapLocationListener{
    /**
     * One-shot listeners; each gets the next successful fix and is then removed.
     */
    private final List<LocationSource.OnLocationChangedListener> locationListeners = new ArrayList<>();
    /**
     * Station lists keyed by an int type; a key may map to a null list.
     */
    private final HashMap<Integer, List<StationInfoBean>> stationsByType = new HashMap();
    private final MutableLiveData<Pair<StationInfoBean, Integer>> selectedStationEvent = new MutableLiveData();
    private final MutableLiveData<Integer> reloadEvent = new MutableLiveData();
    private final MutableLiveData<Intent> navigationIntentEvent = new MutableLiveData();
    private final MutableLiveData<List<StationInfoBean>> stationListEvent = new MutableLiveData();
    private final MutableLiveData<StationInfoBean> stationFocusEvent = new MutableLiveData();
    private final MutableLiveData<StationInfoBean> stationDetailEvent = new MutableLiveData();
    private final MutableLiveData<Pair<StationInfoBean, Boolean>> favoriteEvent = new MutableLiveData();
    private final MutableLiveData<LatLng> locationEvent = new MutableLiveData();
    /**
     * Null until the first fix with error code 0 arrives.
     */
    private AMapLocation lastLocation;
    /**
     * Lets locationEvent receive only the first successful fix.
     */
    private boolean firstFix = true;


    public MainViewModel(Application application) {
        super(application);

    }

    public final MutableLiveData<Pair<StationInfoBean, Boolean>> getFavoriteEvent() {
        return this.favoriteEvent;
    }

    public final MutableLiveData<Intent> getNavigationIntentEvent() {
        return this.navigationIntentEvent;
    }

    public final MutableLiveData<Pair<StationInfoBean, Integer>> getSelectedStationEvent() {
        return this.selectedStationEvent;
    }

    public final MutableLiveData<Integer> getReloadEvent() {
        return this.reloadEvent;
    }

    public final Location getLastLocation() {
        return this.lastLocation;
    }

    public final MutableLiveData<StationInfoBean> getStationDetailEvent() {
        return this.stationDetailEvent;
    }

    public final MutableLiveData<StationInfoBean> getStationFocusEvent() {
        return this.stationFocusEvent;
    }

    public final MutableLiveData<List<StationInfoBean>> getStationListEvent() {
        return this.stationListEvent;
    }

    // Builds the AutoNavi navigation broadcast for the given destination
    public final void launchNavigation(String dname, double latitude, double longitude) {
        Intent navigationIntent = new Intent();
        navigationIntent.setAction("AUTONAVI_STANDARD_BROADCAST_RECV");
        navigationIntent.putExtra("KEY_TYPE", 10007);
        navigationIntent.putExtra("EXTRA_DNAME", dname);
        navigationIntent.putExtra("ENTRY_LON", longitude);
        navigationIntent.putExtra("ENTRY_LAT", latitude);
        navigationIntent.putExtra("EXTRA_DEV", 0);
        navigationIntent.putExtra("EXTRA_M", -1);
        // This only publishes the intent; whoever observes getNavigationIntentEvent has to send
        // it. Longitude and latitude are stored as doubles.
        this.navigationIntentEvent.setValue(navigationIntent);
    }

    public final void postStationSelection(StationInfoBean data, int index) {

        // Pairs the station with its index in the list.
        this.selectedStationEvent.setValue(new Pair(data, index));
    }

    public final void putStations(int type, List<StationInfoBean> dataset) {

        // Replaces any list already stored for the type, and keeps the caller's list itself.
        this.stationsByType.put(type, dataset);
    }

    public final void postStationDetail(StationInfoBean stationInfoBean) {

        this.stationDetailEvent.setValue(stationInfoBean);
    }

    public final void postStationFocus(StationInfoBean stationInfoBean) {

        this.stationFocusEvent.setValue(stationInfoBean);
    }

    /**
     * Does nothing when no list, or a null list, is stored for the type.
     */
    public final void postStationList(int type) {
        List<StationInfoBean> stations = this.stationsByType.get(type);
        if (stations != null) {


            this.stationListEvent.setValue(stations);
        }

    }

    public final void addLocationListener(LocationSource.OnLocationChangedListener listener) {

        this.locationListeners.add(listener);
    }

    public final void requestReload() {
        // The value is always 1, and setValue dispatches again even when the value repeats, so
        // each call is a fresh signal.
        this.reloadEvent.setValue(1);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means a usable fix. On any other code, lastLocation is not updated and
        // waiting listeners stay registered for a later fix.
        if (aMapLocation.getErrorCode() == 0) {
            if (firstFix) {
                // postValue is used because it may be called from any thread.
                this.locationEvent.postValue(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                firstFix = false;
            }

            Iterator<LocationSource.OnLocationChangedListener> iterator = this.locationListeners.iterator();

            // Pending listeners get a single fix and are then dropped
            while (iterator.hasNext()) {
                LocationSource.OnLocationChangedListener listener = iterator.next();
                listener.onLocationChanged(aMapLocation);
            }

            // Clearing after delivery makes each registration one-shot. For example,
            // StationListViewModel registers here only when no cached fix exists.
            this.locationListeners.clear();
            // Stored after delivery; later requestLocation calls read it directly instead of
            // waiting.
            this.lastLocation = aMapLocation;
        }

    }

    public final void postFavorite(StationInfoBean stationInfoBean, boolean favorite) {

        this.favoriteEvent.setValue(new Pair(stationInfoBean, favorite));
    }

    public final boolean hasStations(int type) {
        // True even if the stored list is null or empty, because only the key is checked.
        return this.stationsByType.containsKey(type);
    }
}
