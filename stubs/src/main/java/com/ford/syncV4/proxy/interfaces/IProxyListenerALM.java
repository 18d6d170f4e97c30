// Stand-in for Ford SYNC AppLink's IProxyListenerALM (not served): what a proxy calls back with the head unit's
// answers and notifications.
package com.ford.syncV4.proxy.interfaces;

import com.ford.syncV4.proxy.rpc.ChangeRegistrationResponse;
import com.ford.syncV4.proxy.rpc.DeleteFileResponse;
import com.ford.syncV4.proxy.rpc.DiagnosticMessageResponse;
import com.ford.syncV4.proxy.rpc.EndAudioPassThruResponse;
import com.ford.syncV4.proxy.rpc.GetDTCsResponse;
import com.ford.syncV4.proxy.rpc.GetVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.ListFilesResponse;
import com.ford.syncV4.proxy.rpc.OnAudioPassThru;
import com.ford.syncV4.proxy.rpc.OnButtonPress;
import com.ford.syncV4.proxy.rpc.OnCommand;
import com.ford.syncV4.proxy.rpc.OnHMIStatus;
import com.ford.syncV4.proxy.rpc.OnHashChange;
import com.ford.syncV4.proxy.rpc.OnKeyboardInput;
import com.ford.syncV4.proxy.rpc.OnLanguageChange;
import com.ford.syncV4.proxy.rpc.OnLockScreenStatus;
import com.ford.syncV4.proxy.rpc.OnSystemRequest;
import com.ford.syncV4.proxy.rpc.OnTouchEvent;
import com.ford.syncV4.proxy.rpc.OnVehicleData;
import com.ford.syncV4.proxy.rpc.PerformAudioPassThruResponse;
import com.ford.syncV4.proxy.rpc.PerformInteractionResponse;
import com.ford.syncV4.proxy.rpc.PutFileResponse;
import com.ford.syncV4.proxy.rpc.ReadDIDResponse;
import com.ford.syncV4.proxy.rpc.ScrollableMessageResponse;
import com.ford.syncV4.proxy.rpc.SetAppIconResponse;
import com.ford.syncV4.proxy.rpc.SetDisplayLayoutResponse;
import com.ford.syncV4.proxy.rpc.SliderResponse;
import com.ford.syncV4.proxy.rpc.SubscribeVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.SystemRequestResponse;
import com.ford.syncV4.proxy.rpc.UnsubscribeVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.enums.SyncDisconnectedReason;

/**
 * AppLink's listener has more callbacks, such as onAddCommandResponse and onOnDriverDistraction.
 */
public interface IProxyListenerALM {

    void onChangeRegistrationResponse(ChangeRegistrationResponse response);

    void onDeleteFileResponse(DeleteFileResponse response);

    void onDiagnosticMessageResponse(DiagnosticMessageResponse response);

    void onEndAudioPassThruResponse(EndAudioPassThruResponse response);

    void onError(String info, Exception e);

    void onGetDTCsResponse(GetDTCsResponse response);

    void onGetVehicleDataResponse(GetVehicleDataResponse response);

    void onListFilesResponse(ListFilesResponse response);

    void onOnAudioPassThru(OnAudioPassThru notification);

    void onOnButtonPress(OnButtonPress notification);

    void onOnCommand(OnCommand notification);

    void onOnHashChange(OnHashChange notification);

    void onOnHMIStatus(OnHMIStatus notification);

    void onOnKeyboardInput(OnKeyboardInput notification);

    void onOnLanguageChange(OnLanguageChange notification);

    void onOnLockScreenNotification(OnLockScreenStatus notification);

    void onOnSystemRequest(OnSystemRequest notification);

    void onOnTouchEvent(OnTouchEvent notification);

    void onOnVehicleData(OnVehicleData notification);

    void onPerformAudioPassThruResponse(PerformAudioPassThruResponse response);

    void onPerformInteractionResponse(PerformInteractionResponse response);

    void onProxyClosed(String info, Exception e, SyncDisconnectedReason reason);

    void onPutFileResponse(PutFileResponse response);

    void onReadDIDResponse(ReadDIDResponse response);

    void onScrollableMessageResponse(ScrollableMessageResponse response);

    void onSetAppIconResponse(SetAppIconResponse response);

    void onSetDisplayLayoutResponse(SetDisplayLayoutResponse response);

    void onSliderResponse(SliderResponse response);

    void onSubscribeVehicleDataResponse(SubscribeVehicleDataResponse response);

    void onSystemRequestResponse(SystemRequestResponse response);

    void onUnsubscribeVehicleDataResponse(UnsubscribeVehicleDataResponse response);
}
