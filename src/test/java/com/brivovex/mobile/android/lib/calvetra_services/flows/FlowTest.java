/*
 * Drives Flow with FetchLocationOperation steps whose location fetchers are stubs. The tests check
 * that operations run in the order they were added, that each exit reaches its listener, and that
 * a failure stops the flow unless the failing operation is allowed to continue. Each operation
 * writes its result into its own LocationOperationData, which the tests read afterwards.
 * IOperationListener receives the exit state, the data and any exception, while OperationListener
 * receives success or error.
 */
package com.brivovex.mobile.android.lib.calvetra_services.flows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.location.Address;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.FetchLocationOperation;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationFetcher;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationOperationData;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationTimeoutException;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowTest {

    /**
     * Returns a fetcher that yields an address at the given coordinates and ignores the operation
     * data. The locale is fixed to Locale.US for the address.
     */
    private static LocationFetcher at(final double latitude, final double longitude) {
        return new LocationFetcher() {
            @Override
            public Address fetchLocation(LocationOperationData operationData) {
                Address address = new Address(Locale.US);
                address.setLatitude(latitude);
                address.setLongitude(longitude);
                return address;
            }
        };
    }

    /**
     * Throws the timeout subtype of LocationException on every call, to drive the failure path.
     */
    private static final LocationFetcher TIMING_OUT = new LocationFetcher() {
        @Override
        public Address fetchLocation(LocationOperationData operationData) throws LocationException {
            throw new LocationTimeoutException("location request timed out");
        }
    };

    @Before
    public void setUp() {
        ContextProvider.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void operationsRunInOrderAndReportTheirExit() throws Exception {
        final List<String> exits = new ArrayList<String>();
        // second is kept in a variable so the test can read what the second operation stored.
        LocationOperationData second = new LocationOperationData(false);
        FetchLocationOperation first = new FetchLocationOperation(new LocationOperationData(false), at(40.8, -73.9));
        first.setOperationListener(new IOperationListener<LocationOperationData>() {
            @Override
            public void onExit(String state, LocationOperationData data, Exception exception) {
                // exception is null on success, so the entry reads "fetchLocation 40.8 null", with
                // fetchLocation as this operation's exit state.
                exits.add(state + " " + data.getLatitude() + " " + exception);
            }
        });
        FetchLocationOperation then = new FetchLocationOperation(second, at(34.0, -118.2));
        then.setOperationListener(new OperationListener() {
            @Override
            public void error(CalvetraException error) {
                exits.add("error");
            }

            @Override
            public void success() {
                exits.add("success");
            }
        });
        // Flow is created as an empty anonymous subclass, so all behaviour under test comes from
        // the base class.
        Flow flow = new Flow() {
        };
        flow.setOperation(first);
        flow.setOperation(then);

        // first runs before then. The asserted list shows both listener forms fired in that order,
        // and second received longitude -118.2 from its fetcher.
        flow.processFlow();

        assertEquals(Arrays.asList("fetchLocation 40.8 null", "success"), exits);
        assertEquals(-118.2, second.getLongitude(), 0.0);
    }

    @Test
    public void failedOperationStopsTheFlowUnlessItMayFail() throws Exception {
        final CalvetraException[] reported = new CalvetraException[1];
        FetchLocationOperation failing = new FetchLocationOperation(new LocationOperationData(false), TIMING_OUT);
        failing.setOperationListener(new OperationListener() {
            @Override
            public void error(CalvetraException error) {
                reported[0] = error;
            }

            @Override
            public void success() {
                fail();
            }
        });
        LocationOperationData after = new LocationOperationData(false);
        Flow flow = new Flow() {
        };
        flow.setOperation(failing);
        flow.setOperation(new FetchLocationOperation(after, at(1.0, 2.0)));

        // The timeout escapes processFlow as the same object passed to the error listener. The
        // next operation never runs, so its address stays null.
        try {
            flow.processFlow();
            fail();
        } catch (LocationTimeoutException e) {
            assertSame(reported[0], e);
        }
        assertNull(after.getAddress());

        // Running the same flow again with continueOnException set lets the second operation run
        // even though the first fails again, which sets longitude 2.0.
        failing.setContinueOnException(true);
        flow.processFlow();
        assertEquals(2.0, after.getLongitude(), 0.0);
    }

    @Test(expected = LocationException.class)
    public void fetcherWithoutAnAddressFailsTheOperation() throws Exception {
        // A fetcher that returns null makes operate throw a LocationException, so a missing
        // address never counts as success.
        new FetchLocationOperation(new LocationOperationData(false), new LocationFetcher() {
            @Override
            public Address fetchLocation(LocationOperationData operationData) {
                return null;
            }
        }).operate();
    }
}
