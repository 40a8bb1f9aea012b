/*
 * Picks the Gson that parses a response from its integer error field: zero parses every field, any
 * other value parses only fields marked with Expose.
 */
package com.ixretec.app.api2.response.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class GenericDeserializer<T> implements JsonDeserializer<T> {

    private final Gson gson = new Gson();
    private final Gson exposeGson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation().create();

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Throws when the error key is missing or not numeric, because get returns null for an
        // absent key.
        int error = json.getAsJsonObject().get("error").getAsInt();
        return error == 0
                ? gson.fromJson(json, typeOfT)
                : exposeGson.fromJson(json, typeOfT);
    }
}
