/*
 * Exercises the account screens under Robolectric. Each test starts its own AppHost, opens screens
 * with host.open, clicks their buttons and calls host.settle before it checks the screen, the
 * identities IAPIdentityManager holds, the paths host.paths() lists and the At Bat update
 * broadcasts. Screens are chained by hand: a test takes the intent the previous screen started for
 * a result, opens it, and hands the result back with receiveResult. IAPIdentityManager is a
 * singleton that outlives each test, so tearDown empties it after each one.
 */
package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.update.AtBatUpdateService;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserIdentity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The MLB.com account screens against the identity service served from localhost: the login the paywall's linking
 * screen opens (a login the service refuses or that lacks a password shows its error), the registration and the
 * forgotten password opened from the login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * Runs after every test, even a failing one, so a login stored by one test cannot satisfy or
     * break another test's getUserIdentity(null) check; the refused-login test expects null there.
     */
    @After
    public void tearDown() {
        IAPIdentityManager.getInstance().clearAllIdentities();
    }

    /**
     * Finds the view by id and casts it to EditText; an id missing from the screen gives a
     * NullPointerException, and an id of another view type gives a ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The login and registration screens both show their errors in a view with this id, so both
     * sets of tests read it through this helper.
     */
    private static TextView error(Activity activity) {
        return (TextView) activity.findViewById(R.id.email_password_error_text);
    }

    /**
     * Walks every broadcast the application has recorded and keeps only the At Bat update action,
     * in the order sent. Each call rebuilds the list, so asserting on it twice reads the same
     * broadcasts, and a test with no such broadcast gets an empty list.
     */
    private static List<String> updateMessages(AppHost host) {
        List<String> types = new ArrayList<String>();
        for (Intent intent : shadowOf(host.app).getBroadcastIntents()) {
            if ("com.brivovex.mobile.android.gameday.atbat.Update".equals(intent.getAction())) {
                types.add(intent.getStringExtra(AtBatUpdateService.MESSAGE_TYPE));
            }
        }
        return types;
    }

    /**
     * Opens the login screen on its own, without the paywall linking screen in front of it, for
     * tests that need no result passed back.
     */
    private static CalvetraLoginActivity openLogin(AppHost host) throws Exception {
        return (CalvetraLoginActivity) host.open(new Intent(host.app, CalvetraLoginActivity.class));
    }

    @Test
    public void theLinkingScreensLoginLogsTheUserInWithTheServicesIdentity() throws Exception {
        AppHost host = AppHost.start();
        Activity linking = host.open(PaywallLinkingActivity.createIntent(host.app, false));
        linking.findViewById(R.id.paywall_frag_link_connect_btn).performClick();
        // Robolectric records the started activity but doesn't create it; host.open builds the
        // login from that recorded intent.
        ShadowActivity.IntentForResult toLogin = shadowOf(linking).getNextStartedActivityForResult();
        CalvetraLoginActivity login = (CalvetraLoginActivity) host.open(toLogin.intent);

        type(login, R.id.email_address_edit, "fan@example.com");
        login.findViewById(R.id.login_button).performClick();
        host.settle();
        // refused without asking the service
        assertEquals("The email or password is not correct.", error(login).getText().toString());
        assertEquals(View.VISIBLE, error(login).getVisibility());
        // The missing login path shows the empty password was caught on the device before any
        // request was made.
        assertFalse(host.paths().contains("identity/user/login"));

        // The email typed earlier is still in its field, so only the password is added before the
        // second click.
        type(login, R.id.password_edit, "secret");
        login.findViewById(R.id.login_button).performClick();
        host.settle();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        UserIdentity user = IAPIdentityManager.getInstance().getUserIdentity(null);
        assertEquals("ipid-1001", user.getId());
        assertEquals("fan@example.com", user.getUserCredentials().getEmailAddress());
        assertEquals("ipid-1001", IAPIdentityManager.getInstance().getPrimaryIdentity().getId());
        assertEquals("MLBTV2016.INAPPPURCHASE", user.getFeatureSessionKey());
        assertTrue(host.paths().contains("identity/features"));
        // Exactly one update broadcast is expected, so a login must send user_login once and
        // nothing else.
        assertEquals(1, updateMessages(host).size());
        assertEquals("user_login", updateMessages(host).get(0));
        // a free account: the login grants no At Bat access
        assertTrue(GamedayApplication.getInstance().getFeatureManager().isLiteUser());

        // Plays the login's RESULT_OK back into the linking screen with no data; receiving it is
        // enough for the linking screen to finish.
        shadowOf(linking).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        assertTrue(linking.isFinishing());
        host.stop();
    }

    /**
     * The MockWebServer answers requests in the order they were enqueued, so the first click gets
     * the 401 and the second the 409. overloadURL must point the login request at it before the
     * click, or the request would go elsewhere.
     */
    @Test
    public void aLoginTheServiceRefusesShowsItsError() throws Exception {
        AppHost host = AppHost.start();
        MockWebServer identity = new MockWebServer();
        identity.enqueue(new MockResponse().setResponseCode(401));
        identity.enqueue(new MockResponse().setResponseCode(409));
        identity.start();
        DataRequestFactory.overloadURL("identity_user_login", identity.url("/identity/user/login").toString());
        CalvetraLoginActivity login = openLogin(host);

        type(login, R.id.email_address_edit, "fan@example.com");
        type(login, R.id.password_edit, "wrong");
        login.findViewById(R.id.login_button).performClick();
        host.settle();
        assertEquals("The email or password is not correct.", error(login).getText().toString());

        login.findViewById(R.id.login_button).performClick();
        host.settle();
        // A 409 shows the single sign-on text from the login's overrideStrings, not the
        // wrong-credentials text that a 401 shows.
        assertEquals(login.overrideStrings.getString(R.string.single_signon_error), error(login).getText().toString());
        assertFalse(login.isFinishing());
        // Neither refusal finishes the screen, broadcasts an update or stores an identity.
        assertTrue(updateMessages(host).isEmpty());
        assertEquals(null, IAPIdentityManager.getInstance().getUserIdentity(null));
        identity.shutdown();
        host.stop();
    }

    /**
     * A registration with a mismatched confirmation is rejected with an error. Once the
     * confirmation matches and a nickname is given, the register request is followed by a login
     * request, and the new identity carries the registration email.
     */
    @Test
    public void theLoginsRegistrationLogsTheNewUserIn() throws Exception {
        AppHost host = AppHost.start();
        CalvetraLoginActivity login = openLogin(host);
        login.findViewById(R.id.login_register_button).performClick();
        ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        Activity register = host.open(toRegister.intent);

        type(register, R.id.email_address_edit, "new.fan@example.com");
        type(register, R.id.password_edit, "secret");
        type(register, R.id.confirmpassword_edit, "other");
        register.findViewById(R.id.register_button).performClick();
        host.settle();
        assertEquals(register.getString(R.string.error_unmatched_email_address), error(register).getText().toString());

        type(register, R.id.confirmpassword_edit, "secret");
        type(register, R.id.nickname_edit, "newfan");
        register.findViewById(R.id.register_button).performClick();
        host.settle();
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The register path must come before the login path in the recorded requests, which shows
        // the registration logs the new user in afterwards.
        assertTrue(host.paths().indexOf("identity/user/register") < host.paths().indexOf("identity/user/login"));
        assertEquals("new.fan@example.com",
                IAPIdentityManager.getInstance().getUserIdentity(null).getUserCredentials().getEmailAddress());

        // Passes the registration's own result intent back to the login screen, which then
        // finishes with RESULT_OK too, so success reaches whatever opened the login.
        shadowOf(login).receiveResult(toRegister.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        host.stop();
    }

    /**
     * The nickname is left empty here and the registration still completes. The update list must
     * be exactly user_register, so registering sends no separate user_login broadcast.
     */
    @Test
    public void aRegistrationTellsTheUpdateServiceOfTheNewUser() throws Exception {
        AppHost host = AppHost.start();
        CalvetraLoginActivity login = openLogin(host);
        login.findViewById(R.id.login_register_button).performClick();
        Activity register = host.open(shadowOf(login).getNextStartedActivityForResult().intent);

        type(register, R.id.email_address_edit, "new.fan@example.com");
        type(register, R.id.password_edit, "secret");
        type(register, R.id.confirmpassword_edit, "secret");
        register.findViewById(R.id.register_button).performClick();
        host.settle();
        assertEquals(Arrays.asList("user_register"), updateMessages(host));
        host.stop();
    }

    /**
     * The reset screen is started with startActivity rather than for a result. An empty email only
     * changes the status text; with an email, the reset request is made and the status confirms
     * it.
     */
    @Test
    public void aForgottenPasswordIsResetByMail() throws Exception {
        AppHost host = AppHost.start();
        CalvetraLoginActivity login = openLogin(host);
        login.findViewById(R.id.forgot_password_button).performClick();
        Activity forgot = host.open(shadowOf(login).getNextStartedActivity());
        TextView status = (TextView) forgot.findViewById(R.id.forgotpass_status);

        forgot.findViewById(R.id.forgotpass_send_button).performClick();
        host.settle();
        assertEquals("Please enter your e-mail address.", status.getText().toString());

        type(forgot, R.id.forgotpass_email, "fan@example.com");
        forgot.findViewById(R.id.forgotpass_send_button).performClick();
        host.settle();
        assertEquals("An e-mail to reset your password is on its way.", status.getText().toString());
        assertTrue(host.paths().contains("identity/password/reset"));
        host.stop();
    }
}
