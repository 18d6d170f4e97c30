package com.brivovex.mobile.android.gameday.gameday;

import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.XMLToJSON;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Scoreboard feeds for tests, parsed from their XML as the app's data requests parse them.
 */
public final class ScoreboardXml {

    /**
     * Holds only static helpers.
     */
    private ScoreboardXml() {
    }

    /**
     * @param games the game elements of the day
     */
    public static JSONObject scoreboard(String games) throws Exception {
        // Wraps the games in a games root with a year, as the feed does. The parser reads a byte
        // stream, so the text is encoded as UTF-8.
        XMLToJSON parser = new XMLToJSON(new ByteArrayInputStream(("<games year=\"2016\">" + games + "</games>")
                .getBytes(StandardCharsets.UTF_8)));
        parser.parse();
        return parser.getJSON();
    }

    /**
     * @return the flags of the only game of the scoreboard
     */
    public static GameFlags flags(String game) throws Exception {
        // getJSONObject("game") only works when the scoreboard holds exactly one game element.
        EZJSONObject json = (EZJSONObject) scoreboard(game).getJSONObject("games").getJSONObject("game");
        ApplicationComponent graph = DaggerInjector.getInstance().getComponent();
        return new GameFlags(json, graph.getFeatureManager(), graph.getOverrideStrings(), graph.getTeamHelper());
    }
}
