/*
 * A started service that asks the network provider for location updates when it is created, hands
 * the first fix to a background address lookup, and then stops itself. The address comes back
 * later through the static updateAddress, which copies it into a TwineLocation and posts it on the
 * default EventBus. A static flag set in onCreate and cleared in onDestroy lets isRunning report
 * whether an instance is alive. Without coarse-location permission the service stops at once.
 */
package com.mingle.twine.services;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.requests.TwineLocation;
import com.mingle.twine.net.jobs.FetchAddressJob;

import org.greenrobot.eventbus.EventBus;

/**
 * Finds where the device is while a screen needs it: the first fix goes to FetchAddressJob, whose
 * address comes back through updateAddress and is posted as a TwineLocation.
 */
public class ForegroundOnlyLocationService extends Service {

    /**
     * Static and shared by every caller; only onCreate and onDestroy write it.
     */
    private static boolean running;

    private LocationManager locationManager;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Only the first fix is used: stopSelf follows at once, and onDestroy then removes the
            // listener.
            FetchAddressJob.enqueue(location.getLatitude(), location.getLongitude());
            stopSelf();
        }
    };

    /**
     * The context argument is unused; the answer comes only from the static flag.
     */
    public static boolean isRunning(Context context) {
        return running;
    }

    public static void start(Context context) {
        // Calling this while the service is already running does not create a second instance, so
        // onCreate and its location request run once per run of the service.
        context.startService(new Intent(context, ForegroundOnlyLocationService.class));
    }

    /** A null address (no geocoder result) posts nothing. */
    public static void updateAddress(Address address) {
        if (address == null) {
            return;
        }
        // The application instance supplies the Context that the request object needs, because
        // this static method has none of its own.
        TwineLocation location = new TwineLocation(TwineApplication.getInstance());
        location.setLatitude(address.getLatitude());
        location.setLongitude(address.getLongitude());
        location.setCity(address.getLocality());
        location.setState(address.getAdminArea());
        location.setCountryCode(address.getCountryCode());
        location.setZipCode(address.getPostalCode());
        // Only the first address line is taken as the location text.
        location.setLocation(address.getAddressLine(0));
        EventBus.getDefault().post(location);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the permission check, so even a run that stops at once counts as running
        // until onDestroy.
        running = true;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // A minimum time and distance of zero ask for every update, but the listener acts only
            // on the first one.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener);
        } else {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Removing the listener here covers both ways out: the first fix and the missing
        // permission.
        locationManager.removeUpdates(listener);
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
