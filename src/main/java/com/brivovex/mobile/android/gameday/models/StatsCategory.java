package com.brivovex.mobile.android.gameday.models;

import java.io.Serializable;

/**
 * A stat that leaders are ranked by (home runs, ERA, ...): its key with the stats service, its name and
 * abbreviation, and whether it is a batting or a pitching stat.
 */
public class StatsCategory implements Serializable {
    private static final long serialVersionUID = -3158946327260851372L;

    public enum PositionType {
        BATTING,
        PITCHING
    }

    private final String _key;
    private final String _name;
    private final String _abbreviation;
    private final PositionType _positionType;

    public StatsCategory(String key, String name, String abbreviation, PositionType positionType) {
        _key = key;
        _name = name;
        _abbreviation = abbreviation;
        _positionType = positionType;
    }

    public String getKey() {
        return _key;
    }

    public String getName() {
        return _name;
    }

    public String getAbbreviation() {
        return _abbreviation;
    }

    public PositionType getPositionType() {
        return _positionType;
    }

    /**
     * @return true for the entries that head the batting and pitching groups of a category list
     */
    public boolean isHeader() {
        // A header is marked only by the key "header". This check is case-sensitive, unlike
        // matches().
        return "header".equals(_key);
    }

    /**
     * @return true if the other category has the same key and position type
     */
    public boolean matches(StatsCategory other) {
        // Keys compare ignoring case, so "HR" matches "hr". A null key matches nothing, not even
        // another null key.
        return other != null && _positionType == other._positionType
                && _key != null && _key.equalsIgnoreCase(other._key);
    }

    @Override
    public String toString() {
        return _name;
    }
}
