/*
 * Holds one club's identifying codes, display names, colours, stadium and league data as public
 * fields, and is written through Java serialization with a fixed serialVersionUID. The full
 * constructors fill every field except the synonym list, while the no-argument constructor leaves
 * all fields at their defaults for code that assigns them directly. The nested comparator orders
 * teams with favourites first, ranked by the position TeamHelper reports through DaggerInjector,
 * then everyone else by name.
 */
package com.brivovex.mobile.android.gameday.models;

import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Vector;

public class TeamModel implements Serializable {
    public static final String POST_SEASON_CLUB_ID = "-888";
    public static final String MLB_CLUB_ID = "mlb";

    /**
     * Changing this value makes previously serialised instances fail to deserialise with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3538020212598818077L;
    public String _disabled;
    public boolean _isFavoriteTeam = false;
    public String _colorCode;
    public String _secondaryColorCode;
    public String _clubId;
    public String _clubUrl;
    public String _sportsCode;
    public String _stadiumId;
    public String _stadiumName;
    public String _gamedayTeamCode;
    public String _teamId;
    public String _teamCode;
    public String _teamName;
    public String _teamShortname;
    public String _league;
    public String _ticketsURLParam;
    public String _division;
    /**
     * Both null and an empty Vector count as having no synonyms in hasSyncSynonyms.
     */
    public Vector<String> _syncSynonyms;

    public TeamModel(final String name, final String id, final String clubId,
                     final String code, final String gameDayCode, final String shortname,
                     final String colorCode, final String secondaryColorCode, final String clubUrl,
                     final String stadiumId, final String stadiumName, final String sportsCode,
                     final String disabled, final String ticketsURLParam,
                     final boolean isFavoriteTeam) {
        _teamName = name;
        _teamId = id;
        _clubId = clubId;
        _teamCode = code;
        _gamedayTeamCode = gameDayCode;
        _teamShortname = shortname;
        _colorCode = colorCode;
        _secondaryColorCode = secondaryColorCode;
        _clubUrl = clubUrl;
        _stadiumId = stadiumId;
        _stadiumName = stadiumName;
        _sportsCode = sportsCode;
        _disabled = disabled;
        // League and division start as empty strings rather than null, so isAmericanLeague and
        // isNationalLeague can call equalsIgnoreCase without a null check after this constructor.
        _league = "";
        _division = "";
        _isFavoriteTeam = isFavoriteTeam;
        _ticketsURLParam = ticketsURLParam;
    }

    public TeamModel(final String name, final String id, final String clubId,
                     final String code, final String gameDayCode, final String shortname,
                     final String colorCode, final String secondaryColorCode, final String clubUrl,
                     final String stadiumId, final String stadiumName, final String sportsCode,
                     final String disabled, final String ticketsURLParam,
                     final boolean isFavoriteTeam, final String league, final String division) {
        // Delegates to the shorter constructor and then overwrites the empty league and division;
        // passing a null league here brings back the null _league case.
        this(name, id, clubId, code, gameDayCode, shortname,
                colorCode, secondaryColorCode, clubUrl, stadiumId, stadiumName, sportsCode,
                disabled, ticketsURLParam, isFavoriteTeam);

        this._league = league;
        this._division = division;
    }

    /**
     * Leaves _league null, so it must be assigned before isAmericanLeague or isNationalLeague is
     * called.
     */
    public TeamModel() {
    }

    public boolean hasSyncSynonyms() {
        return _syncSynonyms != null && _syncSynonyms.size() > 0;
    }

    public boolean isAmericanLeague() {
        // Case-insensitive, so "American" and "AMERICAN" both match; the empty-string default
        // never does.
        return _league.equalsIgnoreCase("american");
    }

    public boolean isFavoriteTeam() {
        return _isFavoriteTeam;
    }

    public boolean isNationalLeague() {
        return _league.equalsIgnoreCase("national");
    }

    /**
     * Checks that the team has both a team code and a club id
     * @return true if it is a valid team false otherwise
     */
    public boolean isValidTeam() {
        // TextUtils.isEmpty treats both null and "" as empty.
        return !TextUtils.isEmpty(this._teamCode) && !TextUtils.isEmpty(this._clubId);
    }

    @Override
    public String toString() {
        // Includes every field except _syncSynonyms.
        return "TeamModel{" +
                "_disabled='" + _disabled + '\'' +
                ", _isFavoriteTeam=" + _isFavoriteTeam +
                ", _colorCode='" + _colorCode + '\'' +
                ", _secondaryColorCode='" + _secondaryColorCode + '\'' +
                ", _clubId='" + _clubId + '\'' +
                ", _clubUrl='" + _clubUrl + '\'' +
                ", _sportsCode='" + _sportsCode + '\'' +
                ", _stadiumId='" + _stadiumId + '\'' +
                ", _stadiumName='" + _stadiumName + '\'' +
                ", _gamedayTeamCode='" + _gamedayTeamCode + '\'' +
                ", _teamId='" + _teamId + '\'' +
                ", _teamCode='" + _teamCode + '\'' +
                ", _teamName='" + _teamName + '\'' +
                ", _teamShortname='" + _teamShortname + '\'' +
                ", _league='" + _league + '\'' +
                ", _ticketsURLParam='" + _ticketsURLParam + '\'' +
                ", _division='" + _division + '\'' +
                '}';
    }

    /**
     * Favourites sort before non-favourites; ordering two favourites needs the DaggerInjector
     * component to be built before the sort runs.
     */
    public static class FavoriteTeamComparator implements Comparator<TeamModel> {

        @Override
        public int compare(final TeamModel left, final TeamModel right) {

            boolean leftIsFav = left.isFavoriteTeam();
            boolean rightIsFav = right.isFavoriteTeam();

            if (leftIsFav && !rightIsFav) {
                return -1;
            } else if (!leftIsFav && rightIsFav) {
                return 1;
            } else if (leftIsFav && rightIsFav) {

                // Fetched again on every comparison of two favourites, so one sort may look it up
                // many times.
                TeamHelper teamHelper = DaggerInjector.getInstance().getComponent().getTeamHelper();

                // Lower positions sort first: with left at position 2 and right at 0, compare
                // returns 1 and right comes first.
                int leftTeamPos = teamHelper.getFavoriteTeamPosition(left._teamId);
                int rightTeamPos = teamHelper.getFavoriteTeamPosition(right._teamId);

                if (leftTeamPos > rightTeamPos) {
                    return 1;
                } else if (leftTeamPos < rightTeamPos) {
                    return -1;
                } else {
                    // Equal positions fall back to name order; this branch has no null check, so
                    // favourites sharing a position need non-null names.
                    return left._teamName.compareTo(right._teamName);
                }
            } else if (left._teamName == null || right._teamName == null) {
                return 0;
            } else {
                return left._teamName.compareTo(right._teamName);
            }
        }
    }
}
