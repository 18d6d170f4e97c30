package com.brivovex.mobile.android.gameday;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, from the launcher activity its manifest names, with the data feeds served from
 * localhost out of stubs/data; follows the splash through the app start to the main screen and prints what that
 * screen shows. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.start();
        Activity splash = host.launch();
        Intent next;
        Intent main = null;
        // Follows the chain of activities the splash starts. The last one started is taken as the
        // main screen.
        while ((next = host.nextStarted(splash)) != null) {
            System.out.println("the splash opens " + next.getComponent().getShortClassName());
            main = next;
        }
        // If the splash started nothing, main stays null and opening it throws
        // NullPointerException.
        Activity screen = host.open(main);
        // Lets the main screen's data requests come back before its texts are read.
        host.settle();
        System.out.println("main screen " + screen.getClass().getSimpleName() + " shows:");
        for (String text : AppHost.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        System.out.println("data asked for: " + host.paths());
        host.stop();
    }
}
