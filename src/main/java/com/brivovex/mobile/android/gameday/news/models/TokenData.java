/*
 * Gson builds each token-data entry through the nested deserializer. The deserializer turns the
 * Gson tree back into JSON text and parses it with org.json, so the NewsToken constructor reads
 * the fields from a JSONObject.
 */
package com.brivovex.mobile.android.gameday.news.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entry of an article's "token-data" as Gson reads it: the token built from the entry's JSON.
 */
@JsonAdapter(TokenData.Deserializer.class)
class TokenData extends NewsToken {
    private static final long serialVersionUID = 1L;

    TokenData(JSONObject json) {
        super(json);
    }

    static class Deserializer implements JsonDeserializer<TokenData> {
        @Override
        public TokenData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // Only an object's text parses into a JSONObject, so an array or primitive entry
                // fails here. Its JSONException is rethrown as a JsonParseException, which Gson
                // reports like any other parse failure.
                return new TokenData(new JSONObject(json.toString()));
            } catch (JSONException e) {
                throw new JsonParseException(e);
            }
        }
    }
}
