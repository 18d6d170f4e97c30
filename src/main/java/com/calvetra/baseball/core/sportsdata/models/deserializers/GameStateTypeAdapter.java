/*
 * Stores a GameState in JSON as its status code. Write emits the value of getStatusCode, and read
 * hands the next JSON string to GameState.from to rebuild the state.
 */
package com.calvetra.baseball.core.sportsdata.models.deserializers;

import com.calvetra.baseball.core.sportsdata.models.GameState;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * GameState custom deserializaer for GSON.
 */
public class GameStateTypeAdapter extends TypeAdapter<GameState> {

    @Override
    public void write(final JsonWriter out, final GameState state) throws IOException {
        out.value(state.getStatusCode());
    }

    @Override
    public GameState read(final JsonReader in) throws IOException {
        return GameState.from(in.nextString());
    }
}
