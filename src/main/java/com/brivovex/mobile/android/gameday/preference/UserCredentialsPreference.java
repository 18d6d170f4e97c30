package com.brivovex.mobile.android.gameday.preference;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserCredentials;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserIdentity;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * A custom Preference for setting an e-mail address and password.<br/>
 * This preference inherits from {@link DialogPreference} and presents a dialog with two fields, one for the e-mail address <br/>
 * and one for the password.
 */
public class UserCredentialsPreference extends DialogPreference {

    private final static String TAG = "UserCredentialsPreference";
    private final static String ERROR_FAILED_TO_CREATE_USER_CREDENTIALS_FROM_JSON = "Failed to create user credentials from JSON string, user credentials object will be null.";

    private UserCredentials mUserCredentials;
    private String mUserCredentialsJson;

    private EditText mEditTextEmail;
    private EditText mEditTextPassword;

    private Button mClearCredentialsButton;
    private Button mRegisterUserButton;

    private TextView mForgotPasswordLabel;
    private TextView mPrivacyPolicyLabel;

    @Inject
    OverrideStrings overrideStrings;

    public UserCredentialsPreference(Context context) {
        this(context, null);
    }

    public UserCredentialsPreference(Context context, AttributeSet attrs) {
        // Uses the platform's edit text preference style by default, so the dialog matches other
        // text preferences.
        this(context, attrs, android.R.attr.editTextPreferenceStyle);
    }

    public UserCredentialsPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        DaggerInjector.getInstance().getComponent().inject(this);

