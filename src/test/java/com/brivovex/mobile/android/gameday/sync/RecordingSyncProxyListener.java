/*
 * Provides a test AbstractSyncProxyListener that appends the name of each session hook it receives
 * to the events list, in call order. Tests use that list to assert the sequence of connect, stop,
 * lock-screen and icon steps. Only the icon upload talks to the proxy: it sends a PutFile, which
 * then shows up among the proxy's sent requests. Every other callback from the SYNC proxy has an
 * empty body, so those responses and notifications are ignored.
 */
package com.brivovex.mobile.android.gameday.sync;

import com.ford.syncV4.proxy.rpc.ChangeRegistrationResponse;
import com.ford.syncV4.proxy.rpc.DeleteFileResponse;
import com.ford.syncV4.proxy.rpc.DiagnosticMessageResponse;
import com.ford.syncV4.proxy.rpc.EndAudioPassThruResponse;
import com.ford.syncV4.proxy.rpc.GetDTCsResponse;
import com.ford.syncV4.proxy.rpc.GetVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.ListFilesResponse;
import com.ford.syncV4.proxy.rpc.OnAudioPassThru;
import com.ford.syncV4.proxy.rpc.OnButtonPress;
import com.ford.syncV4.proxy.rpc.OnHashChange;
import com.ford.syncV4.proxy.rpc.OnKeyboardInput;
import com.ford.syncV4.proxy.rpc.OnLanguageChange;
import com.ford.syncV4.proxy.rpc.OnLockScreenStatus;
import com.ford.syncV4.proxy.rpc.OnSystemRequest;
import com.ford.syncV4.proxy.rpc.OnTouchEvent;
import com.ford.syncV4.proxy.rpc.OnVehicleData;
import com.ford.syncV4.proxy.rpc.PerformAudioPassThruResponse;
import com.ford.syncV4.proxy.rpc.PutFile;
import com.ford.syncV4.proxy.rpc.ReadDIDResponse;
import com.ford.syncV4.proxy.rpc.ScrollableMessageResponse;
import com.ford.syncV4.proxy.rpc.SetAppIconResponse;
import com.ford.syncV4.proxy.rpc.SetDisplayLayoutResponse;
import com.ford.syncV4.proxy.rpc.SliderResponse;
import com.ford.syncV4.proxy.rpc.SubscribeVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.SystemRequestResponse;
import com.ford.syncV4.proxy.rpc.UnsubscribeVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.enums.SyncDisconnectedReason;

import java.util.ArrayList;
import java.util.List;

/**
 * A proxy listener that notes the app's session events in order.
 */
class RecordingSyncProxyListener extends AbstractSyncProxyListener {

    /**
     * Package-visible so tests read it directly; entries are added in the order the base class
     * calls each hook.
     */
    final List<String> events = new ArrayList<String>();

    @Override public String getProxyName() { return "Test App"; }
    @Override public void onConnect() { events.add("connect"); }
    @Override public void onStop() { events.add("stop"); }
    @Override public void showLockScreen() { events.add("showLockScreen"); }
    @Override public void clearLockScreen() { events.add("clearLockScreen"); }

    /**
     * Sends a real PutFile named "icon" so the proxy's sent-request list shows the upload. The
     * send needs a started proxy; a failed send, including one with no proxy, fails the test with
     * an AssertionError.
     */
    @Override
    public void putAppIconOnSync() {
        events.add("putAppIcon");
        PutFile file = new PutFile();
        file.setSyncFileName("icon");
        try {
            getProxy().sendRPCRequest(file);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void setAppIcon() {
        // Records the step only. No request is sent, so among the icon steps the sent requests
        // show just the PutFile.
        events.add("setAppIcon");
    }

    /**
     * The remaining responses and notifications are ignored because they are not among the session
     * steps these tests check.
     */
    @Override public void onChangeRegistrationResponse(ChangeRegistrationResponse r) { }
    @Override public void onDeleteFileResponse(DeleteFileResponse r) { }
    @Override public void onDiagnosticMessageResponse(DiagnosticMessageResponse r) { }
    @Override public void onEndAudioPassThruResponse(EndAudioPassThruResponse r) { }
    @Override public void onError(String info, Exception e) { }
    @Override public void onGetDTCsResponse(GetDTCsResponse r) { }
    @Override public void onGetVehicleDataResponse(GetVehicleDataResponse r) { }
    @Override public void onListFilesResponse(ListFilesResponse r) { }
    @Override public void onOnAudioPassThru(OnAudioPassThru n) { }
    @Override public void onOnButtonPress(OnButtonPress n) { }
    @Override public void onOnHashChange(OnHashChange n) { }
    @Override public void onOnKeyboardInput(OnKeyboardInput n) { }
    @Override public void onOnLanguageChange(OnLanguageChange n) { }
    @Override public void onOnLockScreenNotification(OnLockScreenStatus n) { }
    @Override public void onOnSystemRequest(OnSystemRequest n) { }
    @Override public void onOnTouchEvent(OnTouchEvent n) { }
    @Override public void onOnVehicleData(OnVehicleData n) { }
    @Override public void onPerformAudioPassThruResponse(PerformAudioPassThruResponse r) { }
    @Override public void onProxyClosed(String info, Exception e, SyncDisconnectedReason reason) { }
    @Override public void onReadDIDResponse(ReadDIDResponse r) { }
    @Override public void onScrollableMessageResponse(ScrollableMessageResponse r) { }
    @Override public void onSetAppIconResponse(SetAppIconResponse r) { }
    @Override public void onSetDisplayLayoutResponse(SetDisplayLayoutResponse r) { }
    @Override public void onSliderResponse(SliderResponse r) { }
    @Override public void onSubscribeVehicleDataResponse(SubscribeVehicleDataResponse r) { }
    @Override public void onSystemRequestResponse(SystemRequestResponse r) { }
    @Override public void onUnsubscribeVehicleDataResponse(UnsubscribeVehicleDataResponse r) { }
}
