/*
 * Tracks the user's location and the chosen city's map for the map screen. When fine or coarse
 * location permission is granted, the constructor sets the last known location into loading, which
 * currentLocation also points to, and registers a LocationForwarder for periodic updates; it then
 * launches loadMapData. selectCity saves the city id in SettingsStore and loads again, addFeature
 * and removeFeature edit the features filter list and relaunch loadMapItemCoroutine, and onCleared
 * unregisters the callback.
 */
package ru.cyvezo.transport.fragment;

import app.core.AppCore;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.common2.SettingsStore;
import app.common2.SettingsStore2;

import android.location.Location;

import app.host.session.DimensionUtils;

import app.ui.LoadMapItemCoroutineKt;
import app.ui.MapListLoaderCoroutineKt;

import kotlin.collections.CollectionsKt;

import androidx.core.content.ContextCompat;

import app.ui2.LocationForwarder;
import com.google.android.gms.tasks.OnSuccessListener;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.cyvezo.transport.App;
import ru.cyvezo.transport.api.models.map.MapFeature;
import ru.cyvezo.transport.api.models.map.MapListItem;
import ru.cyvezo.transport.WorkersHolder;

public final class MapFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData loading;
    public final MutableLiveData features;
    public final MutableLiveData selectedFeature;
    public final MutableLiveData cityName;
    public final MutableLiveData search;
    public final MutableLiveData cityId;
    /** The loaded map of the chosen city (MapItem: groups, features, points). */
    public final MutableLiveData mapItem = new MutableLiveData();
    /** The user's location (the same LiveData as loading, which the map screen observes for it). */
    public final MutableLiveData currentLocation;
    public final FusedLocationProviderClient locationClient;
    private final LocationForwarder locationCallback;
    /**
     * Read by addFeature and removeFeature when they relaunch the item load; no code in this class
     * assigns it.
     */
    public MapListItem city;

    public MapFragmentViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        this.loading = new MutableLiveData();
        this.currentLocation = this.loading;
        this.features = new MutableLiveData();
        this.selectedFeature = new MutableLiveData();
        this.cityName = new MutableLiveData();
        this.search = new MutableLiveData("");
        this.cityId = new MutableLiveData();
        AppCore appCore = App.lock;
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(AppCore.getAppContext());
        this.locationClient = client;
        LocationRequest locationRequest = LocationRequest.create();
        // Updates come about every 10 s and no faster than every 5 s, at balanced power accuracy.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Kept in a field so onCleared removes the same callback instance that was registered.
        LocationForwarder locationCallback = new LocationForwarder(this, 1);
        this.locationCallback = locationCallback;
        // Either fine or coarse permission is enough (0 is PERMISSION_GRANTED). Otherwise neither
        // the last location nor updates are requested. Updates are delivered on the main looper.
        if (ContextCompat.checkSelfPermission(AppCore.getAppContext(), "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(AppCore.getAppContext(), "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            // setValue needs the main thread, where Play services Task listeners run by default.
            this.locationClient.getLastLocation().addOnSuccessListener((OnSuccessListener<Location>) location -> this.loading.setValue(location));
            this.locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        }
        // Runs whether or not permission was granted, so the map data loads without a location.
        loadMapData();
    }

    /**
     * Copies the current list (or starts an empty one), appends and sets the copy, so observers
     * get a new list; there is no duplicate check, so the same feature added twice is listed
     * twice.
     */
    public final void addFeature(MapFeature feature) {
        MutableLiveData mutableLiveData = this.features;
        List list = (List) mutableLiveData.getValue();
        List arrayList = list != null ? CollectionsKt.toMutableList((Collection) list) : new ArrayList();
        arrayList.add(feature);
        mutableLiveData.setValue(arrayList);
        MapListItem mapListItem = this.city;
        // city is copied to a local first, so the coroutine loads the city set at the time of the
        // call.
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> LoadMapItemCoroutineKt.loadMapItemCoroutine(mapListItem, this, continuation), 3);
    }

    /**
     * Keeps only entries whose getId() differs from the given feature's, so every match goes.
     * Example: ids [3, 5, 3] minus id 3 gives [5].
     */
    public final void removeFeature(MapFeature feature) {
        MutableLiveData mutableLiveData = this.features;
        List list = (List) mutableLiveData.getValue();
        Iterable iterable = list != null ? CollectionsKt.toMutableList((Collection) list) : new ArrayList();
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            if (((MapFeature) obj).getId() != feature.getId()) {
                arrayList.add(obj);
            }
        }
        mutableLiveData.setValue(arrayList);
        MapListItem mapListItem = this.city;
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> LoadMapItemCoroutineKt.loadMapItemCoroutine(mapListItem, this, continuation), 3);
    }

    /**
     * The features the user filters the points by (the filter drawer's checked chips).
     */
    public final MutableLiveData getMapItems() {
        return this.features;
    }

    public final void selectCity(MapListItem city) {
        this.cityId.setValue(city.getId());
        this.search.setValue(city.getName());
        // getValue returns what setValue just set, so this tests city.getId() for null; only a
        // non-null id is saved and reloaded, while search is set either way. Example: id 7 saves 7
        // and reloads.
        if (this.cityId.getValue() != null) {
            SettingsStore2 settingsStore = SettingsStore.store;
            Object value = this.cityId.getValue();
            SettingsStore.setCityId(((Number) value).intValue());
            loadMapData();
        }
    }

    /** Loads the maps of the region again (the map screen calls this when it starts). */
    public final void load() {
        loadMapData();
    }

    public final void loadMapData() {
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> MapListLoaderCoroutineKt.loadMapData(this, continuation), 3);
    }

    @Override
    protected void onCleared() {
        // Stops the updates the constructor requested before the base class clears.
        this.locationClient.removeLocationUpdates(this.locationCallback);
        super.onCleared();
    }
}
