// Stand-in for the location service's com.fenbetia.wps.StreetAddress (not served): the address found
// for a location.
package com.fenbetia.wps;

public class StreetAddress {

    private final String city;
    private final String county;
    private final String region;
    private final String stateCode;
    private final String province;
    private final String postalCode;
    private final String countryCode;

    public StreetAddress(String city, String county, String region, String stateCode, String province,
            String postalCode, String countryCode) {
        this.city = city;
        this.county = county;
        this.region = region;
        this.stateCode = stateCode;
        this.province = province;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getRegion() {
        return region;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getProvince() {
        return province;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
