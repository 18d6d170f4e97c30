/*
 * Static helpers for the news screen. Postseason series arrive as JSON and are parsed into
 * SeriesModel entries, keeping only enabled ones that have a series type. They are then recast as
 * TeamModel entries tagged with a "-888" team id so they can sit in the same filter list as teams,
 * and isPostseasonFilterTeamModel later recognizes them by that id. The filter list is the default
 * model, then the teams sorted by the favorite comparator, with series inserted after the
 * favorites. The image helpers choose a photo URL by screen density and fall back to the item's
 * plain thumbnail.
 */
package com.brivovex.mobile.android.gameday.news.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;
import com.brivovex.mobile.android.gameday.news.models.NewsItemPhoto;
import com.brivovex.mobile.android.gameday.news.models.NewsList;
import com.brivovex.mobile.android.gameday.news.models.SeriesModel;
import com.brivovex.mobile.android.gameday.parsers.TeamsParser;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.util.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsUtils {
    private static final String TAG = NewsUtils.class.getSimpleName();

    /**
     * Null input yields an empty list, so callers can skip the series step without a null check.
     * Each series maps field by field: its url becomes the club id, its name the team name, and
     * its type the team code.
     */
    private static List<TeamModel> convertPostseasonSeriesToTeamModel(@Nullable List<SeriesModel> postseasonSeriesModels, @NonNull  OverrideStrings overrideStrings) {
        List<TeamModel> teamModels = new ArrayList<>();

        if(postseasonSeriesModels == null) {
            return teamModels;
        }

        for(SeriesModel postseasonSeriesModel : postseasonSeriesModels) {
            TeamModel teamModel = new TeamModel();

            teamModel._clubId = postseasonSeriesModel.seriesUrl;
            teamModel._teamName = postseasonSeriesModel.seriesName;
            teamModel._teamShortname = getShortnameForSeriesModel(postseasonSeriesModel, overrideStrings);
            teamModel._teamCode = postseasonSeriesModel.seriesType;
            teamModel._teamId = "-888";  // identify series models as instances of postseason
            teamModel._ticketsURLParam = postseasonSeriesModel.encodedVideoSearchTag; // archive so we can access it later

            teamModels.add(teamModel);
        }

        return teamModels;
    }

    /**
     * Walks the array in order and keeps only entries whose enabled.__text__ reads "true" in any
     * letter case and whose parsed series type is non-empty. Any exception inside the loop drops
     * only that entry and the loop goes on; this includes an entry with no enabled object or a
     * malformed entry. An empty or all-disabled array gives an empty list.
     */
    public static List<SeriesModel> createSeriesModelFromJsonResponse(JSONArray postseasonJson) {
        List<SeriesModel> postseasonModels = new ArrayList<>();

        for(int i = 0; i < postseasonJson.length(); i++) {
            try {
                JSONObject postseasonJsonObject = postseasonJson.getJSONObject(i);
                if(!postseasonJsonObject.optJSONObject("enabled").optString("__text__").equalsIgnoreCase("true")) {
                    continue;
                }

                SeriesModel seriesModel = new SeriesModel(postseasonJsonObject);
                if (isRoundLevelFilter(seriesModel)) {
                    postseasonModels.add(seriesModel);
                }
            } catch (Exception ignore) {}
        }

        return postseasonModels;
    }

    /**
     * Fetches the news index of the club, or of the feed when a url is given, from the network when forced.
     */
    public static NewsList getNewsIndex(IContentApi contentApi, String filterId, boolean isForceRefresh) throws Exception {
        // Exceptions from the content API are not caught here and reach the caller.
        return contentApi.getNewsList(filterId, isForceRefresh);
    }

    /**
     * Builds the default filter entry with team id "0" and club id "mlb". NewsActivity starts with
     * the same club id and treats it as the non-team case for ads. Without override strings, the
     * name falls back to a fixed literal.
     */
    public static TeamModel getDefaultTeamModel(OverrideStrings overrideStrings){
        TeamModel mlbTeam = new TeamModel();
        if(overrideStrings != null) {
            mlbTeam._teamName = overrideStrings.getString(R.string.team_name_override_mlb_dot_tv);
        } else {
            mlbTeam._teamName = "MLB.com Headlines";
        }
        mlbTeam._teamCode = "mlb_no_logo";
        mlbTeam._teamId = "0";
        mlbTeam._teamShortname = "MLB.com";
        mlbTeam._clubId = "mlb";

        return mlbTeam;
    }

    /**
     * Result order: index 0 is the default model, then the sorted teams from getTeamModels, with
     * series models spliced in at favoritesSize() + 1. For example, with two favorites the first
     * series lands at index 3, after the default entry and both favorites.
     */
    public static List<TeamModel> getNewsFilterTeamModels(@NonNull Context context, @Nullable List<SeriesModel> postseasonModels, @NonNull OverrideStrings overrideStrings, @NonNull TeamHelper teamHelper) {
        List<TeamModel> teamModels = getTeamModels(context, overrideStrings, teamHelper);
        List<TeamModel> postseasonTeamModels = convertPostseasonSeriesToTeamModel(postseasonModels, overrideStrings);

        // add postseason after pinned teams (and mlb)
        if(postseasonTeamModels.size() > 0) {
            teamModels.addAll(teamHelper.favoritesSize() + 1, postseasonTeamModels);
        }

        return teamModels;
    }

    /**
     * Matches the series type code exactly and case-sensitively; any unknown code gets the same
     * playoffs label as "PS". A null type would throw from the switch, which series built by
     * createSeriesModelFromJsonResponse avoid because they need a non-empty type.
     */
    private static String getShortnameForSeriesModel(@NonNull SeriesModel postseasonSeriesModel, @NonNull OverrideStrings overrideStrings) {
        switch(postseasonSeriesModel.seriesType) {
            case "PS":
                return overrideStrings.getString(R.string.playoffs_string);
            case "WC":
                return overrideStrings.getString(R.string.wildcard_string);
            case "DS":
                return overrideStrings.getString(R.string.division_series_string);
            case "LCS":
                return overrideStrings.getString(R.string.league_championship_series_string);
            case "WS":
                return overrideStrings.getString(R.string.world_series_string);
            default:
                return overrideStrings.getString(R.string.playoffs_string);
        }
    }

    /**
     * Takes the parser's list, discards its first element, sorts the rest with the favorite
     * comparator and puts the default model at index 0. The parsed list must hold at least one
     * element, since remove(0) throws on an empty list.
     */
    public static List<TeamModel> getTeamModels(@NonNull Context context, @NonNull OverrideStrings overrideStrings, @NonNull TeamHelper teamHelper) {
        List<TeamModel> teamList = new TeamsParser(context, teamHelper).generateTeamModels();

        teamList.remove(0);
        Collections.sort(teamList, new TeamModel.FavoriteTeamComparator());
        teamList.add(0, getDefaultTeamModel(overrideStrings));

        return teamList;
    }

    /**
     * True only when the native news ads extra is on and the device is not a ten-inch tablet.
     */
    public static boolean isNativeAdsEnabled(Context context, PlatformChecker platformChecker) {
        return ExtrasHelper.isNativeNewsAdsEnabled(context) && !platformChecker.isTenInchTablet();
    }

    /**
     * Recognizes the series entries made by convertPostseasonSeriesToTeamModel by their "-888"
     * team id; a null or empty team id gives false.
     */
    public static boolean isPostseasonFilterTeamModel(TeamModel selectedTeamModel) {
        return !TextUtils.isEmpty(selectedTeamModel._teamId) && selectedTeamModel._teamId.equals("-888");
    }

    /**
     * Series without a type are dropped, which also keeps getShortnameForSeriesModel from
     * switching on a null type.
     */
    private static boolean isRoundLevelFilter(SeriesModel seriesModel) {
        return !TextUtils.isEmpty(seriesModel.seriesType);
    }

    /**
     * Same flow as resolveNewsItemThumbnailUrl(NewsItemModel), but uses the 640x360, 960x540 and
     * 1280x720 photos as small, medium and large. Example: at 480 dpi with only 960x540 present,
     * the large URL is empty, so the 960x540 URL is returned. At a density outside the listed
     * cases with 640x360 missing, the empty small URL triggers the fallback to getThumbnailUrl.
     */
    public static String resolveNewsItemLargeThumbnailUrl(NewsItemModel selectedNewsItemModel) {
        Map<String, NewsItemPhoto> photoMap = selectedNewsItemModel.getNewsItemPhotoMap();
        String resolvedImageUrl;

        if (photoMap.size() == 0) {
            // fall back to thumbnail url if there aren't any images in the map
            resolvedImageUrl = selectedNewsItemModel.getThumbnailUrl();
        }
        else {
            resolvedImageUrl = resolveNewsItemThumbnailUrl(photoMap.get("640x360"), photoMap.get("960x540"), photoMap.get("1280x720"));

            if(TextUtils.isEmpty(resolvedImageUrl)) {
                // fall back to thumbnail if resolved image is empty
                resolvedImageUrl = selectedNewsItemModel.getThumbnailUrl();
            }
        }
        return resolvedImageUrl;
    }

    /**
     * Uses the 270x154, 320x180 and 480x270 photos as small, medium and large. The thumbnail
     * fallback applies both when the map is empty and when the density choice comes back empty, so
     * the result is empty only if the thumbnail itself is empty.
     */
    public static String resolveNewsItemThumbnailUrl(NewsItemModel selectedModel) {
        Map<String, NewsItemPhoto> photoMap = selectedModel.getNewsItemPhotoMap();

        String resolvedImageUrl;
        if (photoMap.size() == 0) {
            // fall back to thumbnail url if there aren't any images in the map
            resolvedImageUrl = selectedModel.getThumbnailUrl();
        }
        else {
            resolvedImageUrl = resolveNewsItemThumbnailUrl(photoMap.get("270x154"), photoMap.get("320x180"), photoMap.get("480x270"));

            if(TextUtils.isEmpty(resolvedImageUrl)) {
                // fall back to thumbnail if resolved image is empty
                resolvedImageUrl = selectedModel.getThumbnailUrl();
            }
        }
        return resolvedImageUrl;
    }

    /**
     * Turns absent photos into empty strings so the density chooser deals only with strings. A
     * photo whose getSrc returns null is passed on as null, which TextUtils.isEmpty treats as
     * empty.
     */
    private static String resolveNewsItemThumbnailUrl(NewsItemPhoto smallImage, NewsItemPhoto mediumImage, NewsItemPhoto largeImage) {
        String smallImageUrl = "";
        String mediumImageUrl = "";
        String largeImageUrl = "";

        if(smallImage != null) {
            smallImageUrl = smallImage.getSrc();
        }

        if(mediumImage != null) {
            mediumImageUrl = mediumImage.getSrc();
        }

        if(largeImage != null) {
            largeImageUrl = largeImage.getSrc();
        }

        return resolveNewsItemThumbnailUrl(smallImageUrl, mediumImageUrl, largeImageUrl);
    }

    /**
     * Picks by UIUtil.getScreenDensityDPI(). The listed values up to 420 try medium, then small;
     * 480 and above try large, medium, then small. Any other density, such as 160 or 240, returns
     * the small URL only. The small URL is returned even when empty, and the callers handle that
     * by falling back to the thumbnail.
     */
    private static String resolveNewsItemThumbnailUrl(String smallImageUrl, String mediumImageUrl, String largeImageUrl) {
        switch(UIUtil.getScreenDensityDPI()) {
            case 320: // xhdpi range prefers the medium image
            case 360:
            case 400:
            case 420:
                if(!TextUtils.isEmpty(mediumImageUrl)) {
                    return mediumImageUrl;
                }
                return smallImageUrl;
            case 480: // xxhdpi and above prefer the large image
            case 560:
            case 640:
                if(!TextUtils.isEmpty(largeImageUrl)) {
                    return largeImageUrl;
                }

                if(!TextUtils.isEmpty(mediumImageUrl)) {
                    return mediumImageUrl;
                }
                return smallImageUrl;
            default:
                return smallImageUrl;
        }
    }
}
