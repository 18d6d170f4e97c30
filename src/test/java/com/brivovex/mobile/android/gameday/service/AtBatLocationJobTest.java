/*
 * Binds the location service with fine location granted and an extras file turning certification
 * on with three attempts, then enables the GPS provider. A worker thread blocks in
 * getSynchronousAddress while the test thread feeds the same GPS fix until that call returns. The
 * address must carry the fix's coordinates and must not be flagged as mocked. After settling, no
 * location report path should have been requested.
 */
package com.brivovex.mobile.android.gameday.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.brivovex.mobile.android.gameday.AppHost;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The location service screens bind to: it waits for the device's location and answers with its address; with
 * certification enabled in the extras it asks the location service (a stand-in that never finds a position) and,
 * once its attempts are used up, sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AtBatLocationJobTest {

    /**
     * Assigned in onServiceConnected; it is read only after settle() has delivered the connection.
     */
    private AtBatLocationService service;

    @Test
    public void aBoundScreenGetsTheAddressOfTheDevicesLocation() throws Exception {
        AppHost host = AppHost.start();
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The extras file is written before binding, so it is already in place when the service
        // starts.
        FileOutputStream extras = host.app.openFileOutput("extras.json", Context.MODE_PRIVATE);
        extras.write("{\"extras\": {\"skyhook\": {\"enabled\": true, \"attempts\": 3}}}".getBytes("UTF-8"));
        extras.close();
        host.app.bindService(new Intent(host.app, AtBatLocationService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((AtBatLocationService.AtBatLocationBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        host.settle();
        LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(service.areLocationProvidersEnabled());

        // getSynchronousAddress blocks until it has an address, so it runs on its own thread and
        // leaves the test thread free to deliver fixes.
        ExecutorService screen = Executors.newSingleThreadExecutor();
        Future<Address> address = screen.submit(new Callable<Address>() {
            @Override
            public Address call() throws Exception {
                return service.getSynchronousAddress(10);
            }
        });
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.8296);
        fix.setLongitude(-73.9262);
        // The fix is stamped with the current time rather than zero.
        fix.setTime(System.currentTimeMillis());
        // Up to 100 sends 20 ms apart, about two seconds, stopping as soon as the future is done;
        // if it never finishes, address.get() below waits with no timeout.
        for (int i = 0; i < 100 && !address.isDone(); i++) {
            shadowOf(locationManager).simulateLocation(fix);
            Thread.sleep(20);
        }
        // The coordinates are compared within 1e-6 degrees.
        assertEquals(40.8296, address.get().getLatitude(), 1e-6);
        assertEquals(-73.9262, address.get().getLongitude(), 1e-6);
        assertFalse(service.isCachedLocationMocked());
        screen.shutdown();

        host.settle();
        // Settling again lets any follow-up requests go out before checking that no report was
        // made.
        assertFalse(host.paths().contains("location/report"));
        host.stop();
    }
}
