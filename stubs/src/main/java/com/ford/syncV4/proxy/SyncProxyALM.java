// Stand-in for Ford SYNC AppLink's SyncProxyALM (not served): the link to a car's head unit. No head unit is
// at hand, so it keeps every request sent, in order, and answers the listener it was built with where the
// app's flow waits for an answer (a file put, an app icon set), with the correlation id of the request.
package com.ford.syncV4.proxy;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.interfaces.IProxyListenerALM;
import com.ford.syncV4.proxy.rpc.PutFile;
import com.ford.syncV4.proxy.rpc.PutFileResponse;
import com.ford.syncV4.proxy.rpc.SetAppIcon;
import com.ford.syncV4.proxy.rpc.SetAppIconResponse;
import com.ford.syncV4.proxy.rpc.Show;
import com.ford.syncV4.proxy.rpc.SubscribeButton;
import com.ford.syncV4.proxy.rpc.enums.ButtonName;
import com.ford.syncV4.proxy.rpc.enums.TextAlignment;

import java.util.ArrayList;
import java.util.List;

public class SyncProxyALM {

    private final IProxyListenerALM listener;
    private final String appName;
    private final List<RPCRequest> sentRequests = new ArrayList<RPCRequest>();
    private boolean disposed = false;

    public SyncProxyALM(IProxyListenerALM listener, String appName) throws SyncException {
        if (listener == null) {
            throw new SyncException("Proxy listener must not be null");
        }
        this.listener = listener;
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void sendRPCRequest(RPCRequest request) throws SyncException {
        synchronized (sentRequests) {
            if (disposed) {
                throw new SyncException("Proxy is disposed, request not sent");
            }
            sentRequests.add(request);
        }

        // Answered at once, on the caller's thread, before this returns, where AppLink's proxy
        // passes the head unit's answer back later. Requests of other kinds never get an answer
        // here.
        if (request instanceof PutFile) {
            PutFileResponse response = new PutFileResponse();
            response.setCorrelationID(request.getCorrelationID());
            listener.onPutFileResponse(response);
        } else if (request instanceof SetAppIcon) {
            SetAppIconResponse response = new SetAppIconResponse();
            response.setCorrelationID(request.getCorrelationID());
            listener.onSetAppIconResponse(response);
        }
    }

    public void show(String mainText1, String mainText2, TextAlignment alignment, Integer correlationID) throws SyncException {
        Show show = new Show();
        show.setMainField1(mainText1);
        show.setMainField2(mainText2);
        show.setAlignment(alignment);
        show.setCorrelationID(correlationID);
        sendRPCRequest(show);
    }

    public void subscribeButton(ButtonName buttonName, Integer correlationID) throws SyncException {
        SubscribeButton subscribeButton = new SubscribeButton();
        subscribeButton.setButtonName(buttonName);
        subscribeButton.setCorrelationID(correlationID);
        sendRPCRequest(subscribeButton);
    }

    /**
     * The requests sent so far, oldest first.
     */
    public List<RPCRequest> getSentRequests() {
        synchronized (sentRequests) {
            return new ArrayList<RPCRequest>(sentRequests);
        }
    }

    public void dispose() throws SyncException {
        synchronized (sentRequests) {
            if (disposed) {
                throw new SyncException("Proxy is already disposed");
            }
            disposed = true;
        }
    }
}
