/*
 * Runs a two-step flow that fetches the device location and then makes the media request, with
 * both steps sharing data objects. executeFlow attaches requestData to operationData, builds both
 * operations with their listeners, queues the location step before the media step, and then calls
 * processFlow. On success the location listener copies latitude and longitude into requestData
 * before advancing, so the media request carries the fetched coordinates. Any error from either
 * step goes to enterFail. The response is read from operationData once processFlow returns.
 */
package com.brivovex.mobile.android.gameday.mlbn.flows;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.Flow;
import com.brivovex.mobile.android.lib.calvetra_services.flows.OperationListener;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.DefaultLocationFetcher;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.FetchLocationOperation;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationFetcher;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationOperationData;

public class MLBNMFFlow extends Flow {

    @SuppressWarnings("unused")
    private static final String TAG = MLBNMFFlow.class.getSimpleName();

    /**
     * This is the same object that operationData holds, so coordinates written here by the
     * location listener are visible to the media operation.
     */
    private MLBNRequestData requestData;
    private MLBNMFOperationData operationData;
    /**
     * The location operation fills this object, and its coordinates are copied out only on a
     * successful fetch.
     */
    private LocationOperationData locationOperationData;

    private FetchMLBNMFOperation fetchMLBNMFOperation;
    private FetchLocationOperation fetchLocationOperation;

    private LocationFetcher locationFetcher;

    private OverrideStrings overrideStrings;

    public interface FlowUpdateListener {
        void enter(String text);
    }

    private FlowUpdateListener flowUpdateListener;

    public MLBNMFFlow(MLBNRequestData requestData, OverrideStrings overrideStrings) {
        this.requestData = requestData;
        this.operationData = new MLBNMFOperationData();
        this.locationOperationData = new LocationOperationData(false);
        this.overrideStrings = overrideStrings;
    }

    private void initialise() {
        // A fetcher passed to setLocationFetcher is used only if it is set before executeFlow
        // runs. Otherwise a DefaultLocationFetcher is installed here.
        if (locationFetcher == null) {
            setLocationFetcher(new DefaultLocationFetcher());
        }
        // Both operations are rebuilt on every executeFlow call, so each run gets fresh listeners
        // bound to the current data objects.
        fetchLocationOperation = new FetchLocationOperation(locationOperationData, locationFetcher);
        fetchLocationOperation.setOperationListener(new OperationListener() {

            @Override
            public void error(CalvetraException error) {
                MLBNMFFlow.this.enterFail(error);
            }

            @Override
            public void success() {
                // hand the fetched location over to the media request
                requestData.setLatitude(locationOperationData.getLatitude());
                requestData.setLongitude(locationOperationData.getLongitude());
                // The flow advances only after both coordinates are copied, so the next step never
                // sees the 0.0 defaults from a successful fetch.
                MLBNMFFlow.this.enterNext();
            }
        });

        // operationData already holds requestData at this point because executeFlow sets it before
        // calling initialise.
        fetchMLBNMFOperation = new FetchMLBNMFOperation(operationData, overrideStrings);
        fetchMLBNMFOperation.setOperationListener(new OperationListener() {

            @Override
            public void error(CalvetraException error) {
                MLBNMFFlow.this.enterFail(error);
            }

            @Override
            public void success() {
                MLBNMFFlow.this.enterNext();
            }
        });
    }

    public MLBNMFResponseData executeFlow() throws CalvetraException {
        operationData.setRequestData(requestData);
        initialise();
        // The queue order matters: location must run first so that the media request built from
        // requestData includes the coordinates.
        setOperation(fetchLocationOperation);
        setOperation(fetchMLBNMFOperation);
        processFlow();
        return operationData.getResponseData();
    }

    public FlowUpdateListener getFlowUpdateListener() {
        return flowUpdateListener;
    }

    public void setFlowUpdateListener(FlowUpdateListener flowUpdateListener) {
        this.flowUpdateListener = flowUpdateListener;
    }

    /**
     * The fetcher is read only in initialise, so changing it after executeFlow has started has no
     * effect on that run.
     */
    public void setLocationFetcher(LocationFetcher locationFetcher) {
        this.locationFetcher = locationFetcher;
    }
}