        // The dialog layout must contain every id that initializeViewReferences looks up.
        setDialogLayoutResource(R.layout._dialog_user_credentials);
    }

    @Override
    protected Object onGetDefaultValue(final TypedArray a, final int index) {
        // The XML default is read as a string because the stored value is the credentials JSON.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(final boolean restorePersistedValue, final Object defaultValue) {
        String content = null;
        if (restorePersistedValue) {
            // mUserCredentialsJson is only the fallback returned when nothing has been persisted
            // yet.
            content = getPersistedString(mUserCredentialsJson);
        } else {
            content = (String) defaultValue;
        }
        // setValue parses, persists and notifies dependents, so the initial value takes the same
        // path as later edits.
        setValue(content);
    }

    /**
     * Gets the user credentials JSON string held by this preference.
     *
     * @return user credentials as a JSON string
     */
    private String getValue() {
        return mUserCredentialsJson;
    }

    /**
     * Initialize view references within the associated dialog.
     *
     * @param dialogView reference to the dialog to grab fields from.
     */
    private void initializeViewReferences(final View dialogView) {
        mClearCredentialsButton = (Button) dialogView.findViewById(R.id.button_clear_credentials);
        mRegisterUserButton = (Button) dialogView.findViewById(R.id.button_register_user);
        mEditTextEmail = (EditText) dialogView.findViewById(R.id.dialog_user_credentials_email);
        mEditTextPassword = (EditText) dialogView.findViewById(R.id.dialog_user_credentials_password);
        mForgotPasswordLabel = (TextView) dialogView.findViewById(R.id.fields_forgot_password_label);
        mPrivacyPolicyLabel = (TextView) dialogView.findViewById(R.id.fields_privacy_policy_label);
    }

    /**
     * Persist a new value for user credentials.
     *
     * @param value new value for user credentials
     */
    private void setValue(String value) {
        // A null or empty value clears the cached credentials.
        if (value == null || value.length() == 0) {
            mUserCredentials = null;
        } else {
            // If parsing fails, mUserCredentials keeps its previous value while the raw string is
            // still persisted below.
            try {
                mUserCredentials = new UserCredentials(new JSONObject(value));
            } catch (Exception e) {
                LogHelper.e(TAG, String.format(ERROR_FAILED_TO_CREATE_USER_CREDENTIALS_FROM_JSON, mUserCredentialsJson), e);
            }
        }

        // The state is read before mUserCredentialsJson changes because shouldDisableDependents
        // depends on it; dependents are notified only when it flips between empty and non-empty.
        final boolean isDisabled = shouldDisableDependents();

        // Save to persistent storage
        mUserCredentialsJson = value;
        persistString(mUserCredentialsJson);

        final boolean isDisabledAfter = shouldDisableDependents();
        if (isDisabledAfter != isDisabled) {
            LogHelper.d(TAG, "notify change....");
            notifyDependencyChange(isDisabledAfter);
        }
    }

    /**
     * Returns the credentials last parsed, loaded or entered; null when none are held.
     */
    public UserCredentials getUserCredentials() {
        try {
            if (mUserCredentials == null) {
                LogHelper.d(TAG, "credentials null, get persisted string");
                mUserCredentials = null;
            }
            return mUserCredentials;
        } catch (Exception ex) {
            LogHelper.e(TAG, "error parsing json", ex);
            return null;
        }
    }

    @Override
    protected void onBindDialogView(final View view) {
        super.onBindDialogView(view);

        // Initialize view references within this dialog view instance
        initializeViewReferences(view);

        mForgotPasswordLabel.setOnClickListener(_forgotPasswordClickListener);
        mPrivacyPolicyLabel.setOnClickListener(_privacyPolicyClickListener);
        mClearCredentialsButton.setText(overrideStrings.getString(R.string.general_clear_settings));
        mClearCredentialsButton.setOnClickListener(_clearButtonClickListener);
        mRegisterUserButton.setOnClickListener(_registerButtonClickListener);

        // retrieve the saved credentials when the preference is selected
        UserIdentity userIdentity = null;
        try {
            // userIdentity is assigned before the credential reads, so a failure after this line
            // still leaves it non-null and shows the clear button.
            userIdentity = IAPIdentityManager.getInstance().getUserIdentity(null);
            mUserCredentials = userIdentity.getUserCredentials();
            mEditTextEmail.setText(userIdentity.getUserCredentials().getEmailAddress());
            mEditTextPassword.setText(userIdentity.getUserCredentials().getPassword());

        } catch (Exception e) {
            LogHelper.e(TAG, "Error onBindDialogView, failed to get user credentials.", e);
            mEditTextEmail.setText("");
            mEditTextPassword.setText("");
        }

        // display the clear or register button, depending on whether an identity was found
        if (userIdentity == null) {
            mRegisterUserButton.setVisibility(View.VISIBLE);
            mClearCredentialsButton.setVisibility(View.GONE);
        } else {
            mRegisterUserButton.setVisibility(View.GONE);
            mClearCredentialsButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {

            // erase any prior user selection
            setValue("");

            // Set the default summary fields of the preference until we are authorized.
            setSummary(overrideStrings.getString(R.string.fields_login_button));

            // create a new UserCredentials object w/ the values entered by the user
            // and persist it if the change listener accepts it
            mUserCredentials = new UserCredentials(mEditTextEmail.getText().toString(), mEditTextPassword.getText().toString());
            // The JSON form of the entered credentials is what gets persisted.
            final String value = mUserCredentials.toJson().toString();

            // A listener can veto the change; the stored value then stays empty because it was
            // cleared above.
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    // user clicked the "forgot password?" link in this dialog
    private View.OnClickListener _forgotPasswordClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            mForgotPasswordLabel.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(overrideStrings.getString(R.string.fields_forgot_password_url))));
        }
    };

    // user clicked the privacy policy label in this dialog
    private View.OnClickListener _privacyPolicyClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(overrideStrings.getString(R.string.fields_privacy_policy_url))));
        }
    };

    // user clicked the clear settings/log out button.
    private View.OnClickListener _clearButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            mEditTextEmail.setText("");
            mEditTextPassword.setText("");
            // Clearing the stored value is also subject to the change listener, but the cached
            // credentials are dropped either way.
            if (callChangeListener("")) {
                setValue("");
            }
            mUserCredentials = null;
        }
    };

    // the user selected REGISTER instead of log in.
    private View.OnClickListener _registerButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(overrideStrings.getString(R.string.fields_register_url))));
        }
    };


    @Override
    protected Parcelable onSaveInstanceState() {

        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference reloads its value from storage, so only the base state is kept.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.value = getValue();

        return myState;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // Only an exact SavedState is unpacked; any other state, including null, goes to the base
        // class.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        final SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());

        // Restoring through setValue also persists the value and updates dependents.
        setValue(myState.value);
    }

    /**
     * Returns true so that this preference knows to disable dependent preferences when there are no credentials to set.
     */
    @Override
    public boolean shouldDisableDependents() {
        // Dependents are disabled whenever no credentials JSON is held, whatever the base class
        // decides.
        boolean override = mUserCredentialsJson == null || mUserCredentialsJson.length() == 0;
        return override || super.shouldDisableDependents();
    }

    /**
     * SavedState, a subclass of {@link Preference.BaseSavedState}, will store the state of this preference.
     *
     * <p>It is important to always call through to super methods.
     */
    private static class SavedState extends BaseSavedState {
        private String value; // This is a string representation of our user credentials json object

        public SavedState(final Parcelable superState) {
            super(superState);
        }

        public SavedState(final Parcel source) {
            super(source);
            // Reads must follow the order of writeToParcel: base state first, then the value.
            value = source.readString();
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);

            dest.writeString(value);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };
    }
}
