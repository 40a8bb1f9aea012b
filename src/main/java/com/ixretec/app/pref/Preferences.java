/*
 * Singleton wrapper around one private SharedPreferences file holding the push token flag, chosen
 * country, API server address, activation flag and user id. init must run before getInstance,
 * which otherwise returns null; calling init again replaces the instance. Each setter writes with
 * apply, so a value read right after is already visible in memory but may not yet be on disk.
 */
package com.ixretec.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    private static final String PREFERENCES_KEY = "appcent";
    private static final String KEY_GCM_TOKEN_SENT = "gcm_token_sent";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_API_SERVER = "api_server";
    private static final String KEY_IS_ACTIVATED = "is_activated";
    private static final String KEY_USER_ID = "user_id";

    private static Preferences instance;

    private final SharedPreferences sharedPreferences;

    private Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new Preferences(context);
    }

    public static Preferences getInstance() {
        return instance;
    }

    /**
     * False until setIsGcmTokenSent(true) has been called.
     */
    public boolean isGcmTokenSent() {
        return sharedPreferences.getBoolean(KEY_GCM_TOKEN_SENT, false);
    }

    public void setIsGcmTokenSent(boolean isGcmTokenSent) {
        sharedPreferences.edit().putBoolean(KEY_GCM_TOKEN_SENT, isGcmTokenSent).apply();
    }

    /**
     * Null until setCountry stores a value; getUserId behaves the same way.
     */
    public String getCountry() {
        return sharedPreferences.getString(KEY_COUNTRY, null);
    }

    public void setCountry(String country) {
        sharedPreferences.edit().putString(KEY_COUNTRY, country).apply();
    }

    /**
     * Falls back to the built-in server address when none has been stored.
     */
    public String getApiServer() {
        return sharedPreferences.getString(KEY_API_SERVER, "https://api.service.example");
    }

    public void setApiServer(String apiServer) {
        sharedPreferences.edit().putString(KEY_API_SERVER, apiServer).apply();
    }

    public boolean isUserActivated() {
        return sharedPreferences.getBoolean(KEY_IS_ACTIVATED, false);
    }

    public void setIsUserActivated(boolean isUserActivated) {
        sharedPreferences.edit().putBoolean(KEY_IS_ACTIVATED, isUserActivated).apply();
    }

    public String getUserId() {
        return sharedPreferences.getString(KEY_USER_ID, null);
    }

    public void setUserId(String userId) {
        sharedPreferences.edit().putString(KEY_USER_ID, userId).apply();
    }
}
