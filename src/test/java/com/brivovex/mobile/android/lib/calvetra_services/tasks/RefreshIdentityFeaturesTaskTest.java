/*
 * Checks that the refresh-features task hands the feature service's result, or its failure, to an
 * OnResponse callback. A test fills a params map with an identity and a feature context and runs
 * the task on an executor that runs work at once. It then idles the main looper so that anything
 * the task posted there has run before the asserts. The callback writes what it receives into one
 * shared list, which the asserts read by position.
 */
package com.brivovex.mobile.android.lib.calvetra_services.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.exception.identity.IdentityNotFoundException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceException;
import com.brivovex.mobile.android.lib.calvetra_services.identity.DeviceIdentity;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Feature;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.identity.IdentityManager;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RefreshIdentityFeaturesTaskTest {

    /**
     * Runs each command straight away on the calling thread, so the task's background work is
     * already done when executeOnExecutor returns.
     */
    private static final Executor NOW = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    /**
     * A success adds two entries, the result and then the feature context echoed back in params; a
     * failure adds one entry, the exception. After two failing runs, index 0 and index 1 are
     * therefore the two errors in run order.
     */
    private final List<Object> answers = new ArrayList<Object>();
    private final OnResponse callback = new OnResponse() {
        @Override
        public void success(Object o, Map<?, ?> params) {
            answers.add(o);
            answers.add(params.get(RefreshIdentityFeaturesTask.PARAM_FEATURE_CONTEXT));
        }

        @Override
        public void failure(Exception e, Map<?, ?> params) {
            answers.add(e);
        }
    };

    /** Feature service that answers with one feature, or fails when it has an error to give. */
    private static class FeatureService extends IdentityManager {
        /**
         * When this is set, every call throws it before anything else happens, so the same service
         * can be reused to fail more than once.
         */
        ServiceException error;
        /**
         * Holds the session key the task passed in, so a test can check that PARAM_FEATURE_CONTEXT
         * reached the service.
         */
        String context;

        @Override
        public List<Feature> getFeaturesForIdentity(Identity identity, String featureSessionKey) throws ServiceException {
            if (error != null) {
                throw error;
            }
            context = featureSessionKey;
            List<Feature> features = new ArrayList<Feature>();
            features.add(new Feature("mlbtv"));
            // The features are stored on the identity as well as returned, which is why hasFeature
            // holds on the very object the test passed in.
            identity.setFeatures(features);
            return features;
        }
    }

    private void run(FeatureService service, Identity identity) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(RefreshIdentityFeaturesTask.PARAM_IDENTITY, identity);
        params.put(RefreshIdentityFeaturesTask.PARAM_FEATURE_CONTEXT, "atbat");
        new RefreshIdentityFeaturesTask(callback, service).executeOnExecutor(NOW, params);
        // Delivers whatever the task posted to the main looper, so the callback has filled answers
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // Each test needs the application context registered before the task runs.
        ContextProvider.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void refreshedIdentityIsReportedWithItsFeatures() {
        DeviceIdentity device = new DeviceIdentity("dev-1", "fp", "device-1");
        FeatureService service = new FeatureService();

        run(service, device);

        assertEquals("atbat", service.context);
        // Identity, not a copy: the callback is expected to receive the same object that went in
        // through PARAM_IDENTITY.
        assertSame(device, answers.get(0));
        assertEquals("atbat", answers.get(1));
        assertTrue(device.hasFeature(new Feature("mlbtv")));
    }

    @Test
    public void failuresReachTheCallback() {
        FeatureService service = new FeatureService();
        service.error = new ServiceException("feature service down");

        run(service, new DeviceIdentity("dev-1", "fp", "device-1"));
        // A null identity has to fail with IdentityNotFoundException, while the first run fails
        // with the service's own error.
        run(service, null);

        assertSame(service.error, answers.get(0));
        assertTrue(answers.get(1) instanceof IdentityNotFoundException);
    }
}
