/*
 * Checks that Starwar.startLocation reaches Robolectric's LocationManager and that fixes reach Lua
 * through JniTstHelper.onLocationChg, in order. GpsThread registers from a thread of its own, so
 * the tests poll rather than idle the looper. The last test instead calls onResume and onPause
 * directly on the test thread.
 */
package brinorio.studiox.starwar;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;

import lua.ShadowJniTstHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpsThreadTest {
    private ShadowLocationManager locations;

    @Before
    public void setUp() {
        ShadowJniTstHelper.calls.clear();
        // Building the activity sets Starwar's static instance, which startLocation passes to
        // GpsThread.
        Robolectric.buildActivity(Starwar.class).setup();
        locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
    }

    // GpsThread asks for updates on a thread of its own.
    private List<LocationRequest> awaitRequests(String provider) throws InterruptedException {
        // Polls every 10 ms for about 5 s; if nothing arrives the list is empty and get(0) below
        // throws.
        for (int i = 0; i < 500 && locations.getLocationRequests(provider).isEmpty(); i++) {
            Thread.sleep(10);
        }
        return locations.getLocationRequests(provider);
    }

    private static Location fix(double latitude, double longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void gpsFixesReachLua() throws InterruptedException {
        // Type 0 asks the GPS provider; loop on, with 0 ms and 0 m.
        Starwar.startLocation(0, 1, 0, 0);
        awaitRequests(LocationManager.GPS_PROVIDER);
        locations.simulateLocation(fix(48.5, 2.25, 8f));
        locations.simulateLocation(fix(48.75, 2.5, 4f));
        // Delivery is asynchronous, so this waits for two calls; the values print as 48.5, 2.25,
        // 8.0.
        for (int i = 0; i < 500 && ShadowJniTstHelper.calls.size() < 2; i++) {
            Thread.sleep(10);
        }
        assertEquals(asList("onLocationChg(48.5, 2.25, 8.0)", "onLocationChg(48.75, 2.5, 4.0)"), ShadowJniTstHelper.calls);
    }

    @Test
    public void networkTypeAsksWithTheGivenTimeAndDistance() throws InterruptedException {
        // Type 1 selects the network provider; 3000 becomes the interval in ms and 7 the minimum
        // distance in meters.
        Starwar.startLocation(1, 1, 3000, 7);
        LocationRequest request = awaitRequests(LocationManager.NETWORK_PROVIDER).get(0);
        assertEquals(3000, request.getIntervalMillis());
        assertEquals(7f, request.getMinUpdateDistanceMeters(), 0f);
    }

    @Test
    public void resumeAndPauseOnTheUiThreadAskAndStop() {
        // Never started: onResume registers exactly one network request and onPause removes it.
        GpsThread thread = new GpsThread(RuntimeEnvironment.getApplication(), 1, 1, 3000, 7);
        thread.onResume();
        assertEquals(1, locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        thread.onPause();
        assertTrue(locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }
}
