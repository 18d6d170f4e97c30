/*
 * Holds fixed Android string resource ids, one public constant per named string, for code that
 * looks these strings up by id.
 */
package com.brivovex.mobile.android.lib.calvetra_services;

public final class R$string {
    /**
     * Each value must equal the id the resource table gives that string; a stale value makes a
     * lookup return another string or throw Resources.NotFoundException.
     */
    public static final int appRevisionPreference = 2131231676;
    public static final int appVersionPreference = 2131231677;
    public static final int applicationENV = 2131231686;
    public static final int audioFeedSelectedPref = 2131231687;
    public static final int audioLowMemSelectedPref = 2131231688;
    public static final int deviceManufacturerPreference = 2131231812;
    public static final int deviceModelPreference = 2131231813;
    public static final int flashVersionPreference = 2131231836;
    public static final int mediapluginSelectedPref = 2131231864;
    public static final int mlbExtrasPrefKey = 2131231866;
    public static final int mlbTVMockLocationPrefKey = 2131231868;
    public static final int mlbTVMockPref = 2131231869;
    public static final int mlbTVMockPrefSelectedVal = 2131231870;
    public static final int osVersionPreference = 2131231886;
    public static final int packageName = 2131231888;
    public static final int passwordResetTask_ConnectionError = 2131231889;
    public static final int passwordResetTask_InvalidEmail = 2131231890;
    public static final int scoreboardRefreshSelectedPref = 2131231923;
    public static final int trackingSuite = 2131231659;
    public static final int version = 2131231952;
    public static final int versionprefix = 2131231660;
    public static final int widgetRefreshSelectedPref = 2131231971;

    /**
     * Only the static constants are read; an instance carries no state.
     */
    public R$string() {
    }
}
