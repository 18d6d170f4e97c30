/*
 * Lets Gson convert Joda DateTime values to JSON strings and back. Write emits the ISO-8601 text
 * from toString, and read parses that text with DateTime.parse, so a value round-trips through the
 * same form.
 */
package com.calvetra.baseball.core.sportsdata.models.deserializers;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.joda.time.DateTime;

/**
 * Joda.DateTime custom deserializaer for GSON.
 */
public class DateTimeTypeAdapter extends TypeAdapter<DateTime> {

    @Override
    public void write(final JsonWriter out, final DateTime value) throws IOException {
        out.value(value.toString());
    }

    @Override
    public DateTime read(final JsonReader in) throws IOException {
        return DateTime.parse(in.nextString());
    }

}
