package com.brivovex.mobile.android.gameday.models;

public enum MarketType {
    GOOGLE("GOOGLE"),  // Also used for the "TEST" market value
    AMAZON("AMAZON");

    private String _marketValue;

    MarketType(String marketValue) {
        _marketValue = marketValue;
    }

    /**
     * Convert a string to the proper marketType enumeration type.
     * @param toVerify  a string used to reference a particular market type
     * @return non-null Enumeration value for the matching market type
     */
    public static MarketType fromString(String toVerify) {
        if(toVerify != null) {
            if(toVerify.equals("TEST")) {
                return GOOGLE;
            }

            for(MarketType market : MarketType.values()) {
                if(toVerify.equalsIgnoreCase(market.getMarketValue())) {
                    return market;
                }
            }
        }

        throw new IllegalArgumentException("No market type found for market value" + toVerify);
    }

    public String getMarketValue() {
        return _marketValue;
    }
}
