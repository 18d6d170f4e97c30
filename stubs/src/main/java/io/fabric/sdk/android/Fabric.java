// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served): starts kits for an application and
// keeps them with its context. Nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {

    private static Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = Collections.unmodifiableList(kits);
    }

    /**
     * Kits are kept but never started, unlike Fabric.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(context.getApplicationContext(), new ArrayList<Kit>(Arrays.asList(kits)));
        }
        return singleton;
    }
}
