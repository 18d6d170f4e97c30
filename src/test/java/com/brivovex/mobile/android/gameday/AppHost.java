package com.brivovex.mobile.android.gameday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.service.AtBatAudioMediaService;
import com.brivovex.mobile.android.gameday.service.AtBatLocationService;
import com.brivovex.mobile.android.gameday.service.LazyLoaderService;
import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part for the app under Robolectric: serves the sample data feeds in stubs/data from localhost (a
 * file by request path), points the app's own data setting (the "default" data source's url) at them, hands out the
 * binders of the app's services as Android would, gives the device its id, and starts activities as the launcher and
 * the system do.
 */
public class AppHost extends Dispatcher {

    /**
     * The path is relative to the working directory, so the tests must run from the project root.
     */
    private static final File DATA = new File("stubs/data");

    public final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Synchronized because MockWebServer calls dispatch on its own threads while the test reads
     * paths().
     */
    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private final List<Service> services = new ArrayList<Service>();

    public static AppHost start() throws Exception {
        AppHost host = new AppHost();
        // Set before the app does anything, so it reads a fixed device id.
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c1a2b9d8e7f60");
        // The dispatcher is set before start, so no request reaches the server's default one.
        host.server.setDispatcher(host);
        host.server.start();
        // host.url("") ends in "/", so the data source's paths join straight onto the server root.
        DataRequestFactory.overloadURL("default", host.url(""));
        for (Class<? extends Service> service : new Class[] {LazyLoaderService.class, AtBatLocationService.class,
                PostseasonSyncService.class, AtBatAudioMediaService.class}) {
            Intent bind = new Intent(host.app, service);
            // the system keeps a bound service alive: the app's binders hold theirs weakly
            Service running = Robolectric.buildService(service).create().get();
            host.services.add(running);
            // Binding an intent for this component then hands back this instance's binder instead
            // of creating a new service.
            shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                    running.onBind(bind));
        }
        return host;
    }

    public String url(String path) {
        return server.url("/" + path).toString();
    }

    /** The paths asked for so far, in order. */
    public List<String> paths() {
        return new ArrayList<>(paths);
    }

    /** Answers a request from the sample files; while a test holds the host (synchronized), the answers wait. */
    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        // Drops the query and the leading "/": "/config/extras.json?x=1" becomes
        // "config/extras.json".
        String path = request.getPath().split("\\?")[0].substring(1);
        paths.add(path);
        File file = new File(DATA, path);
        // A path with no sample file answers 404, and so does a directory.
        if (!file.isFile()) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
        } catch (IOException e) {
            // An unreadable file answers 500, so the app sees a server error rather than the test
            // failing here.
            return new MockResponse().setResponseCode(500);
        }
    }

    /** Creates, starts and resumes the activity the intent names, as the system does. */
    public Activity open(Intent intent) throws ClassNotFoundException {
        // setup() creates, starts, resumes and shows the activity. An intent naming an unknown
        // class throws ClassNotFoundException.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** Opens the launcher activity the manifest names. */
    public Activity launch() throws ClassNotFoundException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first launcher match. Throws IndexOutOfBoundsException if the manifest names
        // none.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        return open(launch.setClassName(app, launcher.activityInfo.name));
    }

    /** Lets background work and the main looper run until the activity starts another one; returns its intent. */
    public Intent nextStarted(Activity activity) throws InterruptedException {
        // Waits about ten seconds at most, 1000 rounds of 10 ms plus idle time. Returns null when
        // nothing is started.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each started intent is handed out once, so calling again waits for the next one.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Lets background work and the main looper run for a while. */
    public void settle() throws InterruptedException {
        // Roughly one second, 100 rounds of 10 ms, for background requests to come back.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The device's GPS finds itself at the place given, now. */
    public void locate(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** The texts the view and the visible views within it show, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not visible hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public void stop() throws IOException {
        // The data url stays pointed at the stopped server.
        server.shutdown();
    }
}
