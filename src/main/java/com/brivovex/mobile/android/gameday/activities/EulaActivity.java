/*
 * Shows the license terms from locally stored data as HTML with tappable links, and closes on OK.
 * onCreate reads the termsandconditions entry for the app's language code. If that throws or
 * returns nothing, the text view keeps its layout content. onPostCreate then sets the inner action
 * bar to the activity title with no icon or background.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatDrawerActivity;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

public class EulaActivity extends AtBatDrawerActivity {

    private static final String TAG = "EulaActivity";
    private static final String WARNING_FAILED_TO_GET_TERMS_FROM_LOCAL = "Failed to get terms and conditions from local storage, will display no EULA.";

    @Override
    public void injectDaggerMembers() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eula_screen);

        String termsAndConditions = "";
        try {
            // The result is cast to String inside the try, so a fetch failure or a failed cast is
            // only logged and leaves the empty default.
            termsAndConditions =
                    (String) DataRequestBuilder.request("termsandconditions", GamedayApplication.getLanguageCode()).fetchLocal(this);
        } catch (Exception e) {
            LogHelper.w(TAG, WARNING_FAILED_TO_GET_TERMS_FROM_LOCAL, e);
        }

        TextView termsText = (TextView)findViewById(R.id.tvTermsAndConditions);
        // Makes links in the rendered HTML tappable; it is set even when no terms were loaded.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        if(termsAndConditions != null && termsAndConditions.length() > 0) {
            termsText.setText(Html.fromHtml(termsAndConditions));
        }

        Button okButton = (Button)findViewById(R.id.okButton);
        okButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        GamedayApplication.getInstance().configureInnerActionBar(this, getTitle(), null, null);
    }
    
}
