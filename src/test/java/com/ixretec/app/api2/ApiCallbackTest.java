/*
 * Tests how Gson, with the deserializers registered below, reads API answers, and how ApiCallback
 * dispatches them to exactly one of its four methods. Each callback method writes a label to
 * outcome, so a test feeds an answer or a Retrofit error and then checks which label came out.
 * Nothing goes over the network; answers are parsed from JSON strings.
 */
package com.ixretec.app.api2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.model.CountriesList;
import com.ixretec.app.api2.model.Country;
import com.ixretec.app.api2.response.GenericResponse;
import com.ixretec.app.api2.response.UserResponse;
import com.ixretec.app.api2.response.deserializer.CountriesDeserializer;
import com.ixretec.app.api2.response.deserializer.GenericDeserializer;

import org.junit.Test;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * How answers are read (the deserializers ApiFactory registers) and dispatched (ApiCallback).
 */
public class ApiCallbackTest {
    /**
     * Registers the same deserializers for the user answer and the countries list, so answers here
     * are read as in the app.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(UserResponse.class, new GenericDeserializer<UserResponse>())
            .registerTypeAdapter(CountriesList.class, new CountriesDeserializer())
            .create();
    /**
     * Label of the last callback run; it stays as it was when no callback runs.
     */
    private String outcome;
    private final ApiCallback<UserResponse> callback = new ApiCallback<UserResponse>() {
        @Override
        public void onSuccess(UserResponse data, Response rawResponse) {
            outcome = "success " + data.getData().getName();
        }

        @Override
        public void onNetworkError() {
            outcome = "network";
        }

        @Override
        public void onSessionExpired() {
            outcome = "expired";
        }

        @Override
        public void onFailure(ApiError error) {
            outcome = "failure " + error.getErrorText() + " " + error.getErrorTextLocalized();
        }
    };

    /**
     * error 0 goes to onSuccess with the data; error 1 with ERROR_TOKEN_INVALID_GRANT goes to
     * onSessionExpired; error 3 goes to onFailure with both error texts.
     */
    @Test
    public void answersAreDispatchedByTheirError() {
        callback.success(answer("{\"error\":0,\"data\":{\"name\":\"Tester\"}}"), null);
        assertEquals("success Tester", outcome);

        callback.success(answer("{\"error\":3,\"error_text\":\"ERROR_EMAIL_EXISTS\",\"error_text_localized\":\"Taken\"}"), null);
        assertEquals("failure ERROR_EMAIL_EXISTS Taken", outcome);

        callback.success(answer("{\"error\":1,\"error_text\":\"ERROR_TOKEN_INVALID_GRANT\"}"), null);
        assertEquals("expired", outcome);
    }

    /**
     * A refused connection and an HTTP 500 both end in onNetworkError.
     */
    @Test
    public void networkAndHttpErrorsAreNetworkErrors() {
        callback.failure(RetrofitError.networkError("http://127.0.0.1/get/profile", new IOException("refused")));
        assertEquals("network", outcome);

        // Cleared so the second check cannot pass on the label left by the first.
        outcome = null;
        Response serverError = new Response("http://127.0.0.1/get/profile", 500, "Server Error",
                Collections.<Header>emptyList(), null);
        callback.failure(RetrofitError.httpError(serverError.getUrl(), serverError, null, null));
        assertEquals("network", outcome);
    }

    /**
     * error 2 makes the deserializer fill only the exposed error fields, so data stays null
     * although the answer has it.
     */
    @Test
    public void errorAnswerFillsOnlyTheErrorFields() {
        UserResponse response = answer("{\"error\":2,\"error_text\":\"ERROR_X\",\"data\":{\"name\":\"Tester\"}}");

        assertEquals("ERROR_X", response.getErrorText());
        assertNull(response.getData());
    }

    /**
     * The server sends countries as an object keyed by code; the deserializer makes it a list in
     * the order of the JSON, us then ru.
     */
    @Test
    public void countriesObjectBecomesAListInItsOrder() {
        GenericResponse<CountriesList> response = gson.fromJson(
                "{\"error\":0,\"data\":{\"us\":{\"code\":\"us\",\"name\":\"United States\"},\"ru\":{\"code\":\"ru\",\"name\":\"Russia\"}}}",
                new TypeToken<GenericResponse<CountriesList>>() {}.getType());
        List<Country> countries = response.getData();

        assertEquals(2, countries.size());
        assertEquals("us", countries.get(0).getCode());
        // toString gives the name, the text the spinner shows.
        assertEquals("Russia", countries.get(1).toString());
    }

    private UserResponse answer(String json) {
        return gson.fromJson(json, UserResponse.class);
    }
}
