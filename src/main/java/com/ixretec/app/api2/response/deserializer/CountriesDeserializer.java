/*
 * Turns a JSON object whose values are country objects into a list, discarding the keys. Each
 * value is parsed with a separate plain Gson instance, so adapters registered on the calling Gson
 * are not applied to Country.
 */
package com.ixretec.app.api2.response.deserializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ixretec.app.api2.model.Country;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CountriesDeserializer implements JsonDeserializer<List<Country>> {

    private static final Gson GSON = new Gson();

    @Override
    public List<Country> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Input must be a JSON object; an array or primitive makes this throw.
        JsonObject jsonObject = json.getAsJsonObject();
        List<Country> countries = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            JsonElement jsonElement = entry.getValue();
            countries.add(GSON.fromJson(jsonElement, Country.class));
        }
        return countries;
    }
}
