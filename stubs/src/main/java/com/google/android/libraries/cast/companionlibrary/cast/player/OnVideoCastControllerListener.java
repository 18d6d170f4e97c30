// Stand-in for the Cast Companion Library's OnVideoCastControllerListener (not served): what the cast
// controller screen hands its user's actions to.
package com.google.android.libraries.cast.companionlibrary.cast.player;

import android.view.View;
import android.widget.SeekBar;

import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

public interface OnVideoCastControllerListener extends SeekBar.OnSeekBarChangeListener {
    void onPlayPauseClicked(View v) throws TransientNetworkDisconnectionException, NoConnectionException;

    void onConfigurationChanged();
}
