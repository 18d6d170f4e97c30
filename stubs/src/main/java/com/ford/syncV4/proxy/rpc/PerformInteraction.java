// Stand-in for Ford SYNC AppLink's PerformInteraction (not served): the request to prompt the driver with choice sets.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCRequest;
import com.ford.syncV4.proxy.rpc.enums.InteractionMode;

import java.util.Vector;

public class PerformInteraction extends RPCRequest {

    private Vector<TTSChunk> initialPrompt;
    private String initialText;
    private Vector<Integer> interactionChoiceSetIDList;
    private Vector<TTSChunk> helpPrompt;
    private Vector<TTSChunk> timeoutPrompt;
    private InteractionMode interactionMode;
    private Integer timeout;
    private Vector<String> vrHelp;

    public Vector<TTSChunk> getInitialPrompt() {
        return initialPrompt;
    }

    public void setInitialPrompt(Vector<TTSChunk> initialPrompt) {
        this.initialPrompt = initialPrompt;
    }

    public String getInitialText() {
        return initialText;
    }

    public void setInitialText(String initialText) {
        this.initialText = initialText;
    }

    public Vector<Integer> getInteractionChoiceSetIDList() {
        return interactionChoiceSetIDList;
    }

    public void setInteractionChoiceSetIDList(Vector<Integer> interactionChoiceSetIDList) {
        this.interactionChoiceSetIDList = interactionChoiceSetIDList;
    }

    public Vector<TTSChunk> getHelpPrompt() {
        return helpPrompt;
    }

    public void setHelpPrompt(Vector<TTSChunk> helpPrompt) {
        this.helpPrompt = helpPrompt;
    }

    public Vector<TTSChunk> getTimeoutPrompt() {
        return timeoutPrompt;
    }

    public void setTimeoutPrompt(Vector<TTSChunk> timeoutPrompt) {
        this.timeoutPrompt = timeoutPrompt;
    }

    public InteractionMode getInteractionMode() {
        return interactionMode;
    }

    public void setInteractionMode(InteractionMode interactionMode) {
        this.interactionMode = interactionMode;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public Vector<String> getVrHelp() {
        return vrHelp;
    }

    public void setVrHelp(Vector<String> vrHelp) {
        this.vrHelp = vrHelp;
    }
}
