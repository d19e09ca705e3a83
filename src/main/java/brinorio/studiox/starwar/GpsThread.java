/*
 * Thread that, when looping is on, prepares its own Looper and registers a LocationHelper with the
 * GPS provider (type 0) or the network provider, so location callbacks run on this thread. onPause
 * removes this registration and onResume adds it again. With looping off, run returns at once and
 * no updates are requested.
 */
package brinorio.studiox.starwar;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

public class GpsThread extends Thread {
    private LocationHelper loc;
    private LocationManager lm;
    private int m_type = 0;
    private int m_bloop = 0;
    private int m_nTime = 5 * 1000;
    private int m_nDis = 10;
    private String latString;
    private String lngString = null;

    public GpsThread(Context context, int nType, int bIsloop, int nTime, int ndis) {
        // nType: 0 = gps, otherwise network
        loc = new LocationHelper();
        m_bloop = bIsloop;
        m_type = nType;
        m_nTime = nTime;
        m_nDis = ndis;
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        loc.setLocationManager(lm);
    }

    public void run() {
        // requestLocationUpdates without a Looper argument uses the calling thread's Looper, so
        // prepare must run first. loop then blocks this thread and dispatches the updates.
        if (m_bloop > 0) {
            Looper.prepare();
            if (m_type == 0)
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, m_nTime, m_nDis, loc);
            else
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, m_nTime, m_nDis, loc);
            Looper.loop();
        }
    }

    public void onResume() {
        if (m_bloop > 0) {
            if (m_type == 0)
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, m_nTime, m_nDis, loc);
            else
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, m_nTime, m_nDis, loc);
        }
    }

    public void onPause() {
        if (m_bloop > 0) {
            lm.removeUpdates(loc);
        }
    }
}
