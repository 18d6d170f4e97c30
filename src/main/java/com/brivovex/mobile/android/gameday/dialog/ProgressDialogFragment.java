/*
 * Shows a title-less dialog with a message and an optional progress bar, configured through an
 * arguments bundle so the settings survive the fragment being recreated. onCreateView inflates the
 * layout and stores the two child views. onActivityCreated, which runs after it, applies the
 * message and the progress flag from the bundle.
 */
package com.brivovex.mobile.android.gameday.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;

public class ProgressDialogFragment extends DialogFragment {

    public static final String FRAG_TAG = "ProgressDialogFragment_FRAG_TAG";

    private static final String BUNDLE_MESSAGE = "message";
    private static final String BUNDLE_SHOW_PROGRESS = "showProgress";

    private TextView _message;
    private ProgressBar _progressBar;

    /**
     * The single-argument form shows the progress bar by default.
     */
    public static ProgressDialogFragment newInstance(CharSequence message) {
        return newInstance(message, true);
    }

    public static ProgressDialogFragment newInstance(CharSequence message, boolean showProgress) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence(BUNDLE_MESSAGE, message);
        args.putBoolean(BUNDLE_SHOW_PROGRESS, showProgress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        // Without a message key, the text set in the layout stays as it is.
        if (args != null && args.containsKey(BUNDLE_MESSAGE)) {
            _message.setText(args.getCharSequence(BUNDLE_MESSAGE));
        }

        // A missing bundle or a missing flag reads as false, so the bar is hidden.
        if (args != null && args.getBoolean(BUNDLE_SHOW_PROGRESS)) {
            _progressBar.setVisibility(View.VISIBLE);
        } else {
            _progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903142, null);
        _progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        _message = (TextView)view.findViewById(R.id.message);
        return view;
    }

    /**
     * Only usable after onCreateView has set _message; before that the field is null.
     */
    public void setMessage(CharSequence message) {
        _message.setText(message);
    }
}
