/*
 * Receives location fixes as a LocationListener and passes each one straight to the native side.
 */
package brinorio.studiox.starwar;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

// Hands each location fix that GpsThread asks for to Lua.
public class LocationHelper implements LocationListener {
    private LocationManager lm;

    public void setLocationManager(LocationManager lm) {
        this.lm = lm;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Accuracy is the fix's estimated radius in meters; latitude and longitude are in degrees.
        JniTstHelper.onLocationChg(location.getLatitude(), location.getLongitude(), location.getAccuracy());
    }
}
