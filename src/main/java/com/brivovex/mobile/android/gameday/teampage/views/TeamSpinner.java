/*
 * Shows a dropdown-style header with the team's short name and an arrow icon. Each tap flips an
 * open flag, rotates the arrow to 180 or 0 degrees over 500 ms and reports the new state to the
 * listener. updateSpinnerData sets the name and open state from outside and notifies the listener
 * in the same way, so both paths keep the arrow and the flag in step.
 */
package com.brivovex.mobile.android.gameday.teampage.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;

public class TeamSpinner extends LinearLayout {

    /**
     * Open state of the dropdown. It starts false, is flipped by each tap and is overwritten by
     * updateSpinnerData.
     */
    private boolean isClickedState = false;

    TextView selectedView;
    ImageView dropdownIcon;
    private SpinnerDropdownListener listener;

    public TeamSpinner(Context context) {
        this(context, null, 0);
    }

    public TeamSpinner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeamSpinner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View thisView = LayoutInflater.from(context).inflate(2130903429, this);

        selectedView = (TextView) thisView.findViewById(R.id.spinnerText);
        dropdownIcon = (ImageView) thisView.findViewById(R.id.spinnerIcon);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flip the open state, rotate the arrow and notify the listener
                isClickedState = !isClickedState;
                toggleDropdownArrow(isClickedState);

                // Taps still toggle the arrow when no listener is set. Only the callback is
                // skipped.
                if(listener != null) {
                    listener.onDropDownClicked(isClickedState);
                }
            }
        });
    }

    private void toggleDropdownArrow(boolean isClicked) {
        // Animates to an absolute angle, so repeating the same state leaves the arrow where it is
        // instead of turning it further.
        ViewPropertyAnimatorCompat animations = ViewCompat.animate(dropdownIcon);

        animations.setDuration(500);

        if(isClicked) {
            animations.rotation(180);
        } else {
            animations.rotation(0);
        }

        animations.start();
    }

    public SpinnerDropdownListener getListener() {
        return listener;
    }

    public void setListener(SpinnerDropdownListener listener) {
        this.listener = listener;
    }

    public void setTeam(TeamModel team) {
        // Expects a non-null team, since it reads the short name straight from it.
        selectedView.setText(team._teamShortname);
    }

    public void updateSpinnerData(TeamModel team, boolean stateClicked) {
        setTeam(team);
        isClickedState = stateClicked;
        toggleDropdownArrow(isClickedState);

        // Programmatic changes notify the listener just as taps do, with the state that was passed
        // in.
        if(listener != null) {
            listener.onDropDownClicked(stateClicked);
        }
    }

    public interface SpinnerDropdownListener {
        void onDropDownClicked(boolean isClicked);
    }
}
