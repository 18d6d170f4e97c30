/*
 * Shows an AudioView in a focusable popup at the top-right of the activity window. Showing the
 * popup starts the AudioView, and dismissing it calls the view's cleanup first.
 */
package com.brivovex.mobile.android.gameday.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class AudioPopupWindow extends PopupWindow {
    private AudioView _audioView = null;
    private int _xOffset = 0;
    private int _yOffset = 0;

    public AudioPopupWindow(Context c) {
        this(c, null, 0, 0);
    }

    public AudioPopupWindow(Context c, int xOffset, int yOffset) {
        this(c, null, xOffset, yOffset);
    }

    public AudioPopupWindow(Context c, AttributeSet attrs, int xOffset, int yOffset) {
        super(c, attrs);

        // show() later casts this view's context to Activity, so the context given to the
        // constructor must be an Activity.
        _audioView = new AudioView(c, null);

        _xOffset = xOffset;
        _yOffset = yOffset;

        this.setContentView(_audioView);
        this.setFocusable(true); // needed to detect when the popup is tapped outside of itself
        this.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Cleanup runs before the window goes away, so every dismissal also calls cleanup on the
     * AudioView.
     */
    @Override
    public void dismiss() {
        _audioView.cleanup();
        super.dismiss();
    }

    public AudioView getAudioView() {
        return _audioView;
    }

    public void show() {
        _audioView.start();
        // The offsets stored at construction are applied relative to the top-right corner of the
        // decor view.
        showAtLocation(((Activity) _audioView.getContext()).getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, _xOffset, _yOffset);
    }
}
