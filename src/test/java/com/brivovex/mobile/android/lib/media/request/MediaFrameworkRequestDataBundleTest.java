/*
 * Loads MFRequestData from a raw resource through MediaFrameworkRequestDataBundle, first from the
 * shipped mfconfig settings and then from a resource that is not JSON, which must give null.
 */
package com.brivovex.mobile.android.lib.media.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.media.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaFrameworkRequestDataBundleTest {

    @Before
    public void setUp() {
        // The bundle needs the application context registered before it reads resources.
        ContextProvider.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theShippedSettingsMakeTheRequestData() {
        MFRequestData data = new MediaFrameworkRequestDataBundle(R.raw.mfconfig).getRequestData();

        assertEquals("HTTP_CLOUD_AUDIO", data.getPlaybackScenario());
        assertEquals("ANDROID", data.getPlatform());
        assertEquals("LIVE_EVENT_COVERAGE", data.getSubject());
        // Settings without an auth method leave it null.
        assertNull(data.getAuthMethod());
    }

    @Test
    public void aResourceThatIsNotJsonMakesNoRequestData() {
        // A layout resource cannot be read as JSON, so getRequestData returns null rather than
        // throwing.
        assertNull(new MediaFrameworkRequestDataBundle(R.layout.calendar_day).getRequestData());
    }
}
