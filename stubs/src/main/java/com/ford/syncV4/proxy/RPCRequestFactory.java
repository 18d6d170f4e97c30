// Stand-in for Ford SYNC AppLink's RPCRequestFactory (not served): fills the requests from the values it is given.
package com.ford.syncV4.proxy;

import com.ford.syncV4.proxy.rpc.AddCommand;
import com.ford.syncV4.proxy.rpc.PerformInteraction;
import com.ford.syncV4.proxy.rpc.Speak;
import com.ford.syncV4.proxy.rpc.TTSChunk;
import com.ford.syncV4.proxy.rpc.enums.InteractionMode;
import com.ford.syncV4.proxy.rpc.enums.SpeechCapabilities;

import java.util.Vector;

public class RPCRequestFactory {

    public static AddCommand buildAddCommand(Integer commandID, String menuText, Vector<String> vrCommands, Integer correlationID) {
        AddCommand command = new AddCommand();
        command.setCmdID(commandID);
        command.setMenuName(menuText);
        command.setVrCommands(vrCommands);
        command.setCorrelationID(correlationID);
        return command;
    }

    public static PerformInteraction buildPerformInteraction(Vector<TTSChunk> initChunks, String displayText,
            Vector<Integer> interactionChoiceSetIDList, Vector<TTSChunk> helpChunks, Vector<TTSChunk> timeoutChunks,
            InteractionMode interactionMode, Integer timeout, Vector<String> vrHelp, Integer correlationID) {
        PerformInteraction interaction = new PerformInteraction();
        interaction.setInitialPrompt(initChunks);
        interaction.setInitialText(displayText);
        interaction.setInteractionChoiceSetIDList(interactionChoiceSetIDList);
        interaction.setHelpPrompt(helpChunks);
        interaction.setTimeoutPrompt(timeoutChunks);
        interaction.setInteractionMode(interactionMode);
        interaction.setTimeout(timeout);
        interaction.setVrHelp(vrHelp);
        interaction.setCorrelationID(correlationID);
        return interaction;
    }

    public static PerformInteraction buildPerformInteraction(String initPrompt, String displayText, Integer interactionChoiceSetID, Integer correlationID) {
        Vector<Integer> choiceSetIDs = new Vector<Integer>();
        choiceSetIDs.add(interactionChoiceSetID);
        return buildPerformInteraction(textChunks(initPrompt), displayText, choiceSetIDs, null, null, null, null, null, correlationID);
    }

    public static Speak buildSpeak(String ttsText, Integer correlationID) {
        Speak speak = new Speak();
        speak.setTtsChunks(textChunks(ttsText));
        speak.setCorrelationID(correlationID);
        return speak;
    }

    private static Vector<TTSChunk> textChunks(String text) {
        Vector<TTSChunk> chunks = new Vector<TTSChunk>();
        chunks.add(TTSChunkFactory.createChunk(SpeechCapabilities.TEXT, text));
        return chunks;
    }
}
