/*
 * Builds the Api implementation: a Retrofit 1 RestAdapter aimed at the server address from
 * Preferences, with an OkHttp client, a request interceptor that adds headers, and a Gson
 * converter with custom deserializers. The interceptor runs on every request, so a token saved to
 * TokenStorage after renewSession applies to later calls without rebuilding the adapter. Each
 * newInstance call builds a fresh adapter and HTTP client.
 */
package com.ixretec.app.api2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.ixretec.app.api2.model.CountriesList;
import com.ixretec.app.api2.response.AppsWithStatusesResponse;
import com.ixretec.app.api2.response.BalanceResponse;
import com.ixretec.app.api2.response.EmptyResponse;
import com.ixretec.app.api2.response.PayoutTicketMethodItemListResponse;
import com.ixretec.app.api2.response.TasksHistoryResponse;
import com.ixretec.app.api2.response.UserResponse;
import com.ixretec.app.api2.response.deserializer.CountriesDeserializer;
import com.ixretec.app.api2.response.deserializer.GenericDeserializer;
import com.ixretec.app.pref.Preferences;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

public class ApiFactory {
    public static Api newInstance() {
        // The endpoint is read once here, so a server change in Preferences affects only Api
        // instances built afterwards.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Preferences.getInstance().getApiServer())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(createClient())
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("Accept", "application/vnd.appcent.api+json;version=1");
                        // Add authorization token
                        String token = TokenStorage.getInstance().getToken();
                        // TokenStorage returns null when it has no cached token and its file can't
                        // be read. In that case the client token from ApiConstants is sent
                        // instead.
                        if (token == null) {
                            token = ApiConstants.TOKEN;
                        }
                        request.addHeader("Authorization", String.format("Bearer %s", token));
                    }
                })
                .setConverter(createConverter())
                .build();

        return restAdapter.create(Api.class);
    }

    /**
     * Creates an OkHttp based client.
     */
    private static OkClient createClient() {
        OkHttpClient client = new OkHttpClient();
        return new OkClient(client);
    }

    /**
     * Creates a Gson converter with the custom deserializers for our response models.
     */
    private static Converter createConverter() {
        // Adapters are matched by exact class, so response types not listed here, such as
        // FaqResponse, are decoded by Gson's default reflection.
        Gson responseGson = new GsonBuilder()
                .registerTypeAdapter(EmptyResponse.class, new GenericDeserializer<EmptyResponse>())
                .registerTypeAdapter(AppsWithStatusesResponse.class, new GenericDeserializer<AppsWithStatusesResponse>())
                .registerTypeAdapter(TasksHistoryResponse.class, new GenericDeserializer<TasksHistoryResponse>())
                .registerTypeAdapter(UserResponse.class, new GenericDeserializer<UserResponse>())
                .registerTypeAdapter(BalanceResponse.class, new GenericDeserializer<BalanceResponse>())
                .registerTypeAdapter(CountriesList.class, new CountriesDeserializer())
                .registerTypeAdapter(PayoutTicketMethodItemListResponse.class, new GenericDeserializer<PayoutTicketMethodItemListResponse>())
                .create();
        return new GsonConverter(responseGson);
    }
}
