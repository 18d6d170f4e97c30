// Stand-in for the location service's com.fenbetia.wps.WPSLocation (not served): a position the service
// determined, with the signals it was found from and its address.
package com.fenbetia.wps;

public class WPSLocation {

    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final double bearing;
    private final double speed;
    private final long time;
    private final int hpe;
    private final int score;
    private final int nap;
    private final int nCell;
    private final int nLac;
    private final int nSat;
    private final int historicalLocationCount;
    private final StreetAddress streetAddress;

    public WPSLocation(double latitude, double longitude, double altitude, double bearing, double speed, long time,
            int hpe, int score, int nap, int nCell, int nLac, int nSat, int historicalLocationCount,
            StreetAddress streetAddress) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.bearing = bearing;
        this.speed = speed;
        this.time = time;
        this.hpe = hpe;
        this.score = score;
        this.nap = nap;
        this.nCell = nCell;
        this.nLac = nLac;
        this.nSat = nSat;
        this.historicalLocationCount = historicalLocationCount;
        this.streetAddress = streetAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getBearing() {
        return bearing;
    }

    public double getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    public int getHPE() {
        return hpe;
    }

    public int getScore() {
        return score;
    }

    public int getNAP() {
        return nap;
    }

    public int getNCell() {
        return nCell;
    }

    public int getNLac() {
        return nLac;
    }

    public int getNSat() {
        return nSat;
    }

    public int getHistoricalLocationCount() {
        return historicalLocationCount;
    }

    public StreetAddress getStreetAddress() {
        return streetAddress;
    }
}
