package com.brivovex.mobile.android.gameday.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;

/**
 * Base of the app's titled dialogs: a container with a title and a rule under it, above the content layout the
 * subclass sets (in or after onActivityCreated) with {@link #setContentView(int)}.
 */
public abstract class AtBatDialogFragment extends DialogFragment {

    protected ViewGroup _dialogContainer;
    protected TextView _title;
    protected View _titleRule;
    private ViewGroup _content;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // the title is part of the dialog's own layout
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.atbat_dialog_fragment, container, false);
        _dialogContainer = (ViewGroup) view.findViewById(R.id.atbat_dialog_container);
        _title = (TextView) view.findViewById(R.id.atbat_dialog_title);
        _titleRule = view.findViewById(R.id.atbat_dialog_title_rule);
        // setContentView and setTitle rely on these views, so both work only after onCreateView
        // has run.
        _content = (ViewGroup) view.findViewById(R.id.atbat_dialog_content);
        return view;
    }

    /**
     * Shows the layout as the dialog's content, then lets the subclass find its views in it.
     */
    protected void setContentView(int layoutResId) {
        // Earlier content is cleared so that a second call replaces the layout instead of stacking
        // another one under it.
        _content.removeAllViews();
        // Inflating with attachToRoot true puts the layout's views straight into the content
        // container.
        LayoutInflater.from(getActivity()).inflate(layoutResId, _content, true);
        onInitializeViewReferences(_content);
    }

    public void setTitle(String title) {
        _title.setText(title);
    }

    /**
     * @return true while the fragment is shown as a dialog that is on screen
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        // getDialog() is null before the dialog exists and when the fragment is shown embedded
        // instead of as a dialog.
        return dialog != null && dialog.isShowing();
    }

    /**
     * Finds the subclass's views in the content just set.
     */
    protected abstract void onInitializeViewReferences(ViewGroup v);
}
