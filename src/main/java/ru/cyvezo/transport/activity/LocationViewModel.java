/*
 * Publishes the device location as LiveData and starts or stops fused location updates.
 * startLocationUpdates builds the client, a request for balanced-power updates every 10000 ms with
 * a fastest interval of 5000 ms, and a LocationForwarder callback, but only when no client exists.
 * Repeated calls therefore do nothing until stopLocationUpdates clears all three fields. With
 * permission, the last known location is posted first, then updates arrive on the main looper. Any
 * exception during start triggers stop.
 */
package ru.cyvezo.transport.activity;

import app.core.AppCore;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import android.location.Location;

import app.ui2.LocationForwarder;
import com.google.android.gms.tasks.OnSuccessListener;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import androidx.core.content.ContextCompat;

public final class LocationViewModel extends ViewModel {
    public final MutableLiveData locationLiveData = new MutableLiveData();
    /** The same LiveData as locationLiveData, under the name the shared callbacks use. */
    public final MutableLiveData currentLocation = this.locationLiveData;
    public FusedLocationProviderClient locationClient;
    public LocationForwarder locationCallback;
    public LocationRequest locationRequest;

    public final void startLocationUpdates() {
        try {
            // The client is kept even when neither permission is granted, so a later call after
            // the grant requests nothing until stopLocationUpdates has run.
            if(locationClient == null) {
                locationClient = LocationServices.getFusedLocationProviderClient(AppCore.getAppContext());
                locationRequest = LocationRequest.create();
                locationRequest.setInterval(10000);
                locationRequest.setFastestInterval(5000);
                locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                locationCallback = new LocationForwarder(this, 0);
                // Either fine or coarse permission is enough; coarse alone suffices for balanced accuracy.
                if (ContextCompat.checkSelfPermission(AppCore.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(AppCore.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // setValue is allowed here because a success listener without an executor runs
                    // on the main thread. A null last location is stored as it is.
                    locationClient.getLastLocation().addOnSuccessListener((OnSuccessListener<Location>) location -> this.locationLiveData.setValue(location));
                    if(locationRequest != null) {
                        // The main looper is passed so the callback also runs on the main thread,
                        // as LiveData's setValue requires.
                        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                    }
                }
            }
        }
        catch (Exception e) {
            // Resets the fields so that the next start call builds everything again from scratch.
            stopLocationUpdates();
        }
    }

    public final void stopLocationUpdates() {
        try {
            if(locationClient != null) {
                // Delivery stops only when the same callback instance that was registered is
                // removed.
                locationClient.removeLocationUpdates(locationCallback);
            }
            // A null client is the signal that lets the next startLocationUpdates set everything
            // up again.
            locationClient = null;
            locationCallback = null;
            locationRequest = null;
        }
        catch (Exception ignore) {}
    }
}
